/*
 * Shows a two-page chapter screen for the chapter stored in
 * SaveGame.currentSaveGame.playerCurrentChapter, and the player turns pages by swiping. onCreate
 * picks a layout by SDK level. onLoadScene then wires the views, hooks the root layout to onTouch
 * and draws page 1 through setPageImage. onTouch and onKeyDown change the shared page field and
 * call setPageImage again, which picks the image from the chapter and page. Menu music is paused
 * and resumed with the activity unless MenuStateMachine.mChangingMenu is set, and onDestroy
 * detaches background drawables and empties the view tree.
 */
package com.velravia.pirateslife2.menus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.SaveGame;

import java.io.File;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

/**
 * Acts as its own touch listener so that swipes anywhere on the chapter layout turn the page.
 */
public class MenuChapter extends AbstractMenu implements View.OnTouchListener {	

	private ImageView chapterImage; 
	private ImageButton doneButton;
	/**
	 * Current page, only ever 1 or 2; setPageImage treats any value other than 1 as page 2.
	 */
	private int page;
	/**
	 * X coordinate of the finger at the last ACTION_DOWN, used as the reference point for swipe
	 * distance.
	 */
	private float startX;
	/**
	 * Set once a page flip happens during a gesture, so one drag turns at most one page until the
	 * next ACTION_DOWN.
	 */
	private boolean changedPage;
	private Camera mCamera;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Build.VERSION.SDK is a string, so it is parsed here; only API levels 11 to 13 get the
		// tablet layout.
		Integer sdk = new Integer(Build.VERSION.SDK);
		if(sdk > 10 && sdk < 14)
			setContentView(R.layout.menuchapter_tablet);
		else
			setContentView(R.layout.menuchapter);
		//Initialization
		page = 1;
		// Stretches the activity window to fill the screen in both directions.
		getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public Engine onLoadEngine() {
		// The camera size matches the RatioResolutionPolicy below, so the engine view keeps a
		// 1280:752 aspect ratio.
		mCamera = new Camera(0, 0, 1280, 752);

		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(1280, 752), mCamera));
	}

	@Override
	public void onLoadResources() {
		
	}

	@Override
	public Scene onLoadScene()  {
		this.mEngine.registerUpdateHandler(new FPSLogger());

		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0, 0, 0.8784f));
		
		RelativeLayout layMain = (RelativeLayout)findViewById(R.id.ChapterLayout);
		// Touches on the root layout reach onTouch, which is where page swipes are detected.
		layMain.setOnTouchListener(this);
		
		chapterImage = (ImageView)findViewById(R.id.chapterImage);
		doneButton = (ImageButton)findViewById(R.id.doneButton);
		doneButton.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				finish();
			}
		});
		// The done button stays hidden on page 1 and is shown only after a swipe to page 2.
		doneButton.setVisibility(View.GONE);
		//Set the chapter image
		setPageImage();
		return scene;
	}

	@Override
	public void onStart(){
		super.onStart();
	}
	
	private void setPageImage()
	{
		// Chapters 1 and 2 use bundled drawables, and chapters 3 to 10 try a JPEG under
		// PiratesLife2 on external storage. Any other chapter value matches no branch, so the
		// image view keeps whatever it showed before.
		if(SaveGame.currentSaveGame.playerCurrentChapter == 1)
		{
			if(page == 1)
				chapterImage.setImageResource(R.drawable.chapter_1_1);
			else
				chapterImage.setImageResource(R.drawable.chapter_1_2);
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 2)
		{
			if(page == 1)
				chapterImage.setImageResource(R.drawable.chapter_2_1);
			else
				chapterImage.setImageResource(R.drawable.chapter_2_2);
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 3)
		{
			if(page == 1)
			{
				// File names join the chapter and page numbers: chapter 4 page 2 reads
				// chapter42.jpg, chapter 10 page 1 reads chapter101.jpg. If the file is absent,
				// the chapter 1 image for the same page is shown instead.
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter31.jpg");
				if(imgFile.exists())
				{
					// BitmapFactory.decodeFile returns null when the file cannot be decoded, in
					// which case setImageBitmap clears the image rather than falling back.
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter31.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					// Missing external images for every chapter from 3 to 10 fall back to the
					// chapter 1 drawables.
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter32.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter32.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 4)
		{
			if(page == 1)
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter41.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter41.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter42.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter42.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 5)
		{
			if(page == 1)
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter51.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter51.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter52.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter52.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 6)
		{
			if(page == 1)
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter61.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter61.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter62.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter62.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 7)
		{
			if(page == 1)
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter71.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter71.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter72.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter72.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 8)
		{
			if(page == 1)
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter81.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter81.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter82.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter82.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 9)
		{
			if(page == 1)
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter91.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter91.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter92.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter92.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
		else if(SaveGame.currentSaveGame.playerCurrentChapter == 10)
		{
			if(page == 1)
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter101.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter101.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_1);
				}
			}
			else
			{
				File imgFile = new  File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter102.jpg");
				if(imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter102.jpg");
					chapterImage.setImageBitmap(myBitmap);
				}
				else
				{
					chapterImage.setImageResource(R.drawable.chapter_1_2);
				}
			}
		}
	}
	
	@Override
	public void onLoadComplete() {
	}
		/**
		 * Back closes the screen only on page 2, so the player must swipe past page 1 first. On
		 * page 1 the key is still reported as handled and does nothing. The repeat count check
		 * ignores auto-repeat events from a held key.
		 */
		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// All other keys go to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			if(page == 2)
				finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			
		// Returning true for every event keeps the layout receiving the MOVE events that follow a
		// DOWN.
		switch (event.getAction()) {                        
		
		case MotionEvent.ACTION_DOWN:
			// Each new touch resets the reference point and re-arms the single flip per gesture.
			startX = event.getX();
			changedPage = false;
		 break;
		
		case MotionEvent.ACTION_MOVE:
			if(!changedPage)
			{
				// Swipe threshold is 100 pixels. For example, a touch down at x=600 that moves to
				// x=490 passes 500 and turns to page 2. A left swipe while already on page 2 sets
				// page 2 again and reloads the same image.
				if(event.getX() < startX - 100.0f)	
				{
					page = 2;
					changedPage = true;
					doneButton.setVisibility(View.VISIBLE);
					setPageImage();
				}
				else if(event.getX() > startX + 100.0f && page == 2)
				{
					page= 1;
					changedPage = true;
					doneButton.setVisibility(View.GONE);
					setPageImage();
				}
			}
			break;
			
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		// When mChangingMenu is set, the music keeps its current state instead of being started.
		// The flag is cleared afterwards so a later resume plays it again.
		if (!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Uses the same flag check as onResume but leaves the flag set, so onResume is the step
		// that resets it.
		if (!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.pause();

		super.onPause();
	}	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The views are still reachable after super.onDestroy, so the layout tree can be unbound
		// here. The fields are then nulled so the activity no longer holds the views or the
		// camera.
		unbindDrawables(findViewById(R.id.ChapterLayout));
		mCamera = null;
        doneButton = null;
		chapterImage= null;
	}
	
	/**
	 * Walks the view tree depth first. For each view it detaches the background drawable's
	 * callback, and for each group it removes the children after they have been visited. Only
	 * background drawables are detached, not an ImageView's own image.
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
