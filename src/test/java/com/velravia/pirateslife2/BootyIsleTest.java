/*
 * Robolectric tests that drive the Booty Isle screens: the main island menu, repair, shipyard,
 * ship upgrades and cannon upgrades. Each test edits the shared SaveGame singleton, then opens a
 * screen with open(), which writes the save and loads the menu through the state machine. It
 * clicks the screen's buttons and checks the texts they show. It then calls reload() to read the
 * stored save into a fresh SaveGame, so the asserts cover what was written to storage and not only
 * the screen. Screens handles starting, settling and finding the activities.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine.MenuState;
import com.velravia.pirateslife2.menus.MenuBootyIsleMain;
import com.velravia.pirateslife2.menus.MenuBootyIsleRepair;
import com.velravia.pirateslife2.menus.MenuBootyIsleShipyard;
import com.velravia.pirateslife2.menus.MenuBootyIsleUpgrade;
import com.velravia.pirateslife2.menus.MenuBootyIsleUpgradeCannon;
import com.velravia.pirateslife2.menus.MenuCharacterCustomization;
import com.velravia.pirateslife2.menus.MenuMap;
import com.velravia.pirateslife2.menus.MenuMarket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootyIsleTest {

	private Screens screens;
	/**
	 * The current SaveGame singleton. Tests change its fields before calling open(), and some swap
	 * it for the reloaded copy before opening again.
	 */
	private SaveGame save;

	@Before
	public void startGame() {
		screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		save = SaveGame.currentSaveGame;
		// The shown-tutorial flags are indexed by number. Setting these three keeps the tutorial
		// overlay from covering the menus under test.
		save.playerHasToStartNewGame = false;
		// Upgrade, pirate shop and map tutorials already seen, so those screens stay on top.
		save.playerShownTutorial.set(7, true);
		save.playerShownTutorial.set(9, true);
		save.playerShownTutorial.set(4, true);
	}

	/**
	 * Saves first so the fields a test just set are stored before the menu loads. Settling lets
	 * the new activity start, and the screen of the given type is then taken from the top.
	 */
	private <T extends Activity> T open(MenuState state, Class<T> screen) {
		save.saveGame();
		MenuStateMachine.menuStateMachineInstance.loadMenu(state);
		screens.settle();
		return screens.top(screen);
	}

	/**
	 * Same pattern for a button: click, settle, then return whatever screen of the expected type
	 * is now on top. This may be the same activity when the click does not navigate.
	 */
	private <T extends Activity> T click(Activity a, int id, Class<T> next) {
		a.findViewById(id).performClick();
		screens.settle();
		return screens.top(next);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The alpha a zero-length fill-after animation leaves on the view (1 when none). */
	private static float alpha(Activity a, int id) {
		View v = a.findViewById(id);
		// A view with no animation was never dimmed, so it counts as fully opaque.
		if (v.getAnimation() == null) return 1f;
		Transformation t = new Transformation();
		// Sampling at the current time is enough because a zero-length animation has already
		// ended, and fill-after keeps its final alpha.
		v.getAnimation().getTransformation(SystemClock.uptimeMillis(), t);
		return t.getAlpha();
	}

	private static SaveGame reload() {
		// A new SaveGame is built from the application's stored data, so callers see the persisted
		// values instead of the objects the screens changed in memory.
		new SaveGame().initSaveGame(RuntimeEnvironment.getApplication());
		return SaveGame.currentSaveGame;
	}

	@Test
	public void bootyIsleShowsTheGoldAndItsButtonsLeadToEachScreen() {
		save.playerCurrentGold = 1234;
		MenuBootyIsleMain main = open(MenuState.StateBootyIsleMain, MenuBootyIsleMain.class);
		assertEquals("1234", text(main, R.id.currentGold));

		// Back from the market must return to the same main activity instance, not a new one.
		click(main, R.id.marketButton, MenuMarket.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screens.settle();
		assertEquals(main, screens.top(MenuBootyIsleMain.class));

		// Walks one chain of buttons across the repair, upgrade, cannon upgrade and shipyard
		// screens. Each click asserts through top() that the expected screen opened.
		MenuBootyIsleRepair repair = click(main, R.id.repairButton, MenuBootyIsleRepair.class);
		MenuBootyIsleUpgrade upgrade = click(repair, R.id.upgradeButton, MenuBootyIsleUpgrade.class);
		MenuBootyIsleUpgradeCannon cannons = click(upgrade, R.id.upgradeCannonButton, MenuBootyIsleUpgradeCannon.class);
		upgrade = click(cannons, R.id.backButton, MenuBootyIsleUpgrade.class);
		repair = click(upgrade, R.id.repairButton, MenuBootyIsleRepair.class);
		main = click(repair, R.id.backButton, MenuBootyIsleMain.class);
		MenuBootyIsleShipyard yard = click(main, R.id.shipyardButton, MenuBootyIsleShipyard.class);
		main = click(yard, R.id.backButton, MenuBootyIsleMain.class);
		upgrade = click(main, R.id.upgradeButton, MenuBootyIsleUpgrade.class);
		click(upgrade, R.id.marketButton, MenuMarket.class);
		// The upgrade screen stays open beneath the market it launched.
		assertNotNull(screens.find(MenuBootyIsleUpgrade.class));

		// The store, the shipyard's map button and the main back button are checked from freshly
		// opened screens, each by the screen it leads to.
		main = open(MenuState.StateBootyIsleMain, MenuBootyIsleMain.class);
		click(main, R.id.storeButton, MenuCharacterCustomization.class);
		click(open(MenuState.StateBootyIsleShipyard, MenuBootyIsleShipyard.class), R.id.mapButton, MenuMap.class);
		main = open(MenuState.StateBootyIsleMain, MenuBootyIsleMain.class);
		click(main, R.id.backButton, MenuMap.class);
	}

	@Test
	public void repairTakesItsGoldAndIsRefusedWhenGoldIsShort() {
		// Health 25 of 50 and two broken cannons, the first with damage 3 and reload 2, with 140
		// gold. The costs below are what the screen derives from this state.
		save.getPlayerShip().shipHealth = 25;
		save.playerCannons.get(1).broken = true;
		save.playerCannons.get(1).damageValue = 3;
		save.playerCannons.get(1).reloadValue = 2;
		save.playerCannons.get(2).broken = true;
		save.playerCurrentGold = 140;
		MenuBootyIsleRepair repair = open(MenuState.StateBootyIsleRepair, MenuBootyIsleRepair.class);
		assertEquals("25/50", text(repair, R.id.hpText));
		assertEquals("2", text(repair, R.id.brokenCannonText));
		assertEquals("35", text(repair, R.id.hpCost));
		assertEquals("105", text(repair, R.id.hpAllCost));
		assertEquals("34", text(repair, R.id.cannonCost));
		// Repairing all cannons costs 59 while the first costs 34, so the second broken cannon
		// accounts for 25.
		assertEquals("59", text(repair, R.id.cannonAllCost));

		// One health repair adds 10 (25 to 35) and takes its cost of 35 (140 to 105). One cannon
		// repair then takes 34 (105 to 71).
		repair.findViewById(R.id.repairHP).performClick();
		assertEquals("35/50", text(repair, R.id.hpText));
		assertEquals("105", text(repair, R.id.currentGold));
		repair.findViewById(R.id.repairCannon).performClick();
		assertEquals("1", text(repair, R.id.brokenCannonText));
		assertEquals("71", text(repair, R.id.currentGold));
		// Repairing the remaining health takes 70 (71 to 1). At full health the single-repair cost
		// shows "-" and its button is dimmed to 0.3.
		repair.findViewById(R.id.repairHPAll).performClick();
		assertEquals("50/50", text(repair, R.id.hpText));
		assertEquals("-", text(repair, R.id.hpCost));
		assertEquals(0.3f, alpha(repair, R.id.repairHP), 0.001f);
		assertEquals("1", text(repair, R.id.currentGold));
		// With 1 gold the all-cannon repair is refused, and one broken cannon remains.
		repair.findViewById(R.id.repairCannonAll).performClick();
		assertEquals("1", text(repair, R.id.brokenCannonText));

		// Only the first broken cannon was repaired, and the stored gold matches the screen.
		SaveGame loaded = reload();
		assertEquals(1, loaded.playerCurrentGold);
		assertEquals(50, loaded.getPlayerShip().shipHealth);
		assertFalse(loaded.playerCannons.get(1).broken);
		assertTrue(loaded.playerCannons.get(2).broken);
	}

	@Test
	public void shipyardSellsAShipCarryingTheCurrentShipOverAndRefusesWithoutGold() {
		// The current ship has max health 80 and crew 15, with 2500 gold. Unowned ships show a
		// price and a dimmed picture; the owned first ship is not dimmed.
		save.getPlayerShip().shipCurrentMaxHealth = 80;
		save.getPlayerShip().shipCrew = 15;
		save.playerCurrentGold = 2500;
		MenuBootyIsleShipyard yard = open(MenuState.StateBootyIsleShipyard, MenuBootyIsleShipyard.class);
		assertEquals("2000", text(yard, R.id.ship2Price));
		assertEquals("9000", text(yard, R.id.ship3Price));
		assertEquals("55000", text(yard, R.id.ship4Price));
		assertEquals(1f, alpha(yard, R.id.ship1), 0.001f);
		assertEquals(0.3f, alpha(yard, R.id.ship2), 0.001f);

		// Buying the second ship for 2000 leaves 500. Its price turns to "Owned", its buy button
		// is hidden and its picture is no longer dimmed.
		yard.findViewById(R.id.buyShip2).performClick();
		assertEquals("Owned", text(yard, R.id.ship2Price));
		assertEquals(View.GONE, yard.findViewById(R.id.buyShip2).getVisibility());
		assertEquals(1f, alpha(yard, R.id.ship2), 0.001f);
		// The third ship at 9000 is refused, so its price stays and gold stays 500.
		yard.findViewById(R.id.buyShip3).performClick();
		assertEquals("9000", text(yard, R.id.ship3Price));
		assertEquals("500", text(yard, R.id.currentGold));

		SaveGame loaded = reload();
		assertEquals(500, loaded.playerCurrentGold);
		// The new ship, index 1, becomes the current one. Health, max health and crew carry over
		// from the old ship, and it holds 3 cannons.
		assertEquals(1, loaded.playerCurrentShip);
		assertTrue(loaded.playerShips.get(1).shipObtained);
		assertFalse(loaded.playerShips.get(2).shipObtained);
		assertEquals(80, loaded.getPlayerShip().shipHealth);
		assertEquals(80, loaded.getPlayerShip().shipCurrentMaxHealth);
		assertEquals(15, loaded.getPlayerShip().shipCrew);
		assertEquals(3, loaded.getPlayerShip().shipAmountCannons);
	}

	@Test
	public void aLowerShipBoughtLaterKeepsTheHigherInUseWithinItsOwnLimits() {
		// The fourth ship, index 3, is owned and in use with max health 250, crew 45 and 8
		// cannons. The second ship is then bought with exactly its 2000 price.
		save.playerShips.get(3).shipObtained = true;
		save.playerCurrentShip = 3;
		save.getPlayerShip().shipCurrentMaxHealth = 250;
		save.getPlayerShip().shipCrew = 45;
		save.getPlayerShip().shipAmountCannons = 8;
		save.playerCurrentGold = 2000;
		MenuBootyIsleShipyard yard = open(MenuState.StateBootyIsleShipyard, MenuBootyIsleShipyard.class);
		assertEquals("Owned", text(yard, R.id.ship4Price));
		yard.findViewById(R.id.buyShip2).performClick();

		SaveGame loaded = reload();
		assertEquals(0, loaded.playerCurrentGold);
		// The bigger ship stays in use. The bought one takes the carried values cut to its own
		// limits: 250 to 150 health, 45 to 30 crew, 8 to 5 cannons.
		assertEquals(3, loaded.playerCurrentShip);
		SavePlayerShip bought = loaded.playerShips.get(1);
		assertEquals(150, bought.shipCurrentMaxHealth);
		assertEquals(150, bought.shipHealth);
		assertEquals(30, bought.shipCrew);
		assertEquals(5, bought.shipAmountCannons);
	}

	@Test
	public void upgradesRaiseHealthAndCrewWithinTheShipsLimits() {
		// Clearing the upgrade tutorial flag makes the tutorial open on top of the upgrade screen,
		// which is then found beneath it.
		save.playerShownTutorial.set(7, false);
		save.getPlayerShip().shipCrew = 18;
		save.playerCurrentGold = 500;
		open(MenuState.StateBootyIsleUpgrade, Tutorial.class);
		assertEquals(Tutorial.TutorialState.TutUpgrade, Tutorial.currentTutorial);
		MenuBootyIsleUpgrade upgrade = screens.find(MenuBootyIsleUpgrade.class);
		assertEquals("50/100", text(upgrade, R.id.hpText));
		assertEquals("100", text(upgrade, R.id.hpCost));
		assertEquals("18/20", text(upgrade, R.id.crewText));
		assertEquals("350", text(upgrade, R.id.crewCost));

		// With 500 gold, buying health raises max health from 50 to 60 for 100, leaving 400.
		// Buying crew for 350 fills it to 20 of 20, leaving 50, and its cost turns to "-" with the
		// button disabled.
		upgrade.findViewById(R.id.buyHP).performClick();
		assertEquals("60/100", text(upgrade, R.id.hpText));
		upgrade.findViewById(R.id.buyCrew).performClick();
		assertEquals("20/20", text(upgrade, R.id.crewText));
		assertEquals("-", text(upgrade, R.id.crewCost));
		assertFalse(upgrade.findViewById(R.id.buyCrew).isEnabled());
		// A second health purchase at 100 is refused with 50 gold, so health stays 60.
		upgrade.findViewById(R.id.buyHP).performClick();
		assertEquals("60/100", text(upgrade, R.id.hpText));
		assertEquals("50", text(upgrade, R.id.currentGold));

		SaveGame loaded = reload();
		assertEquals(50, loaded.playerCurrentGold);
		assertEquals(60, loaded.getPlayerShip().shipCurrentMaxHealth);
		assertEquals(60, loaded.getPlayerShip().shipHealth);
		assertEquals(20, loaded.getPlayerShip().shipCrew);
		// The tutorial was marked as seen and stored. Opening the upgrade screen again with the
		// reloaded save must put the upgrade screen itself on top.
		assertTrue(loaded.playerShownTutorial.get(7));
		save = loaded;
		open(MenuState.StateBootyIsleUpgrade, MenuBootyIsleUpgrade.class);
	}

	@Test
	public void cannonUpgradesBuyCannonsPowerAndSpeedUntilGoldOrLevelsRunOut() {
		// The second ship is in use with cannons 0 and 3 at damage 2 and 400 gold. The fourth
		// power row is hidden until a fourth cannon is bought.
		save.playerShips.get(1).shipObtained = true;
		save.playerCurrentShip = 1;
		save.playerCannons.get(0).damageValue = 2;
		save.playerCannons.get(3).damageValue = 2;
		save.playerCurrentGold = 400;
		MenuBootyIsleUpgradeCannon cannons = open(MenuState.StateBootyIsleUpgradeCannons, MenuBootyIsleUpgradeCannon.class);
		assertEquals("100", text(cannons, R.id.cannonCost));
		assertEquals(View.VISIBLE, cannons.findViewById(R.id.cannon5).getVisibility());
		assertEquals(View.GONE, cannons.findViewById(R.id.cannon6).getVisibility());
		assertEquals(View.GONE, cannons.findViewById(R.id.power4).getVisibility());
		assertEquals("2", text(cannons, R.id.powerText1));

		// The cannon costs 100, leaving 300, and the next cannon's cost rises to 400.
		cannons.findViewById(R.id.buyCannon).performClick();
		assertEquals("400", text(cannons, R.id.cannonCost));
		assertEquals(View.VISIBLE, cannons.findViewById(R.id.power4).getVisibility());
		// Power goes to the second cannon, raising it from 1 to 2, while the third stays 1. Speed
		// then raises the first cannon's reload to 2.
		cannons.findViewById(R.id.buyPower).performClick();
		assertEquals("2", text(cannons, R.id.powerText2));
		assertEquals("1", text(cannons, R.id.powerText3));
		cannons.findViewById(R.id.buySpeed).performClick();
		assertEquals("2", text(cannons, R.id.speedText1));
		// These three purchases used up all 400 gold, so the second power purchase is refused and
		// the third cannon stays at 1.
		cannons.findViewById(R.id.buyPower).performClick();
		assertEquals("1", text(cannons, R.id.powerText3));
		assertEquals("0", text(cannons, R.id.currentGold));

		SaveGame loaded = reload();
		assertEquals(0, loaded.playerCurrentGold);
		assertEquals(4, loaded.getPlayerShip().shipAmountCannons);
		assertEquals(2, loaded.playerCannons.get(1).damageValue);
		assertEquals(1, loaded.playerCannons.get(2).damageValue);
		assertEquals(2, loaded.playerCannons.get(0).reloadValue);

		// With five cannons all at damage 6, both the cannon cost and the power cost show "Max".
		// Speed still has a price of 150.
		for (int i = 0; i < 5; i++) {
			loaded.playerCannons.get(i).damageValue = 6;
		}
		loaded.getPlayerShip().shipAmountCannons = 5;
		save = loaded;
		cannons = open(MenuState.StateBootyIsleUpgradeCannons, MenuBootyIsleUpgradeCannon.class);
		assertEquals("Max", text(cannons, R.id.cannonCost));
		assertEquals("6", text(cannons, R.id.powerText5));
		assertEquals("Max", text(cannons, R.id.powerCost));
		assertEquals("150", text(cannons, R.id.speedCost));
	}
}
