/*
 * Maps each MenuState to a screen activity in screenOf and starts it through the application
 * context as a new task that clears the earlier one. The constructor stores itself in the static
 * menuStateMachineInstance, which the screens call through, so it has to run before any loadMenu.
 * loadMenu raises mChangingMenu before the start; MenuSettings' onPause and onResume skip pausing
 * and restarting mMusic while it is set, and onResume lowers it again.
 */
package com.velravia.pirateslife2;

import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.velravia.pirateslife2.menus.MenuAfterMatch;
import com.velravia.pirateslife2.menus.MenuBootyIsleMain;
import com.velravia.pirateslife2.menus.MenuBootyIsleRepair;
import com.velravia.pirateslife2.menus.MenuBootyIsleShipyard;
import com.velravia.pirateslife2.menus.MenuBootyIsleUpgrade;
import com.velravia.pirateslife2.menus.MenuBootyIsleUpgradeCannon;
import com.velravia.pirateslife2.menus.MenuCharacterCreation;
import com.velravia.pirateslife2.menus.MenuCharacterCustomization;
import com.velravia.pirateslife2.menus.MenuGameOver;
import com.velravia.pirateslife2.menus.MenuMain;
import com.velravia.pirateslife2.menus.MenuMap;
import com.velravia.pirateslife2.menus.MenuSettings;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;

/**
 * Switches between the game's screens and holds what they share: the menu music, the click
 * sound, the volumes and the analytics tracker. The loading screen creates it once.
 */
public class MenuStateMachine {

	public static enum MenuState {
		StateMain
		, StateMap
		, StateGame
		, StateAfterMatch
		, StateGameOver
		, StateCharacterCreation
		, StateCharacterCustomization
		, StateBootyIsleMain
		, StateBootyIsleRepair
		, StateBootyIsleShipyard
		, StateBootyIsleUpgrade
		, StateBootyIsleUpgradeCannons
		, StateSettings
	}

	/**
	 * Null until the constructor runs, so a screen calling loadMenu or a volume setter through it
	 * before then throws.
	 */
	public static MenuStateMachine menuStateMachineInstance;
	public static Music mMusic;
	public static Sound mClickSound;
	public static GoogleAnalyticsTracker tracker;

	// Set while one screen replaces another, so the music plays on through the change.
	public static boolean mChangingMenu;
	public static boolean afterDemoBattle;

	/**
	 * Defaults used until a setter runs; MenuSettings turns each back on to these same values, 1.0
	 * and 0.7.
	 */
	public static float musicVolume = 1.0f;
	public static float soundVolume = 0.7f;

	private Context context;

	public MenuStateMachine(Context ctx) {
		// The application context outlives any one screen, and starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		context = ctx.getApplicationContext();
		menuStateMachineInstance = this;
	}

	/**
	 * Shows the state's screen in place of every screen open now.
	 */
	public void loadMenu(MenuState state) {
		mChangingMenu = true;
		Intent i = new Intent(context, screenOf(state));
		// CLEAR_TASK together with NEW_TASK finishes the screens of the old task, so the back key
		// cannot return to them; NO_ANIMATION makes the change instant.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(i);
	}

	/**
	 * StateMain and any state without a case fall through to MenuMain, so a new state needs its
	 * own case here or it opens the main menu.
	 */
	private static Class<?> screenOf(MenuState state) {
		switch (state) {
		case StateMap: return MenuMap.class;
		case StateGame: return GameState.class;
		case StateAfterMatch: return MenuAfterMatch.class;
		case StateGameOver: return MenuGameOver.class;
		case StateCharacterCreation: return MenuCharacterCreation.class;
		case StateCharacterCustomization: return MenuCharacterCustomization.class;
		case StateBootyIsleMain: return MenuBootyIsleMain.class;
		case StateBootyIsleRepair: return MenuBootyIsleRepair.class;
		case StateBootyIsleShipyard: return MenuBootyIsleShipyard.class;
		case StateBootyIsleUpgrade: return MenuBootyIsleUpgrade.class;
		case StateBootyIsleUpgradeCannons: return MenuBootyIsleUpgradeCannon.class;
		case StateSettings: return MenuSettings.class;
		default: return MenuMain.class;
		}
	}

	public void setMusicVolume(float _vol) {
		// The static is written before mMusic is touched, so mMusic must already be loaded or the
		// call throws after the value is stored.
		musicVolume = _vol;
		mMusic.setVolume(_vol);
	}

	public void setSoundVolume(float _vol) {
		soundVolume = _vol;
		mClickSound.setVolume(_vol);
	}
}
