/*
 * Builds a 418x508 pirate portrait from the current save game and stores it as a Bitmap in
 * currentFace. Ten ImageView layers are stacked into one FrameLayout: hat, skin, scar, tattoo,
 * earrings, beard, mouth, nose, eyes and eyepatch. Each layer's drawable comes from a private
 * selector that maps one integer field of SaveGame.currentSaveGame to a resource ID. Layers added
 * later draw over earlier ones. The layout is measured and laid out by hand, without being
 * attached to a window, and its drawing cache is then captured. The selectors and the capture
 * share the static fields, so SaveGame.currentSaveGame must be set before generatePirateImage
 * runs.
 */
package com.velravia.pirateslife2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PirateImage {

	/**
	 * Portrait from the latest generatePirateImage call; each call replaces it, and it stays null
	 * until the first call.
	 */
	public static Bitmap currentFace;
	/**
	 * Container of the most recently built layers, rebuilt from scratch on each call.
	 */
	public static FrameLayout faceLayout;
	public static FrameLayout portretLayout;
	
	/**
	 * Every selector dereferences SaveGame.currentSaveGame, so it must be non-null here; calling
	 * again re-reads the save and produces a fresh bitmap.
	 */
	public static void generatePirateImage(Context ctx)
	{
		faceLayout = new FrameLayout(ctx);
		
		// Sets the intended portrait size; the bounds actually captured come from the explicit
		// layout(0, 0, 418, 508) at the end.
		faceLayout.setLayoutParams(new RelativeLayout.LayoutParams(418, 508));
		faceLayout.setBackgroundResource(android.R.color.transparent);
		// Caching must be on before buildDrawingCache and getDrawingCache run at the end, or there
		// is nothing to capture.
		faceLayout.setDrawingCacheEnabled(true);
		//-----------------HAT-------------------------------------
		ImageView hat = new ImageView(ctx);
		// The hat spans the full 418 width from the top-left and reaches down to y=346, so it
		// overlaps the head box (which starts at y=158) by 188 px; the head is added later and
		// draws over that overlap.
		FrameLayout.LayoutParams _hatlayout = new FrameLayout.LayoutParams(418,346);
		_hatlayout.leftMargin = 0;
        _hatlayout.topMargin = 0;
        _hatlayout.gravity = Gravity.LEFT | Gravity.TOP;
		hat.setLayoutParams(_hatlayout);
		hat.setImageResource(setHat());
		int specWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		hat.measure(specWidth, specHeight);
		int measuredWidth = 418;
		int measuredHeight = 346;
	    hat.layout(0, 0, measuredWidth, measuredHeight);
		faceLayout.addView(hat);

		//----------------SKIN---------------------------------------
		ImageView face = new ImageView(ctx);
		
		// The head occupies x 68..352 and y 158..422 of the portrait. With LEFT|TOP gravity, the
		// FrameLayout places children by these margins when it lays itself out.
		FrameLayout.LayoutParams _facelayout = new FrameLayout.LayoutParams(284,264);
		_facelayout.leftMargin = 68;
        _facelayout.topMargin = 158;
        _facelayout.gravity = Gravity.LEFT | Gravity.TOP;
		face.setLayoutParams(_facelayout);
		face.setImageResource(setSkin());
		 int _specWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		 int _specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		 face.measure(_specWidth, _specHeight);
		 int _measuredWidth = 284;
		 int _measuredHeight = 264;
		 face.layout(0, 0, _measuredWidth, _measuredHeight);
		faceLayout.addView(face);
		//---------------SCAR--------------------------
		ImageView scar = new ImageView(ctx);
		
		// Uses the same box as the skin so the scar drawable lines up with the head.
		FrameLayout.LayoutParams _scarlayout = new FrameLayout.LayoutParams(284,264);
		_scarlayout.leftMargin = 68;
        _scarlayout.topMargin = 158;
        _scarlayout.gravity = Gravity.LEFT | Gravity.TOP;
		scar.setLayoutParams(_scarlayout);
		scar.setImageResource(setScar());
		scar.measure(_specWidth, _specHeight);
		 _measuredWidth = scar.getMeasuredWidth();
		 _measuredHeight = scar.getMeasuredHeight();
		 scar.layout(0, 0, _measuredWidth, _measuredHeight);
		faceLayout.addView(scar);

		//-------------TATTOO--------------------------------
		ImageView tattoo = new ImageView(ctx);
		
		// A narrower 179x204 box at (118,158) covers x 118..297, inside the head's horizontal
		// range.
		FrameLayout.LayoutParams _tattoolayout = new FrameLayout.LayoutParams(179,204);
		_tattoolayout.leftMargin = 118;
        _tattoolayout.topMargin = 158;
        _tattoolayout.gravity = Gravity.LEFT | Gravity.TOP;
		tattoo.setLayoutParams(_tattoolayout);
		tattoo.setImageResource(setTattoo());
		tattoo.measure(_specWidth, _specHeight);
		 _measuredWidth = tattoo.getMeasuredWidth();
		 _measuredHeight = tattoo.getMeasuredHeight();
		 tattoo.layout(0, 0, _measuredWidth, _measuredHeight);
		
		faceLayout.addView(tattoo);
		//---------------EARRINGS----------------------------
		ImageView earring = new ImageView(ctx);
		
		// Spans x 46..370, which is 22 px wider than the head on the left and 18 px on the right,
		// so the rings can sit outside the face.
		FrameLayout.LayoutParams _earringlayout = new FrameLayout.LayoutParams(324,216);
		_earringlayout.leftMargin = 46;
        _earringlayout.topMargin = 184;
        _earringlayout.gravity = Gravity.LEFT | Gravity.TOP;
		earring.setLayoutParams(_earringlayout);
		earring.setImageResource(setEarrings());
		earring.measure(_specWidth, _specHeight);
		 _measuredWidth = earring.getMeasuredWidth();
		 _measuredHeight = earring.getMeasuredHeight();
		 earring.layout(0, 0, _measuredWidth, _measuredHeight);
		faceLayout.addView(earring);

		//-----------BEARD-----------------------------------
		ImageView beard = new ImageView(ctx);
		
		// The bottom edge is 272 + 236 = 508, exactly the portrait height.
		FrameLayout.LayoutParams _beardlayout = new FrameLayout.LayoutParams(240,236);
		_beardlayout.leftMargin = 90;
        _beardlayout.topMargin = 272;
        _beardlayout.gravity = Gravity.LEFT | Gravity.TOP;
		beard.setLayoutParams(_beardlayout);
		beard.setImageResource(setBeard());
        specWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        beard.measure(specWidth, specHeight);
        measuredWidth = 240;
        measuredHeight = 236;
		beard.layout(0, 0, measuredWidth, measuredHeight);
		
		faceLayout.addView(beard);
		//----------MOUTH-----------------------------------
		ImageView mouth = new ImageView(ctx);
		
		// Placed inside the beard box (y 332..396 lies within 272..508) and added after it, so the
		// mouth draws on top of the beard.
		FrameLayout.LayoutParams _mouthlayout = new FrameLayout.LayoutParams(132,64);
		_mouthlayout.leftMargin = 144;
        _mouthlayout.topMargin = 332;
        _mouthlayout.gravity = Gravity.LEFT | Gravity.TOP;
		mouth.setLayoutParams(_mouthlayout);
		mouth.setImageResource(setMouth());
		mouth.measure(_specWidth, _specHeight);
		 _measuredWidth = mouth.getMeasuredWidth();
		 _measuredHeight = mouth.getMeasuredHeight();
		 mouth.layout(0, 0, _measuredWidth, _measuredHeight);
		
		faceLayout.addView(mouth);
		//--------NOSE-------------------------------------
		ImageView nose = new ImageView(ctx);
		
		// Covers x 168..254, y 250..330, just above the mouth box.
		FrameLayout.LayoutParams _noselayout = new FrameLayout.LayoutParams(86,80);
		_noselayout.leftMargin = 168;
        _noselayout.topMargin = 250;
        _noselayout.gravity = Gravity.LEFT | Gravity.TOP;
		nose.setLayoutParams(_noselayout);
		nose.setImageResource(setNose());
		nose.measure(_specWidth, _specHeight);
		 _measuredWidth = nose.getMeasuredWidth();
		 _measuredHeight = nose.getMeasuredHeight();
		 nose.layout(0, 0, _measuredWidth, _measuredHeight);
		
		faceLayout.addView(nose);
		//----------EYES------------------------------------
		ImageView eyes = new ImageView(ctx);
		
		// The eyes box covers y 190..254; the eyepatch added next overlaps it from y 190 to 252.
		FrameLayout.LayoutParams _eyeslayout = new FrameLayout.LayoutParams(168,64);
		_eyeslayout.leftMargin = 124;
        _eyeslayout.topMargin = 190;
        _eyeslayout.gravity = Gravity.LEFT | Gravity.TOP;
		eyes.setLayoutParams(_eyeslayout);
		eyes.setImageResource(setEyes());
		eyes.measure(_specWidth, _specHeight);
		 _measuredWidth = eyes.getMeasuredWidth();
		 _measuredHeight = eyes.getMeasuredHeight();
		 eyes.layout(0, 0, _measuredWidth, _measuredHeight);
		
		faceLayout.addView(eyes);
		//--------EYEPATCH---------------------------------
		ImageView eyepatch = new ImageView(ctx);
		
		// Added last, so the eyepatch draws over the eyes and every other layer.
		FrameLayout.LayoutParams _patchlayout = new FrameLayout.LayoutParams(184,94);
		_patchlayout.leftMargin = 122;
        _patchlayout.topMargin = 158;
        _patchlayout.gravity = Gravity.LEFT | Gravity.TOP;
		eyepatch.setLayoutParams(_patchlayout);
		eyepatch.setImageResource(setEyepatch());
		eyepatch.measure(_specWidth, _specHeight);
		 _measuredWidth = eyepatch.getMeasuredWidth();
		 _measuredHeight = eyepatch.getMeasuredHeight();
		 eyepatch.layout(0, 0, _measuredWidth, _measuredHeight);
		
		faceLayout.addView(eyepatch);
		
		//create portret
        faceLayout.measure(specWidth, specHeight);
        measuredWidth = 418;
        measuredHeight = 508;
        faceLayout.layout(0, 0, measuredWidth, measuredHeight);
        faceLayout.buildDrawingCache(true);
        // If the cache cannot be built, getDrawingCache returns null and createBitmap throws here.
        currentFace = Bitmap.createBitmap(faceLayout.getDrawingCache());
        // Turned off only after the bitmap has been taken from the cache built just above.
        faceLayout.setDrawingCacheEnabled(false);
    }
	
	/**
	 * All state is static, so generatePirateImage needs no instance and this constructor does
	 * nothing.
	 */
	public PirateImage(Context ctx)
	{
		
	}

	//PLAYER SPECIFICATIONS
	private static int setHat()
	{
		// Any pirateHat value other than 1–4 (including 0) keeps ps_hat0.
		int result = R.drawable.ps_hat0;
		
		switch(SaveGame.currentSaveGame.pirateHat)
		{
			case 1:
				result = R.drawable.ps_hat1;
				break;
			case 2:
				result = R.drawable.ps_hat2;
				break;
			case 3:
				result = R.drawable.ps_hat3;
				break;
			case 4:
				result = R.drawable.ps_hat4;
				break;
		}
		
		return result;
	}
	
	private static int setEarrings()
	{
		// Values 1–5 pick a ring drawable; anything else, such as 0 or 6, keeps ps_rings0.
		int result = R.drawable.ps_rings0;
		
		switch(SaveGame.currentSaveGame.pirateEarring)
		{
			case 1:
				result = R.drawable.ps_rings1;
				break;
			case 2:
				result = R.drawable.ps_rings2;
				break;
			case 3:
				result = R.drawable.ps_rings3;
				break;
			case 4:
				result = R.drawable.ps_rings4;
				break;
			case 5:
				result = R.drawable.ps_rings5;
				break;
		}
		
		return result;
	}
	
	private static int setEyepatch()
	{
		// Values outside 1–5 keep ps_patch0.
		int result = R.drawable.ps_patch0;
		
		switch(SaveGame.currentSaveGame.pirateEyepatch)
		{
			case 1:
				result = R.drawable.ps_patch1;
				break;
			case 2:
				result = R.drawable.ps_patch2;
				break;
			case 3:
				result = R.drawable.ps_patch3;
				break;
			case 4:
				result = R.drawable.ps_patch4;
				break;
			case 5:
				result = R.drawable.ps_patch5;
				break;
		}
		
		return result;
	}

	private static int setTattoo()
	{
		// Values outside 1–5 keep ps_tattoo0.
		int result = R.drawable.ps_tattoo0;
		
		switch(SaveGame.currentSaveGame.pirateTattoo)
		{
			case 1:
				result = R.drawable.ps_tattoo1;
				break;
			case 2:
				result = R.drawable.ps_tattoo2;
				break;
			case 3:
				result = R.drawable.ps_tattoo3;
				break;
			case 4:
				result = R.drawable.ps_tattoo4;
				break;
			case 5:
				result = R.drawable.ps_tattoo5;
				break;
		}
		
		return result;
	}

	private static int setBeard()
	{
		// The default equals case 1, so pirateBeard 0 or 17 renders the same as 1.
		int result = R.drawable.pc_beard1;
		
		switch(SaveGame.currentSaveGame.pirateBeard)
		{
			case 1:
				result = R.drawable.pc_beard1;
				break;
			case 2:
				result = R.drawable.pc_beard2;
				break;
			case 3:
				result = R.drawable.pc_beard3;
				break;
			case 4:
				result = R.drawable.pc_beard4;
				break;
			case 5:
				result = R.drawable.pc_beard5;
				break;
			case 6:
				result = R.drawable.pc_beard6;
				break;
			case 7:
				result = R.drawable.pc_beard7;
				break;
			case 8:
				result = R.drawable.pc_beard8;
				break;
			case 9:
				result = R.drawable.pc_beard9;
				break;
			case 10:
				result = R.drawable.pc_beard10;
				break;
			case 11:
				result = R.drawable.pc_beard11;
				break;
			case 12:
				result = R.drawable.pc_beard12;
				break;
			case 13:
				result = R.drawable.pc_beard13;
				break;
			case 14:
				result = R.drawable.pc_beard14;
				break;
			case 15:
				result = R.drawable.pc_beard15;
				break;
			case 16:
				result = R.drawable.pc_beard16;
				break;
		}
		
		return result;
	}

	private static int setScar()
	{
		// As with the beard, out-of-range values fall back to scar 1.
		int result = R.drawable.pc_scar1;
		
		switch(SaveGame.currentSaveGame.pirateScars)
		{
			case 1:
				result = R.drawable.pc_scar1;
				break;
			case 2:
				result = R.drawable.pc_scar2;
				break;
			case 3:
				result = R.drawable.pc_scar3;
				break;
			case 4:
				result = R.drawable.pc_scar4;
				break;
			case 5:
				result = R.drawable.pc_scar5;
				break;
		}
		
		return result;
	}

	private static int setEyes()
	{
		// Out-of-range values render eyes 1.
		int result = R.drawable.pc_eyes1;
		
		switch(SaveGame.currentSaveGame.pirateEyes)
		{
			case 1:
				result = R.drawable.pc_eyes1;
				break;
			case 2:
				result = R.drawable.pc_eyes2;
				break;
			case 3:
				result = R.drawable.pc_eyes3;
				break;
			case 4:
				result = R.drawable.pc_eyes4;
				break;
			case 5:
				result = R.drawable.pc_eyes5;
				break;
		}
		
		return result;
	}

	private static int setMouth()
	{
		// Out-of-range values render mouth 1.
		int result = R.drawable.pc_mouth1;
		
		switch(SaveGame.currentSaveGame.pirateMouth)
		{
			case 1:
				result = R.drawable.pc_mouth1;
				break;
			case 2:
				result = R.drawable.pc_mouth2;
				break;
			case 3:
				result = R.drawable.pc_mouth3;
				break;
			case 4:
				result = R.drawable.pc_mouth4;
				break;
			case 5:
				result = R.drawable.pc_mouth5;
				break;
		}
		
		return result;
	}

	private static int setNose()
	{
		// The drawable set depends on both pirateSkin and pirateNose. The default pc_nose1_1
		// survives any unmatched value, so skin 2 with nose 7 still yields pc_nose1_1 rather than
		// a skin-2 nose.
		int result = R.drawable.pc_nose1_1;
		
		// Reads the same pirateSkin field as setSkin, so the nose set follows the head drawable
		// chosen there.
		switch(SaveGame.currentSaveGame.pirateSkin)
		{
			case 1:
				switch(SaveGame.currentSaveGame.pirateNose)
				{
					case 1:
						result = R.drawable.pc_nose1_1;
						break;
					case 2:
						result = R.drawable.pc_nose1_2;
						break;
					case 3:
						result = R.drawable.pc_nose1_3;
						break;
					case 4:
						result = R.drawable.pc_nose1_4;
						break;
					case 5:
						result = R.drawable.pc_nose1_5;
						break;
				}
				// Without this break, skin 1 would fall into case 2 and its inner switch would
				// overwrite the result with a pc_nose2 drawable.
				break;
			case 2:
				switch(SaveGame.currentSaveGame.pirateNose)
				{
					case 1:
						result = R.drawable.pc_nose2_1;
						break;
					case 2:
						result = R.drawable.pc_nose2_2;
						break;
					case 3:
						result = R.drawable.pc_nose2_3;
						break;
					case 4:
						result = R.drawable.pc_nose2_4;
						break;
					case 5:
						result = R.drawable.pc_nose2_5;
						break;
				}
				break;
			case 3:
				switch(SaveGame.currentSaveGame.pirateNose)
				{
					case 1:
						result = R.drawable.pc_nose3_1;
						break;
					case 2:
						result = R.drawable.pc_nose3_2;
						break;
					case 3:
						result = R.drawable.pc_nose3_3;
						break;
					case 4:
						result = R.drawable.pc_nose3_4;
						break;
					case 5:
						result = R.drawable.pc_nose3_5;
						break;
				}
				break;

		}
		
		
		return result;
	}
	
	private static int setSkin()
	{
		// pirateSkin 1–3 pick a head; any other value keeps pc_head1, matching the nose fallback
		// in setNose.
		int result = R.drawable.pc_head1;
		
		switch(SaveGame.currentSaveGame.pirateSkin)
		{
			case 1:
				result = R.drawable.pc_head1;
				break;
			case 2:
				result = R.drawable.pc_head2;
				break;
			case 3:
				result = R.drawable.pc_head3;
				break;
		}
		
		return result;
	}

}
