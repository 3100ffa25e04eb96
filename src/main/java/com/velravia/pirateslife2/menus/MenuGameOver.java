/*
 * Shows the game-over screen, with the pirate's face, name, current gold, total gold and score
 * taken from SaveGame.currentSaveGame. As soon as the scene is built, it sets
 * playerHasToStartNewGame and saves. Its four buttons each handle the save in their own way: start
 * over, fall back to a lower obtained ship, pay for a repair, or open the market. A repeating
 * engine timer keeps the current-gold label in step with the save while the screen is open. The
 * Back key is swallowed, so the buttons are the only way out.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.PirateImage;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.SaveGame;
import com.velravia.pirateslife2.SavePlayerShip;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuGameOver extends AbstractMenu  {

	/**
	 * Kept so that onDestroy can clear this scene's handlers, touch areas and child scene.
	 */
	private Scene mScene;
	/**
	 * Assigned in onLoadScene, read by update on every timer tick and set to null in onDestroy.
	 */
	public static TextView currentGoldText;
	
	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		
		// API levels 11-13 get the tablet layout
		int sdk = new Integer(Build.VERSION.SDK).intValue();
		if(sdk > 10 && sdk < 14)
			setContentView(R.layout.menugameover_tablet);
		else
			setContentView(R.layout.menugameover);
	}
	
	@Override
	public Engine onLoadEngine() 
	{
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

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				MenuStateMachine.mClickSound.play();
				// Replaces the save with a new game and writes it before returning to the main
				// menu, so the lost run cannot be resumed.
				SaveGame.currentSaveGame.newSaveGame();
				SaveGame.currentSaveGame.saveGame();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMain);
			}
		});
		
		ImageButton continueButton = (ImageButton) findViewById(R.id.continueButton);
		continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				MenuStateMachine.mClickSound.play();
				// Ship index 0 has no lower slot to fall back to, so it goes straight to the
				// continue popup.
				if(SaveGame.currentSaveGame.playerCurrentShip > 0)
				{
					// Reset the lost ship and fall back to the best remaining obtained one
					Boolean newShip = false;
					// Example: when ship 3 is lost, slot 3 gets a fresh SavePlayerShip(3), and the
					// loop then checks 2, 1 and 0 and picks the first with shipObtained; if none
					// has it, the popup opens.
					SaveGame.currentSaveGame.playerShips.set(SaveGame.currentSaveGame.playerCurrentShip, new SavePlayerShip(SaveGame.currentSaveGame.playerCurrentShip));
					for(int i = SaveGame.currentSaveGame.playerCurrentShip - 1 ; i > -1; i--)
					{
						if(SaveGame.currentSaveGame.playerShips.get(i).shipObtained)
						{
							SaveGame.currentSaveGame.playerCurrentShip = i;
							newShip = true;
							break;
						}
					}
					if(newShip)
					{
						// Undoes the flag that onLoadScene set, so the saved game can go on from
						// the map.
						SaveGame.currentSaveGame.playerHasToStartNewGame = false;
						SaveGame.currentSaveGame.saveGame();
						MenuMap.hasToShowContinue = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
					}	
					else
					{
						// The popup kind is stored in a static field before the popup activity is
						// started.
						MenuPopup.currentPopup = MenuPopup.PopupState.PopContinue;
						Intent intent = new Intent(MenuGameOver.this, MenuPopup.class);
	    				startActivity(intent);	
					}
				}
				else
				{
					MenuPopup.currentPopup = MenuPopup.PopupState.PopContinue;
					Intent intent = new Intent(MenuGameOver.this, MenuPopup.class);
    				startActivity(intent);	
				}
			}
		});
		
		ImageButton repairButton = (ImageButton) findViewById(R.id.turnTimeButton);
		repairButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				MenuStateMachine.mClickSound.play();
				// A repair costs 15000 gold; with 20000 the player keeps 5000 and the ship returns
				// to its current max health, while with 14999 the market opens instead.
				if(SaveGame.currentSaveGame.playerCurrentGold >= 15000)
				{
					SaveGame.currentSaveGame.playerCurrentGold -= 15000;
					SaveGame.currentSaveGame.getPlayerShip().shipHealth = SaveGame.currentSaveGame.getPlayerShip().shipCurrentMaxHealth;
					// Only the first shipAmountCannons entries of playerCannons are repaired, so
					// the list must hold at least that many.
					for(int i = 0; i < SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons; i++)
					{
						SaveGame.currentSaveGame.playerCannons.get(i).broken = false;
					}
					SaveGame.currentSaveGame.playerHasToStartNewGame = false;
					SaveGame.currentSaveGame.saveGame();
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);

				}
				else
				{
					// Using overridePendingTransition(0, 0) together with
					// FLAG_ACTIVITY_NO_ANIMATION opens the market without a transition animation.
					MenuGameOver.this.overridePendingTransition(0, 0);
					Intent intent = new Intent(MenuGameOver.this, MenuMarket.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);	
				}
			}
		});
		
		ImageButton buyGoldButton = (ImageButton) findViewById(R.id.buyGoldButton);
		buyGoldButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// This market flag is set only on this path, and not when a repair without enough
				// gold opens the market.
				MenuMarket.isGameOver = true;
				MenuStateMachine.mClickSound.play();
				MenuGameOver.this.overridePendingTransition(0, 0);
				Intent intent = new Intent(MenuGameOver.this, MenuMarket.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);	
			}
		});
		
		ImageView headImage = (ImageView) findViewById(R.id.headImage);
		headImage.setImageBitmap(PirateImage.currentFace);
		
		TextView pirateNameText = (TextView) findViewById(R.id.nameText);
		currentGoldText = (TextView) findViewById(R.id.currentGold);
		TextView totalGoldText = (TextView) findViewById(R.id.totalGoldText);
		TextView totalScoreText = (TextView) findViewById(R.id.totalScoreText);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		pirateNameText.setTypeface(myTypeface);
		currentGoldText.setTypeface(myTypeface);
        totalGoldText.setTypeface(myTypeface);
        totalScoreText.setTypeface(myTypeface);
        
        pirateNameText.setText(SaveGame.currentSaveGame.pirateName);
        // Of these labels, only currentGoldText is refreshed later by update.
        currentGoldText.setText(""+SaveGame.currentSaveGame.playerCurrentGold);
        totalGoldText.setText(""+SaveGame.currentSaveGame.playerTotalGold);
        totalScoreText.setText(""+SaveGame.currentSaveGame.playerScore);
        
        // Marks the run as lost and saves it at once, so leaving from here keeps that state;
        // repair, or continue when a lower ship is found, clears the flag again.
        SaveGame.currentSaveGame.playerHasToStartNewGame = true;
        SaveGame.currentSaveGame.saveGame();
        
		// The timer repeats every 0.017 s (about 59 times a second) on the engine's thread, so
		// gold changes made in the market show up on this screen.
		scene.registerUpdateHandler(new TimerHandler(0.017f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				update(pTimerHandler.getTimerSecondsElapsed());
			}
		}));
		
		mScene = scene;

		return scene;
	}

	@Override
	public void onLoadComplete()
	{
	}
	
	/**
	 * pCurrentTime is not used. Only the gold text is refreshed, on the UI thread, since the timer
	 * runs on the engine's update thread.
	 */
	public void update (float pCurrentTime)
	{
		// The static is copied into a final local so that the Runnable uses the view captured at
		// this tick even if onDestroy nulls the field first.
		final TextView goldText = currentGoldText;
		runOnUiThread(new Runnable() {
			public void run() {
				goldText.setText(""+SaveGame.currentSaveGame.playerCurrentGold);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		// The first Back event is consumed and does nothing; other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		
		return result;
	}
	
    @Override
    protected void onResume() 
    {
    	// Music restarts only outside a menu switch, and the flag is reset afterwards.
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
    	// Removes the gold timer so that update stops running once the activity is destroyed.
    	mScene.clearUpdateHandlers();
    	mScene.clearTouchAreas();
    	mScene.clearChildScene();
    	// AfterMatchLayout is the root the cleanup walks.
    	unbindDrawables(findViewById(R.id.AfterMatchLayout));
    	currentGoldText = null;
    }
    
    /**
     * Children are unbound first, and removeAllViews runs only after the loop, so the child count
     * does not change while iterating.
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
