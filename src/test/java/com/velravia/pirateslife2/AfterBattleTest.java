/*
 * Robolectric tests for the results and game-over screens. Each test calls start first, which
 * launches the launcher activity to get SaveGame.currentSaveGame and the MenuStateMachine
 * instance, then sets static GameData or save fields as a battle leaves them and opens a screen
 * through loadMenu. The checks read the shown views, the saved "PL2Save" preferences (what reached
 * storage, not only memory) and the screens helper's record of what is open.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.EnemyObject.EnemyShip;
import com.velravia.pirateslife2.menus.MenuAfterMatch;
import com.velravia.pirateslife2.menus.MenuAfterMatchWarning;
import com.velravia.pirateslife2.menus.MenuBootyIsleRepair;
import com.velravia.pirateslife2.menus.MenuBootyIsleUpgrade;
import com.velravia.pirateslife2.menus.MenuGameOver;
import com.velravia.pirateslife2.menus.MenuMain;
import com.velravia.pirateslife2.menus.MenuMap;
import com.velravia.pirateslife2.menus.MenuMarket;
import com.velravia.pirateslife2.menus.MenuPopup;

import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import net.robotmedia.billing.model.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfterBattleTest {

	private Screens screens;
	private SaveGame save;

	private void start() {
		screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		save = SaveGame.currentSaveGame;
		// Cleared so the chapter test sees it raised by that results screen alone.
		MenuMap.showChapter = false;
	}

	/** Sets GameData as a won battle leaves it and opens the results the way the battle does. */
	private MenuAfterMatch results(int ship, int dealt, boolean sank, boolean isShip) {
		GameData.enemyShipInfo = new EnemyObject(ship);
		GameData.damageDealt = dealt;
		GameData.damageTaken = 12;
		GameData.coinsCollected = 500;
		GameData.sankShip = sank;
		GameData.isShip = isShip;
		// The two times are 125000 ms apart, which the screen shows as 2:05, two minutes and five
		// seconds.
		GameData.startTime = new Date(1000000);
		GameData.endTime = new Date(1000000 + 125000);
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateAfterMatch);
		screens.settle();
		return screens.find(MenuAfterMatch.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int image(Activity a, int id) {
		// Robolectric's shadow gives the resource id the drawable was made from, so an image can
		// be checked by its id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PL2Save", Context.MODE_PRIVATE);
	}

	private static void back(Activity a) {
		// Only a key-down is sent, and that is what the screens' onKeyDown answers.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void boardedShipShowsTheResultAndSavesFearScoreAndGold() {
		start();
		save.playerCurrentFear = 100;
		save.playerScore = 40;
		// Ship type 1 gives the British flag; it took 35 damage and was boarded, not sunk.
		MenuAfterMatch am = results(1, 35, false, true);

		assertEquals(R.drawable.flag_british, image(am, R.id.flagView));
		assertEquals(NameHelper.nameList.get(GameData.enemyShipInfo.enemyName), text(am, R.id.nameText));
		assertEquals("35", text(am, R.id.damageDoneText));
		assertEquals("12", text(am, R.id.damageReceivedText));
		assertEquals("2:05", text(am, R.id.defeatedEnemyText));
		assertEquals("500", text(am, R.id.goldCollectedText));
		// Fear 100 plus the 195 shown is saved as 295, score 40 plus 20 as 60, and the 500 coins
		// end in a saved total of 800.
		assertEquals("195", text(am, R.id.fearText));
		assertEquals("20", text(am, R.id.scoreText));
		assertEquals("60", text(am, R.id.totalScoreText));
		assertEquals(295, saved().getInt("playerCurrentFear", 0));
		assertEquals(60, saved().getInt("playerScore", 0));
		assertEquals(800, saved().getInt("playerTotalGold", 0));
		assertEquals(MenuAfterMatch.class, screens.top().getClass());

		am.findViewById(R.id.backButton).performClick();
		screens.settle();
		assertNotNull(screens.find(MenuMap.class));
	}

	@Test
	public void aSunkShipGivesNoFearAndOpensTheSinkPopup() {
		start();
		save.playerCurrentFear = 100;
		MenuAfterMatch am = results(2, 35, true, true);
		// A sinking shows no fear and leaves the saved 100 as it was; the 30 score is this fight's
		// alone, since the test sets none.
		assertEquals("0", text(am, R.id.fearText));
		assertEquals("30", text(am, R.id.totalScoreText));
		assertEquals(100, saved().getInt("playerCurrentFear", -1));
		assertEquals(30, saved().getInt("playerScore", 0));
		assertEquals(MenuPopup.PopupState.PopSink, MenuPopup.currentPopup);
		assertEquals(MenuPopup.class, screens.top().getClass());

		am.findViewById(R.id.repairButton).performClick();
		screens.settle();
		assertNotNull(screens.find(MenuBootyIsleRepair.class));
	}

	@Test
	public void lastChargesOfTheDavyJonesShipAndMagicGunpowderOpenTheirWarnings() {
		start();
		// Ship 4 with one Davy Jones charge and one magic gunpowder charge: after this fight the
		// player must be on ship 2, the one owned here, ship 4 back at 300 health and cannon 1
		// mended.
		save.playerCurrentShip = 4;
		save.playerDavyJones = 1;
		save.playerMagicGunpowder = 1;
		save.playerShips.get(2).shipObtained = true;
		save.playerShips.get(4).shipHealth = 20;
		save.playerCannons.get(1).broken = true;
		MenuAfterMatch am = results(0, 1, false, true);

		assertEquals("121", text(am, R.id.fearText));
		assertEquals(2, save.playerCurrentShip);
		assertFalse(save.playerCannons.get(1).broken);
		assertEquals(300, save.playerShips.get(4).shipHealth);
		// Both warnings open over the results, the magic gunpowder one last and so on top.
		assertEquals(Arrays.asList("MenuAfterMatch", "MenuAfterMatchWarning", "MenuAfterMatchWarning"), screens.openNames());
		MenuAfterMatchWarning magic = screens.top(MenuAfterMatchWarning.class);
		assertEquals(R.drawable.warning_ranout, image(magic, R.id.background));

		// The market opened from a warning returns to that same warning on back, and its done
		// button then uncovers the Davy Jones warning.
		magic.findViewById(R.id.marketButton).performClick();
		screens.settle();
		back(screens.top(MenuMarket.class));
		screens.settle();
		screens.top(MenuAfterMatchWarning.class).findViewById(R.id.doneButton).performClick();
		screens.settle();
		MenuAfterMatchWarning davy = screens.top(MenuAfterMatchWarning.class);
		assertEquals(R.drawable.warning_davyjones, image(davy, R.id.background));
		davy.findViewById(R.id.doneButton).performClick();
		screens.settle();
		screens.top(MenuAfterMatch.class).findViewById(R.id.upgradeButton).performClick();
		screens.settle();
		assertNotNull(screens.find(MenuBootyIsleUpgrade.class));
	}

	@Test
	public void fearPastTheNextThresholdGainsOneChapterAndBlackbeardGivesTheLast() {
		start();
		// 600 fear plus this fight's gain passes the next threshold, so chapter 2 is saved and the
		// map is told to show it.
		save.playerCurrentFear = 600;
		results(1, 35, false, true);
		assertEquals(2, saved().getInt("playerCurrentChapter", 0));
		assertTrue(MenuMap.showChapter);

		// Even 20000 fear moves only one chapter, to 3; with the full game active the free-sample
		// state is saved as 1 and its warning leads to the market.
		save.playerActivatedFullGame = true;
		save.playerCurrentFear = 20000;
		results(1, 35, false, true);
		assertEquals(3, save.playerCurrentChapter);
		assertEquals(1, saved().getInt("playerFreeSampleState", 0));
		MenuAfterMatchWarning sample = screens.top(MenuAfterMatchWarning.class);
		assertEquals(R.drawable.warning_freesample, image(sample, R.id.background));
		sample.findViewById(R.id.marketButton).performClick();
		screens.settle();
		assertNotNull(screens.find(MenuMarket.class));

		// Ship type 5 at chapter 9 gives chapter 10 with no fear at all.
		save.playerCurrentChapter = 9;
		save.playerCurrentFear = 0;
		results(5, 35, false, true);
		assertEquals(10, saved().getInt("playerCurrentChapter", 0));
	}

	@Test
	public void withoutTheFullGameChapterThreeStaysClosedAndTheUnlockWarningOpens() {
		start();
		// Without the full game chapter 2 is the last: the fear still rises to 3600 and is saved,
		// the chapter is not, and the unlock warning carries its own button image.
		save.playerCurrentChapter = 2;
		save.playerCurrentFear = 3500;
		results(1, 35, false, true);
		assertEquals(2, saved().getInt("playerCurrentChapter", 0));
		assertEquals(3600, saved().getInt("playerCurrentFear", 0));
		MenuAfterMatchWarning unlock = screens.top(MenuAfterMatchWarning.class);
		assertEquals(R.drawable.warning_unlock, image(unlock, R.id.background));
		assertEquals(R.drawable.warning_unlockbutton, shadowOf(unlock.findViewById(R.id.marketButton).getBackground()).getCreatedFromResId());

		// This button leads to the main menu, not the market.
		unlock.findViewById(R.id.marketButton).performClick();
		screens.settle();
		assertNotNull(screens.find(MenuMain.class));
	}

	@Test
	public void afterAFortOneRollInThreeStartsARevengeFightAgainstThatNation() {
		start();
		// Types 6 and 7 are forts here (isShip false), after which the leaving button can be
		// replaced by a revenge fight.
		MenuAfterMatch am = results(6, 10, false, false);
		RandomGenerator.generator = new Random(2); // first nextInt(3) is 1: no revenge
		am.findViewById(R.id.mapButton).performClick();
		screens.settle();
		assertNotNull(screens.find(MenuMap.class));
		assertFalse(screens.opened.contains("GameState"));

		// Cleared so the second check sees only this roll's result.
		GameData.isRevenge = false;
		am = results(7, 10, false, false);
		RandomGenerator.generator = new Random(0); // first nextInt(3) is 0: revenge
		am.findViewById(R.id.upgradeButton).performClick();
		screens.settle();
		// The roll overrides the upgrade button: a battle opens against VOC, the nation of type 7.
		assertEquals(EnemyShip.VOC, GameData.enemyShipInfo.enemyShip);
		assertTrue(GameData.isRevenge);
		assertNotNull(screens.find(GameState.class));
	}

	/**
	 * Opens game over as a lost battle would; the portrait's width is what the head image is
	 * checked against, and the new-game flag starts false so the test can see the screen set it.
	 */
	private MenuGameOver gameOver(int gold) {
		start();
		PirateImage.currentFace = Bitmap.createBitmap(418, 508, Bitmap.Config.ARGB_8888);
		save.pirateName = "Anne";
		save.playerCurrentGold = gold;
		save.playerScore = 70;
		save.playerHasToStartNewGame = false;
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGameOver);
		screens.settle();
		return screens.top(MenuGameOver.class);
	}

	@Test
	public void gameOverShowsThePirateAndTurnTimeRepairsForGoldOrOpensTheMarket() {
		MenuGameOver go = gameOver(20000);
		assertEquals("Anne", text(go, R.id.nameText));
		assertEquals("20000", text(go, R.id.currentGold));
		assertEquals("300", text(go, R.id.totalGoldText));
		assertEquals("70", text(go, R.id.totalScoreText));
		assertEquals(418, ((ImageView) go.findViewById(R.id.headImage)).getDrawable().getIntrinsicWidth());
		assertTrue(saved().getBoolean("playerHasToStartNewGame", false));

		// A sunk ship and broken cannon 2 are what turning time has to mend.
		save.getPlayerShip().shipHealth = 0;
		save.playerCannons.get(2).broken = true;
		go.findViewById(R.id.turnTimeButton).performClick();
		screens.settle();
		// 20000 drops to 5000, so turning time costs 15000 and leaves the ship at 50 health with
		// the new-game flag cleared.
		assertEquals(5000, saved().getInt("playerCurrentGold", 0));
		assertEquals(50, save.getPlayerShip().shipHealth);
		assertFalse(save.playerCannons.get(2).broken);
		assertFalse(saved().getBoolean("playerHasToStartNewGame", true));
		assertNotNull(screens.find(MenuMap.class));

		// 14999 is one short of that cost: the gold stays and the market opens instead.
		go = gameOver(14999);
		go.findViewById(R.id.turnTimeButton).performClick();
		screens.settle();
		assertEquals(14999, save.playerCurrentGold);
		screens.top(MenuMarket.class);
	}

	@Test
	public void gameOverContinueTakesTheBestLowerShipOrOpensThePopup() {
		MenuGameOver go = gameOver(0);
		// Current ship 3 is owned with ship 1 below it: continue must fall back to ship 1, lose
		// ship 3 with its maximum health reset to 50, and open the map with the sinking tutorial.
		save.playerCurrentShip = 3;
		save.playerShips.get(1).shipObtained = true;
		save.playerShips.get(3).shipObtained = true;
		save.playerShips.get(3).shipCurrentMaxHealth = 280;
		save.playerShownTutorial.set(4, true);
		go.findViewById(R.id.continueButton).performClick();
		screens.run(100);
		assertEquals(1, saved().getInt("playerCurrentShip", -1));
		assertFalse(save.playerShips.get(3).shipObtained);
		assertEquals(50, save.playerShips.get(3).shipCurrentMaxHealth);
		assertNotNull(screens.find(MenuMap.class));
		screens.top(Tutorial.class);
		assertEquals(Tutorial.TutorialState.TutSank, Tutorial.currentTutorial);

		go = gameOver(0);
		// Ship 0 has no lower ship to fall back to, so the continue popup opens and the save still
		// needs a new game.
		save.playerCurrentShip = 0;
		go.findViewById(R.id.continueButton).performClick();
		screens.settle();
		assertEquals(MenuPopup.PopupState.PopContinue, MenuPopup.currentPopup);
		screens.top(MenuPopup.class);
		assertTrue(saved().getBoolean("playerHasToStartNewGame", false));
	}

	@Test
	public void gameOverBuyGoldUpdatesTheGoldAndBackToMenuStartsAFreshGame() {
		MenuGameOver go = gameOver(100);
		go.findViewById(R.id.buyGoldButton).performClick();
		screens.settle();
		MenuMarket market = screens.top(MenuMarket.class);
		// The market's billing callback is called directly with a purchased 20000-gold item; once
		// game over is back on top it shows 100 plus 20000.
		market.onPurchaseStateChanged("20000goldpieces", Transaction.PurchaseState.PURCHASED);
		back(market);
		screens.settle();
		assertEquals("20100", text(screens.top(MenuGameOver.class), R.id.currentGold));

		// Going back to the menu starts a fresh save: gold back to 300, score 0 and the pirate
		// name cleared.
		go.findViewById(R.id.backButton).performClick();
		screens.settle();
		assertNotNull(screens.find(MenuMain.class));
		assertEquals(300, saved().getInt("playerCurrentGold", 0));
		assertEquals(0, saved().getInt("playerScore", -1));
		assertEquals("", saved().getString("pirateName", "x"));
	}
}
