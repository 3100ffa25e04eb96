package com.velravia.pirateslife2.menus;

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
import com.velravia.pirateslife2.SaveGame;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

/**
 * Shipyard screen for buying ships 2 to 4, which are stored at indices 1 to 3 of playerShips; ship
 * 1 (index 0) is never sold here and is always shown at full opacity.
 */
public class MenuBootyIsleShipyard extends AbstractMenu
{	
	private ImageButton buyShip2;
	private ImageButton buyShip3;
	private ImageButton buyShip4;
	
	private ImageView ship1;
	private ImageView ship2;
	private ImageView ship3;
	private ImageView ship4;
	
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		// separate layout for API levels 11 to 13
		int curApiVersion = new Integer(Build.VERSION.SDK).intValue();
		// API levels 11 to 13 get the tablet layout; every other level, older or newer, uses the
		// default one.
		if(curApiVersion > 10 && curApiVersion < 14){
			setContentView(R.layout.bootyisleshipyard_tablet);
		}else{
			setContentView(R.layout.bootyisleshipyard);
		}	
	}
		
	@Override
	public Engine onLoadEngine()
	{
		// 1280 x 752 world units; RatioResolutionPolicy keeps this aspect ratio on any screen.
		mCamera = new Camera(0, 0, 1280.0f, 752.0f);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280.0f, 752.0f), mCamera));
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
		
		// Create the two opposite alpha animation to apply
	    // the faded / full look on the ship images
	    alphaDown = new AlphaAnimation(1.0f, 0.3f);
	    alphaUp = new AlphaAnimation(0.3f, 1.0f);
	    // Zero duration with fill-after applies the alpha at once and keeps it. Without
	    // fill-after, the view would return to full opacity after the animation ends.
	    alphaDown.setDuration(0);
	    alphaUp.setDuration(0);
	    alphaDown.setFillAfter(true);
	    alphaUp.setFillAfter(true);
		          
		// set event handler for all the buttons
		ImageButton back = (ImageButton)findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() 
		{
	         public void onClick(View v) 
	         {
	        	 MenuStateMachine.mClickSound.play();
	        	 MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
	         }
	     });
		
		ImageButton map = (ImageButton)findViewById(R.id.mapButton);
		map.setOnClickListener(new View.OnClickListener() 
		{
	         public void onClick(View v) 
	         {
	        	 MenuStateMachine.mClickSound.play();
	        	 MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
	         }
	     });
		
		buyShip2 = (ImageButton)findViewById(R.id.buyShip2);
		buyShip2.setOnClickListener(new View.OnClickListener() 
		{
	         public void onClick(View v) 
	         {
	        	 MenuStateMachine.mClickSound.play();
	        	 pressedBuyShip2();
	         }
	     });
		
		buyShip3 = (ImageButton)findViewById(R.id.buyShip3);
		buyShip3.setOnClickListener(new View.OnClickListener() 
		{
	         public void onClick(View v) 
	         {
	        	 MenuStateMachine.mClickSound.play();
	        	 pressedBuyShip3();
	         }
	     });
		
		buyShip4 = (ImageButton)findViewById(R.id.buyShip4);
		buyShip4.setOnClickListener(new View.OnClickListener() 
		{
	         public void onClick(View v) 
	         {
	        	 MenuStateMachine.mClickSound.play();
	        	 pressedBuyShip4();
	         }
	     });
		
		ship1 = (ImageView)findViewById(R.id.ship1);
		ship2 = (ImageView)findViewById(R.id.ship2);
		ship3 = (ImageView)findViewById(R.id.ship3);
		ship4 = (ImageView)findViewById(R.id.ship4);
		
		// set font for all text views
		TextView currentGoldText = (TextView)findViewById(R.id.currentGold);
		TextView ship1Cost = (TextView)findViewById(R.id.ship1Price);
		TextView ship2Cost = (TextView)findViewById(R.id.ship2Price);
		TextView ship3Cost = (TextView)findViewById(R.id.ship3Price);
		TextView ship4Cost = (TextView)findViewById(R.id.ship4Price);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		currentGoldText.setTypeface(tf);
		ship1Cost.setTypeface(tf);
		ship2Cost.setTypeface(tf);
		ship3Cost.setTypeface(tf);
		ship4Cost.setTypeface(tf);
		
		// set text
		setText();
		
		return scene;
	}

	/**
	 * Buys ship 2 for 2000 gold. Stats are copied from getPlayerShip() before playerCurrentShip is
	 * raised, so they come from the ship sailed before the purchase. Each stat is then clamped to
	 * the new ship's limits. For example, a current max health of 150 with a shipMaxHealth of 120
	 * gives 120 for both shipCurrentMaxHealth and shipHealth. Health is always set to the current
	 * max, so the bought ship starts fully repaired.
	 */
	private void pressedBuyShip2() 
	{
		// Gold equal to the price is enough, leaving 0. If the ship is already obtained, nothing
		// changes, no gold is taken and nothing is saved.
		if(SaveGame.currentSaveGame.playerCurrentGold >= 2000 && !SaveGame.currentSaveGame.playerShips.get(1).shipObtained)
		{
			// subtract the gold needed
	  		SaveGame.currentSaveGame.playerCurrentGold -= 2000;
	  		// set the ship to obtained
	  		SaveGame.currentSaveGame.playerShips.get(1).shipObtained = true;
	  		
	  		//////// set ship attributes
	  		//// point 1 (current max)health
	  		SaveGame.currentSaveGame.playerShips.get(1).shipCurrentMaxHealth = SaveGame.currentSaveGame.getPlayerShip().shipCurrentMaxHealth;
	  		// set current health
	  		SaveGame.currentSaveGame.playerShips.get(1).shipHealth = SaveGame.currentSaveGame.getPlayerShip().shipCurrentMaxHealth;
	  		// check if health exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(1).shipCurrentMaxHealth > SaveGame.currentSaveGame.playerShips.get(1).shipMaxHealth)
	  		{
	  			// set to shipMaxHealth
	  			SaveGame.currentSaveGame.playerShips.get(1).shipCurrentMaxHealth = SaveGame.currentSaveGame.playerShips.get(1).shipMaxHealth;
	  			// set current health
	  			SaveGame.currentSaveGame.playerShips.get(1).shipHealth = SaveGame.currentSaveGame.playerShips.get(1).shipMaxHealth;
	  		}
	  		//// point 2 crew
	  		SaveGame.currentSaveGame.playerShips.get(1).shipCrew = SaveGame.currentSaveGame.getPlayerShip().shipCrew;
	  		// check if crew exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(1).shipCrew > SaveGame.currentSaveGame.playerShips.get(1).shipMaxCrew)
	  		{
	  			// set to shipMaxCrew
	  			SaveGame.currentSaveGame.playerShips.get(1).shipCrew = SaveGame.currentSaveGame.playerShips.get(1).shipMaxCrew;
	  		}
	  		//// point 3 amount of cannons
	  		SaveGame.currentSaveGame.playerShips.get(1).shipAmountCannons = SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons;
	  		// check if the amount of cannons exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(1).shipAmountCannons > SaveGame.currentSaveGame.playerShips.get(1).shipMaxCannons)
	  		{
	  			// set to shipMaxCannons
	  			SaveGame.currentSaveGame.playerShips.get(1).shipAmountCannons = SaveGame.currentSaveGame.playerShips.get(1).shipMaxCannons;
	  		}
	  		///////////////////////////////
	  		// check if the playerCurrentShip is smaller then the obtained one, if so set it to the highest one obtained
	  		if(SaveGame.currentSaveGame.playerCurrentShip < 1)
	  		{
	  			// The current ship is only ever raised, so buying a lower ship after a higher one
	  			// keeps the higher one in use.
	  			SaveGame.currentSaveGame.playerCurrentShip = 1;
	  		}
	  		
	  		// save the game
	  		SaveGame.currentSaveGame.saveGame();
	  		
	  		// set text/ images
			setText();
		}
	}
	
	/**
	 * Same steps as pressedBuyShip2, for index 2 at 9000 gold.
	 */
	private void pressedBuyShip3() 
	{
		if(SaveGame.currentSaveGame.playerCurrentGold >= 9000 && !SaveGame.currentSaveGame.playerShips.get(2).shipObtained)
		{
			// subtract the gold needed
	  		SaveGame.currentSaveGame.playerCurrentGold -= 9000;
	  		// set the ship to obtained
	  		SaveGame.currentSaveGame.playerShips.get(2).shipObtained = true;
	  		
	  		//////// set ship attributes
	  		//// point 1 (current max)health
	  		SaveGame.currentSaveGame.playerShips.get(2).shipCurrentMaxHealth = SaveGame.currentSaveGame.getPlayerShip().shipCurrentMaxHealth;
	  		// set current health
	  		SaveGame.currentSaveGame.playerShips.get(2).shipHealth = SaveGame.currentSaveGame.getPlayerShip().shipCurrentMaxHealth;
	  		// check if health exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(2).shipCurrentMaxHealth > SaveGame.currentSaveGame.playerShips.get(2).shipMaxHealth)
	  		{
	  			// set to shipMaxHealth
	  			SaveGame.currentSaveGame.playerShips.get(2).shipCurrentMaxHealth = SaveGame.currentSaveGame.playerShips.get(2).shipMaxHealth;
	  			// set current health
	  			SaveGame.currentSaveGame.playerShips.get(2).shipHealth = SaveGame.currentSaveGame.playerShips.get(2).shipMaxHealth;
	  		}
	  		//// point 2 crew
	  		SaveGame.currentSaveGame.playerShips.get(2).shipCrew = SaveGame.currentSaveGame.getPlayerShip().shipCrew;
	  		// check if crew exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(2).shipCrew > SaveGame.currentSaveGame.playerShips.get(2).shipMaxCrew)
	  		{
	  			// set to shipMaxCrew
	  			SaveGame.currentSaveGame.playerShips.get(2).shipCrew = SaveGame.currentSaveGame.playerShips.get(2).shipMaxCrew;
	  		}
	  		//// point 3 amount of cannons
	  		SaveGame.currentSaveGame.playerShips.get(2).shipAmountCannons = SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons;
	  		// check if the amount of cannons exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(2).shipAmountCannons > SaveGame.currentSaveGame.playerShips.get(2).shipMaxCannons)
	  		{
	  			// set to shipMaxCannons
	  			SaveGame.currentSaveGame.playerShips.get(2).shipAmountCannons = SaveGame.currentSaveGame.playerShips.get(2).shipMaxCannons;
	  		}
	  		///////////////////////////////
	  		// check if the playerCurrentShip is smaller then the obtained one, if so set it to the highest one obtained
	  		if(SaveGame.currentSaveGame.playerCurrentShip < 2)
	  		{
	  			// Only raised, never lowered.
	  			SaveGame.currentSaveGame.playerCurrentShip = 2;
	  		}
	  		
	  		// save the game
	  		SaveGame.currentSaveGame.saveGame();
	  		
	  		// set text/ images
			setText();
		}
	}
	/**
	 * Same steps as pressedBuyShip2, for index 3 at 55000 gold.
	 */
	private void pressedBuyShip4() 
	{
		if(SaveGame.currentSaveGame.playerCurrentGold >= 55000 && !SaveGame.currentSaveGame.playerShips.get(3).shipObtained)
		{
			// subtract the gold needed
	  		SaveGame.currentSaveGame.playerCurrentGold -= 55000;
	  		// set the ship to obtained
	  		SaveGame.currentSaveGame.playerShips.get(3).shipObtained = true;
	  		
	  		//////// set ship attributes
	  		//// point 1 (current max)health
	  		SaveGame.currentSaveGame.playerShips.get(3).shipCurrentMaxHealth = SaveGame.currentSaveGame.getPlayerShip().shipCurrentMaxHealth;
	  		// set current health
	  		SaveGame.currentSaveGame.playerShips.get(3).shipHealth = SaveGame.currentSaveGame.getPlayerShip().shipCurrentMaxHealth;
	  		// check if health exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(3).shipCurrentMaxHealth > SaveGame.currentSaveGame.playerShips.get(3).shipMaxHealth)
	  		{
	  			// set to shipMaxHealth
	  			SaveGame.currentSaveGame.playerShips.get(3).shipCurrentMaxHealth = SaveGame.currentSaveGame.playerShips.get(3).shipMaxHealth;
	  			// set current health
	  			SaveGame.currentSaveGame.playerShips.get(3).shipHealth = SaveGame.currentSaveGame.playerShips.get(3).shipMaxHealth;
	  		}
	  		//// point 2 crew
	  		SaveGame.currentSaveGame.playerShips.get(3).shipCrew = SaveGame.currentSaveGame.getPlayerShip().shipCrew;
	  		// check if crew exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(3).shipCrew > SaveGame.currentSaveGame.playerShips.get(3).shipMaxCrew)
	  		{
	  			// set to shipMaxCrew
	  			SaveGame.currentSaveGame.playerShips.get(3).shipCrew = SaveGame.currentSaveGame.playerShips.get(3).shipMaxCrew;
	  		}
	  		//// point 3 amount of cannons
	  		SaveGame.currentSaveGame.playerShips.get(3).shipAmountCannons = SaveGame.currentSaveGame.getPlayerShip().shipAmountCannons;
	  		// check if the amount of cannons exceeds max
	  		if(SaveGame.currentSaveGame.playerShips.get(3).shipAmountCannons > SaveGame.currentSaveGame.playerShips.get(3).shipMaxCannons)
	  		{
	  			// set to shipMaxCannons
	  			SaveGame.currentSaveGame.playerShips.get(3).shipAmountCannons = SaveGame.currentSaveGame.playerShips.get(3).shipMaxCannons;
	  		}
	  		///////////////////////////////
	  		// check if the playerCurrentShip is smaller then the obtained one, if so set it to the highest one obtained
	  		if(SaveGame.currentSaveGame.playerCurrentShip < 3)
	  		{
	  			// Only raised, never lowered.
	  			SaveGame.currentSaveGame.playerCurrentShip = 3;
	  		}
	  		
	  		// save the game
	  		SaveGame.currentSaveGame.saveGame();
	  		
	  		// set text/ images
			setText();
		}
	}
	
	/**
	 * Refreshes the gold and the ship states. Called from onLoadScene and after each purchase, so
	 * the fields and animations must already be set. An owned ship is shown at full opacity,
	 * labelled "Owned", and its buy button is removed from the layout. An unowned ship fades to
	 * 0.3 and keeps its price text from the layout.
	 */
	private void setText()
	{
		// get the gold and price text views
		TextView currentGoldText = (TextView)findViewById(R.id.currentGold);
		TextView ship2Cost = (TextView)findViewById(R.id.ship2Price);
		TextView ship3Cost = (TextView)findViewById(R.id.ship3Price);
		TextView ship4Cost = (TextView)findViewById(R.id.ship4Price);
		
		
		// set current gold
		currentGoldText.setText( "" + SaveGame.currentSaveGame.playerCurrentGold);
		
		// set images faded
		ship1.startAnimation(alphaUp);
		if(SaveGame.currentSaveGame.playerShips.get(1).shipObtained)
		{
			ship2.startAnimation(alphaUp);
			ship2Cost.setText("Owned");
			buyShip2.setVisibility(View.GONE);
		}
		else
		{
			ship2.startAnimation(alphaDown);
		}
		if(SaveGame.currentSaveGame.playerShips.get(2).shipObtained)
		{
			ship3.startAnimation(alphaUp);
			ship3Cost.setText("Owned");
			buyShip3.setVisibility(View.GONE);
		}
		else
		{
			ship3.startAnimation(alphaDown);
		}
		if(SaveGame.currentSaveGame.playerShips.get(3).shipObtained)
		{
			ship4.startAnimation(alphaUp);
			ship4Cost.setText("Owned");
			buyShip4.setVisibility(View.GONE);
		}
		else
		{
			ship4.startAnimation(alphaDown);
		}
	}

	@Override
	public void onLoadComplete()
	{

	}
	
	/**
	 * Back returns to the Booty Isle main menu instead of finishing the activity. Only the first
	 * press counts, so holding the key does not reload the menu again. Returning true consumes the
	 * key.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) 
	{
		boolean KeyDown = false;
		// if backbutton is pressed
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getRepeatCount() == 0) 
		{
			MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
			KeyDown = true;
		}
		else
		{
			KeyDown = super.onKeyDown(pKeyCode, pEvent);
		}
		return KeyDown;
	}
	
	/**
	 * While mChangingMenu is set, the music is left running so it carries over between menus. The
	 * flag is cleared here, so a later pause of this screen counts as leaving the app and pauses
	 * the music.
	 */
	@Override
    protected void onResume() 
	{
		// start music, except if we're changing menu
		if(!MenuStateMachine.mChangingMenu)
		{
			MenuStateMachine.mMusic.play();
		}
		// reset changing menu
		MenuStateMachine.mChangingMenu = false;
		
		super.onResume();
    }
    
	/**
	 * mChangingMenu is not cleared here, so the next menu's onResume can still see it.
	 */
	@Override
    protected void onPause() 
	{	
		// pause music, except if we're changing menu
		if(!MenuStateMachine.mChangingMenu)
		{
			MenuStateMachine.mMusic.pause();
		}
        super.onPause();
    }
    
	@Override
    public void onDestroy() 
	{
        super.onDestroy();
        
        // Detaches background drawables and child views before the fields are nulled, so the
        // drawables do not keep references back to this screen's views.
        unbindDrawables(findViewById(R.id.RelativeLayout1));
        
        buyShip2 = null;
        buyShip3 = null;
        buyShip4 = null;
        
        ship1 = null;
		ship2 = null;
		ship3 = null;
		ship4 = null;
		
		alphaUp = null;
		alphaDown = null;
    }
	
	/**
	 * Recursive walk over the view tree. Only background drawables get their callback cleared;
	 * image sources are left as they are.
	 */
	private void unbindDrawables(View view)
	{
		if (view.getBackground() != null)
		{
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) 
	    {
	    	// Children are visited before removeAllViews, because after that getChildCount returns
	    	// 0.
	    	for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	    	{
	    		unbindDrawables(((ViewGroup) view).getChildAt(i));
	    	}
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
