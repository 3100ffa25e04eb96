/*
 * Spawns falling debris pieces from a shared static texture atlas, some of which carry gold.
 * LoadDebris must run before any GameDebris is constructed, because every constructor uses one of
 * the static regions; clearDebris releases them again. Each instance picks a random piece, start
 * position and rotation. Its update then moves it straight down at a fixed rate scaled by the
 * elapsed time.
 */
package com.velravia.pirateslife2.gameobjects;

import android.content.Context;

import com.velravia.pirateslife2.GameData;
import com.velravia.pirateslife2.RandomGenerator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameDebris {
	/**
	 * Regions cut from the shared atlas by LoadDebris; null before it runs and after clearDebris.
	 */
	private static TextureRegion mDebris0Region;
	private static TextureRegion mDebris1Region;
	private static TextureRegion mDebris2Region;
	private static TextureRegion mDebris3Region;
	private static TextureRegion mDebris4Region;
	private static TextureRegion mDebris5Region;
	private static TextureRegion mDebris6Region;
	private static TextureRegion mDebrisGold0Region;
	private static TextureRegion mDebrisGold1Region;

	private static BitmapTextureAtlas mDebrisAtlas;

	public Sprite debris;
	
	/**
	 * True only for the two gold pieces; goldValue is set only then and stays 0 otherwise.
	 */
	public boolean containsGold;
	public int goldValue;
	private float movementY;
	
	public boolean removeMe;
	
	public GameDebris() {
		// nextInt(9) yields 0 to 8, one per case below; cases 7 and 8 are the gold pieces, so on
		// average 2 pieces in 9 carry gold.
		int random = RandomGenerator.generator.nextInt(9);
		containsGold = false;
		// 15 * 15.666666667 comes to about 235 of downward movement per unit of _time.
		movementY = 15 * 15.666666667f;
		switch(random) {
			case 0:
				// Every case starts at x 450 to 749 and y -129 to -50, at negative y.
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebris0Region);
				break;
			case 1:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebris1Region);
				break;
			case 2:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebris2Region);
				break;
			case 3:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebris3Region);
				break;
			case 4:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebris4Region);
				break;
			case 5:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebris5Region);
				break;
			case 6:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebris6Region);
				break;
			case 7:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebrisGold0Region);
				containsGold = true;
				// A random share of the enemy's gold, nextInt(gold / 20) + gold / 50; 1000 gold
				// gives 20 plus 0 to 49, so 20 to 69. enemyGold below 20 makes the bound 0, and
				// nextInt then throws IllegalArgumentException.
				goldValue = RandomGenerator.generator.nextInt(GameData.enemyShipInfo.enemyGold / 20) + ((GameData.enemyShipInfo.enemyGold / 50));
				break;
			case 8:
				debris = new Sprite(450 + RandomGenerator.generator.nextInt(300), -50 - RandomGenerator.generator.nextInt(80), mDebrisGold1Region);
				containsGold = true;
				goldValue = RandomGenerator.generator.nextInt(GameData.enemyShipInfo.enemyGold / 20) + ((GameData.enemyShipInfo.enemyGold / 50));
				break;
		}
		
		// Random whole-degree rotation from 0 to 359.
		debris.setRotation(RandomGenerator.generator.nextInt(360));	
	}

	public static void LoadDebris(Engine mEngine, Context mContext) {
		// The factory's asset base path is shared global state; it points at the debris folder
		// only for these loads and is set back to gfx/ at the end.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/debris/");
		// All nine images share one 256x256 atlas at the offsets given below.
		mDebrisAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.NEAREST_PREMULTIPLYALPHA);

		mDebris0Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "barrel.png", 60, 0);
		mDebris1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "barrel_2.png", 120, 0);
		mDebris2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "crate.png", 0, 60);
		mDebris3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "crate_2.png", 70, 60);
		mDebris4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "plank_1.png", 70, 130);
		mDebris5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "plank_2.png", 130, 130);
		mDebris6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "crate_2.png", 0, 130);
		mDebrisGold0Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "barrel_gold.png", 0, 0);
		mDebrisGold1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDebrisAtlas, mContext, "crate_gold.png", 140, 60);

		// The atlas is uploaded only after every region has been placed in it.
		mEngine.getTextureManager().loadTextures(mDebrisAtlas);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	public void update(float _time) {
		// y grows each frame, so the piece falls; x stays fixed.
		debris.setPosition(debris.getX(), debris.getY() + movementY * _time);
	}

	public static void clearDebris() {
		// Calling this twice without a LoadDebris in between throws, since mDebrisAtlas is then
		// null.
		mDebrisAtlas.clearTextureAtlasSources();
		mDebrisAtlas = null;

		mDebris0Region = null;
		mDebris1Region = null;
		mDebris2Region = null;
		mDebris3Region = null;
		mDebris4Region = null;
		mDebris5Region = null;
		mDebris6Region = null;
		mDebrisGold0Region = null;
		mDebrisGold1Region = null;
	}
}
