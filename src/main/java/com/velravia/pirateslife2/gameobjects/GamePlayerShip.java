/*
 * Builds the player's ship for a battle from the current save. It picks a texture set by ship
 * index, loads the ship, cannon, rope-glow and health-bar textures, and creates the cannons with
 * health scaled by the tattoo count. attachToScene follows construction, and then update runs each
 * frame with a fixed 0.017 step. update copies mShipHealth into the health bar and breaks one
 * random cannon each time the bar's percentage drops below the next threshold. clearAtlas releases
 * the textures and nulls the references.
 */
package com.velravia.pirateslife2.gameobjects;

import android.content.Context;

import com.velravia.pirateslife2.GameState;
import com.velravia.pirateslife2.RandomGenerator;
import com.velravia.pirateslife2.SaveGame;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GamePlayerShip extends GameShip {

	private BitmapTextureAtlas mRopeTextureAtlas;
	private TextureRegion mRopeTextureRegion;
	public GameRopeGlow mRopeGlow;
	
	public GamePlayerShip(Engine mEngine, Context mContext) {
		// The factory's base path is shared by all loaders, so it points at the ships folder only
		// while these assets load and is set back to "gfx/" afterwards.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/ships/");

		// playerCurrentShip is zero-based, so index 0 loads the "ship1" files; index 4 uses "davy"
		// even in the tutorial, because that check runs after the tutorial override.
		String currShip = "ship" + (SaveGame.currentSaveGame.playerCurrentShip+1);
		
		if (GameState.isTutorialBattle)
			currShip = "ship4";
		
		if (SaveGame.currentSaveGame.playerCurrentShip == 4)
			currShip = "davy";
		
		// Create the texture atlas that will store the textures of the ship
		mShipTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The big ship deck
		this.mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mShipTextureAtlas, mContext, currShip + "_deck.jpg", 0, 0);
		// The ship beam
		this.mShipBeamTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mShipTextureAtlas, mContext, currShip + "_beam.png", 312, 0);

		// Create the texture atlas that will store the textures of the cannons
		mCannonTextureAtlas = new BitmapTextureAtlas(256, 512,
				TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// The cannon
		this.mCannonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mCannonTextureAtlas, mContext, currShip + "_cannon.png", 0, 0);
		// The cannon glow
		this.mCannonOverlayTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mCannonTextureAtlas, mContext, currShip + "_cannon_glow.png", 0,
						102);
		// The broken cannon
		this.mCannonBrokenTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mCannonTextureAtlas, mContext, currShip + "_cannon_broken.png", 0,
						204);

		// Ropes
		mRopeTextureAtlas = new BitmapTextureAtlas(512, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The deck and beam share one atlas at x 0 and 312, and the three cannon images are
		// stacked at y 0, 102 and 204.
		this.mRopeTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "ropes_glow.png", 0, 0);
		
		// Load the ship textureatlas
		mEngine.getTextureManager().loadTextures(mShipTextureAtlas, mCannonTextureAtlas,
				mRopeTextureAtlas);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Create the sprites that represent the ship
		mShipDeck = new Sprite(989, 0, this.mShipTextureRegion);
		mShipBeam = new Sprite(844, 0, this.mShipBeamTextureRegion);

		// Rope
		mRopeGlow = new GameRopeGlow(this.mRopeTextureRegion);
		mRopeGlow.ropeActive = false;
		
		// Set up health bar
		int _hp = SaveGame.currentSaveGame.playerShips.get(
				SaveGame.currentSaveGame.playerCurrentShip).shipHealth;
		int _maxHp = SaveGame.currentSaveGame.playerShips.get(
				SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth;

		// The compound assignment multiplies in double and truncates back to int, adding 2% per
		// tattoo: 75 hp with one tattoo gives 76.5, which is stored as 76.
		_hp *= 1.0 + (0.02 * SaveGame.currentSaveGame.pirateTattoo);
		_maxHp *= 1.0 + (0.02 * SaveGame.currentSaveGame.pirateTattoo);

		if (GameState.isTutorialBattle) {
			_hp = 999999;
			_maxHp = 999999;
		}

		mShipHealth = _hp;

		// The cannons are kept in an array
		cannonArray = new ArrayList<GameCannon>();

		// Cannon i takes its damage, reload and broken state from playerCannons.get(i), so that
		// list must hold at least amountCannons entries, including the ten forced in the tutorial.
		int amountCannons = SaveGame.currentSaveGame.playerShips.get(
				SaveGame.currentSaveGame.playerCurrentShip).shipAmountCannons;

		if (GameState.isTutorialBattle) {
			amountCannons = 10;
		}

		for (int i = 0; i < amountCannons; i++) {

			GameCannon _cannon = new GameCannon(mEngine, mContext, 
					mCannonTextureRegion, mCannonOverlayTextureRegion, mCannonBrokenTextureRegion,
					SaveGame.currentSaveGame.playerCannons.get(i).damageValue,
					SaveGame.currentSaveGame.playerCannons.get(i).reloadValue, 
					SaveGame.currentSaveGame.playerCannons.get(i).broken);

			if (GameState.isTutorialBattle || SaveGame.currentSaveGame.playerCurrentShip == 4) {
				_cannon.damage = 6;
				_cannon.speed = 6;
			}

			// Indices 0–4 spread outward from the middle of the deck, and 5–9 fill the gaps
			// between them (356 lies between 288 and 448); any index from 10 up keeps its default
			// position.
			switch (i) {
			case 0:
				_cannon.setPosition(935, 288);
				break;
			case 1:
				_cannon.setPosition(941, 448);
				break;
			case 2:
				_cannon.setPosition(941, 140);
				break;
			case 3:
				_cannon.setPosition(952, 597);
				break;
			case 4:
				_cannon.setPosition(959, 7);
				break;
			case 5:
				_cannon.setPosition(936, 356);
				break;
			case 6:
				_cannon.setPosition(939, 208);
				break;
			case 7:
				_cannon.setPosition(941, 516);
				break;
			case 8:
				_cannon.setPosition(948, 75);
				break;
			case 9:
				_cannon.setPosition(956, 665);
				break;
			}

			cannonArray.add(_cannon);
		}

		///// Create the health bar and set it to correct position
		mHealthTextureAtlas = new BitmapTextureAtlas(512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHealthTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mHealthTextureAtlas, mContext, "health_bar.png", 0, 0);
		mHealthGlassTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mHealthTextureAtlas, mContext, "health_player.png", 0, 28);

		mEngine.getTextureManager().loadTextures(mHealthTextureAtlas);

		mHealthBar = new GameHealthBar(false);
		mHealthBar.healthBar = new Sprite(1008, 32, mHealthTextureRegion);
		mHealthBar.healthGlass = new Sprite(970, 10, mHealthGlassTextureRegion);

		mHealthBar.currentHealth = _hp;
		mHealthBar.maxHealth = _maxHp;

		mHealthBar.calculatePercentage();
		
		// The interval uses the saved cannon count. With 4 cannons it is 0.25 and the threshold
		// starts at 0.75; a ship loaded at percentage 0.6 has the threshold lowered to 0.5, so
		// health already lost breaks nothing at the start.
		float interval = 1.0f / SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons;
		mNextCannonBreak = 1.0f - interval;

		while (mNextCannonBreak > mHealthBar.percentage)
			mNextCannonBreak -= interval;
	}
	
	/**
	 * Attach order is draw order. Cannons from index 5 go under the deck and beam, the first five
	 * go over them, and the glow and health bar come last to cover everything; each overlay
	 * follows its cannon sprite.
	 */
	public void attachToScene(Scene scene) {
		// Cannons beyond the fifth are attached before the deck, so they are drawn behind it
			
		if (this.cannonArray.size() > 5) {
			for (int i = 5; i < this.cannonArray.size(); i++)
				{
					scene.attachChild(cannonArray.get(i).currentSprite);			
					scene.attachChild(cannonArray.get(i).cannonOverlay);
				}
		}
		
		scene.attachChild(mShipDeck);
		scene.attachChild(mShipBeam);
		
		if (this.cannonArray.size() <= 5) {
			for (int i = 0; i < this.cannonArray.size(); i++)
				{
					scene.attachChild(cannonArray.get(i).currentSprite);			
					scene.attachChild(cannonArray.get(i).cannonOverlay);
				}
		} else {
			for (int i = 0; i < 5; i++)
				{
					scene.attachChild(cannonArray.get(i).currentSprite);			
					scene.attachChild(cannonArray.get(i).cannonOverlay);
				}
		}
		
		scene.attachChild(this.mRopeGlow.ropeGlow);

		scene.attachChild(mHealthBar.healthBar);
		scene.attachChild(mHealthBar.healthGlass);
		
		
	}
	
	/**
	 * Cannons, glow and bar advance by a fixed 0.017 per call rather than by measured time.
	 */
	@Override
	public void update() {
		// Update the cannons
		for (int i = 0; i < this.cannonArray.size(); i++) {
			this.cannonArray.get(i).update(0.017f);
		}
		
		mRopeGlow.update(0.017f);
		
		mHealthBar.currentHealth = (int) mShipHealth;
		mHealthBar.update(0.017f);
		
		// Check if it time to break a cannon
		if (mNextCannonBreak > mHealthBar.percentage) {
			// When every counted cannon is already broken, the random search below is skipped
			// because it could not find a target, but the threshold still drops.
			boolean _hasBroken = true;
			for (int i = 0; i < SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons; i++) {
				if (!cannonArray.get(i).isBroken)
					_hasBroken = false;
			}
			
			while (_hasBroken == false) {
				// Random indices are retried until an unbroken cannon turns up; the check above
				// ensures one exists.
				int _cannon = RandomGenerator.generator.nextInt(SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons);
				
				if (!cannonArray.get(_cannon).isBroken) {
					cannonArray.get(_cannon).isBroken = true;
					cannonArray.get(_cannon).reloadTimer = 0.0f;
					
					// The broken sprite takes the old sprite's child index in GameState.mScene, so
					// the cannon stays in front of or behind the deck.
					int _index = GameState.mScene.getChildIndex(cannonArray.get(_cannon).currentSprite);
					GameState.mScene.detachChild(cannonArray.get(_cannon).currentSprite);
					cannonArray.get(_cannon).currentSprite = cannonArray.get(_cannon).cannonBroken;
					GameState.mScene.attachChild(cannonArray.get(_cannon).currentSprite, _index);
					
					// Saving the break makes the next construction pass broken = true for this
					// cannon.
					SaveGame.currentSaveGame.playerCannons.get(_cannon).broken = true;
					_hasBroken = true;
				}
			}
			
			float interval = 1.0f / SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons;
			mNextCannonBreak -= interval;
		}

	}
	
	@Override
	public void checkCollision(float pX, float pY) {
		for (int i = 0; i < cannonArray.size(); i++) {
			if (!cannonArray.get(i).isBroken)
				cannonArray.get(i).checkCollision(pX, pY);
		}
	}
	
	// Releases all ship resources
	public void clearAtlas() {
		// After this call cannonArray and the sprites are null, so update, attachToScene and
		// checkCollision must not run again.
		this.mRopeTextureAtlas.clearTextureAtlasSources();
		this.mCannonTextureAtlas.clearTextureAtlasSources();
		this.mShipTextureAtlas.clearTextureAtlasSources();
		this.mHealthTextureAtlas.clearTextureAtlasSources();

		mRopeTextureAtlas = null;
		mRopeTextureRegion = null;
		mRopeGlow = null;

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

		for (int i = 0; i < cannonArray.size(); i++) {
			this.cannonArray.get(i).clearCannon();
		}

		cannonArray.clear();

		cannonArray = null;
	}
}
