/*
 * Starts the game through Screens from its launcher activity and checks what the first start
 * leaves behind: the screens opened, in order, a fresh save's gold and chapter, the disabled
 * continue button, music playing and a flag in shared preferences. A separate test changes
 * SaveGame fields, saves, loads again and compares. The news tests serve files through Content
 * with the server up or down and read the main menu's four news views. tearDown calls Content.stop
 * after every test, including those that never called Content.serve.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.velravia.pirateslife2.menus.MenuMain;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		Content.stop();
	}

	private MenuMain startWithNews(boolean serverUp) throws Exception {
		// RSSReader.parsedXML is static, so a value left by an earlier test is cleared first; the
		// server-down test depends on it starting false.
		RSSReader.parsedXML = false;
		Content.serve("stubs/server/www", serverUp);
		// Uses find rather than top because the launcher opens more screens after MenuMain
		// (UnlockDownload in the first test), so MenuMain need not be on top.
		return new Screens().start(PiratesLifeTheLostChaptersActivity.class).find(MenuMain.class);
	}

	@Test
	public void startOpensTheMainMenuWithANewSave() {
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		MenuMain menu = screens.find(MenuMain.class);

		// Screens.opened records every launch in order and never drops closed screens, so this
		// checks the whole start sequence.
		assertEquals(Arrays.asList("PiratesLifeTheLostChaptersActivity", "MenuMain", "UnlockDownload"), screens.opened);
		assertEquals(300, SaveGame.currentSaveGame.playerCurrentGold);
		assertEquals(1, SaveGame.currentSaveGame.playerCurrentChapter);
		assertFalse(menu.findViewById(R.id.continueButton).isEnabled());
		assertTrue(MenuStateMachine.mMusic.isPlaying());
		// Reading with default false means a missing key fails the test as well as a key stored
		// false.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("PL2Save", Context.MODE_PRIVATE).getBoolean("hasCreated", false));
	}

	@Test
	public void saveGameKeepsChangedValuesAcrossALoad() {
		Context context = RuntimeEnvironment.getApplication();
		new SaveGame().initSaveGame(context);
		SaveGame save = SaveGame.currentSaveGame;
		save.playerCurrentGold = 1234;
		save.playerCurrentChapter = 4;
		save.pirateName = "Mary";
		save.playerCannons.get(2).damageValue = 5;
		save.playerCannons.get(2).broken = true;
		save.playerObtainedHats.set(3, true);
		save.playerShips.get(1).shipObtained = true;
		save.playerHasToStartNewGame = false;
		save.saveGame();

		// A second initSaveGame on the same context does the reading; the asserts check the values
		// set before saveGame.
		new SaveGame().initSaveGame(context);
		SaveGame loaded = SaveGame.currentSaveGame;
		assertEquals(1234, loaded.playerCurrentGold);
		assertEquals(4, loaded.playerCurrentChapter);
		assertEquals("Mary", loaded.pirateName);
		assertEquals(5, loaded.playerCannons.get(2).damageValue);
		// reloadValue was never changed above, so this checks an untouched field of the same
		// cannon still comes back as 1.
		assertEquals(1, loaded.playerCannons.get(2).reloadValue);
		assertTrue(loaded.playerCannons.get(2).broken);
		assertTrue(loaded.playerObtainedHats.get(3));
		assertTrue(loaded.playerShips.get(1).shipObtained);
		assertFalse(loaded.playerHasToStartNewGame);
	}

	@Test
	public void mainMenuShowsTheNewsFromTheFeed() throws Exception {
		MenuMain menu = startWithNews(true);
		assertEquals("New chapter charted", ((TextView) menu.findViewById(R.id.rssTitle1)).getText().toString());
		assertEquals("Shipyard restocked", ((TextView) menu.findViewById(R.id.rssTitle2)).getText().toString());
		// The descriptions are checked against whatever RSSReader stored, so only the titles pin
		// the feed's text; the next assert keeps an empty rssString2 from passing.
		assertEquals(RSSReader.rssString1, ((TextView) menu.findViewById(R.id.rssDesc1)).getText().toString());
		assertEquals(RSSReader.rssString2, ((TextView) menu.findViewById(R.id.rssDesc2)).getText().toString());
		assertFalse(RSSReader.rssString2.isEmpty());
	}

	@Test
	public void mainMenuShowsNoNewsWhenTheServerIsDown() throws Exception {
		MenuMain menu = startWithNews(false);
		// With the server down, parsedXML stays false and the news views stay empty.
		assertFalse(RSSReader.parsedXML);
		assertEquals("", ((TextView) menu.findViewById(R.id.rssTitle1)).getText().toString());
		assertEquals("", ((TextView) menu.findViewById(R.id.rssDesc2)).getText().toString());
	}
}
