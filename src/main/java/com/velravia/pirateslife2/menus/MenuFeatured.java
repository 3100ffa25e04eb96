/*
 * Shows a screen that promotes another game, built from the static fields gameName, gameURL,
 * gameValue and iconImage, which must be set before onLoadScene runs because it reads them once to
 * fill the labels and icon. The download button opens gameURL in a viewer app and closes this
 * screen; the close button and the Back key only close it. Menu music is paused and resumed
 * through the shared MenuStateMachine.mChangingMenu flag, and onDestroy detaches the layout's
 * drawables and drops the icon bitmap.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuFeatured extends AbstractMenu {

	/**
	 * Read only in onLoadScene, so changing it after the scene is built does not update the label.
	 */
	public static String gameName;
	public static String gameURL;
	/**
	 * Formatted into the reward line, e.g. 500 gives "And receive 500 Gold Coins!".
	 */
	public static int gameValue;
	/**
	 * Cleared in onDestroy so the static field stops holding the bitmap once this screen is gone.
	 */
	public static Bitmap iconImage;
	
	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		
		// API levels 11-13 get the tablet layout
		int sdk = new Integer(Build.VERSION.SDK).intValue();
		// Build.VERSION.SDK is a string, so it is parsed to an int first; 12 picks the tablet
		// layout, while 10 and 14 pick the phone one.
		if(sdk > 10 && sdk < 14)
			setContentView(R.layout.menufeatured_tablet);
		else
			setContentView(R.layout.menufeatured);
		
		// Runs after setContentView and stretches the window to the full screen in both
		// directions.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	@Override
	public Engine onLoadEngine() 
	{
		// The camera and the RatioResolutionPolicy share the 1280 by 752 size, so the scene keeps
		// that aspect ratio in landscape.
		mCamera = new Camera(0, 0,1280, 752);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), mCamera));
	}

	@Override
	public void onLoadResources() 
	{
	}

	@Override
	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());

		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0, 0, 0.8784f));

		// Both layout variants must define these ids, because the lookups are used without null
		// checks.
		ImageButton downloadButton = (ImageButton) findViewById(R.id.downloadButton);
		ImageButton backButton = (ImageButton) findViewById(R.id.closeButton);

		downloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				MenuStateMachine.mClickSound.play();
				
				// Hands gameURL to whichever app handles ACTION_VIEW, and finish then removes this
				// screen from the back stack.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gameURL));
				startActivity(browserIntent);
				finish();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				MenuStateMachine.mClickSound.play();
				finish();
			}
		});

		TextView downloadGameNameText = (TextView) findViewById(R.id.downloadText);
		downloadGameNameText.setText("Download and run "+gameName);
        TextView gameValueText = (TextView) findViewById(R.id.receiveText);
        gameValueText.setText("And receive "+gameValue+" Gold Coins!");
        
		// The font is loaded from assets and both labels share the one Typeface.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		downloadGameNameText.setTypeface(myTypeface);
		gameValueText.setTypeface(myTypeface);
		
		ImageView iconImageView = (ImageView) findViewById(R.id.iconView);
		iconImageView.setImageBitmap(iconImage);

		return scene;
	}

	@Override
	public void onLoadComplete() 
	{
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		// Only the first Back event closes the screen, so holding the key does not repeat the
		// sound and finish; other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			MenuStateMachine.mClickSound.play();
			finish();
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		
		return result;
	}
	
    @Override
    protected void onResume() 
    {
    	// Music restarts only when this resume is not part of a menu switch, and the flag is then
    	// reset so a later pause stops the music.
    	if(!MenuStateMachine.mChangingMenu)
    		MenuStateMachine.mMusic.play();
    	MenuStateMachine.mChangingMenu = false;
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	if(!MenuStateMachine.mChangingMenu)
    		MenuStateMachine.mMusic.pause();
    	super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// ChapterLayout is the root that the cleanup walks.
    	unbindDrawables(findViewById(R.id.ChapterLayout));
    	iconImage = null;
    }
    
    /**
     * Recurses into each child before calling removeAllViews on the parent, so the child count
     * stays fixed while the loop runs.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }
}
