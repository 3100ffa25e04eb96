/*
 * Runs the in-game shop screen: it shows the saved gold total, sells magic gunpowder and the Davy
 * Jones ship for gold, buys gold packs through in-app billing, and turns Tapjoy offer points into
 * gold. Every trade reads and writes the shared SaveGame.currentSaveGame, and most gold changes
 * are saved and redrawn into currentGoldText. onStart wires the buttons and asks Tapjoy for a
 * display ad, whose view comes back through getDisplayAdResponse and is added to the layout by
 * mHandler. onResume fetches the point balance, getUpdatePoints spends all of it, and
 * getSpendPointsResponse credits the spent amount.
 */
package com.velravia.pirateslife2.menus;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.SaveGame;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingActivity;
import net.robotmedia.billing.model.Transaction;

public class MenuMarket extends AbstractBillingActivity implements TapjoyDisplayAdNotifier, 
																   TapjoyEarnedPointsNotifier, 
																   TapjoyNotifier,
																   TapjoySpendPointsNotifier{
	/**
	 * When true, leaving with the back key copies the current gold total into MenuGameOver's
	 * static label; onKeyDown then resets it to false.
	 */
	public static boolean isGameOver = false;
	private TextView currentGoldText;
	private ImageButton magicGun;
	/** Points asked to be spent; they become gold only once the spend succeeds. */
	private int pointsToSpend;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is the API level as a string; levels 11 to 13 get the tablet layout,
		// so 12 picks market_tablet while 10 or 14 pick market.
		int sdk = new Integer(Build.VERSION.SDK).intValue();
		if(sdk>10 && sdk <14)
		{
			setContentView(R.layout.market_tablet);
		}
		else
		{
			setContentView(R.layout.market);
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		// view_ and mHandler are rebuilt on every start; the handler is bound to this thread's
		// looper, so ad views from getDisplayAdResponse are added here as a 640 by 100 box pinned
		// to the bottom-right corner.
		view_ = (RelativeLayout)findViewById(R.id.FrameLayout1);
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(640, 100);
				rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// view_ is null after onDestroy, so a late message is dropped instead of touching
				// a torn-down layout.
				if (view_ != null) view_.addView((View) msg.obj, rparams);
			}
		};
		
		currentGoldText = (TextView)findViewById(R.id.currentGold);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		currentGoldText.setTypeface(tf);
		currentGoldText.setText(SaveGame.currentSaveGame.playerCurrentGold+"");
		
		//TAPJOY
		TapjoyLog.enableLogging(true);
		// The ad answer arrives later in getDisplayAdResponse; registering for earned points makes
		// Tapjoy call earnedTapPoints on this activity.
		TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this);
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
		
		//BUY GOLD
		ImageButton gold20000 = (ImageButton)findViewById(R.id.buy20000);
		// Each gold button only starts a billing purchase; gold is credited when
		// onPurchaseStateChanged later reports that item as PURCHASED.
		gold20000.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				//BILLING
				requestPurchase("20000goldpieces");
			}
		});
		
		ImageButton gold50000 = (ImageButton)findViewById(R.id.buy50000);
		gold50000.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				//BILLING
				requestPurchase("50000goldpieces");
			}
		});
		
		ImageButton gold180000 = (ImageButton)findViewById(R.id.buy180000);
		gold180000.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				//BILLING
				requestPurchase("180kgoldpieces");
			}
		});
		
		//BUY MAGIC
		magicGun = (ImageButton)findViewById(R.id.buyMagic);
		// State 1 shows the sample image; the click handler moves it to 2 after granting the
		// sample, so the sample can be taken only once.
		if(SaveGame.currentSaveGame.playerFreeSampleState == 1)
		{
			magicGun.setBackgroundResource(R.drawable.sample);
		}	
		magicGun.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				// Sample path grants 2 gunpowder at no cost, saves, and swaps the button back to
				// the buy image; gold is untouched, so the label is not redrawn.
				if(SaveGame.currentSaveGame.playerFreeSampleState == 1)
				{	
					SaveGame.currentSaveGame.playerFreeSampleState = 2;
					SaveGame.currentSaveGame.playerMagicGunpowder += 2;
					SaveGame.currentSaveGame.saveGame();
					magicGun.setBackgroundResource(R.drawable.mp_buy);
				}
				else
				{
					// Paid path: 20000 gold buys 20 gunpowder, so 25000 gold leaves 5000; with
					// less than 20000 nothing is deducted and the 20000 gold pack purchase is
					// started instead.
					if(SaveGame.currentSaveGame.playerCurrentGold >= 20000)
					{
					    MenuStateMachine.tracker.trackPageView("/PL2A_MagicGunpowder");
						MenuStateMachine.tracker.dispatch();
						SaveGame.currentSaveGame.playerCurrentGold -= 20000;
						SaveGame.currentSaveGame.playerMagicGunpowder += 20;
						SaveGame.currentSaveGame.saveGame();
						currentGoldText.setText(SaveGame.currentSaveGame.playerCurrentGold+"");
					}
					else //BILLING
					{
						requestPurchase("20000goldpieces");
					}
				}
			}
		});
		
		//BUY SHIP
		ImageButton davy = (ImageButton)findViewById(R.id.buyDavy);
		davy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				// 50000 gold buys 10 Davy Jones and makes ship 4 current, so 60000 gold leaves
				// 10000; short of that, the 50000 gold pack purchase starts with no deduction.
				if(SaveGame.currentSaveGame.playerCurrentGold >= 50000)
				{
					MenuStateMachine.tracker.trackPageView("/PL2A_DavyJones");
					MenuStateMachine.tracker.dispatch();
					SaveGame.currentSaveGame.playerCurrentGold -= 50000;
					SaveGame.currentSaveGame.playerDavyJones += 10;
					SaveGame.currentSaveGame.playerCurrentShip = 4;
					SaveGame.currentSaveGame.saveGame();
					currentGoldText.setText(SaveGame.currentSaveGame.playerCurrentGold+"");
				}
				else
				{
					//BILLING
					requestPurchase("50000goldpieces");
				}
			}
		});
		
		//FREE GOLD
		ImageButton freeGold = (ImageButton)findViewById(R.id.freeGoldButton);
		freeGold.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				// Points earned on the offer wall come back as gold through earnedTapPoints or the
				// point spend started in onResume.
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; repeats and other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	MenuStateMachine.mClickSound.play();
        	// MenuGameOver's label is static, so it can be updated from here; the flag is cleared
        	// so later visits skip this.
        	if(isGameOver){MenuGameOver.currentGoldText.setText(SaveGame.currentSaveGame.playerCurrentGold+"");}
        	isGameOver = false;
        	
        	this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	//TAPJOY
	@Override
	public void getDisplayAdResponse(View view) {
		// Wraps the ad view in a message so mHandler adds it on its own thread.
		Message msg = new Message();
		msg.obj = view;
		// The ad can answer after onDestroy has dropped the handler and the layout.
		if (mHandler != null) mHandler.sendMessage(msg);
	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
		Log.d("Problem", error);
	}
	
	private RelativeLayout view_;
	Handler mHandler;
	//TAPJOY

	@Override
	protected void onResume(){
		// Music is shared across menus: it resumes only when mChangingMenu is false, and the flag
		// is cleared here so the next pause does stop it.
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;
		// Asks for the point balance on every resume; the answer arrives in getUpdatePoints, which
		// turns it into gold.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	    super.onResume();
	}
	
	@Override
	protected void onPause(){
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.pause();
		super.onPause();
	}
	
	//TAPJOY
	public void earnedTapPoints(int amount) {
		// Points become gold one to one, so 30 points give 30 gold.
		SaveGame.currentSaveGame.playerCurrentGold += amount;
	}
	
	public void getSpendPointsResponse(String currencyName, int pointTotal) { 
		// Credits the amount stored by getUpdatePoints, not pointTotal; a balance of 150 spent in
		// full adds 150 gold.
		SaveGame.currentSaveGame.playerCurrentGold += pointsToSpend;
		Log.d("Tapjoy","Spent points"); 
	}
	
	public void getSpendPointsResponseFailed(String error) { 
		Log.d("Tapjoy","Error: " + error); 
	}

	public void getUpdatePoints(String currencyName, int pointTotal) {
		// A zero or negative balance is left alone; otherwise the whole balance is spent, and it
		// only becomes gold when getSpendPointsResponse reports success, so a failed spend changes
		// nothing.
		if (pointTotal > 0) {
			pointsToSpend = pointTotal;
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		}
	}

	public void getUpdatePointsFailed(String error) {
		Log.d("Tapjoy","Error: " + error);
	}
	
	@Override
	public byte[] getObfuscationSalt() {
		return null;
	}

	@Override
	public String getPublicKey() {
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}

	@Override
	public void onBillingChecked(boolean supported) {
	}

	@Override
	public void onPurchaseStateChanged(String itemId,
			Transaction.PurchaseState purchaseState) {
		// Only completed purchases change the save; every other state is ignored. Item ids must
		// match the strings passed to requestPurchase, so 180kgoldpieces adds 180000 gold.
		if(purchaseState == Transaction.PurchaseState.PURCHASED)
		{
			Log.d("InApp", "Purchased: "+itemId);
			if(itemId.equals("20000goldpieces")) 
			{
				SaveGame.currentSaveGame.playerCurrentGold += 20000;
				SaveGame.currentSaveGame.saveGame();
				currentGoldText.setText(SaveGame.currentSaveGame.playerCurrentGold+"");
			}
			else if(itemId.equals("50000goldpieces"))
			{
				SaveGame.currentSaveGame.playerCurrentGold += 50000;
				SaveGame.currentSaveGame.saveGame();
				currentGoldText.setText(SaveGame.currentSaveGame.playerCurrentGold+"");
			}
			else if(itemId.equals("180kgoldpieces"))
			{
				SaveGame.currentSaveGame.playerCurrentGold += 180000;
				SaveGame.currentSaveGame.saveGame();
				currentGoldText.setText(SaveGame.currentSaveGame.playerCurrentGold+"");
			}
			else if(itemId.equals("davyjones"))
			{
				SaveGame.currentSaveGame.playerDavyJones += 10;
				SaveGame.currentSaveGame.playerCurrentShip = 4;
			}
			else if(itemId.equals("magicgunpowder"))
			{
				SaveGame.currentSaveGame.playerMagicGunpowder += 20;
			}
		}
	}

	@Override
	public void onRequestPurchaseResponse(String itemId,
			BillingRequest.ResponseCode requestResponseCode) {
	}
	
	@Override
	protected void onDestroy() {
		// The layout tree is detached and its background drawables lose their callbacks after
		// super.onDestroy.
		super.onDestroy();
		
		unbindDrawables(findViewById(R.id.FrameLayout1));
		// Stops Tapjoy from calling earnedTapPoints on this finished activity.
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(null);
		
		// Clearing mHandler and view_ makes getDisplayAdResponse and the handler drop any ad view
		// that arrives after destruction.
		currentGoldText = null;
		view_ = null;
		magicGun = null;
		mHandler = null;
	}
	
	/**
	 * Walks the tree depth first: clears each background's callback, recurses into every child,
	 * then removes a group's children once all are done. view must be non-null, since
	 * getBackground is called on it directly.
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
