/*
 * Models one boarding rope and the crew crossing it between the ships. initRopes fills the static
 * regions in one atlas, choosing crew art by the player's ship index and by the enemy type, and
 * must run before any rope is constructed. update moves a rope from sliding in, to its crew
 * crossing, to a fade after a crossing or a cut, and finally sets shouldBeRemoved for the caller.
 */
package com.velravia.pirateslife2.gameobjects;

import android.content.Context;

import com.velravia.pirateslife2.EnemyObject;
import com.velravia.pirateslife2.GameData;
import com.velravia.pirateslife2.GameState;
import com.velravia.pirateslife2.SaveGame;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameRope {
	
	public float fadeValue;
	/**
	 * Set by checkCollision together with hasBeenCut; this class never clears it.
	 */
	public boolean hasJustBeenCut;
	
	public static BitmapTextureAtlas mRopeTextureAtlas;

	// Two sets of textures, one for the player, and one for the current enemy ship
	public static TextureRegion mPlayerRopeTextureRegion;
	public static TextureRegion mPlayerRopeCutTextureRegion;
	public static TextureRegion mEnemyRopeTextureRegion;
	public static TextureRegion mEnemyRopeCutTextureRegion;	
	
	public static TextureRegion mPlayerBoardingTextureRegion;
	public static TextureRegion mEnemyBoardingTextureRegion;	
	
	public Sprite ropeSprite;
	public Sprite crewSprite;
	
	public Boolean isEnemy;
	public Boolean isInPosition;
	public Boolean isFading;
	public Boolean hasBeenCut;
	public Boolean shouldBeRemoved;
	
	public boolean boardedEnemy;
	
	/**
	 * The constructor leaves this null, so it must be assigned before update runs on a player rope
	 * that is not yet in position, because update unboxes it there.
	 */
	public Boolean isBeingDragged;
	
	public static void initRopes(Engine mEngine, Context mContext) {
		// Create the ropes
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/ships/");
		// The ropes are stacked at y 0, 53, 106 and 159, and the crews sit at y 212, the player's
		// crew at x 0 and the enemy's at x 128.
		mRopeTextureAtlas = new BitmapTextureAtlas(2048, 256,
				TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		if (SaveGame.currentSaveGame.playerCurrentShip == 4)
			mPlayerBoardingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "boarding_davyjones.png", 0, 212);
		else	
			mPlayerBoardingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "boarding_pirate.png", 0, 212);

		mPlayerRopeTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "rope_pirate.png", 0, 0);
		mPlayerRopeCutTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "rope_pirate_cut.png", 0, 53);

		mEnemyRopeTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "rope_enemy.png", 0, 106);
		mEnemyRopeCutTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "rope_enemy_cut.png", 0, 159);				

		// Enemy types not listed below use the "trader" crew.
		String board = "trader";
		
		switch (GameData.enemyShipInfo.enemyShip) {
		case British:
			board = "british";
			break;
		case VOC:
			board = "voc";
			break;
		case Spanish:
			board = "spanish";
			break;
		case Bones:
			board = "skull";
			break;
		case Blackbeard:
			board = "blackbeard";
			break;
		default:
			break;
		
		}
		
		mEnemyBoardingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRopeTextureAtlas, mContext, "boarding_" + board + ".png", 128, 212);		
	
		mEngine.getTextureManager().loadTextures(mRopeTextureAtlas);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	public GameRope(float _startY, boolean _isEnemy) {
		
		isEnemy = _isEnemy;
		isInPosition = false;
		isFading = false;
		hasBeenCut = false;
		shouldBeRemoved = false;
		
		if (isEnemy)
		{
			// Enemy ropes come from the left
			ropeSprite = new Sprite(-1280, _startY, mEnemyRopeTextureRegion);
			crewSprite = new Sprite(-125, _startY + 11, mEnemyBoardingTextureRegion);
		
		} else {
			// Our own ropes come from the right !
			ropeSprite = new Sprite(1280, _startY, mPlayerRopeTextureRegion);
			crewSprite = new Sprite(1280, _startY + 11, mPlayerBoardingTextureRegion);
		}
		
		ropeSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		crewSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
	}
	
	public void update(float _time) {
		
		if (!hasBeenCut && !isFading) {
			if (isInPosition)
			{
				// Move the boarding party along the rope
				if (this.isEnemy) {
					// Enemy crews move 460 px per second times a factor set by the enemy type: a
					// Spanish crew moves 460 × 0.017 × 1.3 ≈ 10.2 px per call.
					float multiply = 1.0f;
	
					switch (GameData.enemyShipInfo.enemyShip) {
					case British:
						multiply = 1.1f;
						break;
					case VOC:
						multiply = 1.2f;
						break;
					case Spanish:
						multiply = 1.3f;
						break;
					case Bones:
						multiply = 1.4f;
						break;
					case Blackbeard:
						multiply = 1.5f;
						break;
					default:
						break;
					
					}		
	
					
					crewSprite.setPosition(crewSprite.getX() + 460 * _time*multiply, crewSprite.getY());
					// Setting isFading leaves this branch, so the 5 damage is applied once per
					// rope.
					if (crewSprite.getX() > 1280) {
						GameState.currentGameState.playerReceiveDamage(5);
						isFading = true;
						fadeValue = 1.0f;
					}
				} else {
					// Each earring adds 4% speed: two earrings give 496.8 px per second.
					crewSprite.setPosition(
							crewSprite.getX()
							- 460 * _time
							* (1.0f + 0.04f * SaveGame.currentSaveGame.pirateEarring),
							crewSprite.getY());
					if (crewSprite.getX() < -125) {
						isFading = true;
						fadeValue = 1.0f;
						boardedEnemy = true;
					}
				}
			} else
			// It's enemy ropes
			if (isEnemy)
				{
					// At 800 px per second, a rope starting at -1280 reaches x 0 after 1.6 seconds
					// and is clamped there.
					ropeSprite.setPosition(ropeSprite.getX() + 800 * _time, ropeSprite.getY());
					
					if (ropeSprite.getX() > 0) {
						ropeSprite.setPosition(0, ropeSprite.getY());
						isInPosition = true;						
						
					}
					if (GameState.isTutorialBattle)
						GameState.isTutorialDraggedRope = true;
				} else
			// It's one of your ropes
			{
				// If you're dragging them, don't do anything here
				if (!isBeingDragged)
				{
					// A released player rope left of x 200 slides left and locks at -15; otherwise
					// it slides right and is flagged past 1280.
					if (ropeSprite.getX() < 200)
						ropeSprite.setPosition(ropeSprite.getX() - 800 * _time, ropeSprite.getY());
					else
						ropeSprite.setPosition(ropeSprite.getX() + 800 * _time, ropeSprite.getY());						
					
					if (ropeSprite.getX() > (1280)) {
						shouldBeRemoved = true;	
					} else if (ropeSprite.getX() < -15)
					{
						ropeSprite.setPosition(-15, ropeSprite.getY());
						isInPosition = true;
					}
				}
				
			}
			
		} else {
			// If the rope has been cut or is fading, let it fade out
			fadeValue -= _time;
			// The fade takes about 59 calls at 0.017; only cut ropes also sink by 50 px per
			// second.
			ropeSprite.setColor(fadeValue, fadeValue, fadeValue, fadeValue);
			crewSprite.setColor(fadeValue, fadeValue, fadeValue, fadeValue);
			
			if (fadeValue < 0.0f) {
				shouldBeRemoved = true;
			}
			
			if (hasBeenCut) {
				ropeSprite.setPosition(ropeSprite.getX(), ropeSprite.getY() + 50 * _time);
				crewSprite.setPosition(crewSprite.getX(), crewSprite.getY() + 50 * _time);
			}
		}	
	}

	/**
	 * A negative _height means the band reaches upward from pY, so pY 300 with _height -40 cuts a
	 * rope whose y lies between 260 and 300. Only uncut enemy ropes that are in position count, so
	 * each rope returns true at most once.
	 */
	public boolean checkCollision(float pY, float _height) {
		
		// Check if rope has been cut by some attack
		if (_height < 0) {
			if (!hasBeenCut && isEnemy && isInPosition && ropeSprite.getY() > pY + _height && ropeSprite.getY() < pY) {
				hasJustBeenCut = true;
				hasBeenCut = true;
				fadeValue = 1.0f;
				return true;
			}
		} else {
			if (!hasBeenCut && isEnemy && isInPosition && ropeSprite.getY() < pY + _height && ropeSprite.getY() > pY) {
				hasJustBeenCut = true;
				hasBeenCut = true;
				fadeValue = 1.0f;
				return true;
			}			
		}
		
		return false;
	}
	
	// And set a rope to look like a broken rope!
	public void setBrokenRope() {
		
		// The new cut sprite sits 10 px higher and is not attached to any scene here, so the
		// caller must take the old reference first in order to swap it out. Player ropes keep
		// their sprite.
		if (isEnemy)
			ropeSprite = new Sprite (ropeSprite.getX(), ropeSprite.getY() - 10.0f, mEnemyRopeCutTextureRegion);
		
		ropeSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
	}

}
