package com.velravia.pirateslife2;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * The player's portrait, PirateImage.currentFace, as a texture source for the VS intro.
 */
public class PirateFace implements IBitmapTextureAtlasSource {

	@Override
	public int getWidth() {
		return PirateImage.currentFace.getWidth();
	}

	@Override
	public int getHeight() {
		return PirateImage.currentFace.getHeight();
	}

	@Override
	public Bitmap onLoadBitmap(Config pBitmapConfig) {
		return PirateImage.currentFace.copy(pBitmapConfig, false);
	}
}
