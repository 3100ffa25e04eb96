/*
 * Lets the player spend gold from the shared SaveGame.currentSaveGame on two upgrades for the ship
 * at playerCurrentShip: a higher current maximum health and more crew. onLoadScene wires the
 * buttons, sets the font and calls setText. Each buy handler checks the price and the cap, changes
 * the save, writes it with saveGame, then calls setText again, so the labels, prices and button
 * states follow the save. Most buttons move through
 * MenuStateMachine.menuStateMachineInstance.loadMenu, but the market button starts MenuMarket as
 * its own activity. Music pauses on pause and plays on resume only while
 * MenuStateMachine.mChangingMenu is false.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.SaveGame;
import com.velravia.pirateslife2.Tutorial;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuBootyIsleUpgrade extends AbstractMenu {

	private ImageButton buyHP;
	private ImageButton buyCrew;
	/**
	 * Zero-length animations that dim a buy button to 0.3 alpha or bring it back to full. They are
	 * created in onLoadScene, and setText uses them, so they must exist before setText first runs.
	 */
	AlphaAnimation alphaDown, alphaUp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// API levels 11-13 (Honeycomb) get the tablet layout
		int sdkVersion = new Integer(android.os.Build.VERSION.SDK);
		if(sdkVersion > 10 && sdkVersion < 14){
			setContentView(R.layout.bootyisleupgrade_tablet);
		}else{
			setContentView(R.layout.bootyisleupgrade);			
		}
	}
	
	@Override
	public Engine onLoadEngine() {
		// The camera and the RatioResolutionPolicy share the same 1280 by 752 size, so the scene
		// keeps that aspect ratio when it is scaled to the screen.
		mCamera = new Camera(0, 0, 1280, 752);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), mCamera));
	}
	
	@Override
	public void onLoadResources() {		
	}

	
	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.8784f));
		
		alphaDown = new AlphaAnimation(1, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1);
		// With a duration of 0 and setFillAfter(true), the end alpha takes effect at once and
		// stays after the animation ends, so a dimmed button remains dimmed.
		alphaDown.setDuration(0);
		alphaUp.setDuration(0);
		alphaDown.setFillAfter(true);
		alphaUp.setFillAfter(true);
		

		ImageButton back = (ImageButton) findViewById(R.id.backButton);
		// Each navigation and buy button plays MenuStateMachine.mClickSound before it acts.
		back.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	MenuStateMachine.mClickSound.play();
        		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
	        }
	    });
		
		ImageButton repair = (ImageButton) findViewById(R.id.repairButton);
		repair.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	MenuStateMachine.mClickSound.play();
	        	MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleRepair);
	        }
	    });

		ImageButton upgradeCannon = (ImageButton) findViewById(R.id.upgradeCannonButton);
		upgradeCannon.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	MenuStateMachine.mClickSound.play();
	        	MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgradeCannons);
	        }
	    });
		
		ImageButton map = (ImageButton) findViewById(R.id.mapButton);
		map.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	MenuStateMachine.mClickSound.play();
	        	MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
	        }
	    });
		
		// buyHP and buyCrew are kept in fields because setText switches their enabled state and
		// alpha after every purchase.
		buyHP = (ImageButton) findViewById(R.id.buyHP);
		buyHP.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	MenuStateMachine.mClickSound.play();
	        	pressedUpgradeHP();
	        }
	    });
		
		buyCrew = (ImageButton) findViewById(R.id.buyCrew);
		buyCrew.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	MenuStateMachine.mClickSound.play();
	        	pressedUpgradeCrew();
	        }
	    });
		
		ImageButton market = (ImageButton) findViewById(R.id.marketButton);
		market.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	MenuStateMachine.mClickSound.play();
	        	// The transition override and FLAG_ACTIVITY_NO_ANIMATION suppress the switch
	        	// animation. Here, unlike the other buttons, MenuMarket is started directly
	        	// instead of through loadMenu.
	        	overridePendingTransition(0, 0);
	    		Intent i = new Intent(MenuBootyIsleUpgrade.this, MenuMarket.class);
	    		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    		startActivity(i);
	        }
	    });
		
		
		TextView currentGoldText = (TextView) findViewById(R.id.currentGold);
		TextView hpText = (TextView) findViewById(R.id.hpText);
		TextView hpCost = (TextView) findViewById(R.id.hpCost);
		TextView crewText = (TextView) findViewById(R.id.crewText);
		TextView crewCost = (TextView) findViewById(R.id.crewCost);
		
		// The font is loaded from assets and set on the same five labels that setText fills.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		currentGoldText.setTypeface(tf);
		hpText.setTypeface(tf);
		hpCost.setTypeface(tf);
		crewText.setTypeface(tf);
		crewCost.setTypeface(tf);
		
		// setText has to run after buyHP, buyCrew and both animations are assigned above, because
		// it uses all of them.
		setText();
		
		return scene;
	}
	
	private void pressedUpgradeHP(){
		
		// The price is 10 gold for each point of current maximum health above 40. For example, at
		// 60 it costs 10 × 20 = 200, and at 70 it costs 300.
		int costs = 10 * (SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - 40);
		// The purchase needs enough gold and a current maximum below shipMaxHealth. If either
		// check fails, nothing changes, but setText below still refreshes the screen.
		if(costs <= SaveGame.currentSaveGame.playerCurrentGold && SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth < SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxHealth){
			SaveGame.currentSaveGame.playerCurrentGold -= costs;
			SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth += 10;
			// shipHealth rises by the same 10, so the new capacity arrives already filled.
			SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth += 10;
			// The full price is still paid when the step passes the cap. For example, 95 of 100
			// becomes 105, then 100, and the health no more than that.
			if(SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth > SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxHealth){
				SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxHealth;
				SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth = Math.min(SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth, SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxHealth);
			}
			// The save is written straight after each successful purchase, not when the screen
			// closes.
			SaveGame.currentSaveGame.saveGame();
		}
		setText();
	}

	
	private void pressedUpgradeCrew(){
		// The crew price rises by 100 for each full group of 5 crew, using integer division. Crew
		// of 0 to 4 costs 50, 5 to 9 costs 150, and 12 costs 50 + 2 × 100 = 250.
		int costs =  50 + ((SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew / 5) * 100);
		if(costs <= SaveGame.currentSaveGame.playerCurrentGold && SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew < SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxCrew){
			SaveGame.currentSaveGame.playerCurrentGold -= costs;
			SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew += 5;
			// The crew is clamped to shipMaxCrew, but the full price is still paid. For example,
			// 18 of 20 pays 50 + 3 × 100 = 350 and ends at 20.
			if(SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew > SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxCrew){
				SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxCrew;
			}
			SaveGame.currentSaveGame.saveGame();
		}
		
		setText();
	}
	
	/**
	 * setText looks up the views again on every call. The prices it shows are worked out with the
	 * same formulas as pressedUpgradeHP and pressedUpgradeCrew, so a change to either formula has
	 * to be made in both places.
	 */
	private void setText(){
		TextView currentGoldText = (TextView) findViewById(R.id.currentGold);
		TextView hpText = (TextView) findViewById(R.id.hpText);
		TextView hpCost = (TextView) findViewById(R.id.hpCost);
		TextView crewText = (TextView) findViewById(R.id.crewText);
		TextView crewCost = (TextView) findViewById(R.id.crewCost);
		
		currentGoldText.setText(""+SaveGame.currentSaveGame.playerCurrentGold);
		hpText.setText(""+SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth + "/" + SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxHealth);
		crewText.setText(""+SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew + "/" + SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxCrew);
		
		// When the ship is at its cap, the price shows "-" and the button is disabled and dimmed.
		// Below the cap, it shows the next price, and the button is enabled at full alpha.
		if(SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth < SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxHealth){
			hpCost.setText(""+10 * (SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - 40));
			buyHP.setEnabled(true);
			buyHP.startAnimation(alphaUp);
		}else{
			hpCost.setText("-");
			buyHP.setEnabled(false);
			buyHP.startAnimation(alphaDown);
		}
		
		if(SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew < SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipMaxCrew){
			crewCost.setText(""+(50 + ((SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCrew / 5) * 100)));
			buyCrew.setEnabled(true);
			buyCrew.startAnimation(alphaUp);
		}else{
			crewCost.setText("-");
			buyCrew.setEnabled(false);
			buyCrew.startAnimation(alphaDown);
		}
	}

	@Override
	public void onLoadComplete() {
		// The flag at index 7 of playerShownTutorial is set and saved before the tutorial starts,
		// so this tutorial opens at most once for each save.
		if(!SaveGame.currentSaveGame.playerShownTutorial.get(7)){
			Tutorial.currentTutorial = Tutorial.TutorialState.TutUpgrade;
			SaveGame.currentSaveGame.playerShownTutorial.set(7, true);
			SaveGame.currentSaveGame.saveGame();
			Intent i = new Intent(this, Tutorial.class);
			startActivity(i);
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking that getRepeatCount() is 0 stops a held key from firing again. The event is
		// consumed, and the state machine returns to the booty isle main menu.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onResume() {
		// When mChangingMenu is set, the music is not started again here. Clearing the flag
		// afterwards means a later onPause of this screen does pause the music.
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
    	// The layout tree from RelativeLayout1 is cleared after super.onDestroy. The fields are
    	// then set to null so they no longer hold the views or animations.
    	unbindDrawables(findViewById(R.id.RelativeLayout1));

    	alphaUp = null;
    	alphaDown = null;
    	buyHP = null;
    	buyCrew = null;
    }
    
    /**
     * Walks the tree depth first. It removes the callback from each view's background drawable and
     * recurses into every child before emptying each ViewGroup. Only background drawables are
     * detached, not the button images.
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
