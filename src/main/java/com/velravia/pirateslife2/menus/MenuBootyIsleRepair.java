/*
 * Shows the repair screen for the player's current ship. Hull repairs come in ten-point steps or
 * to full, and broken cannons are fixed one at a time or all at once, each paid in gold from the
 * shared SaveGame.currentSaveGame. onCreate picks a layout, onLoadEngine builds the camera and two
 * fade animations, and onLoadScene wires the buttons and then calls reloadTexts to fill in prices.
 * Each pressed handler checks and charges gold, changes the save, persists it with saveGame and
 * refreshes the screen through reloadTexts. Music playback follows MenuStateMachine.mChangingMenu
 * across activity switches.
 */
package com.velravia.pirateslife2.menus;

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

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuBootyIsleRepair extends AbstractMenu {
	
	/**
	 * alphaDown dims a button to 0.3 opacity and alphaUp restores it to 1.0; both are created in
	 * onLoadEngine, so reloadTexts can only run after that.
	 */
	AlphaAnimation alphaDown, alphaUp;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is a string, so it is parsed first; API levels 11 through 13 get the
		// tablet layout and every other level gets the default one.
		int sdk = new Integer(android.os.Build.VERSION.SDK).intValue(); 
		if ( (sdk > 10) && (sdk < 14) ) {
		setContentView(R.layout.bootyislerepair_tablet);
		} else {
			setContentView(R.layout.bootyislerepair);	
		}
	}

	@Override
	public Engine onLoadEngine() {
		// The scene uses a fixed 1280x752 virtual area, and RatioResolutionPolicy keeps that
		// aspect ratio on any screen.
		this.mCamera = new Camera(0, 0, 1280, 752);
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);
		// A zero duration with fillAfter makes each animation an instant dim or undim that stays
		// applied after it ends.
		alphaDown.setDuration(0);
		alphaUp.setDuration(0);
		alphaDown.setFillAfter(true);
		alphaUp.setFillAfter(true);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		
	}

	/**
	 * Plays the click sound and returns to the main Booty Isle menu, the same action as the back
	 * button listener.
	 */
	public void pressedBack() {
		MenuStateMachine.mClickSound.play();
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
	}
	
	/**
	 * Recomputes every price and counter from the save, so it is called after each purchase and
	 * once when the scene loads.
	 */
	private void reloadTexts() {
		TextView healthText = (TextView) findViewById(R.id.hpText);
		int _hp = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth;
		int _maxHp = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth;
		// Only the displayed hull values get the tattoo bonus of 2% per tattoo, truncated: health
		// 80, max 100 and 3 tattoos show "84/106". Costs below use the unscaled values.
		_hp = (int) (_hp * (1.0 + (0.02*SaveGame.currentSaveGame.pirateTattoo)));
		_maxHp = (int) (_maxHp * (1.0 + (0.02*SaveGame.currentSaveGame.pirateTattoo)));
		healthText.setText(_hp + "/" + _maxHp);		
		TextView currentGoldText = (TextView) findViewById(R.id.currentGold);
		currentGoldText.setText("" + SaveGame.currentSaveGame.playerCurrentGold);
		
		int amountDamage = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth;

		TextView repairHP = (TextView) findViewById(R.id.hpCost);
		TextView repairAllHP = (TextView) findViewById(R.id.hpAllCost);
		if (amountDamage > 0) {
			// Price of one 10-HP step is 35 plus 3 for each full 10 max health above 50; with max
			// 100 that is 35 + 3*5 = 50.
			int costs = 35 + 3 * ((SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - 50)/10); 
			repairHP.setText("" + costs);
			// Rounds damage up to whole steps: 25 missing HP gives 24/10+1 = 3 steps, so 150 gold
			// at max 100.
			int steps = (amountDamage - 1) / 10 + 1;
			costs = steps * (35 + 3 * ((SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - 50)/10));
			repairAllHP.setText("" + costs);
		} else {
			// A full hull shows a dash for both prices and dims both hull buttons.
			repairHP.setText("-");
			repairAllHP.setText("-");
			ImageButton hp10 = (ImageButton) findViewById(R.id.repairHP);
			ImageButton hpAll = (ImageButton) findViewById(R.id.repairHPAll);
			hp10.startAnimation(alphaDown);
			hpAll.startAnimation(alphaDown);			
		}
		
		TextView repairCannon = (TextView) findViewById(R.id.cannonCost);
		TextView repairAllCannon = (TextView) findViewById(R.id.cannonAllCost);

		int _broken = 0;
		int firstCost = 0;
		int totalCost = 0;
		// Only the first shipAmountCannons entries of playerCannons belong to the ship. Each
		// broken one costs 25 + 3*(damageValue-1) + 3*(reloadValue-1); damage 3 and reload 2 give
		// 25+6+3 = 34.
		for (int i=0; i < SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons; i++) {
			if (SaveGame.currentSaveGame.playerCannons.get(i).broken) {
				_broken++;
				// firstCost keeps the price of the earliest broken cannon in list order, the one
				// pressedRepairCannon will fix.
				if (firstCost == 0) firstCost = 25 + (SaveGame.currentSaveGame.playerCannons.get(i).damageValue - 1)*3 + (SaveGame.currentSaveGame.playerCannons.get(i).reloadValue - 1)*3;
				totalCost += 25 + (SaveGame.currentSaveGame.playerCannons.get(i).damageValue - 1)*3 + (SaveGame.currentSaveGame.playerCannons.get(i).reloadValue - 1)*3; 	
			}
		}
		// Cannon buttons are undimmed when at least one cannon is broken and dimmed otherwise.
		if (_broken > 0) {
			repairCannon.setText("" + firstCost);
			repairAllCannon.setText("" + totalCost);
			ImageButton repCan = (ImageButton) findViewById(R.id.repairCannon);
			ImageButton repAllCan = (ImageButton) findViewById(R.id.repairCannonAll);
			repCan.startAnimation(alphaUp);
			repAllCan.startAnimation(alphaUp);
		} else {
			repairCannon.setText("-");
			repairAllCannon.setText("-");
			ImageButton repCan = (ImageButton) findViewById(R.id.repairCannon);
			ImageButton repAllCan = (ImageButton) findViewById(R.id.repairCannonAll);
			repCan.startAnimation(alphaDown);
			repAllCan.startAnimation(alphaDown);			
		}
		
		TextView brokenCannonText = (TextView) findViewById(R.id.brokenCannonText);
		brokenCannonText.setText("" + _broken);
	}
	
	/**
	 * Searches in the same order as reloadTexts, so the charged price matches the shown one. With
	 * no broken cannon, firstCost stays 0 and cannon 0, already unbroken, is set unbroken again
	 * for free.
	 */
	private void pressedRepairCannon() {
		int firstCost = 0;
		int cannonI = 0;
		for (int i=0; i < SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons; i++) {
			if (SaveGame.currentSaveGame.playerCannons.get(i).broken) {
				firstCost = 25 + (SaveGame.currentSaveGame.playerCannons.get(i).damageValue - 1)*3 + (SaveGame.currentSaveGame.playerCannons.get(i).reloadValue - 1)*3;
				cannonI = i;
				break;
			}
		}
		if (SaveGame.currentSaveGame.playerCurrentGold >= firstCost)
		{
			SaveGame.currentSaveGame.playerCurrentGold -= firstCost;
			SaveGame.currentSaveGame.playerCannons.get(cannonI).broken = false;
			reloadTexts();
			SaveGame.currentSaveGame.saveGame();			
		}
	}
	
	/**
	 * Sums the same per-cannon prices as reloadTexts. If the player can pay, it clears the broken
	 * flag on every cannon of the ship. With none broken the total is 0 and the save is still
	 * written.
	 */
	private void pressedRepairAllCannons() {
		int totalCost = 0;
		for (int i=0; i < SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons; i++) {
			if (SaveGame.currentSaveGame.playerCannons.get(i).broken) {
				totalCost += 25 + (SaveGame.currentSaveGame.playerCannons.get(i).damageValue - 1)*3 + (SaveGame.currentSaveGame.playerCannons.get(i).reloadValue - 1)*3; 	
			}
		}
		if (SaveGame.currentSaveGame.playerCurrentGold >= totalCost)
		{
			SaveGame.currentSaveGame.playerCurrentGold -= totalCost;
			for (int i=0; i < SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons; i++) {
				SaveGame.currentSaveGame.playerCannons.get(i).broken = false;
			}
			SaveGame.currentSaveGame.saveGame();
			reloadTexts();
		}
	}
	
	/**
	 * Charges a full step price even when fewer than 10 HP are missing. At health 95 and max 100
	 * the player pays 50, health becomes 105 and is then clamped to 100.
	 */
	private void pressedRepair() {
		int costs = 35 + 3 * ((SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - 50)/10); 
		if (SaveGame.currentSaveGame.playerCurrentGold >= costs && SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth < SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth)
		{
			SaveGame.currentSaveGame.playerCurrentGold -= costs;
			SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth += 10;
			if (SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth > SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth)
				SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth;
			SaveGame.currentSaveGame.saveGame();
		}
		// Runs even when the purchase is refused, so the screen always matches the save.
		reloadTexts();
	}
	
	/**
	 * Uses the same step arithmetic as reloadTexts, so the charge equals the shown full-repair
	 * price.
	 */
	private void pressedAllRepair() {
		int amountDamage = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth;
		int steps = (amountDamage - 1) / 10 + 1;
		int costs = steps * (35 + 3 * ((SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth - 50)/10));
		// The health check matters because with zero damage (-1)/10 truncates to 0, giving one
		// step: without it a full hull would still be charged one step.
		if (SaveGame.currentSaveGame.playerCurrentGold >= costs && SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth < SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth)
		{
			SaveGame.currentSaveGame.playerCurrentGold -= costs;
			SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth;
			SaveGame.currentSaveGame.saveGame();

		}
		reloadTexts();
	}
	
	@Override
	public Scene onLoadScene() {
		// FPSLogger only logs the frame rate; the menu itself is built from Android views, not
		// engine entities.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		Scene scene = new Scene();	
		scene.setBackground(new ColorBackground(0, 0, 0.8784f));

		ImageButton back = (ImageButton) findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {                         
			  public void onClick(View v) {
				  MenuStateMachine.mClickSound.play();
				  MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
			  }
		});
		
		ImageButton upgrade = (ImageButton) findViewById(R.id.upgradeButton);
		upgrade.setOnClickListener(new View.OnClickListener() {                         
			  public void onClick(View v) {
				  MenuStateMachine.mClickSound.play();
				  MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
			  }
		});	
		
		ImageButton map = (ImageButton) findViewById(R.id.mapButton);
		map.setOnClickListener(new View.OnClickListener() {                         
			  public void onClick(View v) {
				  MenuStateMachine.mClickSound.play();
				  MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
			  }
		});			
		// Hull and cannon buttons play the click sound and then call their handler, which also
		// refreshes the texts.
		ImageButton hp10 = (ImageButton) findViewById(R.id.repairHP);
		ImageButton hpAll = (ImageButton) findViewById(R.id.repairHPAll);
		hp10.setOnClickListener(new View.OnClickListener() {                         
			  public void onClick(View v) {
				  MenuStateMachine.mClickSound.play();
				  pressedRepair();
			  }
		});
		hpAll.setOnClickListener(new View.OnClickListener() {                         
			public void onClick(View v) {
				  MenuStateMachine.mClickSound.play();
				  pressedAllRepair();
			}
		});
		
		ImageButton repCan = (ImageButton) findViewById(R.id.repairCannon);
		ImageButton repAllCan = (ImageButton) findViewById(R.id.repairCannonAll);
		repCan.setOnClickListener(new View.OnClickListener() {                         
			  public void onClick(View v) {
				  MenuStateMachine.mClickSound.play();
				  pressedRepairCannon();
			  }
		});
		repAllCan.setOnClickListener(new View.OnClickListener() {                         
			  public void onClick(View v) {
				  MenuStateMachine.mClickSound.play();
				  pressedRepairAllCannons();
			  }
		});
		

		TextView healthText = (TextView) findViewById(R.id.hpText);
		TextView currentGoldText = (TextView) findViewById(R.id.currentGold);
		TextView repairHP = (TextView) findViewById(R.id.hpCost);
		TextView repairAllHP = (TextView) findViewById(R.id.hpAllCost);
		TextView repairCannon = (TextView) findViewById(R.id.cannonCost);
		TextView repairAllCannon = (TextView) findViewById(R.id.cannonAllCost);
		TextView tenHealth = (TextView) findViewById(R.id.hp10);
		TextView fullHealth = (TextView) findViewById(R.id.hpFull);
		TextView oneCannon = (TextView) findViewById(R.id.onecannon);
		TextView allCannon = (TextView) findViewById(R.id.allCannon);
		TextView brokenCannon = (TextView) findViewById(R.id.brokenCannonText);
		
		// The asset font is loaded on each scene load and applied to all eleven text views fetched
		// above.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		
		healthText.setTypeface(tf);
		currentGoldText.setTypeface(tf);
		repairHP.setTypeface(tf);
		repairAllHP.setTypeface(tf);
		repairCannon.setTypeface(tf);
		repairAllCannon.setTypeface(tf);
		tenHealth.setTypeface(tf);
		fullHealth.setTypeface(tf);
		oneCannon.setTypeface(tf);
		allCannon.setTypeface(tf);
		brokenCannon.setTypeface(tf);
		
		// Fills in prices and counts; this is safe here because onLoadEngine has already created
		// the fade animations.
		reloadTexts();
		
		return scene;
	}

	@Override
	public void onLoadComplete() {
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first press of the hardware back key, with repeat count 0, returns to the main
		// island menu, without the click sound. The key is consumed by returning true, and any
		// other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			  MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;		
	}
	
	@Override
	protected void onResume()
	{
		// When mChangingMenu is set, the music is left as it is instead of being restarted. The
		// flag is then cleared so a later resume from outside starts the music again.
		if (!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;
	    super.onResume();
	}
	
	
	@Override
	protected void onPause()
	{
		// Music pauses only when the activity is left other than through a menu change, so it
		// plays on across menu switches.
		if (!MenuStateMachine.mChangingMenu)  MenuStateMachine.mMusic.pause();	
		super.onPause();
	}	

    public void onDestroy() {
        super.onDestroy();
        // Frees the layout so the destroyed activity's views and drawables can be released:
        // drawable callbacks are detached from the root layout down, and the animations are
        // dropped.
        unbindDrawables(findViewById(R.id.RelativeLayout1));
        this.alphaUp = null;
        this.alphaDown = null;
    }
    /**
     * Walks the view tree depth first. Children are cleared only after the loop over
     * getChildCount, so the index stays valid while recursing.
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
