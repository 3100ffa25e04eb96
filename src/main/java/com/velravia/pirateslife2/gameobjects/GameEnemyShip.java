/*
 * The enemy side of a sea battle, either a ship or a fort chosen by the shared
 * GameData.enemyShipInfo. Each constructor loads the deck, beam, cannon and health-bar textures
 * for the chosen type, builds one GameCannon per configured cannon and places it with
 * setCannonPosition. attachToScene must run next to add the sprites in layered order. update then
 * drives random cannon fire, feeds hull health into the health bar and breaks one cannon each time
 * health drops past the next threshold. clearAtlas releases the textures and leaves the object
 * unusable.
 */
package com.velravia.pirateslife2.gameobjects;

import android.content.Context;

import com.velravia.pirateslife2.GameData;
import com.velravia.pirateslife2.GameState;
import com.velravia.pirateslife2.RandomGenerator;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class GameEnemyShip extends GameShip {
	
	/**
	 * Per-instance source for the 1-in-20 firing roll in update; cannon breaking uses the shared
	 * RandomGenerator instead.
	 */
	protected Random generator = new Random();
	
	
	/**
	 * Read by attachToScene to decide whether a beam sprite exists to attach; only the fort
	 * constructor sets it.
	 */
	public boolean isFort = false;
	public int crewBoarded;
	/**
	 * Boarding cap per ship type, rising by 5 from Trader (10) to Blackbeard (35).
	 */
	public int maxCrewBoarded;
	
	public GameEnemyShip(final Engine mEngine, final Context mContext){
		// Shared static flag telling the rest of the game it faces a ship, not a fort.
		GameData.isShip = true;
		
		// Trader matches no case below, so it keeps this default asset prefix.
		String _ship = "trader";
		
		switch(GameData.enemyShipInfo.enemyShip){
		
			case British: _ship = "british"; break;
			case VOC: _ship = "voc"; break;
			case Spanish: _ship = "spanish"; break;
			case Bones: _ship = "bones"; break;
			case Blackbeard: _ship = "bb"; break;
			
		}
		
		// The factory's asset base path is static and shared, so it is pointed at the ship folder
		// only for these loads and restored on the line after the textures are loaded.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/ships/");
		this.mShipTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Deck sits at the atlas origin and the beam at x 311 beside it, so the two images must
		// fit together in the 1024-wide atlas without overlapping.
		this.mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mShipTextureAtlas, mContext, _ship + "_deck.jpg", 0, 0);
		this.mShipBeamTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mShipTextureAtlas, mContext, _ship + "_beam.png", 311, 0);
		this.mCannonTextureAtlas = new BitmapTextureAtlas(256, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// Normal, glow and broken cannon images are stacked 102 pixels apart in one 256x512 atlas,
		// so each image must be no taller than 102 pixels.
		this.mCannonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonTextureAtlas, mContext, _ship + "_cannon.png", 0, 0);
		this.mCannonOverlayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonTextureAtlas, mContext, _ship + "_cannon_glow.png", 0, 102);
		this.mCannonBrokenTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonTextureAtlas, mContext, _ship + "_cannon_broken.png", 0, 204);
		mEngine.getTextureManager().loadTextures(this.mShipTextureAtlas, this.mCannonTextureAtlas);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		this.mShipDeck = new Sprite(0, 0, this.mShipTextureRegion);
		// Beam is drawn 155 pixels to the right of the deck's left edge.
		this.mShipBeam = new Sprite(155, 0, this.mShipBeamTextureRegion);
		
		// Hull health starts from the configured value; update copies it into the health bar every
		// call.
		this.mShipHealth = GameData.enemyShipInfo.enemyHealth;
		
		crewBoarded = 0;
		
		/* Cannons */
		
		cannonArray = new ArrayList<GameCannon>();
		// One cannon per entry in the configured list, carrying that entry's damage, reload time
		// and broken state, so a cannon already broken before the fight starts broken.
		for(int i = 0; i < GameData.enemyShipInfo.cannons.size(); i++){
			GameCannon _cannon = new GameCannon(mEngine, mContext, this.mCannonTextureRegion, this.mCannonOverlayTextureRegion, this.mCannonBrokenTextureRegion, GameData.enemyShipInfo.cannons.get(i).damageValue, GameData.enemyShipInfo.cannons.get(i).reloadValue, GameData.enemyShipInfo.cannons.get(i).broken);
			_cannon.enemyCannon = true;
			cannonArray.add(_cannon);
			// Must follow the add, because setCannonPosition looks the cannon up in cannonArray by
			// this index.
			setCannonPosition(i);
		}
			
		/* HealthBar */
		mHealthTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHealthTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthTextureAtlas, mContext, "health_bar.png", 0, 0);
		// Health-bar frame art is picked by the same prefix, e.g. "health_voc.png" for VOC.
		mHealthGlassTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthTextureAtlas, mContext, "health_" + _ship + ".png", 0, 28);
		mEngine.getTextureManager().loadTextures(mHealthTextureAtlas);
		
		mHealthBar = new GameHealthBar(true);
		mHealthBar.healthBar = new Sprite(85, 32, this.mHealthTextureRegion);
		mHealthBar.healthGlass = new Sprite(7, 10, this.mHealthGlassTextureRegion);
		mHealthBar.currentHealth = GameData.enemyShipInfo.enemyHealth;
		mHealthBar.maxHealth = GameData.enemyShipInfo.enemyHealth;
		
		crewBoarded = 0;
		
		switch(GameData.enemyShipInfo.enemyShip){
			
			case Trader: maxCrewBoarded = 10; break;
			case British: maxCrewBoarded = 15; break;
			case VOC: maxCrewBoarded = 20; break;
			case Spanish: maxCrewBoarded = 25; break;
			case Bones: maxCrewBoarded = 30; break;
			case Blackbeard: maxCrewBoarded = 35; break;
			
		}
		
		// Health thresholds are spaced 1/n apart for n cannons; with 4 cannons the first break
		// comes below 0.75, then 0.5, then 0.25.
		float interval = 1.0f / GameData.enemyShipInfo.cannons.size();
		mNextCannonBreak = 1.0f - interval;
		
	}
	
	/**
	 * Builds a fort instead of a ship; the fort type comes from GameData.enemyShipInfo, and
	 * cannons, health and the break thresholds are set up as in the ship constructor.
	 */
	public GameEnemyShip(final Engine mEngine, final Context mContext, boolean isFort){

		this.isFort = true;
		GameData.isShip = false;
		
		// Prefix used for the cannon assets below if the enemy type matches none of the fort
		// cases.
		String _ship = "british";
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/ships/");
		this.mShipTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		switch(GameData.enemyShipInfo.enemyShip){
			// Only the British fort loads a second rope image, placed at x 512 in the atlas; the
			// other forts have no beam region.
			case BritishFort: _ship = "british";
				this.mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mShipTextureAtlas, mContext, "fort_" + _ship + ".png", 0, 0);
				this.mShipBeamTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mShipTextureAtlas, mContext, "fort_" + _ship + "rope.png", 512, 0);
				break;
			case VOCFort: _ship = "voc";
				this.mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mShipTextureAtlas, mContext, "fort_" + _ship + ".png", 0, 0);
				break;
			case SpanishFort: _ship = "spanish";
				this.mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mShipTextureAtlas, mContext, "fort_" + _ship + ".png", 0, 0);
				break;
		}
		
		this.mCannonTextureAtlas = new BitmapTextureAtlas(256, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		this.mCannonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonTextureAtlas, mContext, _ship + "_cannon.png", 0, 0);
		this.mCannonOverlayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonTextureAtlas, mContext, _ship + "_cannon_glow.png", 0, 102);
		this.mCannonBrokenTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonTextureAtlas, mContext, _ship + "_cannon_broken.png", 0, 204);
		mEngine.getTextureManager().loadTextures(this.mShipTextureAtlas, this.mCannonTextureAtlas);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		this.mShipDeck = new Sprite(0, 0, this.mShipTextureRegion);
		
		switch(GameData.enemyShipInfo.enemyShip){
			// Beam sprite exists only for the British fort, matching the single case in
			// attachToScene that attaches it.
			case BritishFort: this.mShipBeam = new Sprite(413, 0, this.mShipBeamTextureRegion);
				break;
		}
		
		this.mShipHealth = GameData.enemyShipInfo.enemyHealth;
		
		crewBoarded = 0;
		
		/* Cannons */
		
		cannonArray = new ArrayList<GameCannon>();
		for(int i = 0; i < GameData.enemyShipInfo.cannons.size(); i++){
			GameCannon _cannon = new GameCannon(mEngine, mContext, this.mCannonTextureRegion, this.mCannonOverlayTextureRegion, this.mCannonBrokenTextureRegion, GameData.enemyShipInfo.cannons.get(i).damageValue, GameData.enemyShipInfo.cannons.get(i).reloadValue, GameData.enemyShipInfo.cannons.get(i).broken);
			_cannon.enemyCannon = true;
			cannonArray.add(_cannon);
			setCannonPosition(i);
		}
			
		/* HealthBar */
		mHealthTextureAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHealthTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthTextureAtlas, mContext, "health_bar.png", 0, 0);
		// Forts share one generic glass image rather than a per-type one, and it is drawn at 30%
		// opacity below.
		mHealthGlassTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHealthTextureAtlas, mContext, "health_glass.png", 0, 28);
		mEngine.getTextureManager().loadTextures(mHealthTextureAtlas);
		
		mHealthBar = new GameHealthBar(true);
		// Fort health bar uses its own offsets, different from the ship layout.
		mHealthBar.healthBar = new Sprite(95, 18, this.mHealthTextureRegion);
		mHealthBar.healthGlass = new Sprite(80, 10, this.mHealthGlassTextureRegion);
		
		mHealthBar.healthGlass.setAlpha(0.3f);
		
		mHealthBar.currentHealth = GameData.enemyShipInfo.enemyHealth;
		mHealthBar.maxHealth = GameData.enemyShipInfo.enemyHealth;
		
		crewBoarded = 0;
		
		switch(GameData.enemyShipInfo.enemyShip){
			
			case Trader: maxCrewBoarded = 10; break;
			case British: maxCrewBoarded = 15; break;
			case VOC: maxCrewBoarded = 20; break;
			case Spanish: maxCrewBoarded = 25; break;
			case Bones: maxCrewBoarded = 30; break;
			case Blackbeard: maxCrewBoarded = 35; break;
			
		}
		
		float interval = 1.0f / GameData.enemyShipInfo.cannons.size();
		mNextCannonBreak = 1.0f - interval;
		
	}
	
	/**
	 * Layers the sprites by attach order, since later children draw over earlier ones: cannons 6
	 * onward first so the deck covers them, then deck and beam, then the first five cannons on
	 * top, then the health bar over everything.
	 */
	public void attachToScene(Scene scene){
		
		/* Cannons beyond the fifth sit below the deck */
		if(cannonArray.size() > 5){
			for(int j = 5; j < cannonArray.size(); j++){
				// Each cannon adds two sprites, its current image and the glow overlay on top of
				// it.
				scene.attachChild(cannonArray.get(j).currentSprite);
				scene.attachChild(cannonArray.get(j).cannonOverlay);
			}
		}
		
		scene.attachChild(mShipDeck);
		
		if(isFort){
			switch(GameData.enemyShipInfo.enemyShip){
				case BritishFort:
					scene.attachChild(mShipBeam);
					break;
			}
		} else {
			// Ships always have a beam, built in the ship constructor.
			scene.attachChild(mShipBeam);
		}
		
		// With five or fewer cannons all of them sit above the deck; otherwise only indices 0 to 4
		// do, as the rest were attached earlier.
		if(cannonArray.size() <= 5){
			for(int j = 0; j < cannonArray.size(); j++){
				scene.attachChild(cannonArray.get(j).currentSprite);
				scene.attachChild(cannonArray.get(j).cannonOverlay);
			}
		} else {
			for(int j = 0; j < 5; j++){
				scene.attachChild(cannonArray.get(j).currentSprite);
				scene.attachChild(cannonArray.get(j).cannonOverlay);
			}
		}
		
		/* HealthBar */
		scene.attachChild(mHealthBar.healthBar);
		// Glass goes on after the bar so it frames the bar.
		scene.attachChild(mHealthBar.healthGlass);
		
	}
	
	/**
	 * Advances the enemy by one fixed 0.017 step per call, whatever time has really passed,
	 * covering cannon AI, the health bar and cannon breaking.
	 */
	@Override
	public void update(){
		
		// CANNON UPDATE
		for(int i = 0; i < cannonArray.size(); i++){
			// A cannon only rolls to fire when its reload timer is exactly zero; a broken one
			// never fires, even with its timer reset to zero.
			if(cannonArray.get(i).reloadTimer == 0.0f){
				// 1 in 20 chance per call, so a ready cannon waits about 20 calls on average
				// before firing.
				if(generator.nextInt(20) == 0 && !cannonArray.get(i).isBroken){
					cannonArray.get(i).fireCannon();
				}
			}
			
			cannonArray.get(i).update(0.017f);
		}
		
		// HEALTH UPDATE
		mHealthBar.currentHealth = (int)mShipHealth;
		mHealthBar.update(0.017f);
		
		// Health has fallen past the current threshold, so one cannon breaks; only one breaks per
		// call, so a large hit that crosses several thresholds is caught up over the following
		// calls.
		if(mNextCannonBreak > mHealthBar.percentage){
			
			boolean _hasBroken = true;
			
			// Scans every cannon; _hasBroken stays true only if all are already broken, which
			// skips the random pick so the loop below cannot spin forever.
			for(int i = 0; i < GameData.enemyShipInfo.cannons.size(); i++){
				if(!cannonArray.get(i).isBroken)
					_hasBroken = false;
			}
			
			while(_hasBroken == false){
				// Keeps drawing random indices until it lands on a working cannon; this ends
				// because the scan above proved at least one exists.
				int i = RandomGenerator.generator.nextInt(GameData.enemyShipInfo.cannons.size());
				if(!cannonArray.get(i).isBroken){
					cannonArray.get(i).isBroken = true;
					// Resets the timer so the cannon no longer counts down a reload.
					cannonArray.get(i).reloadTimer = 0.0f;
					
					// The broken image replaces the normal one at the same child index, so the
					// cannon keeps its draw layer relative to the deck.
					int _index = GameState.mScene.getChildIndex(cannonArray.get(i).currentSprite); 
					GameState.mScene.detachChild(cannonArray.get(i).currentSprite);
					cannonArray.get(i).currentSprite = cannonArray.get(i).cannonBroken;
					GameState.mScene.attachChild(cannonArray.get(i).currentSprite, _index);
					
					_hasBroken = true;
				}
			}
			
			float interval = 1.0f / GameData.enemyShipInfo.cannons.size();
			// Moves the threshold down one step, e.g. 0.75 to 0.5 with 4 cannons; it moves even
			// when every cannon was already broken.
			mNextCannonBreak -= interval;
		}
		
	}
	
	/**
	 * Places the cannon at _index using a fixed coordinate table per slot (0 to 9) and enemy type;
	 * an index above 9 or an unlisted type leaves the cannon where GameCannon put it.
	 */
	public void setCannonPosition(int _index){
		
		switch(_index){
		
			case 0:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(164, 362); break;
					case British: cannonArray.get(_index).setPosition(165, 368); break;
					case VOC: cannonArray.get(_index).setPosition(165, 368); break;
					case Spanish: cannonArray.get(_index).setPosition(165, 357); break;
					case Bones: cannonArray.get(_index).setPosition(164, 296); break;
					case Blackbeard: cannonArray.get(_index).setPosition(165, 368); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, 362); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, 398); break;
					// Spanish fort slots 0 and 1 sit at x -20, left of the other fort columns.
					case SpanishFort: cannonArray.get(_index).setPosition(-20, 537); break;
				}
				break;
			case 1:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(167, 220); break;
					case British: cannonArray.get(_index).setPosition(165, 220); break;
					case VOC: cannonArray.get(_index).setPosition(163, 203); break;
					case Spanish: cannonArray.get(_index).setPosition(161, 188); break;
					case Bones: cannonArray.get(_index).setPosition(159, 147); break;
					case Blackbeard: cannonArray.get(_index).setPosition(163, 210); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, 167); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, 280); break;
					case SpanishFort: cannonArray.get(_index).setPosition(-20, 110); break;
				}
				break;
			case 2:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(159, 503); break;
					case British: cannonArray.get(_index).setPosition(158, 510); break;
					case VOC: cannonArray.get(_index).setPosition(157, 514); break;
					case Spanish: cannonArray.get(_index).setPosition(156, 522); break;
					case Bones: cannonArray.get(_index).setPosition(160, 435); break;
					case Blackbeard: cannonArray.get(_index).setPosition(158, 510); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, 474); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, 518); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, 327); break;
				}
				break;
			case 3:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(153, 82); break;
					case British: cannonArray.get(_index).setPosition(151, 67); break;
					case VOC: cannonArray.get(_index).setPosition(149, 54); break;
					case Spanish: cannonArray.get(_index).setPosition(148, 36); break;
					case Bones: cannonArray.get(_index).setPosition(145, -4); break;
					case Blackbeard: cannonArray.get(_index).setPosition(150, 62); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, 18); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, 162); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, 172); break;
				}
				break;
			case 4:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(143, 645); break;
					case British: cannonArray.get(_index).setPosition(141, 652); break;
					case VOC: cannonArray.get(_index).setPosition(140, 650); break;
					case Spanish: cannonArray.get(_index).setPosition(143, 645); break;
					case Bones: cannonArray.get(_index).setPosition(147, 577); break;
					case Blackbeard: cannonArray.get(_index).setPosition(140, 650); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, 631); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, 625); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, 483); break;
				}
				break;
				
			case 5:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(187, 375); break;
					case British: cannonArray.get(_index).setPosition(185, 295); break;
					case VOC: cannonArray.get(_index).setPosition(184, 287); break;
					case Spanish: cannonArray.get(_index).setPosition(183, 274); break;
					case Bones: cannonArray.get(_index).setPosition(187, 364); break;
					case Blackbeard: cannonArray.get(_index).setPosition(185, 295); break;
					// A y of -300 puts this fort's extra slots far above the top edge, so cannons
					// beyond the fort's layout are out of view.
					case BritishFort: cannonArray.get(_index).setPosition(244, -300); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, 55); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, 24); break;
				}
				break;
			case 6:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(179, 225); break;
					case British: cannonArray.get(_index).setPosition(174, 143); break;
					case VOC: cannonArray.get(_index).setPosition(172, 127); break;
					case Spanish: cannonArray.get(_index).setPosition(170, 112); break;
					case Bones: cannonArray.get(_index).setPosition(179, 222); break;
					case Blackbeard: cannonArray.get(_index).setPosition(174, 143); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, -300); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, -300); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, 642); break;
				}
				break;
			case 7:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(179, 525); break;
					case British: cannonArray.get(_index).setPosition(182, 437); break;
					case VOC: cannonArray.get(_index).setPosition(182, 437); break;
					case Spanish: cannonArray.get(_index).setPosition(182, 437); break;
					case Bones: cannonArray.get(_index).setPosition(180, 502); break;
					case Blackbeard: cannonArray.get(_index).setPosition(182, 437); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, -300); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, -300); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, -300); break;
				}
				break;
			case 8:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(173, 75); break;
					case British: cannonArray.get(_index).setPosition(169, -5); break;
					case VOC: cannonArray.get(_index).setPosition(167, -20); break;
					case Spanish: cannonArray.get(_index).setPosition(166, -26); break;
					case Bones: cannonArray.get(_index).setPosition(172, 69); break;
					case Blackbeard: cannonArray.get(_index).setPosition(169, -5); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, -300); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, -300); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, -300); break;
				}
				break;
			case 9:
				switch(GameData.enemyShipInfo.enemyShip){
					case Trader: cannonArray.get(_index).setPosition(173, 675); break;
					case British: cannonArray.get(_index).setPosition(175, 582); break;
					case VOC: cannonArray.get(_index).setPosition(175, 582); break;
					case Spanish: cannonArray.get(_index).setPosition(175, 588); break;
					case Bones: cannonArray.get(_index).setPosition(172, 658); break;
					case Blackbeard: cannonArray.get(_index).setPosition(175, 582); break;
					case BritishFort: cannonArray.get(_index).setPosition(244, -300); break;
					case VOCFort: cannonArray.get(_index).setPosition(140, -300); break;
					case SpanishFort: cannonArray.get(_index).setPosition(146, -300); break;
				}
				break;

		}
	}
	
	/**
	 * Releases texture sources and drops every reference held by this object and its cannons;
	 * after it runs cannonArray is null, so update and attachToScene can no longer be called.
	 */
	public void clearAtlas(){
		// Clears the loaded images out of each atlas before the references to those atlases are
		// dropped.
		mCannonTextureAtlas.clearTextureAtlasSources();
		mShipTextureAtlas.clearTextureAtlasSources();
		mHealthTextureAtlas.clearTextureAtlasSources();
		
		mShipTextureAtlas = null;
		mShipTextureRegion = null;
		mShipBeamTextureRegion = null;
		mCannonTextureAtlas = null;
		mCannonTextureRegion = null;
		mCannonOverlayTextureRegion = null;
		mCannonBrokenTextureRegion = null;
		mCannonBallTextureRegion = null;
		mHealthTextureAtlas = null;
		mHealthTextureRegion = null;
		mHealthGlassTextureRegion = null;
		
		mShipDeck = null;
		mShipBeam = null;
		mHealthBar = null;
		
		// Each cannon frees its own resources before the list is emptied and dropped.
		for(int i = 0; i < cannonArray.size(); i++)
			cannonArray.get(i).clearCannon();
		
		cannonArray.clear();
		cannonArray = null;
		
	}
	
}
