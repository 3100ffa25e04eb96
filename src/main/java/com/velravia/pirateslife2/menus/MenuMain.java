/*
 * Main menu screen that routes the player into a new game, the saved game, the market, settings,
 * an in-app unlock purchase or an offer wall, depending on the save state and on which image
 * packages sit on external storage. Both game buttons check the base package first and then, for
 * an unlocked full game, the full-game package, and open UnlockDownload with the matching package
 * flag when files are missing. Each resume turns the player's offer points into gold, shows the
 * two news items RSSReader has parsed, and reports the layout size to ScreenSize. Static view
 * fields are set in onStart, filled in onResume and cleared in onDestroy.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.MenuStateMachine.MenuState;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.RSSReader;
import com.velravia.pirateslife2.SaveGame;
import com.velravia.pirateslife2.ScreenSize;
import com.velravia.pirateslife2.UnlockDownload;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.helper.AbstractBillingActivity;
import net.robotmedia.billing.model.Transaction.PurchaseState;

public class MenuMain extends AbstractBillingActivity implements TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyFeaturedAppNotifier
{
	/**
	 * When set, the next onStart clears it and starts the menu music once.
	 */
	public static boolean firstRun;
	/**
	 * When set, onResume asks for a featured app, and getFeaturedAppResponse clears it after
	 * showing one.
	 */
	public static boolean fromSplash;
	/**
	 * Static so RSS text can be written from outside an instance; onStart sets these six fields
	 * from the current layout and onDestroy sets them back to null.
	 */
	public static TextView rssTitle1;
	public static TextView rssTitle2;
	public static TextView rssDesc1;
	public static TextView rssDesc2;
	public static ImageView rssImg1;
	public static ImageView rssImg2;
	/** Points asked to be spent; they become gold only once the spend succeeds. */
	private int pointsToSpend;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Build.VERSION.SDK is the API level as a string, so it is parsed first; levels 11 to 13
		// get the tablet layout, for example "12" gives main_tablet and "10" or "14" gives main.
		int version = new Integer(Build.VERSION.SDK);
		if ((version > 10) && (version < 14))
		{
			setContentView(R.layout.main_tablet);	
		}
		else
		{
			setContentView(R.layout.main);		
		}
		
	}
	
	private boolean isNetworkAvailable()
	{
		// Counts any reported active network as available, without asking whether it is connected;
		// a null NetworkInfo means there is no active network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return (!(ni == null));
	}
			
	@Override
	public void onStart() 
	{
	    super.onStart();

		// Each lookup is null-checked because the two layouts need not hold the same buttons.
		ImageButton newGameButton = (ImageButton)findViewById(R.id.newGameButton);
		if (newGameButton != null)
		newGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The package checks read the file system on every click, so files removed after
				// launch are caught before play starts.
				if (checkInitialPackage())
				{
					// Only an unlocked full game also needs the second package; a game that is not
					// unlocked goes on with just the base files.
					if (SaveGame.currentSaveGame.playerActivatedFullGame)
					{
						if (checkUnlockPackage())
						{
							// A player who must start over gets a fresh save, written at once,
							// before character creation; otherwise MenuNewGame opens instead of
							// overwriting the current save.
							if (SaveGame.currentSaveGame.playerHasToStartNewGame)
							{
								MenuStateMachine.mClickSound.play();
								SaveGame.currentSaveGame.newSaveGame();
								SaveGame.currentSaveGame.saveGame();
								MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateCharacterCreation);
							}
							else
							{
								MenuStateMachine.mClickSound.play();
								Intent i = new Intent(MenuMain.this, MenuNewGame.class);
								startActivity(i);
							}
						}
						else
						{
							// The two flags choose which package UnlockDownload fetches: second
							// here, because the base files are already present.
							UnlockDownload.firstPackage = false;
							UnlockDownload.secondPackage = true;
							Intent i = new Intent(MenuMain.this, UnlockDownload.class);
							startActivity(i);
						}
					}
					else
					{
						if (SaveGame.currentSaveGame.playerHasToStartNewGame)
						{
							MenuStateMachine.mClickSound.play();
							SaveGame.currentSaveGame.newSaveGame();
							SaveGame.currentSaveGame.saveGame();
							MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateCharacterCreation);
						}
						else
						{
							// Only this path, a game that is not unlocked, records the page view
							// and sends it right away.
							MenuStateMachine.tracker.trackPageView("/PL2A_NewGame");
							MenuStateMachine.tracker.dispatch();
							MenuStateMachine.mClickSound.play();
							Intent i = new Intent(MenuMain.this, MenuNewGame.class);
							startActivity(i);
						}
					}
				}
				else
				{
					UnlockDownload.firstPackage = true;
					UnlockDownload.secondPackage = false;
					Intent i = new Intent(MenuMain.this, UnlockDownload.class);
					startActivity(i);
				}

			}
		});

		final ImageButton cont = (ImageButton)findViewById(R.id.continueButton);
		if (cont != null)
		cont.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Unlike New Game, the click sound plays before the package checks, so it also
				// sounds when the player is sent to a download.
				MenuStateMachine.mClickSound.play();
				if (checkInitialPackage())
				{
					if (SaveGame.currentSaveGame.playerActivatedFullGame)
					{
						if (checkUnlockPackage())
						{
							MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateMap);
						}
						else
						{
							UnlockDownload.firstPackage = false;
							UnlockDownload.secondPackage = true;
							Intent i = new Intent(MenuMain.this, UnlockDownload.class);
							startActivity(i);
						}
					}
					else
					{
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateMap);
					}
				}
				else
				{
					UnlockDownload.firstPackage = true;
					UnlockDownload.secondPackage = false;
					Intent i = new Intent(MenuMain.this, UnlockDownload.class);
					startActivity(i);
				}

			}
		});

		// Continue is dimmed and disabled when there is no save, or when the save says a new game
		// is needed.
		if (SaveGame.currentSaveGame != null)
		{
			if (SaveGame.currentSaveGame.playerHasToStartNewGame)
			{

				// A zero-length AlphaAnimation with setFillAfter(true) leaves the button drawn at
				// half opacity (1.0 down to 0.5) straight away, and setEnabled(false) stops it
				// taking clicks.
				AlphaAnimation alphaDown = new AlphaAnimation(1f, 0.5f);
				
				alphaDown.setDuration(0);
				alphaDown.setFillAfter(true);
				cont.startAnimation(alphaDown);
				cont.setEnabled(false);
			}
		}
		else
		{
			
			AlphaAnimation alphaDown = new AlphaAnimation(1f, 0.5f);
			
			alphaDown.setDuration(0);
			alphaDown.setFillAfter(true);
			if (cont != null)
			{
			cont.startAnimation(alphaDown);
			cont.setEnabled(false);
			}
		}
		
		ImageButton market = (ImageButton)findViewById(R.id.marketButton);
		if (market != null)
		market.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) {

						MenuStateMachine.mClickSound.play();
				        // Passing 0, 0 together with FLAG_ACTIVITY_NO_ANIMATION opens the market
				        // with no transition.
				        MenuMain.this.overridePendingTransition(0, 0);
						Intent i = new Intent(MenuMain.this, MenuMarket.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
					}
			
				});
		
		ImageButton unlock = (ImageButton)findViewById(R.id.unlockButton);
		if (unlock != null)
		unlock.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				// The result comes back through onPurchaseStateChanged with item id "unlock".
				requestPurchase("unlock");
			}
		});
		
		ImageButton freeGold = (ImageButton)findViewById(R.id.freeGoldButton);
		if (freeGold != null)
		freeGold.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
			}
		});
		
		ImageButton settingsButton = (ImageButton)findViewById(R.id.settingsButton);
		if (settingsButton != null)
		settingsButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				MenuStateMachine.menuStateMachineInstance.loadMenu(MenuState.StateSettings);
			}
		});
		
		if (SaveGame.currentSaveGame != null)
		{
			// After the full game is unlocked the unlock button is removed from the layout, not
			// just hidden, so it takes no space.
			if (SaveGame.currentSaveGame.playerActivatedFullGame)
			{
				unlock.setVisibility(View.GONE);
			}
		}
		
		// Runs on every start, so a missing base package sends the player to the download screen
		// before using the menu.
		if (!checkInitialPackage())
		{
			UnlockDownload.firstPackage = true;
			UnlockDownload.secondPackage = false;
			Intent i = new Intent(MenuMain.this, UnlockDownload.class);
			startActivity(i);
		}
		
		rssTitle1 = (TextView)findViewById(R.id.rssTitle1);
		rssTitle2 = (TextView)findViewById(R.id.rssTitle2);
		rssDesc1 = (TextView)findViewById(R.id.rssDesc1);
		rssDesc2 = (TextView)findViewById(R.id.rssDesc2);
		rssImg1 = (ImageView)findViewById(R.id.rssImg1);
		rssImg2 = (ImageView)findViewById(R.id.rssImg2);
		
		// The typeface is loaded from the app's assets and set only on the RSS text views that
		// exist in the chosen layout.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/UglyQua.ttf");
		
		if (rssTitle1 != null)
		rssTitle1.setTypeface(tf);
		if (rssTitle2 != null)
		rssTitle2.setTypeface(tf);
		if (rssDesc1 != null)
		rssDesc1.setTypeface(tf);
		if (rssDesc2 != null)
		rssDesc2.setTypeface(tf);
		
		// Clearing the flag before playing means later starts leave the music to onResume.
		if (MenuMain.firstRun) {
			firstRun = false;
			MenuStateMachine.mMusic.play();
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    if ((keyCode == KeyEvent.KEYCODE_BACK))
	    {
	    	// Only the first press of Back is consumed; returning true keeps the activity open,
	    	// and held-key repeats go to the default handling.
	    	if (event.getRepeatCount() == 0) {
	    		return true;
	            }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() 
	{
		// mChangingMenu marks a move between menus; music keeps playing across it, and the flag is
		// reset here so the next pause or resume acts normally.
		if (!MenuStateMachine.mChangingMenu)
		{
			MenuStateMachine.mMusic.play();
		}
		MenuStateMachine.mChangingMenu = false;
	    // The balance arrives in getUpdatePoints, which then spends it and turns it into gold.
	    TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	    
	    // The feed is parsed only when a network is present; the views are filled whenever an
	    // earlier parse set parsedXML.
	    if (isNetworkAvailable())
	    	RSSReader.ParseXML();
	    
	    if (RSSReader.parsedXML)
	    {
		    if (rssTitle1 != null)
		    	rssTitle1.setText(RSSReader.rssTitle1);
		    if (rssTitle2 != null)
		    	rssTitle2.setText(RSSReader.rssTitle2);
		    if (rssDesc1 != null)
		    	rssDesc1.setText(RSSReader.rssString1);
		    if (rssDesc2 != null)
		    	rssDesc2.setText(RSSReader.rssString2);
		    if (rssImg1 != null)
		    	rssImg1.setImageBitmap(RSSReader.rssImg1);
		    if (rssImg2 != null)
		    	rssImg2.setImageBitmap(RSSReader.rssImg2);
	    }
	    
	    // The featured app is asked for only after the splash screen; the reply opens
	    // MenuFeatured.
	    if (MenuMain.fromSplash)
		    TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
	    
	    final RelativeLayout view = (RelativeLayout) findViewById(R.id.FrameLayout1);
	    ViewTreeObserver vto = view.getViewTreeObserver(); 
	    // Before the first layout pass the view can report 0 by 0, so the listener sends the real
	    // size to ScreenSize once layout has run; the direct call below sends whatever size is
	    // known now.
	    vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
	        public void onGlobalLayout() { 
	            RelativeLayout view = (RelativeLayout) MenuMain.this.findViewById(R.id.FrameLayout1);
	            ScreenSize.setScreen(view.getWidth(), view.getHeight());
	        } 
	    }); 
	    ScreenSize.setScreen(view.getWidth(), view.getHeight());
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{

		if (!MenuStateMachine.mChangingMenu)
		{
			MenuStateMachine.mMusic.pause();
		}
		super.onPause();
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {

		// Adds the amount saved in getUpdatePoints, not pointTotal; the callback comes only after
		// the spend succeeds.
		SaveGame.currentSaveGame.playerCurrentGold += pointsToSpend;
		Log.d("Tapjoy", "Spent points");
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		Log.d("Tapjoy", "Error: " + error);	
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		
		// A zero balance starts no spend, so no gold is added.
		if (pointTotal > 0)
		{
			// The whole balance is spent; for example 50 points stores 50 here, spends 50, and on
			// success adds 50 gold.
			pointsToSpend = pointTotal;
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Log.d("Tapjoy", "Error: " + error);
		
	}
	
	@Override
	public void onBillingChecked(boolean supported) 
	{
	}

	@Override
	public void onPurchaseStateChanged(String itemId, PurchaseState state) {
		// Only a completed purchase of "unlock" does anything; other states and item ids are
		// ignored.
		if (state == PurchaseState.PURCHASED) {
            Log.d("InApp", "Purchased: " + itemId);
            if (itemId.equals("unlock"))
            {
            	// The flag is saved at once so the unlock survives a restart, then the button is
            	// removed and the full-game package download starts.
            	SaveGame.currentSaveGame.playerActivatedFullGame = true;
            	SaveGame.currentSaveGame.saveGame();
            	
            	ImageButton unlock = (ImageButton)findViewById(R.id.unlockButton);
        		
        		if (SaveGame.currentSaveGame.playerActivatedFullGame)
        		{
        			unlock.setVisibility(View.GONE);
        		}
            	
            	UnlockDownload.firstPackage = false;
            	UnlockDownload.secondPackage = true;
            	Intent i = new Intent(MenuMain.this, UnlockDownload.class);
    			startActivity(i);
            }

		}
	}

	@Override
	public void onRequestPurchaseResponse(String itemId,
			ResponseCode response) {
		
	}

	@Override
	public String getPublicKey() {
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}
	
	@Override
	public byte[] getObfuscationSalt() {
		return null;
	}
	
	// True when every image of the base download package is on external storage.
	private boolean checkInitialPackage()
	{
		boolean result = false;
		
		File chapterFile;
		// Files are looked up under PiratesLife2 in the external storage root, and the check stops
		// at the first missing one, so all ten names must exist for a true result.
		chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookblackbeardinactive.jpg");
		if (chapterFile.exists())
		{
			chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbonesinactive.jpg");
			if (chapterFile.exists())
			{
				chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbritish.jpg");
				if (chapterFile.exists())
				{
					chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbritishinactive.jpg");
					if (chapterFile.exists())
					{
						chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortbritishinactive.jpg");
						if (chapterFile.exists())
						{
							chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortspanishinactive.jpg");
							if (chapterFile.exists())
							{
								chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortvocinactive.jpg");
								if (chapterFile.exists())
								{
									chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookspanishinactive.jpg");
									if (chapterFile.exists())
									{
										chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/booktrader.jpg");
										if (chapterFile.exists())
										{
											chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookvocinactive.jpg");
											if (chapterFile.exists())
											{
												result = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	// True when every image of the full-game download package is on external storage.
	private boolean checkUnlockPackage()
	{
		boolean result = false;
		
		File chapterFile;
		// Same pattern as checkInitialPackage with 23 names under PiratesLife2: seven book images
		// and chapter images 31 to 102, two for each chapter from 3 to 10.
		chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookblackbeard.jpg");
		if (chapterFile.exists())
		{
			chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbones.jpg");
			if (chapterFile.exists())
			{
				chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortbritish.jpg");
				if (chapterFile.exists())
				{
					chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortspanish.jpg");
					if (chapterFile.exists())
					{
						chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortvoc.jpg");
						if (chapterFile.exists())
						{
							chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookspanish.jpg");
							if (chapterFile.exists())
							{
								chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookvoc.jpg");
								if (chapterFile.exists())
								{
									chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter31.jpg");
									if (chapterFile.exists())
									{
										chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter32.jpg");
										if (chapterFile.exists())
										{
											chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter41.jpg");
											if (chapterFile.exists())
											{
												chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter42.jpg");
												if (chapterFile.exists())
												{
													chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter51.jpg");
													if (chapterFile.exists())
													{
														chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter52.jpg");
														if (chapterFile.exists())
														{
															chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter61.jpg");
															if (chapterFile.exists())
															{
																chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter62.jpg");
																if (chapterFile.exists())
																{
																	chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter71.jpg");
																	if (chapterFile.exists())
																	{
																		chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter72.jpg");
																		if (chapterFile.exists())
																		{
																			chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter81.jpg");
																			if (chapterFile.exists())
																			{
																				chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter82.jpg");
																				if (chapterFile.exists())
																				{
																					chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter91.jpg");
																					if (chapterFile.exists())
																					{
																						chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter92.jpg");
																						if (chapterFile.exists())
																						{
																							chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter101.jpg");
																							if (chapterFile.exists())
																							{
																								chapterFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter102.jpg");
																								if (chapterFile.exists())
																								{
																									result = true;
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drawables are detached before the static view fields are cleared, so neither the
		// drawables nor the statics keep hold of this activity's views.
		unbindDrawables(findViewById(R.id.FrameLayout1));
		
		rssTitle1 = null;
		rssTitle2 = null;
		rssDesc1 = null;
		rssDesc2 = null;
		rssImg1 = null;
		rssImg2 = null;
	}
	
	private void unbindDrawables(View view) {
	    
	    // Clearing the background callback breaks the drawable's link back to its view.
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    // Children are unbound by recursion before removeAllViews, since removing them first would
	    // leave nothing to walk.
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }

	}

	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject) {
		// A malformed icon URL leaves this null, so the download is skipped and
		// MenuFeatured.iconImage keeps its earlier value.
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(featuredAppObject.iconURL);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl != null) {
			try {
				// The icon is decoded straight from the HTTP stream into a static field that
				// MenuFeatured reads; if an IOException is thrown, the earlier value stays.
				HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
				conn.setDoInput(true);
			    conn.connect();
				InputStream is;
				is = conn.getInputStream();
				MenuFeatured.iconImage = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
			}

			 catch (IOException e) {
					e.printStackTrace();
			 }
		}
		// Name, amount and redirect URL are passed through static fields, which must be set before
		// MenuFeatured starts.
		MenuFeatured.gameName = featuredAppObject.name;
		MenuFeatured.gameValue = featuredAppObject.amount;
		MenuFeatured.gameURL = featuredAppObject.redirectURL;
		Intent i = new Intent(MenuMain.this, MenuFeatured.class);
		startActivity(i);
		// Clearing the flag means later resumes do not ask for another featured app until the
		// splash screen sets it again.
		MenuMain.fromSplash = false;
	}

	@Override
	public void getFeaturedAppResponseFailed(String error) {
		
	}
}
