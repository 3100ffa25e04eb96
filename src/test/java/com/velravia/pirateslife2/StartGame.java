package com.velravia.pirateslife2;

import android.view.View;
import android.widget.TextView;

import com.velravia.pirateslife2.menus.MenuMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the game's launcher the way Android would and prints each screen that
 * opened and what the main menu shows. Not part of the test suite (run it with -Dtest=StartGame).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		System.out.println("Screens opened: " + screens.opened);
		System.out.println("Screens open now: " + screens.openNames());
		MenuMain menu = screens.find(MenuMain.class);
		System.out.println("Main menu:");
		int[] buttons = {R.id.newGameButton, R.id.continueButton, R.id.marketButton, R.id.freeGoldButton, R.id.settingsButton, R.id.unlockButton};
		for (int id : buttons) {
			View button = menu.findViewById(id);
			System.out.println("  button " + button.getContentDescription() + (button.getVisibility() != View.VISIBLE ? " (hidden)" : button.isEnabled() ? "" : " (disabled)"));
		}
		int[] news = {R.id.rssTitle1, R.id.rssDesc1, R.id.rssTitle2, R.id.rssDesc2};
		for (int id : news) {
			System.out.println("  news: " + ((TextView) menu.findViewById(id)).getText());
		}
		System.out.println("  screen " + ScreenSize.screenWidth + "x" + ScreenSize.screenHeight);
		System.out.println("  gold " + SaveGame.currentSaveGame.playerCurrentGold + ", chapter " + SaveGame.currentSaveGame.playerCurrentChapter
				+ ", music " + (MenuStateMachine.mMusic.isPlaying() ? "playing" : "silent"));
	}
}
