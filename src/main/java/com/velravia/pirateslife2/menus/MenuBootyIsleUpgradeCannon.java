/*
 * Shows an upgrade shop for the current ship's cannons, where the player can add a cannon or raise
 * one cannon's power or speed rating with gold from the shared save game. The screen uses Android
 * views from an XML layout, and the engine scene is only a colored backdrop. onLoadScene wires the
 * buttons, fills the view lists through loadImages and then calls setText. Each purchase handler
 * spends gold, changes the save game, saves it and calls setText again. setText refreshes the
 * cached lowest power and speed values that the next purchase relies on, so it must run after
 * every change.
 */
package com.velravia.pirateslife2.menus;

import static com.velravia.pirateslife2.SaveGame.currentSaveGame;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuBootyIsleUpgradeCannon extends AbstractMenu {

	private ImageButton buyCannon;
	private ImageButton buyPower;
	private ImageButton buySpeed;
	private TextView cannonCost;
	private TextView powerCost;
	private TextView speedCost;
	
	/**
	 * Zero-length animations kept after they finish (fill-after), used as an instant toggle
	 * between dimmed (0.3 alpha) and full opacity.
	 */
	AlphaAnimation alphaDown;
	AlphaAnimation alphaUp;
	
	/**
	 * Each list holds exactly ten views, one per cannon slot, in slot order; index i matches
	 * playerCannons index i.
	 */
	private ArrayList<ImageView> cannonImage;
	private ArrayList<ImageView> powerImage;
	private ArrayList<ImageView> speedImage;
	private ArrayList<TextView> powerText;
	private ArrayList<TextView> speedText;
	
	/**
	 * Smallest damage and reload values among the ship's fitted cannons; 6 is the cap and means
	 * "Max". They are refreshed only inside setText.
	 */
	private int lowestPower;
	private int lowestSpeed;	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Build.VERSION.SDK is a string, so it is parsed to compare API levels; levels 11 to 13
        // get the tablet layout.
        int sdk = new Integer(Build.VERSION.SDK).intValue();
        if (sdk > 10 && sdk < 14)
        {
        	setContentView(R.layout.bootyisleupgradecannon_tablet);
        }
        else
        {
        	setContentView(R.layout.bootyisleupgradecannon);
        }        
    }
	
	@Override
	public Engine onLoadEngine() {
		// A fixed 1280x752 landscape camera; the ratio policy keeps this aspect ratio on any
		// screen.
		mCamera = new Camera(0, 0, 1280, 752);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), mCamera));
	}

	@Override
	public void onLoadResources() {
					
	}

	@Override
	public Scene onLoadScene() {
		
		mEngine.registerUpdateHandler(new FPSLogger());
		
		final Scene scene = new Scene();
		
		scene.setBackground(new ColorBackground(0, 0, 0.8784f));
		
		// Alpha
		alphaDown = new AlphaAnimation(1f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1f);
		alphaDown.setDuration(0);
		alphaUp.setDuration(0);
		alphaDown.setFillAfter(true);
		alphaUp.setFillAfter(true);		
		
		final ImageButton back = (ImageButton)findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
			}			
		});	
		
		final ImageButton repair = (ImageButton)findViewById(R.id.repairButton);
		repair.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleRepair);
			}			
		});		
		
		final ImageButton map = (ImageButton)findViewById(R.id.mapButton);
		map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
			}			
		});	
		
		buyCannon  = (ImageButton)findViewById(R.id.buyCannon);
		buyCannon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				pressedBuyCannon();
			}			
		});	
		
		buyPower = (ImageButton)findViewById(R.id.buyPower);
		buyPower.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				pressedUpgradePower();
			}			
		});	
		
		buySpeed  = (ImageButton)findViewById(R.id.buySpeed);
		buySpeed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				pressedUpgradeSpeed();
			}			
		});
		
		cannonCost = (TextView) findViewById(R.id.cannonCost);
		powerCost = (TextView) findViewById(R.id.powerCost);
		speedCost = (TextView) findViewById(R.id.speedCost);
		TextView currentGoldText = (TextView) findViewById(R.id.currentGold);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		currentGoldText.setTypeface(tf);
		cannonCost.setTypeface(tf);
		powerCost.setTypeface(tf);
		speedCost.setTypeface(tf);
		
		// loadImages must run before setText, because setText indexes the five view lists it
		// fills.
		loadImages();
		setText();
		return scene;
	}
	
	/**
	 * Starts both minimums at the cap of 6 and lowers them while scanning the fitted cannons. If
	 * the ship has zero cannons, both stay 6 and power and speed show "Max".
	 */
	private void calculateLowest() {
		lowestPower = 6;
		lowestSpeed = 6;
		// find lowest cannon values
		for (int i = 0; i < currentSaveGame.playerShips.get(currentSaveGame.playerCurrentShip).shipAmountCannons; i++) {
			if (currentSaveGame.playerCannons.get(i).damageValue < lowestPower)
				lowestPower = currentSaveGame.playerCannons.get(i).damageValue;
			if (currentSaveGame.playerCannons.get(i).reloadValue < lowestSpeed)
				lowestSpeed = currentSaveGame.playerCannons.get(i).reloadValue;
		}		
	}
	
	private void pressedBuyCannon() {
		// Cost grows with the square of the cannons above two: with 4 fitted, (4-2)*100*(4-2) =
		// 400; with 2 fitted it is free.
		int costs = (currentSaveGame.getPlayerShip().shipAmountCannons - 2)*100*(currentSaveGame.getPlayerShip().shipAmountCannons - 2);
		// A purchase needs enough gold and a free slot; otherwise nothing changes, but setText
		// still refreshes the display.
		if (costs <= currentSaveGame.playerCurrentGold && currentSaveGame.getPlayerShip().shipAmountCannons < currentSaveGame.getPlayerShip().shipMaxCannons) {
			// buy
			currentSaveGame.playerCurrentGold -= costs;
			currentSaveGame.getPlayerShip().shipAmountCannons++;
			currentSaveGame.saveGame();
		}
		
		setText();
	}
	
	private void pressedUpgradePower() {
		// Uses lowestPower as cached by the last setText; the cost is its square times 150, so a
		// lowest power of 3 costs 3*150*3 = 1350.
		int costs = lowestPower*150*lowestPower;
		if (costs <= currentSaveGame.playerCurrentGold && lowestPower < 6) {
			// buy
			currentSaveGame.playerCurrentGold -= costs;
			// Raises only the first cannon whose damage equals the minimum, one step per purchase.
			// With values 2,2,4 one press gives 3,2,4, and the next press again costs for level 2.
			for (int i = 0; i < currentSaveGame.getPlayerShip().shipAmountCannons; i++) {
				if (currentSaveGame.playerCannons.get(i).damageValue == lowestPower) {
					currentSaveGame.playerCannons.get(i).damageValue = lowestPower+1;
					break;
				}
			}
			currentSaveGame.saveGame();
		}
		
		setText();
	}
	
	private void pressedUpgradeSpeed() {
		// Same pricing as power: a lowest reload of 5 costs 5*150*5 = 3750, and at 6 the purchase
		// is refused.
		int costs = lowestSpeed*150*lowestSpeed;
		if (costs <= currentSaveGame.playerCurrentGold && lowestSpeed < 6) {
			// buy
			currentSaveGame.playerCurrentGold -= costs;
			// Upgrades only the first cannon at the lowest reload value, so equal cannons are
			// raised one press at a time.
			for (int i = 0; i < currentSaveGame.getPlayerShip().shipAmountCannons; i++) {
				if (currentSaveGame.playerCannons.get(i).reloadValue == lowestSpeed) {
					currentSaveGame.playerCannons.get(i).reloadValue = lowestSpeed+1;
					break;
				}
			}
			currentSaveGame.saveGame();
		}
		
		setText();
	}
	
	private void setText() {
		
		// Recomputes the minimums first, because both the cost labels below and the next upgrade
		// press read them.
		calculateLowest();
		
		// Text
		TextView currentGoldText = (TextView) findViewById(R.id.currentGold);
		currentGoldText.setText("" + currentSaveGame.playerCurrentGold);					
		
		// While a slot is free, the label shows the price of the next cannon and the button is
		// shown at full opacity; at the limit it reads "Max" and the button is dimmed.
		if (currentSaveGame.getPlayerShip().shipAmountCannons < currentSaveGame.getPlayerShip().shipMaxCannons) {
			cannonCost.setText("" + (currentSaveGame.getPlayerShip().shipAmountCannons - 2)*100*(currentSaveGame.getPlayerShip().shipAmountCannons - 2));
			buyCannon.startAnimation(alphaUp);
		}			
		else {
			cannonCost.setText("Max");
			buyCannon.startAnimation(alphaDown);
		}

		if (lowestPower < 6) {
			powerCost.setText("" + lowestPower*150*lowestPower);
			buyPower.startAnimation(alphaUp);
		}			
		else {
			powerCost.setText("Max");
			buyPower.startAnimation(alphaDown);
		}
		
		if (lowestSpeed < 6) {
			speedCost.setText("" + lowestSpeed*150*lowestSpeed);
			buySpeed.startAnimation(alphaUp);
		}			
		else {
			speedCost.setText("Max");
			buySpeed.startAnimation(alphaDown);
		}
		
		// Images
		for (int i = 0; i < 10; i++) {
			cannonImage.get(i).setVisibility(View.GONE);
			powerImage.get(i).setVisibility(View.GONE);
			speedImage.get(i).setVisibility(View.GONE);
			powerText.get(i).setVisibility(View.GONE);
			speedText.get(i).setVisibility(View.GONE);
		}
		
		// Shows one cannon icon per possible slot. shipMaxCannons must not exceed 10, the size of
		// the view lists. Fitted slots show their damage and reload numbers at full opacity; empty
		// slots show only a dimmed cannon icon.
		for (int i = 0; i < currentSaveGame.getPlayerShip().shipMaxCannons; i++) {
			cannonImage.get(i).setVisibility(View.VISIBLE);
			
			if (i < currentSaveGame.getPlayerShip().shipAmountCannons) {
				powerImage.get(i).setVisibility(View.VISIBLE);
				speedImage.get(i).setVisibility(View.VISIBLE);
				powerText.get(i).setVisibility(View.VISIBLE);
				speedText.get(i).setVisibility(View.VISIBLE);
				cannonImage.get(i).startAnimation(alphaUp);
				
				powerText.get(i).setText("" + currentSaveGame.playerCannons.get(i).damageValue);
				speedText.get(i).setText("" + currentSaveGame.playerCannons.get(i).reloadValue);
			}
			else
				cannonImage.get(i).startAnimation(alphaDown);
		}
					
	}

	@Override
	public void onLoadComplete() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Only the first back-key event goes to the upgrade menu, so holding the key does not load
		// it again and again; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		
		return result;
	}
	
	private void loadImages() {
		// Builds fresh lists each call, in slot order 1 to 10, to match the playerCannons indices.
		cannonImage = new ArrayList<ImageView>();
		powerImage = new ArrayList<ImageView>();
		speedImage = new ArrayList<ImageView>();
		powerText = new ArrayList<TextView>();
		speedText = new ArrayList<TextView>();
		
		cannonImage.add((ImageView)findViewById(R.id.cannon1));
		cannonImage.add((ImageView)findViewById(R.id.cannon2));
		cannonImage.add((ImageView)findViewById(R.id.cannon3));
		cannonImage.add((ImageView)findViewById(R.id.cannon4));
		cannonImage.add((ImageView)findViewById(R.id.cannon5));
		cannonImage.add((ImageView)findViewById(R.id.cannon6));
		cannonImage.add((ImageView)findViewById(R.id.cannon7));
		cannonImage.add((ImageView)findViewById(R.id.cannon8));
		cannonImage.add((ImageView)findViewById(R.id.cannon9));
		cannonImage.add((ImageView)findViewById(R.id.cannon10));
		powerImage.add((ImageView)findViewById(R.id.power1));
		powerImage.add((ImageView)findViewById(R.id.power2));
		powerImage.add((ImageView)findViewById(R.id.power3));
		powerImage.add((ImageView)findViewById(R.id.power4));
		powerImage.add((ImageView)findViewById(R.id.power5));
		powerImage.add((ImageView)findViewById(R.id.power6));
		powerImage.add((ImageView)findViewById(R.id.power7));
		powerImage.add((ImageView)findViewById(R.id.power8));
		powerImage.add((ImageView)findViewById(R.id.power9));
		powerImage.add((ImageView)findViewById(R.id.power10));
		speedImage.add((ImageView)findViewById(R.id.speed1));
		speedImage.add((ImageView)findViewById(R.id.speed2));
		speedImage.add((ImageView)findViewById(R.id.speed3));
		speedImage.add((ImageView)findViewById(R.id.speed4));
		speedImage.add((ImageView)findViewById(R.id.speed5));
		speedImage.add((ImageView)findViewById(R.id.speed6));
		speedImage.add((ImageView)findViewById(R.id.speed7));
		speedImage.add((ImageView)findViewById(R.id.speed8));
		speedImage.add((ImageView)findViewById(R.id.speed9));
		speedImage.add((ImageView)findViewById(R.id.speed10));
		
		powerText.add((TextView)findViewById(R.id.powerText1));
		powerText.add((TextView)findViewById(R.id.powerText2));
		powerText.add((TextView)findViewById(R.id.powerText3));
		powerText.add((TextView)findViewById(R.id.powerText4));
		powerText.add((TextView)findViewById(R.id.powerText5));
		powerText.add((TextView)findViewById(R.id.powerText6));
		powerText.add((TextView)findViewById(R.id.powerText7));
		powerText.add((TextView)findViewById(R.id.powerText8));
		powerText.add((TextView)findViewById(R.id.powerText9));
		powerText.add((TextView)findViewById(R.id.powerText10));
		speedText.add((TextView)findViewById(R.id.speedText1));
		speedText.add((TextView)findViewById(R.id.speedText2));
		speedText.add((TextView)findViewById(R.id.speedText3));
		speedText.add((TextView)findViewById(R.id.speedText4));
		speedText.add((TextView)findViewById(R.id.speedText5));
		speedText.add((TextView)findViewById(R.id.speedText6));
		speedText.add((TextView)findViewById(R.id.speedText7));
		speedText.add((TextView)findViewById(R.id.speedText8));
		speedText.add((TextView)findViewById(R.id.speedText9));
		speedText.add((TextView)findViewById(R.id.speedText10));
		
		// Apply typeface
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		for (int i = 0; i < 10; i++) {
			powerText.get(i).setTypeface(tf);
			speedText.get(i).setTypeface(tf);
		}			
	}
	
	@Override
	protected void onResume()
	{
		// mChangingMenu is a shared flag across menus; when it is set, a menu switch is in
		// progress, so the music keeps playing rather than restarting. It is cleared on every
		// resume, so a later pause from leaving the app pauses the music.
		if (!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// The flag is not reset here; only onResume clears it.
		if (!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.pause();
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Walks the root layout to detach background drawables and remove child views before the
		// fields are dropped.
		unbindDrawables(findViewById(R.id.RelativeLayout1));
		
		buyCannon = null;
		buyPower = null;
		buySpeed = null;
		cannonCost = null;
		powerCost = null;
		speedCost = null;
		alphaDown = null;
		alphaUp = null;
		// The lists are cleared before being nulled, so any other reference to them also ends up
		// empty.
		cannonImage.clear();
		cannonImage = null;
		powerImage.clear();
		powerImage = null;
		speedImage.clear();
		speedImage = null;
		powerText.clear();
		powerText = null;
		speedText.clear();
		speedText = null;
	}
	
	/**
	 * Depth-first: clears this view's background callback, then recurses into each child before
	 * calling removeAllViews. The removal has to come after the loop, since the loop reads
	 * children by index.
	 */
	private void unbindDrawables(View view)
	{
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
