/*
 * Loads one of four sea images, picked at random, into a texture atlas, wraps it in a sprite at
 * the origin and loads the atlas through the engine's texture manager. Each update call advances a
 * timer and rescales the sprite along a sine wave; clearAtlas removes the atlas sources.
 */
package com.velravia.pirateslife2.gameobjects;

import android.content.Context;

import com.velravia.pirateslife2.RandomGenerator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameWater 
{
	private BitmapTextureAtlas mWaterTextureAtlas;
	private TextureRegion mWaterTextureRegion;
	public Sprite waterSprite;
	private float waterTimer;
	
	public GameWater(Engine mEngine, Context mContext) 
	{
		// nextInt(4) yields 0 to 3, so n runs from 1 to 4.
		int n = RandomGenerator.generator.nextInt(4)+1;
		mWaterTextureAtlas = new BitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mWaterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mWaterTextureAtlas, mContext, "sea_"+n+".jpg", 0, 0);
		waterSprite = new Sprite(0, 0, mWaterTextureRegion);
		mEngine.getTextureManager().loadTextures(mWaterTextureAtlas);
	}

	public void update()
	{
		// Fixed step per call, so the pulse speed follows the call rate, not elapsed time.
		waterTimer += 0.017;
		// sin/10 spans -0.1 to 0.1, so the scale spans 1.0 to 1.2; at timer 0 it is 1.1.
		waterSprite.setScale(1.0f + (float)(((Math.sin(waterTimer))/10.0)+0.1));
	}
	
	public void clearAtlas()
	{
		mWaterTextureAtlas.clearTextureAtlasSources();
	}
}
