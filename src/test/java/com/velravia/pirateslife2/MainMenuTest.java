/*
 * Robolectric tests of the main menu and the screens it opens: new game, continue, settings, the
 * unlock purchase, free gold, the market and the featured-app offer. Game state lives in statics
 * (MenuStateMachine volumes, MenuMarket.isGameOver, the UnlockDownload flags,
 * SaveGame.currentSaveGame) and in the PL2Save shared preferences. setUp resets the statics
 * because they outlive each test, and save() writes the preferences before start() so the launch
 * reads them. Most tests first call Content.put(Content.FIRST) so the launch skips the download
 * prompt and MenuMain ends up on top. The click and back helpers settle the screens so the next
 * screen is open before any assert.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapjoy.TapjoyFeaturedAppObject;
import com.velravia.pirateslife2.menus.MenuCharacterCustomization;
import com.velravia.pirateslife2.menus.MenuFeatured;
import com.velravia.pirateslife2.menus.MenuGameOver;
import com.velravia.pirateslife2.menus.MenuMain;
import com.velravia.pirateslife2.menus.MenuMap;
import com.velravia.pirateslife2.menus.MenuMarket;
import com.velravia.pirateslife2.menus.MenuNewGame;
import com.velravia.pirateslife2.menus.MenuSettings;

import java.util.Collections;
import java.util.concurrent.Executors;

import net.robotmedia.billing.model.Transaction.PurchaseState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private Screens screens;

	@Before
	public void setUp() {
		// These are the values the settings test expects a toggle pair to restore: music 1.0 and
		// sound 0.7.
		MenuStateMachine.musicVolume = 1.0f;
		MenuStateMachine.soundVolume = 0.7f;
		MenuMarket.isGameOver = false;
		// Both package flags start false. Tests that need a flag already set assign it themselves.
		UnlockDownload.firstPackage = false;
		UnlockDownload.secondPackage = false;
	}

	@After
	public void tearDown() {
		Content.stop();
	}

	/** A save as an earlier run left it. */
	private static void save(boolean hasToStartNewGame, int gold, boolean fullGame, int freeSampleState) {
		// Uses commit so the values are written before the activity starts and loads them. The
		// market tests pass a playerFreeSampleState of 1 or 2.
		RuntimeEnvironment.getApplication().getSharedPreferences("PL2Save", Context.MODE_PRIVATE).edit().putBoolean("hasCreated", true)
				.putBoolean("playerHasToStartNewGame", hasToStartNewGame).putInt("playerCurrentGold", gold)
				.putBoolean("playerActivatedFullGame", fullGame).putInt("playerFreeSampleState", freeSampleState).commit();
	}

	private MenuMain start() {
		screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		// MenuMain is only on top when no download prompt opened at launch, which is why callers
		// put the package files first.
		return screens.top(MenuMain.class);
	}

	private void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		screens.settle();
	}

	private void back(Activity screen) {
		// Calls onKeyDown directly, so only the activity's own Back handling runs and not the full
		// dispatch path.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screens.settle();
	}

	private static int gold() {
		return SaveGame.currentSaveGame.playerCurrentGold;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newGameMakesAFreshSaveAndOpensCharacterCreation() throws Exception {
		Content.put(Content.FIRST);
		MenuMain menu = start();
		// Setting 999 makes the reset to 300 by New Game visible.
		SaveGame.currentSaveGame.playerCurrentGold = 999;
		click(menu, R.id.newGameButton);

		// With no save written, New Game opens character creation without asking through
		// MenuNewGame.
		assertEquals(Collections.singletonList("MenuCharacterCreation"), screens.openNames());
		assertEquals(300, gold());
		assertTrue(SaveGame.currentSaveGame.playerHasToStartNewGame);
	}

	@Test
	public void newGameWithAGameInProgressAsksFirst() throws Exception {
		Content.put(Content.FIRST);
		// Saves a game in progress with 5000 gold, so New Game must ask before it overwrites the
		// save.
		save(false, 5000, false, 0);
		MenuMain menu = start();

		// No and Back both return to MenuMain without touching the save, which is why the gold is
		// still 5000 afterwards.
		click(menu, R.id.newGameButton);
		click(screens.top(MenuNewGame.class), R.id.noButton);
		screens.top(MenuMain.class);
		click(menu, R.id.newGameButton);
		back(screens.top(MenuNewGame.class));
		screens.top(MenuMain.class);
		assertEquals(5000, gold());

		click(menu, R.id.newGameButton);
		// Only Yes resets the save: the gold drops to 300 and a new game must be started.
		click(screens.top(MenuNewGame.class), R.id.yesButton);
		assertEquals(Collections.singletonList("MenuCharacterCreation"), screens.openNames());
		assertEquals(300, gold());
		assertTrue(SaveGame.currentSaveGame.playerHasToStartNewGame);
	}

	@Test
	public void newGameAndContinueAskForEachMissingPackage() throws Exception {
		// The full game is bought but no package file exists. The launch prompt opens over
		// MenuMain, and the unlock button is hidden because the full game is active.
		save(false, 300, true, 0);
		screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		MenuMain menu = screens.find(MenuMain.class);
		assertEquals(View.GONE, menu.findViewById(R.id.unlockButton).getVisibility());
		click(screens.top(UnlockDownload.class), R.id.noButton);

		// With no files, New Game asks for the first package.
		click(menu, R.id.newGameButton);
		assertTrue(UnlockDownload.firstPackage);
		click(screens.top(UnlockDownload.class), R.id.noButton);

		// With only FIRST on disk and the full game bought, New Game asks for the second package
		// and clears firstPackage.
		Content.put(Content.FIRST);
		click(menu, R.id.newGameButton);
		assertTrue(UnlockDownload.secondPackage);
		assertFalse(UnlockDownload.firstPackage);
		click(screens.top(UnlockDownload.class), R.id.noButton);
		// The flag is reset by hand so the next assert shows that Continue sets it on its own.
		UnlockDownload.secondPackage = false;
		click(menu, R.id.continueButton);
		assertTrue(UnlockDownload.secondPackage);
		click(screens.top(UnlockDownload.class), R.id.noButton);

		// With both packages on disk, New Game reaches the question about the game in progress
		// from save(false, ...).
		Content.put(Content.FULL);
		click(menu, R.id.newGameButton);
		screens.top(MenuNewGame.class);
	}

	@Test
	public void continueOpensTheMapForAGameInProgress() throws Exception {
		Content.put(Content.FIRST);
		save(false, 300, false, 0);
		MenuMain menu = start();
		// The saved game is in progress, so Continue is enabled and opens MenuMap.
		assertTrue(menu.findViewById(R.id.continueButton).isEnabled());

		click(menu, R.id.continueButton);
		assertEquals("MenuMap", screens.openNames().get(0));
	}

	@Test
	public void settingsTurnMusicAndSoundsOffAndOn() throws Exception {
		Content.put(Content.FIRST);
		click(start(), R.id.settingsButton);
		MenuSettings settings = screens.top(MenuSettings.class);
		assertEquals(Collections.singletonList("MenuSettings"), screens.openNames());
		// The music is already playing when settings opens.
		assertTrue(MenuStateMachine.mMusic.isPlaying());

		// Turning a sound off sets its player volume to 0. Turning it on again restores the static
		// values 1 and 0.7 from setUp, so a full toggle pair leaves the statics unchanged.
		click(settings, R.id.musicButton);
		assertEquals(0f, MenuStateMachine.mMusic.getVolume(), 0f);
		click(settings, R.id.soundButton);
		assertEquals(0f, MenuStateMachine.mClickSound.getVolume(), 0f);
		click(settings, R.id.musicButton);
		click(settings, R.id.soundButton);
		assertEquals(1f, MenuStateMachine.musicVolume, 0f);
		assertEquals(1f, MenuStateMachine.mMusic.getVolume(), 0f);
		assertEquals(0.7f, MenuStateMachine.soundVolume, 0f);
		assertEquals(0.7f, MenuStateMachine.mClickSound.getVolume(), 0f);

		// Back returns to the main menu with the music still playing.
		back(settings);
		assertEquals(Collections.singletonList("MenuMain"), screens.openNames());
		assertTrue(MenuStateMachine.mMusic.isPlaying());
	}

	@Test
	public void unlockStaysLockedUnpaidAndAPurchaseOpensTheFullPackagePrompt() throws Exception {
		Content.put(Content.FIRST);
		MenuMain menu = start();
		// Without a purchase, the unlock click leaves MenuMain on top and the flag false. The
		// purchase itself only arrives through onPurchaseStateChanged.
		click(menu, R.id.unlockButton);
		screens.top(MenuMain.class);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.unlockButton).getVisibility());
		assertFalse(SaveGame.currentSaveGame.playerActivatedFullGame);

		// The first package's download left its flag set; the purchase must ask for the full one.
		UnlockDownload.firstPackage = true;
		// The callback swaps the package flags, hides the unlock button and writes
		// playerActivatedFullGame to PL2Save straight away.
		menu.onPurchaseStateChanged("unlock", PurchaseState.PURCHASED);
		screens.settle();
		screens.top(UnlockDownload.class);
		assertFalse(UnlockDownload.firstPackage);
		assertTrue(UnlockDownload.secondPackage);
		assertEquals(View.GONE, menu.findViewById(R.id.unlockButton).getVisibility());
		assertTrue(menu.getSharedPreferences("PL2Save", Context.MODE_PRIVATE).getBoolean("playerActivatedFullGame", false));
	}

	@Test
	public void freeGoldShowsOffersAndNoPointsLeaveTheGold() throws Exception {
		Content.put(Content.FIRST);
		save(false, 1234, false, 0);
		MenuMain menu = start();
		// Free gold on the main menu and in the market leaves the market's gold label at 1234.
		click(menu, R.id.freeGoldButton);
		click(menu, R.id.marketButton);
		MenuMarket market = screens.top(MenuMarket.class);
		click(market, R.id.freeGoldButton);
		assertEquals("1234", text(market, R.id.currentGold));
		// Points that the offers service reports but then fails to spend give no gold.
		menu.getUpdatePoints("Points", 50);
		market.getUpdatePoints("Points", 50);
		assertEquals(1234, gold());
		// The pirate shop, as Booty Isle's store button opens it.
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateCharacterCustomization);
		screens.settle();
		// The customization screen's free-gold button also leaves the gold at 1234.
		click(screens.find(MenuCharacterCustomization.class), R.id.freeGoldButton);
		assertEquals(1234, gold());
	}

	@Test
	public void marketSellsTheDavyJonesShipAndMagicForGold() throws Exception {
		Content.put(Content.FIRST);
		// Sample state 2 is the state the free sample leaves behind, so magic is bought at full
		// price here.
		save(false, 60000, false, 2);
		click(start(), R.id.marketButton);
		MenuMarket market = screens.top(MenuMarket.class);
		assertEquals("60000", text(market, R.id.currentGold));

		// The three gold-pack buttons leave the gold at 60000. Gold from packs arrives through
		// onPurchaseStateChanged, as the game-over test shows.
		click(market, R.id.buy20000);
		click(market, R.id.buy50000);
		click(market, R.id.buy180000);
		assertEquals(60000, gold());

		// The Davy Jones ship costs 50000: 60000 becomes 10000, playerDavyJones becomes 10 and the
		// current ship becomes 4.
		click(market, R.id.buyDavy);
		assertEquals(10000, gold());
		assertEquals("10000", text(market, R.id.currentGold));
		assertEquals(10, SaveGame.currentSaveGame.playerDavyJones);
		assertEquals(4, SaveGame.currentSaveGame.playerCurrentShip);
		// With 10000 left, neither a second Davy Jones nor magic goes through, so the gold and
		// both counts stay the same.
		click(market, R.id.buyDavy);
		click(market, R.id.buyMagic);
		assertEquals(10000, gold());
		assertEquals(10, SaveGame.currentSaveGame.playerDavyJones);
		assertEquals(0, SaveGame.currentSaveGame.playerMagicGunpowder);

		SaveGame.currentSaveGame.playerCurrentGold = 25000;
		// Magic costs 20000: 25000 becomes 5000, and 20 gunpowder is added.
		click(market, R.id.buyMagic);
		assertEquals("5000", text(market, R.id.currentGold));
		assertEquals(20, SaveGame.currentSaveGame.playerMagicGunpowder);
		// The purchase is written to PL2Save at once, not only to the save in memory.
		assertEquals(5000, market.getSharedPreferences("PL2Save", Context.MODE_PRIVATE).getInt("playerCurrentGold", 0));

		back(market);
		screens.top(MenuMain.class);
		// An ad that answers after the market has closed is dropped.
		market.getDisplayAdResponse(new View(market));
		screens.settle();
	}

	@Test
	public void marketGivesTheFreeSampleOnce() throws Exception {
		Content.put(Content.FIRST);
		// Sample state 1 with 0 gold: the magic button shows the sample drawable.
		save(false, 0, false, 1);
		click(start(), R.id.marketButton);
		MenuMarket market = screens.top(MenuMarket.class);
		assertEquals(R.drawable.sample, shadowOf(market.findViewById(R.id.buyMagic).getBackground()).getCreatedFromResId());

		// The first click gives 2 gunpowder for free and moves the state to 2. The second click,
		// with 0 gold, buys nothing, and the button switches to mp_buy.
		click(market, R.id.buyMagic);
		click(market, R.id.buyMagic);
		assertEquals(2, SaveGame.currentSaveGame.playerMagicGunpowder);
		assertEquals(2, SaveGame.currentSaveGame.playerFreeSampleState);
		assertEquals(R.drawable.mp_buy, shadowOf(market.findViewById(R.id.buyMagic).getBackground()).getCreatedFromResId());
	}

	@Test
	public void marketBackAfterAGameOverShowsTheBoughtGold() throws Exception {
		Content.put(Content.FIRST);
		start();
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGameOver);
		screens.settle();
		MenuGameOver gameOver = screens.top(MenuGameOver.class);
		// Opening the market from the game-over screen is what the later isGameOver assert checks
		// against.
		click(gameOver, R.id.buyGoldButton);
		MenuMarket market = screens.top(MenuMarket.class);

		// A new save starts with 300 gold, so the 20000 pack makes it 20300.
		market.onPurchaseStateChanged("20000goldpieces", PurchaseState.PURCHASED);
		assertEquals("20300", text(market, R.id.currentGold));
		back(market);
		screens.top(MenuGameOver.class);
		assertEquals("20300", text(gameOver, R.id.currentGold));
		// Returning from the market clears the game-over flag and shows the new gold on the
		// game-over screen.
		assertFalse(MenuMarket.isGameOver);
		// The engine's timer runs update on its own thread.
		SaveGame.currentSaveGame.playerCurrentGold = 20400;
		// update is called off the main thread. The label only shows 20400 after settle, so the
		// change reaches the view through the main looper.
		Executors.newSingleThreadExecutor().submit(() -> gameOver.update(0.017f)).get();
		screens.settle();
		assertEquals("20400", text(gameOver, R.id.currentGold));
	}

	@Test
	public void featuredAppShowsTheOfferAndOpensItsLink() throws Exception {
		Content.put(Content.FIRST);
		MenuMain menu = start();
		// No featured-app screen has opened before the response below arrives.
		assertFalse(screens.opened.contains("MenuFeatured"));

		// Serves the drawable folder so the icon request through the proxy returns a real PNG.
		Content.serve("src/main/res/drawable-nodpi", true);
		TapjoyFeaturedAppObject app = new TapjoyFeaturedAppObject();
		app.name = "Sea Dogs";
		app.amount = 250;
		app.iconURL = "http://downloads.example/icon.png";
		app.redirectURL = "http://downloads.example/seadogs";

		// Three rounds, each reopening the offer through getFeaturedAppResponse. The rounds close
		// it with the close button, with Back (marked by 0) and with the download button.
		for (int close : new int[] { R.id.closeButton, 0, R.id.downloadButton }) {
			menu.getFeaturedAppResponse(app);
			screens.settle();
			MenuFeatured featured = screens.top(MenuFeatured.class);
			assertEquals("Download and run Sea Dogs", text(featured, R.id.downloadText));
			assertEquals("And receive 250 Gold Coins!", text(featured, R.id.receiveText));
			// The icon is decoded from the served file, and its 72 px width shows that the
			// download worked.
			assertEquals(72, ((BitmapDrawable) ((ImageView) featured.findViewById(R.id.iconView)).getDrawable()).getBitmap().getWidth());
			if (close == 0) {
				back(featured);
			} else {
				featured.findViewById(close).performClick();
				// Only the download button starts an ACTION_VIEW intent for redirectURL. The close
				// button starts none.
				Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (close == R.id.downloadButton) {
					assertEquals(Intent.ACTION_VIEW, view.getAction());
					assertEquals(app.redirectURL, view.getDataString());
				} else {
					assertNull(view);
				}
				screens.settle();
			}
			screens.top(MenuMain.class);
		}
		// After these responses the fromSplash flag is false.
		assertFalse(MenuMain.fromSplash);
	}
}
