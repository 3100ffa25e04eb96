/*
 * Shows one full-screen tutorial picture over an AndEngine scene with a blue background, chosen by
 * the static currentTutorial state, which the launching intent's extra overrides when present.
 * onLoadScene binds the views and touch listener, then setPageImage picks the picture and hides
 * the tap prompt. Input stays gated until a delayed task posted in onStart shows the prompt and
 * sets mayContinue. A tap or Back then either turns TutMap1 into TutMap2 or closes the activity,
 * unpausing the game first for TutBoard, TutGold, TutSlice and TutSwipe. Menu music plays and
 * pauses with the activity unless a menu change is in progress.
 */
package com.velravia.pirateslife2;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velravia.pirateslife2.menus.AbstractMenu;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class Tutorial extends AbstractMenu implements View.OnTouchListener{
	
	private Camera mCamera;
	private ImageView continueImage;
	private ImageView tutorialImage;
	/**
	 * Gate for tap and Back: false until a 2000 ms delayed task sets it.
	 */
	private boolean mayContinue;
	public int updateTime;
	/**
	 * Static, so the value outlives this activity and is read and advanced in place; TutMap1
	 * becomes TutMap2 here without a new intent.
	 */
	public static TutorialState currentTutorial;
	
	public enum TutorialState
	{
		// Island
		TutBook, TutFlee, TutMap1, TutMap2, TutPirateshop, TutUpgrade, TutFort, 
		// Game
		TutBoard, TutGold, TutSlice, TutSwipe, TutSank
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The map or the battle may start two tutorials in one tick; each shows the state it was started with.
		if (getIntent().hasExtra("currentTutorial"))
			currentTutorial = (TutorialState) getIntent().getSerializableExtra("currentTutorial");
		
		//
		// LAYOUT
		//
		final int sdk = new Integer(Build.VERSION.SDK).intValue();  
		// Only API levels 11 to 13 get the tablet layout; for example 12 passes, while 10 and 14
		// fall through to the default one.
		if(sdk > 10 && sdk < 14)
			this.setContentView(R.layout.tutorial_tablet);
		else
			this.setContentView(R.layout.tutorial);
		
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	@Override
	public Engine onLoadEngine() 
	{
		// The camera size matches the 1280 by 752 ratio passed to RatioResolutionPolicy, so
		// scaling keeps that aspect.
		this.mCamera = new Camera(0, 0, 1280, 752);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), this.mCamera));
	}

	@Override
	public void onLoadResources() 
	{
	}

	@Override
	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());
		//
		// SCENE INITIALIZATION
		//
		final Scene mainScene = new Scene();
		mainScene.setBackground(new ColorBackground(0.00f, 0.00f, 0.8784f));
		
		//
		// CONTINUE IMAGE
		//
		continueImage = (ImageView) findViewById(R.id.tutorialTap);
		
		//
		// TUTORIAL IMAGE
		//
		tutorialImage = (ImageView) findViewById(R.id.tutorialImage);
		
		//
		// TOUCH LISTENER
		//
		RelativeLayout layMain = (RelativeLayout) findViewById(R.id.ChapterLayout);
		// Touches anywhere on the root layout reach onTouch below.
		layMain.setOnTouchListener(this);
		
		// Must run after both findViewById calls, because setPageImage writes to both image views.
		setPageImage();
		
		mayContinue = false;
		
		return mainScene;
	}

	public void update() 
	{
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		Handler handler = new Handler();
	    // The handler is built on the main thread, so after 2000 ms the prompt is shown and input
	    // unlocked there.
	    handler.postDelayed(new Runnable() {
	         public void run() {
				continueImage.setVisibility(View.VISIBLE);
	        	mayContinue = true;
	         }
	    }, 2000);
	}
	
	private void setPageImage()
	{
		// Every case hides the prompt and zeroes updateTime; only the drawable differs, and
		// TutSank shows tut_continue.
		switch(currentTutorial)
		{
			case TutBook:
				this.tutorialImage.setImageResource(R.drawable.tut_book);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
				
			case TutFlee:
				this.tutorialImage.setImageResource(R.drawable.tut_flee);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			
			case TutMap1:
				this.tutorialImage.setImageResource(R.drawable.tut_map1);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutMap2:
				this.tutorialImage.setImageResource(R.drawable.tut_map2);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutPirateshop:
				this.tutorialImage.setImageResource(R.drawable.tut_pirateshop);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutUpgrade:
				this.tutorialImage.setImageResource(R.drawable.tut_upgrade);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutFort:
				this.tutorialImage.setImageResource(R.drawable.tut_fort);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			// Game
			case TutBoard:
				this.tutorialImage.setImageResource(R.drawable.tut_board);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutGold:
				this.tutorialImage.setImageResource(R.drawable.tut_gold);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutSlice:
				this.tutorialImage.setImageResource(R.drawable.tut_slice);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutSwipe:
				this.tutorialImage.setImageResource(R.drawable.tut_swipe);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
			case TutSank:
				this.tutorialImage.setImageResource(R.drawable.tut_continue);
				this.continueImage.setVisibility(View.GONE);
				updateTime = 0;
				break;
		}
	}
	
	@Override
	public void onLoadComplete() 
	{
	}
	
	@Override  
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {  
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)  
        {  
        	if(this.mayContinue)
        	{
	        	// Unlike a tap, Back here switches to TutMap2 without clearing mayContinue or
	        	// waiting again, and plays no click sound.
	        	if(currentTutorial == TutorialState.TutMap1)
	        	{
	        		currentTutorial = TutorialState.TutMap2;
	        		this.setPageImage();
	        	}
	        	else
	        	{
	        		if(currentTutorial == TutorialState.TutBoard || currentTutorial == TutorialState.TutSlice || 
	        		   currentTutorial == TutorialState.TutSwipe || currentTutorial == TutorialState.TutGold)
	        			GameState.isPaused = false;
	        		finish();
	        	}
        	}
        	// Back is consumed even while locked, so it cannot close the tutorial before the delay
        	// ends.
        	return true;
        }
        
       return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
	  			if(mayContinue)
	  			{
		  			if(currentTutorial == TutorialState.TutMap1)
		        	{
		        		currentTutorial = TutorialState.TutMap2;
		        		this.setPageImage();
		        		
			  			// Relocks input so the second map page also waits 2000 ms before a tap can
			  			// close it.
			  			this.mayContinue = false;
		        		
		        		Handler handler = new Handler();
		        	    handler.postDelayed(new Runnable() {
		        	         public void run() {
		        				continueImage.setVisibility(View.VISIBLE);
		        	        	mayContinue = true;
		        	         }
		        	    }, 2000);
		        	}
		        	else
		        	{
		        		if(currentTutorial == TutorialState.TutBoard || currentTutorial == TutorialState.TutSlice || 
		        		   currentTutorial == TutorialState.TutSwipe || currentTutorial == TutorialState.TutGold)
		        		{
		        			GameState.isPaused = false;
		        		}
		        		
		  				// Click sound plays only when the tutorial closes, not when the map page
		  				// turns.
		  				MenuStateMachine.mClickSound.play();
				  		finish();
		        	}
	  			}
				break;
				
		}
		// Returning true for every action keeps later events of the gesture coming to this
		// listener.
		return true;
	}
	
	@Override
	protected void onResume()
	{
		// When mChangingMenu is set the music keeps running across the switch; the flag is cleared
		// here once this screen resumes.
		if(!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// Music pauses only when the activity goes away for a reason other than a menu change.
		if(!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.pause();
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Walks the root layout after the framework teardown so its drawables drop their view
		// callbacks.
		unbindDrawables(findViewById(R.id.ChapterLayout));
	}
	
	/**
	 * Depth first: clears this view's background callback, recurses into each child, then removes
	 * all children of a group.
	 */
	private void unbindDrawables(View view) 
	{
	    if (view.getBackground() != null) 
	      view.getBackground().setCallback(null);
	    if (view instanceof ViewGroup) 
	    {
	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	        unbindDrawables(((ViewGroup) view).getChildAt(i));
	      ((ViewGroup) view).removeAllViews();
	    }
	  }
}
