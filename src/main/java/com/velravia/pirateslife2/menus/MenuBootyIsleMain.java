/*
 * Hub screen of Booty Isle: each image button plays the click sound and hands a target state to
 * the shared MenuStateMachine, except the market button, which starts MenuMarket directly.
 * onCreate inflates a layout picked by API level, and onLoadScene, which needs those views, wires
 * the buttons and shows the player's gold from the current save game. The back key, the back
 * button and pressedBack all lead to the map state. Music handling and teardown use the same
 * MenuStateMachine flags and drawable unbinding as MenuAfterMatchWarning.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.MenuStateMachine.MenuState;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.SaveGame;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuBootyIsleMain extends AbstractMenu {

	/**
	 * Private field that hides the mCamera inherited by menus such as MenuAfterMatchWarning; set
	 * in onLoadEngine and nulled in onDestroy.
	 */
	private Camera mCamera;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		int sdkVersion = new Integer(Build.VERSION.SDK).intValue();
		// API levels 11 to 13 use the tablet layout; every other level uses the default one.
		if (sdkVersion > 10 && sdkVersion < 14){
			setContentView(R.layout.bootyislemain_tablet);
		} else {
			setContentView(R.layout.bootyislemain);			
		}
	}
	
	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, 1280, 752);
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), mCamera));
	}

	@Override
	public void onLoadResources() {
		
	}
	
	/**
	 * Same target as the back button and the back key: the map state.
	 */
	public void pressedBack(){
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateMap);
	}
	
	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0f, 0f, 0.8784f));
        // Every lookup here needs the layout set in onCreate; an id missing from that layout gives
        // null and the following setOnClickListener call throws.
        ImageButton backBtn = (ImageButton) findViewById(R.id.backButton);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateMap);
			}
		});
		ImageButton repairBtn = (ImageButton) findViewById(R.id.repairButton);
		repairBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateBootyIsleRepair);
			}
		});
		ImageButton upgradeBtn = (ImageButton) findViewById(R.id.upgradeButton);
		upgradeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateBootyIsleUpgrade);
			}
		});
		ImageButton shipyardBtn = (ImageButton) findViewById(R.id.shipyardButton);
		shipyardBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateBootyIsleShipyard);
			}
		});
		ImageButton storeBtn = (ImageButton) findViewById(R.id.storeButton);
		storeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateCharacterCustomization);
			}
		});
		ImageButton marketBtn = (ImageButton) findViewById(R.id.marketButton);
		marketBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				// Unlike the other buttons, this starts MenuMarket itself with no animation
				// instead of going through the state machine, so this screen stays underneath.
				overridePendingTransition(0, 0);
		        Intent marketIntent = new Intent(MenuBootyIsleMain.this, MenuMarket.class);
		        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        startActivity(marketIntent);
			}
		});
		
		TextView currentGoldText = (TextView) findViewById(R.id.currentGold);
		// The font is read from the assets each time the scene loads.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		currentGoldText.setTypeface(tf);
		// Concatenation turns the gold number into text; passing the int straight to setText would
		// make it be read as a string resource id.
		currentGoldText.setText(""+SaveGame.currentSaveGame.playerCurrentGold);
	
		return scene;
	}
	
	@Override
	public void onLoadComplete() {
		
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // First press only; held-key repeats go to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateMap);
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);  
	}
	
	@Override
	protected void onResume(){
		// Play or pause is skipped while a menu switch is flagged; onResume then clears the flag
		// for later cycles.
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
		unbindDrawables(findViewById(R.id.RelativeLayout1));
		// Drops the camera reference once the activity is gone.
		mCamera = null;
		
	}
	
	/**
	 * Depth-first: clears background drawable callbacks, recurses into children, then removes them
	 * from each group.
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
