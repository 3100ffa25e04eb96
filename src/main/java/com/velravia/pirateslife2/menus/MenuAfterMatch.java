/*
 * Shows the summary screen after a sea battle: it scores the match, updates the current save and
 * offers buttons that move on through MenuStateMachine. onCreate picks a layout, then the engine
 * lifecycle runs onLoadEngine, onLoadScene and onLoadComplete in that order. onLoadScene reads the
 * static GameData left by the battle, applies rewards and chapter progress to
 * SaveGame.currentSaveGame, fills the text views and saves. It records pending notices in the
 * show* flags, which onLoadComplete then turns into popup activities. After a fort battle, each
 * navigation button may instead start a fresh fight at once.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.EnemyObject;
import com.velravia.pirateslife2.EnemyObject.EnemyShip;
import com.velravia.pirateslife2.GameData;
import com.velravia.pirateslife2.LevelHelper;
import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.NameHelper;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.RandomGenerator;
import com.velravia.pirateslife2.SaveGame;
import com.velravia.pirateslife2.menus.MenuAfterMatchWarning.AfterMatchState;
import com.velravia.pirateslife2.menus.MenuPopup.PopupState;

import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuAfterMatch extends AbstractMenu {
	/**
	 * Fixed camera size in scene units; RatioResolutionPolicy keeps this 1280:752 aspect ratio on
	 * any screen.
	 */
	private static final int CAMERA_WIDTH = 1280;
	private static final int CAMERA_HEIGHT = 752;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is a string, so it is parsed into a number here; API levels 11 to 13
		// get the tablet layout and every other level gets the normal one.
		Integer _sdkVersion = new Integer(Build.VERSION.SDK);
	    if(_sdkVersion > 10 && _sdkVersion < 14) {
	    	setContentView(R.layout.menuaftermatch_tablet);
	    }
	    else {
	    	setContentView(R.layout.menuaftermatch);
	    }
	}

	private Camera mCamera;
	/**
	 * Notices found while scoring in onLoadScene; they are the only state handed on to
	 * onLoadComplete, which opens one activity per true flag.
	 */
	private boolean showDontSink, showDavy, showMagic, showUnlock, showFreeSample;
	
	@Override
	public Engine onLoadEngine() {
		// The camera is kept in a field only so onDestroy can drop it.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument requests fullscreen; the orientation is locked to landscape.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE,new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		return new Engine(engineOptions);
	}

	/**
	 * Returns to the map directly, with no fort roll, matching the hardware back key in onKeyDown.
	 */
	public void pressedBack() {
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
	}
	
	@Override
	public void onLoadResources() {
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// The scene is only a solid backdrop; the visible summary comes from the Android layout
		// set in onCreate.
		final Scene _scene = new Scene();

		_scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.8784f));
		
		// The flags are reset on every scene load so notices from an earlier load are not shown
		// again.
		showDontSink = false;
		showDavy = false;
		showMagic = false;
		showUnlock = false;
		showFreeSample = false;
		
		ImageButton _backButton = (ImageButton) findViewById(R.id.backButton);
		_backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				
				// After beating one of the three fort types, nextInt(3) gives a 1 in 3 chance that
				// a new EnemyObject replaces the current enemy, isRevenge is set and the game
				// state loads at once instead of the map.
				if(GameData.enemyShipInfo.enemyShip == EnemyShip.BritishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(1);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyShip.VOCFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(2);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyShip.SpanishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(3);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
					}
				}
				else {
					// Any non-fort enemy always goes straight to the map.
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
				}
			}
		});
		
		ImageButton _repairButton = (ImageButton) findViewById(R.id.repairButton);
		_repairButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				
				// Same fort roll as the back button; only the fallback destination differs, here
				// the repair screen.
				if(GameData.enemyShipInfo.enemyShip == EnemyObject.EnemyShip.BritishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(1);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleRepair);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyShip.VOCFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(2);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleRepair);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyShip.SpanishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(3);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleRepair);
					}
				}
				else {
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleRepair);
				}
			}
		});
		
		ImageButton _upgradeButton = (ImageButton) findViewById(R.id.upgradeButton);
		_upgradeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				
				// Same fort roll again, falling back to the upgrade screen.
				if(GameData.enemyShipInfo.enemyShip == EnemyObject.EnemyShip.BritishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(1);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyObject.EnemyShip.VOCFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(2);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyObject.EnemyShip.SpanishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(3);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
					}
				}
				else {
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
				}
			}
		});
		
		ImageButton _mapButton = (ImageButton) findViewById(R.id.mapButton);
		_mapButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				
				// Same fort roll as the back button, with the same map fallback.
				if(GameData.enemyShipInfo.enemyShip == EnemyObject.EnemyShip.BritishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(1);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyObject.EnemyShip.VOCFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(2);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
					}
				}
				else if(GameData.enemyShipInfo.enemyShip == EnemyObject.EnemyShip.SpanishFort) {
					int _randomNewFight = RandomGenerator.generator.nextInt(3);
					if(_randomNewFight == 0) {
						// New fight directly!
						EnemyObject _newEnemy = new EnemyObject(3);
						GameData.enemyShipInfo = _newEnemy;
						GameData.isRevenge = true;
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
					}
					else {
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
					}
				}
				else {
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
				}
			}
		});
		
		ImageView _flagView = (ImageView) findViewById(R.id.flagView);
		
		// Each case sets the XP added to the score, the base fear and the flag image; fear is a
		// fixed multiple of 80 plus the damage dealt. For example, a VOC ship with damageDealt 45
		// gives 80*3+45 = 285 fear and 30 XP.
		int _xp, _fear;
		switch (GameData.enemyShipInfo.enemyShip) {
			case British:
				_xp = 20;
				_fear = 80 * 2 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_british);
				break;
			case VOC:
				_xp = 30;
				_fear = 80 * 3 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_voc);
				break;
			case Spanish:
				_xp = 50;
				_fear = 80 * 4 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_spanish);
				break;
			case Bones:
				_xp = 250;
				_fear = 80 * 25 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_bones);
				break;
			case Blackbeard:
				_xp = 500;
				// Blackbeard's base fear is a flat 3000, not a multiple of 80.
				_fear = 3000 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_blackbeard);
				break;
			case BritishFort:
				_xp = 30;
				_fear = 80 * 3 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_british);
				break;
			case VOCFort:
				_xp = 40;
				_fear = 80 * 4 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_voc);
				break;
			case SpanishFort:
				_xp = 60;
				_fear = 80 * 6 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_spanish);
				break;
			// Any enemy type not listed is scored like the trader flag: 10 XP and 80 base fear.
			default:
				_xp = 10;
				_fear = 80 * 1 + GameData.damageDealt;
				_flagView.setImageResource (R.drawable.flag_trader);
				break;
		}
			
		// Sinking the enemy wipes all fear for this match, whatever the enemy type.
		if(GameData.sankShip) {
			_fear = 0;
		}
		
		// With current ship 4 fear is scaled by 1.5; the compound assignment truncates back to
		// int, so 285 becomes 427.
		if(SaveGame.currentSaveGame.playerCurrentShip == 4) {
			_fear *= 1.5f;
		}
		
		// XP is always added, even when the enemy was sunk.
		SaveGame.currentSaveGame.playerScore += _xp;
		// Because fear is already 0 whenever sankShip is true, this adds a real amount only when
		// nothing was sunk. The else branch is reached only when a ship, as opposed to another
		// enemy kind, was sunk, and it queues the sink popup.
		if(!GameData.sankShip || !GameData.isShip) {
			SaveGame.currentSaveGame.playerCurrentFear += _fear;
		}
		else {
			if(GameData.sankShip && GameData.isShip) {
				showDontSink = true;
				_fear = 0;
			}
		}
		
		// Magic gunpowder is a per-match counter: each finished match uses one, and the match that
		// brings it to 0 queues the notice.
		if(SaveGame.currentSaveGame.playerMagicGunpowder > 0) {
			SaveGame.currentSaveGame.playerMagicGunpowder--;
			if(SaveGame.currentSaveGame.playerMagicGunpowder == 0) {
				showMagic = true;
			}
		}

		// The Davy Jones counter works the same way; when it reaches 0 the player is moved off
		// ship 4.
		if(SaveGame.currentSaveGame.playerDavyJones > 0) {
			SaveGame.currentSaveGame.playerDavyJones--;
			if(SaveGame.currentSaveGame.playerDavyJones == 0) {
				// Scans ship slots 3 down to 0 and switches to the highest obtained one, also
				// marking every cannon unbroken. For example, with ships 0 and 2 obtained, ship 2
				// is chosen. If none is obtained the current ship is left as it was.
				for (int i = 3; i >= 0; i--) {
					if(SaveGame.currentSaveGame.playerShips.get(i).shipObtained) {
						SaveGame.currentSaveGame.playerCurrentShip = i;
						
						for (int j = 0; j < SaveGame.currentSaveGame.playerCannons.size(); j++) {
							SaveGame.currentSaveGame.playerCannons.get(j).broken = false;
						}
						
						break;
					}
				}

				// Ship 4 is restored to full health for its next use; playerShips must hold at
				// least five entries.
				SaveGame.currentSaveGame.playerShips.get(4).shipHealth = SaveGame.currentSaveGame.playerShips.get(4).shipCurrentMaxHealth;
				showDavy = true;
			}
		}
		
		// A threshold of 0 or less for the next chapter skips all progression. At most one chapter
		// is gained per match.
		if(LevelHelper.totalFearToChapter(SaveGame.currentSaveGame.playerCurrentChapter + 1) > 0) {
			// With the full game active, fear strictly above the next chapter's total advances one
			// chapter. Reaching chapter 3 queues the free sample notice once, since the state
			// moves from 0 to 1.
			if(SaveGame.currentSaveGame.playerCurrentFear > LevelHelper.totalFearToChapter(SaveGame.currentSaveGame.playerCurrentChapter + 1) &&
					SaveGame.currentSaveGame.playerActivatedFullGame) {
				SaveGame.currentSaveGame.playerCurrentChapter++;
				MenuMap.showChapter = true;
				if(SaveGame.currentSaveGame.playerCurrentChapter == 3 && SaveGame.currentSaveGame.playerFreeSampleState == 0) {
					showFreeSample = true;
					SaveGame.currentSaveGame.playerFreeSampleState = 1;
				}
			}
			else if(!SaveGame.currentSaveGame.playerActivatedFullGame && SaveGame.currentSaveGame.playerCurrentChapter < 3 &&
					SaveGame.currentSaveGame.playerCurrentFear > LevelHelper.totalFearToChapter(SaveGame.currentSaveGame.playerCurrentChapter + 1)) {
				// From chapter 2, fear is clamped to the chapter 3 threshold and the unlock notice
				// is queued instead of advancing. From chapter 0 or 1 the chapter advances
				// normally.
				if(SaveGame.currentSaveGame.playerCurrentChapter + 1 == 3) {
					SaveGame.currentSaveGame.playerCurrentFear = LevelHelper.totalFearToChapter(SaveGame.currentSaveGame.playerCurrentChapter + 1);
					showUnlock = true;
				}
				else {
					SaveGame.currentSaveGame.playerCurrentChapter++;
					MenuMap.showChapter = true;
				}
			}
		}
		
		// Beating Blackbeard while in chapter 9 moves the save to chapter 10, outside the fear
		// thresholds.
		if(SaveGame.currentSaveGame.playerCurrentChapter == 9 && GameData.enemyShipInfo.enemyShip == EnemyShip.Blackbeard) {
			SaveGame.currentSaveGame.playerCurrentChapter = 10;
			MenuMap.showChapter = true;
		}
		
		TextView _nameText = (TextView) findViewById(R.id.nameText);
		TextView _dmgDoneText = (TextView) findViewById(R.id.damageDoneText);
		TextView _dmgReceivedText = (TextView) findViewById(R.id.damageReceivedText);
		TextView _defeatedEnemyText = (TextView) findViewById(R.id.defeatedEnemyText);
		TextView _goldText = (TextView) findViewById(R.id.goldCollectedText);
		TextView _fearText = (TextView) findViewById(R.id.fearText);
		TextView _scoreText = (TextView) findViewById(R.id.scoreText);
		TextView _totalScoreText = (TextView) findViewById(R.id.totalScoreText);
		// The same font asset is applied to all eight summary labels.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		_nameText.setTypeface(tf);
		_dmgDoneText.setTypeface(tf);
		_dmgReceivedText.setTypeface(tf);
		_defeatedEnemyText.setTypeface(tf);
		_goldText.setTypeface(tf);
		_fearText.setTypeface(tf);
		_scoreText.setTypeface(tf);
		_totalScoreText.setTypeface(tf);
		
		// Duration
		long _diffInMil = GameData.endTime.getTime() - GameData.startTime.getTime();
		// Seconds are truncated, so 125 900 ms becomes 125 s.
		long _diffInSec = TimeUnit.MILLISECONDS.toSeconds(_diffInMil);
		boolean _addZero;
		
		// Seconds below 10 need a leading zero so that 125 s reads 2:05 and not 2:5.
		if(_diffInSec % 60 < 10) {
			_addZero = true;
		}
		else {
			_addZero = false;
		}
		
		// Fill in the values in the text
		_nameText.setText(NameHelper.nameList.get(GameData.enemyShipInfo.enemyName));
		_dmgDoneText.setText("" + GameData.damageDealt);
		_dmgReceivedText.setText("" + GameData.damageTaken);
		if(_addZero) {
			_defeatedEnemyText.setText((int) (_diffInSec / 60) + ":0" + _diffInSec % 60);
		}
		else {
			_defeatedEnemyText.setText((int) (_diffInSec / 60) + ":" + _diffInSec % 60);
		}
		_goldText.setText("" + GameData.coinsCollected);
		// Collected gold is added to the save after it has been shown.
		SaveGame.currentSaveGame.playerTotalGold += GameData.coinsCollected;
		// The fear shown is the amount after the sink, ship 4 and ship-sunk rules; it is 0
		// whenever nothing was added.
		_fearText.setText(_fear + "");
		_scoreText.setText(_xp + "");
		_totalScoreText.setText(SaveGame.currentSaveGame.playerScore + "");
		
		// Every reward and progress change above is persisted here, so they are applied and saved
		// each time this scene loads.
		SaveGame.currentSaveGame.saveGame();
		
		return _scene;
	}

	/**
	 * Each queued flag starts its own activity, so several may open in a row. The static popup
	 * state is set just before each start; the warning's state also rides in its intent, because
	 * the warnings are built only after this method returns.
	 */
	public void onLoadComplete() {
		// The sink notice goes to MenuPopup through its static state alone; the four AfterMatch
		// notices go to the warning screen.
		if(showDontSink) {
			MenuPopup.currentPopup = PopupState.PopSink;
			Intent _popupIntent = new Intent(this, MenuPopup.class);
			startActivity(_popupIntent);
		}
		if(showDavy) {
			MenuAfterMatchWarning.currentAM = AfterMatchState.amDavy;
			Intent _warningIntent = new Intent(this, MenuAfterMatchWarning.class);
			_warningIntent.putExtra("currentAM", AfterMatchState.amDavy);
			startActivity(_warningIntent);
		}
		if(showMagic) {
			MenuAfterMatchWarning.currentAM = AfterMatchState.amMagic;
			Intent _warningIntent = new Intent(this, MenuAfterMatchWarning.class);
			_warningIntent.putExtra("currentAM", AfterMatchState.amMagic);
			startActivity(_warningIntent);
		}
		if(showUnlock) {
			MenuAfterMatchWarning.currentAM = AfterMatchState.amUnlock;
			Intent _warningIntent = new Intent(this, MenuAfterMatchWarning.class);
			_warningIntent.putExtra("currentAM", AfterMatchState.amUnlock);
			startActivity(_warningIntent);
		}
		if(showFreeSample) {
			MenuAfterMatchWarning.currentAM = AfterMatchState.amFreeSample;
			Intent _warningIntent = new Intent(this, MenuAfterMatchWarning.class);
			_warningIntent.putExtra("currentAM", AfterMatchState.amFreeSample);
			startActivity(_warningIntent);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, and it goes straight to the map with no fort roll. Key
		// repeats and other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onResume() {
		// Music resumes only when mChangingMenu is false. The flag is cleared here, so it covers
		// just this one resume.
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;
		super.onResume();
	}
	
	protected void onPause() {
		// Music is not paused while mChangingMenu is true, so it keeps playing across a switch
		// between menus.
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.pause();
		super.onPause();
	}
	
	public void onDestroy() {
        super.onDestroy();
        
        // The root view id must exist in both layouts that onCreate may choose, because
        // unbindDrawables reads the view's background without a null check.
        unbindDrawables(findViewById(R.id.AfterMatchLayout));

        mCamera = null;
       
	}

	/**
	 * Walks the view tree depth-first, clearing each background drawable's callback so it no
	 * longer refers back to its view. Each group's children are removed only after they have been
	 * visited.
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
