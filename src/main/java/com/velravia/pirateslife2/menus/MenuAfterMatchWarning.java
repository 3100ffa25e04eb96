/*
 * Shows a full-screen warning after a match, choosing one of four images and button behaviours
 * from the AfterMatchState passed in the launching Intent. onCreate inflates a layout chosen by
 * API level and copies the extra into the static currentAM. onLoadScene later reads that field and
 * the inflated views to wire the market and done buttons. Lifecycle hooks play or pause the shared
 * menu music according to MenuStateMachine flags, and onDestroy detaches drawables from the view
 * tree.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.MenuStateMachine.MenuState;
import com.velravia.pirateslife2.R;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuAfterMatchWarning extends AbstractMenu {

	/**
	 * Selects which warning onLoadScene shows; the launching Intent must carry one of these under
	 * the key "currentAM".
	 */
	public enum AfterMatchState {
		amUnlock,
		amDavy,
		amMagic,
		amFreeSample}
	/**
	 * Static, so it holds whatever value onCreate read last; onLoadScene switches on it, and a
	 * null value makes that switch throw a NullPointerException.
	 */
	public static AfterMatchState currentAM;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is the API level as a string; only levels 11 to 13 get the tablet
		// layout, e.g. 12 passes both tests, while 10 and 14 fall to the default layout.
		int sdkVersion = new Integer(Build.VERSION.SDK).intValue();
		if (sdkVersion > 10 && sdkVersion < 14){
			setContentView(R.layout.menuaftermatchwarning_tablet);
		} else {
			setContentView(R.layout.menuaftermatchwarning);
		}
		// Must be set before onLoadScene, which reads currentAM and the views inflated above.
		currentAM = (AfterMatchState) getIntent().getSerializableExtra("currentAM");
	
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	@Override
	public Engine onLoadEngine() {
		// Fixed 1280x752 virtual area; RatioResolutionPolicy keeps that aspect ratio when scaling
		// to the real screen.
		mCamera = new Camera(0, 0, 1280, 752);
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), mCamera));
	}

	@Override
	public void onLoadResources() {}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0f, 0f, 0.8784f));
		
		ImageView background = (ImageView) findViewById(R.id.background);
		ImageButton marketButton = (ImageButton) findViewById(R.id.marketButton);
		ImageButton doneButton = (ImageButton) findViewById(R.id.doneButton);
		// Each case sets the background image and both listeners; the default branch leaves both
		// buttons without listeners.
		switch(MenuAfterMatchWarning.currentAM){
			default: break;
			// Only this case swaps the market button image, and its market button goes to the main
			// menu through the state machine and closes this screen instead of opening the market.
			case amUnlock:
				background.setImageResource(R.drawable.warning_unlock);
				marketButton.setBackgroundResource(R.drawable.warning_unlockbutton);
				marketButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateMain);
						finish();
					}
				});
				doneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						finish();
					}
				});
				break;
			case amDavy:
				background.setImageResource(R.drawable.warning_davyjones);
				// Opens MenuMarket on top without animation and does not finish, so this warning
				// is still there when the market is left.
				marketButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						overridePendingTransition(0, 0);
				        Intent marketIntent = new Intent(MenuAfterMatchWarning.this, MenuMarket.class);
				        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				        startActivity(marketIntent);
					}
				});
				doneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						finish();
					}
				});
				break;
			case amMagic:
				background.setImageResource(R.drawable.warning_ranout);
				marketButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						overridePendingTransition(0, 0);
				        Intent marketIntent = new Intent(MenuAfterMatchWarning.this, MenuMarket.class);
				        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				        startActivity(marketIntent);
					}
				});
				doneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						finish();
					}
				});
				break;
			case amFreeSample:
				background.setImageResource(R.drawable.warning_freesample);
				marketButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						overridePendingTransition(0, 0);
				        Intent marketIntent = new Intent(MenuAfterMatchWarning.this, MenuMarket.class);
				        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				        startActivity(marketIntent);
					}
				});
				doneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MenuStateMachine.mClickSound.play();
						finish();
					}
				});
				break;
		}	
		return scene;
	}
	
	@Override
	public void onLoadComplete() {}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back event closes the screen; auto-repeat events from a held key go to
	    // the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);  
	}
	
	@Override
	protected void onResume(){
		// A set mChangingMenu means a menu switch is under way, so the music is left alone across
		// the hand-over; clearing it here lets later pause and resume cycles control the music
		// again.
		if (!MenuStateMachine.mChangingMenu){
			MenuStateMachine.mMusic.play();
		}
		MenuStateMachine.mChangingMenu = false;
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		if (!MenuStateMachine.mChangingMenu){
			MenuStateMachine.mMusic.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
	
		super.onDestroy();
		unbindDrawables(findViewById(R.id.ChapterLayout));
	}
	/**
	 * Walks the tree depth-first: clears each background drawable's callback so it stops referring
	 * to its view, recurses into every child, then empties each group once its children are done.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	    view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
