/*
 * Shows a book with one page per enemy, built from Android widgets layered over an AndEngine
 * scene, and lets the player swipe between enemies and attack the one shown. onCreate picks the
 * layout, the engine callbacks build a fixed 1280 by 752 landscape camera and an empty scene, and
 * onLoadScene wires the buttons and touch listener before drawing the page for the static
 * currentEnemy. Horizontal swipes change currentEnemy and redraw through setBookImage, which reads
 * the saved chapter to choose an active or an inactive page. The attack button compares the
 * enemy's crew requirement with the player ship's crew, and the shared
 * MenuStateMachine.mChangingMenu flag tells onPause and onResume whether to leave the menu music
 * running.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravia.pirateslife2.GameData;
import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.NameHelper;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.SaveGame;
import com.velravia.pirateslife2.Tutorial;

import java.io.File;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuMapBook extends AbstractMenu implements View.OnTouchListener {
	
	/**
	 * Index of the enemy page on show. Because it is static, its value is shared across instances
	 * of this activity rather than reset with each one. It indexes MenuMap.enemyObjectArray both
	 * here and in the attack handler.
	 */
	public static int currentEnemy = 0;
    /**
     * Set once a drag has turned a page, so one gesture turns at most one page however far it
     * travels; it is cleared on each ACTION_DOWN.
     */
    private boolean 		changedPage;
    /**
     * X position where the current touch began, used as the reference for the 100-pixel swipe
     * test.
     */
    private float 			startX;
    private ImageView 		mImageView;
    private Camera  		mCamera; 
    private ImageButton 	attackButton;
    private TextView 		mEnemyName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		// Build.VERSION.SDK holds the API level as a string. Levels 11 to 13 get the tablet
		// layout, and every other level gets the regular one.
		int sdkInt = new Integer(Build.VERSION.SDK).intValue();
		if(sdkInt > 10 && sdkInt < 14){
			setContentView(R.layout.menumap_tablet);
		}else{
			setContentView(R.layout.menumap);
		}
		
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
	}
	
	@Override
    public Engine onLoadEngine() {
		
		// The camera and the ratio policy use the same 1280 by 752 size, so the scene scales to
		// the screen while keeping that aspect ratio, in forced landscape.
		mCamera = new Camera(0, 0, 1280.0f, 752.0f);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280.0f, 752.0f), mCamera));
		
	}

	@Override
	public void onLoadResources() {
		
	}

	@Override
	public Scene onLoadScene() {
		
		mEngine.registerUpdateHandler(new FPSLogger());
	
		final Scene scene = new Scene();		
		scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.8784f));
		
		attackButton = (ImageButton)findViewById(R.id.attackButton);
		attackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final android.view.View v) {
				
				MenuStateMachine.mClickSound.play();
				
				//determine required crew
				int _crew = 10;
				// Sets the minimum crew by enemy type; any type not listed, such as Trader or the
				// forts, keeps the default of 10. For example, a VOC enemy needs 20, so a ship
				// with 18 crew gets the crew popup, while a ship with 20 attacks.
				switch(MenuMap.enemyObjectArray.get(currentEnemy).enemyShip){
					case British:
						_crew = 15;
						break;
					case VOC:
						_crew = 20;
						break;
					case Spanish:
						_crew = 25;
						break;
					case Bones:
						_crew = 30;
						break;
					case Blackbeard:
						_crew = 35;
						break;
				}
								
				if(_crew > SaveGame.currentSaveGame.getPlayerShip().shipCrew){
					MenuPopup.currentPopup = MenuPopup.PopupState.PopCrew;
					final Intent popupIntent = new Intent(MenuMapBook.this, MenuPopup.class);
					startActivity(popupIntent);
				}else{
					// The flag is set before leaving, so this activity's onPause keeps the music
					// playing through the switch. enemyShipInfo and isRevenge are filled before
					// loadMenu is called, so they already hold this enemy when the game state
					// starts.
					MenuStateMachine.mChangingMenu = true;
					GameData.enemyShipInfo = MenuMap.enemyObjectArray.get(currentEnemy);
					GameData.isRevenge = false;
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
				}
				
			}});
		
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final android.view.View v) {
				
				MenuStateMachine.mClickSound.play();
				// Setting the flag makes onPause leave the music playing while this activity
				// finishes.
				MenuStateMachine.mChangingMenu = true;
				MenuMapBook.this.finish();
				
			}});
		
		RelativeLayout layMain = (RelativeLayout)findViewById(R.id.MenuMapLayout);
		// Swipes are detected on the root layout and handled by onTouch below.
		layMain.setOnTouchListener(this);
		
		mImageView = (ImageView) findViewById(R.id.bookBG);
		mEnemyName = (TextView)findViewById(R.id.nameText);
		
		// Must run after attackButton, mImageView and mEnemyName are assigned above, because
		// setBookImage changes all three.
		setBookImage();
        
        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/UglyQua.ttf");
        mEnemyName.setTypeface(tf);

		return scene;
	}

	@Override
	public void onLoadComplete() {
		// Slot 8 of the tutorial flags marks the book tutorial. It is set and saved before the
		// tutorial starts, so later visits with this save skip it.
		if(!SaveGame.currentSaveGame.playerShownTutorial.get(8)){
			Tutorial.currentTutorial = Tutorial.TutorialState.TutBook;
			SaveGame.currentSaveGame.playerShownTutorial.set(8, true);
			SaveGame.currentSaveGame.saveGame();
			Intent i = new Intent(this, Tutorial.class);
			startActivity(i);
		}
	}
	
	/**
	 * Draws the page for currentEnemy. Each enemy type has a chapter threshold: when
	 * playerCurrentChapter exceeds it, the active image loads and the attack button shows;
	 * otherwise the inactive image loads and the button and name are hidden. Images come from the
	 * PiratesLife2 folder on external storage, and if a file is missing the view keeps its
	 * previous bitmap. The thresholds are British 1, VOC 2, BritishFort 3, Spanish 4, VOCFort 5,
	 * SpanishFort 6, Bones 7 and Blackbeard 8, so in chapter 3 British and VOC can be attacked but
	 * BritishFort cannot.
	 */
	private void setBookImage(){
		File imgFile;
		switch(MenuMap.enemyObjectArray.get(currentEnemy).enemyShip){
			case British:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 1){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbritish.jpg");
			    	if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbritish.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.VISIBLE);
			    	mEnemyName.setVisibility(View.VISIBLE);
			    	// The enemy's enemyName value is an index into NameHelper.nameList, which
			    	// gives the text to show.
			    	mEnemyName.setText(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(currentEnemy).enemyName));
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbritishinactive.jpg");
					if(imgFile.exists()){
						Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbritishinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
					}
					attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
				}
		    	break;
			case Spanish:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 4){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookspanish.jpg");
			    	if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookspanish.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.VISIBLE);
			    	mEnemyName.setVisibility(View.VISIBLE);
			    	mEnemyName.setText(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(currentEnemy).enemyName));
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookspanishinactive.jpg");
					if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookspanishinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
				}
		    	break;
			case VOC:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 2){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookvoc.jpg");
			    	if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookvoc.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.VISIBLE);
			    	mEnemyName.setVisibility(View.VISIBLE);
			    	mEnemyName.setText(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(currentEnemy).enemyName));
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookvocinactive.jpg");
					if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookvocinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
				}
		    	break;
			case Bones:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 7){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbones.jpg");
			    	if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbones.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.VISIBLE);
			    	// Unlike the other active pages, the Bones and Blackbeard pages show the
			    	// attack button but keep the name text hidden.
			    	mEnemyName.setVisibility(View.GONE);
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbonesinactive.jpg");
					if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookbonesinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
				}
		    	break;
			case Blackbeard:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 8){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookblackbeard.jpg");
			    	if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookblackbeard.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.VISIBLE);
			    	mEnemyName.setVisibility(View.GONE);
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookblackbeardinactive.jpg");
					if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookblackbeardinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
			    }
		    	break;
			case BritishFort:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 3){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortbritish.jpg");
			    	if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortbritish.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.VISIBLE);
			    	mEnemyName.setVisibility(View.VISIBLE);
			    	mEnemyName.setText(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(currentEnemy).enemyName));
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortbritishinactive.jpg");
					if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortbritishinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
				}
		    	break;
			case SpanishFort:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 6){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortspanish.jpg");
			    	if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortspanish.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
			    	attackButton.setVisibility(View.VISIBLE);
			    	mEnemyName.setVisibility(View.VISIBLE);
			    	mEnemyName.setText(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(currentEnemy).enemyName));
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortspanishinactive.jpg");
					if(imgFile.exists()){
						Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortspanishinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
					}
					attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
				}
		    	break;
			case VOCFort:
				if(SaveGame.currentSaveGame.playerCurrentChapter > 5){
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortvoc.jpg");
			    	if(imgFile.exists()){
						Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortvoc.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
					attackButton.setVisibility(View.VISIBLE);
					mEnemyName.setVisibility(View.VISIBLE);
					mEnemyName.setText(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(currentEnemy).enemyName));
				}else{
					imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortvocinactive.jpg");
					if(imgFile.exists()){
			    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/bookfortvocinactive.jpg");
			    	    mImageView.setImageBitmap(myBitmap);
			    	}
					attackButton.setVisibility(View.GONE);
			    	mEnemyName.setVisibility(View.GONE);
				}
		    	break;
			// Trader pages have no chapter check, so they always show the attack button and the
			// name.
			case Trader:
				imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/booktrader.jpg");
		    	if(imgFile.exists()){
		    	    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/booktrader.jpg");
		    	    mImageView.setImageBitmap(myBitmap);
		    	}
		    	attackButton.setVisibility(View.VISIBLE);
		    	mEnemyName.setVisibility(View.VISIBLE);
		    	mEnemyName.setText(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(currentEnemy).enemyName));
		    	break;
			// Any other type leaves the image, button and name as the previous page left them.
			default:
				break;
		}
	}
	
	/**
	 * Handles drags on the root layout. ACTION_DOWN records the starting point, and ACTION_MOVE
	 * turns a page once the finger has moved more than 100 pixels from it.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
	    switch(event.getAction()){
	    case MotionEvent.ACTION_DOWN: 
	    	startX = event.getX();
	    	changedPage = false;
	        break; 
	    case MotionEvent.ACTION_MOVE: 
	    	// swipe of more than 100 pixels turns one page
	    	if(!changedPage)
	    	{
	    		// A leftward drag moves forward through the pages. Indices run from 0 to
	    		// enemyArray.size()+2 and wrap at both ends. For example, with a size of 5, moving
	    		// forward from 7 gives 8, which reaches the limit of 8 and resets to 0, while
	    		// moving back from 0 gives -1, which jumps to 7.
	    		if(event.getX() < startX - 100) { 
		    		currentEnemy++;
		    		if(MenuMap.enemyArray.size()+3 <= currentEnemy)
		    			currentEnemy = 0;
		        	setBookImage();
		        	changedPage = true;
		        } else if(event.getX() > startX + 100) 
		        { 
		        	currentEnemy--;
		        	if(currentEnemy < 0)
		        		currentEnemy = MenuMap.enemyArray.size()+2;
		        	setBookImage();
		        	changedPage = true;
		        }
	    	}
	        break; 
	    case MotionEvent.ACTION_UP: 
	        break; 
	    } 
	    // Returning true consumes ACTION_DOWN, which the layout needs in order to keep receiving
	    // the MOVE events of the same gesture.
	    return true;
	}
	
	@Override
	  protected void onResume() {
		// Music resumes only if the flag was clear, meaning onPause had paused it. The flag is
		// then cleared, so the next pause without a menu change pauses the music again.
		if(!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.play();
	    MenuStateMachine.mChangingMenu = false;
	    super.onResume();
	  }

	@Override
	protected void onPause() {
		// Pauses the music only when the activity is hidden without a menu change having set the
		// flag.
		if(!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.pause();
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The view tree is still reachable through findViewById after super.onDestroy. Unbinding
		// it and nulling the fields drops this activity's references to its bitmaps and views.
		unbindDrawables(findViewById(R.id.MenuMapLayout));
		mCamera = null;
		mImageView = null;
		attackButton = null;
		mEnemyName = null;
	}
	
	/**
	 * Walks the view tree depth first. It detaches each background drawable's callback, which
	 * refers back to its view, and removes each group's children after visiting them.
	 */
	private void unbindDrawables(View view)
	{
		if (view.getBackground() != null)
		{
		    view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
		    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
		    {
		       unbindDrawables(((ViewGroup) view).getChildAt(i));
		    }
		    ((ViewGroup) view).removeAllViews();
		}
	}
}
