// Stand-in for AndEngine GLES1's BitmapTextureAtlas, with no renderer: a size and the regions placed on it. A region
// that does not fit at its offset is refused, as the library does.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlas {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;
	private final ArrayList<TextureRegion> mTextureRegions = new ArrayList<TextureRegion>();

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	TextureRegion addTextureRegion(final String pName, final int pX, final int pY, final int pWidth, final int pHeight) {
		if (pX < 0 || pY < 0 || pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
			throw new IllegalArgumentException(pName + " (" + pWidth + "x" + pHeight + " at " + pX + "," + pY + ") exceeds the bounds of its atlas (" + this.mWidth + "x" + this.mHeight + ")");
		}
		final TextureRegion region = new TextureRegion(this, pX, pY, pWidth, pHeight);
		this.mTextureRegions.add(region);
		return region;
	}

	public void clearTextureAtlasSources() {
		this.mTextureRegions.clear();
	}
}
