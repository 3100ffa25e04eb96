/*
 * Robolectric tests for the pirate's face: creation at a new game and the Booty Isle shop for
 * wearable items. start() puts the first content package in place and can store a pirate with a
 * given amount of gold. It clears the cached portrait so a test can see whether a new one was
 * built. Tests press buttons and read which drawable resource each view shows, then check the
 * SharedPreferences file the save is written to. They also check the portrait bitmap, the started
 * intents and the list of opened screens kept by Screens.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.menus.MenuBootyIsleMain;
import com.velravia.pirateslife2.menus.MenuCharacterCreation;
import com.velravia.pirateslife2.menus.MenuCharacterCustomization;
import com.velravia.pirateslife2.menus.MenuMain;
import com.velravia.pirateslife2.menus.MenuPopup;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {

	private static SharedPreferences prefs() {
		// The save's backing preferences file. Reading it directly shows what was actually stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("PL2Save", Context.MODE_PRIVATE);
	}

	/** Starts the game with the first content package present, on a fresh save or with a made pirate. */
	private static Screens start(boolean withPirate, int gold) throws Exception {
		Content.put(Content.FIRST);
		if (withPirate) {
			// A fresh SaveGame is loaded from storage, given a name and gold, and saved again, so
			// the game starts as a returning player.
			new SaveGame().initSaveGame(RuntimeEnvironment.getApplication());
			SaveGame.currentSaveGame.pirateName = "Anne";
			SaveGame.currentSaveGame.playerHasToStartNewGame = false;
			SaveGame.currentSaveGame.playerCurrentGold = gold;
			SaveGame.currentSaveGame.saveGame();
		}
		// Clearing the cached portrait lets tests check that the start or a screen builds it anew.
		PirateImage.currentFace = null;
		return new Screens().start(PiratesLifeTheLostChaptersActivity.class);
	}

	private static Screens startAtCreation() throws Exception {
		Screens screens = start(false, 300);
		// From the main menu, New Game leads to character creation.
		screens.find(MenuMain.class).findViewById(R.id.newGameButton).performClick();
		screens.settle();
		screens.top(MenuCharacterCreation.class);
		return screens;
	}

	private static Screens startAtShop(int gold) throws Exception {
		Screens screens = start(true, gold);
		// The Booty Isle main menu is loaded directly, and its store button opens the
		// customization shop.
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
		screens.settle();
		screens.top(MenuBootyIsleMain.class).findViewById(R.id.storeButton).performClick();
		screens.settle();
		return screens;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Name of the drawable an ImageView shows, or of a button's background. */
	private static String shown(Activity a, int id, boolean background) {
		View v = a.findViewById(id);
		// Robolectric records which resource id a drawable was created from. That id is turned
		// back into its entry name, for example "ps_hat1".
		int res = shadowOf(background ? v.getBackground() : ((ImageView) v).getDrawable()).getCreatedFromResId();
		return a.getResources().getResourceEntryName(res);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The part number a face view shows: the last number in its drawable's name. */
	private static int partNumber(Activity a, int id) {
		// The regex keeps only the trailing digits, so "pc_nose2_4" gives 4 and "ps_patch5" gives
		// 5.
		return Integer.parseInt(shown(a, id, false).replaceAll(".*?(\\d+)$", "$1"));
	}

	@Test
	public void creationWithANameSavesThePirateAndStartsTheTutorialBattle() throws Exception {
		Screens screens = startAtCreation();
		MenuCharacterCreation menu = screens.top(MenuCharacterCreation.class);
		// Each row holds a part's selector button, its view and how many variants it has. One
		// right click must move variant n to n % count + 1, so 5 of 5 wraps to 1 and 2 becomes 3.
		int[][] parts = {{R.id.skinButton, R.id.headView, 3}, {R.id.noseButton, R.id.noseView, 5},
				{R.id.eyeButton, R.id.eyeView, 5}, {R.id.mouthButton, R.id.mouthView, 5}, {R.id.beardButton, R.id.beardView, 16}};
		for (int[] part : parts) {
			int before = partNumber(menu, part[1]);
			click(menu, part[0]);
			click(menu, R.id.rightButton);
			assertEquals(before % part[2] + 1, partNumber(menu, part[1]));
		}
		int scarBefore = partNumber(menu, R.id.scarView);
		click(menu, R.id.scarButton);
		click(menu, R.id.leftButton);
		// Left from scar 1 wraps to 5.
		assertEquals(scarBefore == 1 ? 5 : scarBefore - 1, partNumber(menu, R.id.scarView));
		// The selected part's button shows its "2" background while the others keep "1".
		assertEquals("cp_scars2", shown(menu, R.id.scarButton, true));
		assertEquals("cp_beard1", shown(menu, R.id.beardButton, true));
		int skin = partNumber(menu, R.id.headView);
		String nose = shown(menu, R.id.noseView, false);
		int eyes = partNumber(menu, R.id.eyeView);
		int mouth = partNumber(menu, R.id.mouthView);
		int scar = partNumber(menu, R.id.scarView);
		int beard = partNumber(menu, R.id.beardView);
		// Reset so the assertion below shows that Done set the tutorial battle flag.
		GameState.isTutorialBattle = false;
		((EditText) menu.findViewById(R.id.editText1)).setText("Bonny");
		click(menu, R.id.doneButton);

		SharedPreferences p = prefs();
		assertEquals("Bonny", p.getString("pirateName", ""));
		assertEquals(skin, p.getInt("pirateSkin", 0));
		// The nose drawable's name joins the skin number with the stored nose number.
		assertEquals("pc_nose" + skin + "_" + p.getInt("pirateNose", 0), nose);
		assertEquals(eyes, p.getInt("pirateEyes", 0));
		assertEquals(mouth, p.getInt("pirateMouth", 0));
		assertEquals(scar, p.getInt("pirateScars", 0));
		assertEquals(beard, p.getInt("pirateBeard", 0));
		assertFalse(p.getBoolean("playerHasToStartNewGame", true));
		// Done also builds the portrait at 418 by 508 and opens the battle as the last screen.
		assertEquals(418, PirateImage.currentFace.getWidth());
		assertEquals(508, PirateImage.currentFace.getHeight());
		assertTrue(GameState.isTutorialBattle);
		screens.settle();
		assertEquals("GameState", screens.opened.get(screens.opened.size() - 1));
	}

	@Test
	public void creationWithAnEmptyNameShowsTheNamePopupAndSavesNothing() throws Exception {
		Screens screens = startAtCreation();
		MenuCharacterCreation menu = screens.top(MenuCharacterCreation.class);
		// With the name field still empty, Done opens the name popup instead of saving.
		click(menu, R.id.doneButton);
		screens.settle();

		MenuPopup popup = screens.top(MenuPopup.class);
		assertEquals("popup_name", shown(popup, R.id.background, false));
		// The save still requires a new game and holds an empty name, proving nothing was written.
		assertTrue(prefs().getBoolean("playerHasToStartNewGame", false));
		assertEquals("", prefs().getString("pirateName", "x"));
		click(popup, R.id.okButton);
		screens.settle();
		// OK closes only the popup, leaving character creation as the one open screen.
		assertEquals(Arrays.asList("MenuCharacterCreation"), screens.openNames());
	}

	@Test
	public void arrowsWrapAndTheNoseFollowsTheSkin() throws Exception {
		MenuCharacterCreation menu = startAtCreation().top(MenuCharacterCreation.class);
		int skin = partNumber(menu, R.id.headView);
		int nose = partNumber(menu, R.id.noseView);
		for (int i = 1; i <= 3; i++) {
			click(menu, R.id.leftButton);
			int now = partNumber(menu, R.id.headView);
			// Stepping skin left i times from skin s gives ((s - 1 - i) mod 3) + 1. Adding 9 keeps
			// the remainder positive; for example s = 1, i = 1 gives 8 % 3 + 1 = 3.
			assertEquals((skin - 1 - i + 3 * 3) % 3 + 1, now);
			// The nose keeps its own number while its drawable switches to the new skin.
			assertEquals("pc_nose" + now + "_" + nose, shown(menu, R.id.noseView, false));
		}
		click(menu, R.id.beardButton);
		int beard = partNumber(menu, R.id.beardView);
		// Sixteen right clicks cycle all 16 beards back to the start.
		for (int i = 0; i < 16; i++) {
			click(menu, R.id.rightButton);
		}
		assertEquals(beard, partNumber(menu, R.id.beardView));
		click(menu, R.id.randomButton);
		// A random face still pairs the nose drawable with the chosen skin.
		assertTrue(shown(menu, R.id.noseView, false).startsWith("pc_nose" + partNumber(menu, R.id.headView) + "_"));
	}

	@Test
	public void aRandomFaceWithScarZeroShowsTheFirstScarAsThePortraitDoes() throws Exception {
		MenuCharacterCreation menu = startAtCreation().top(MenuCharacterCreation.class);
		click(menu, R.id.scarButton);
		while (partNumber(menu, R.id.scarView) != 2) {
			click(menu, R.id.rightButton);
		}
		// Every nextInt(bound) now returns 0, so the random face picks 0 for each choice. For the
		// scar, 0 must show the first scar image rather than keep 2.
		RandomGenerator.generator = new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		};
		click(menu, R.id.randomButton);
		assertEquals(1, partNumber(menu, R.id.scarView));
	}

	@Test
	public void shopBuysWithEnoughGoldAndDoneWearsItInThePortrait() throws Exception {
		Screens screens = startAtShop(1000);
		// The shop's tutorial has not been seen in this save, so it covers the shop, which is
		// found beneath it.
		assertEquals("tut_pirateshop", shown(screens.top(Tutorial.class), R.id.tutorialImage, false));
		MenuCharacterCustomization shop = screens.find(MenuCharacterCustomization.class);
		// With 1000 gold, the first hat costs 350. Buying it leaves 650 in both the screen and
		// storage, marks it owned and hides the buy button.
		click(shop, R.id.rightButton);
		assertEquals("ps_hat1", shown(shop, R.id.hatView, false));
		assertEquals("350", text(shop, R.id.costText));
		assertEquals("+3% gold gained", text(shop, R.id.statsText));
		click(shop, R.id.buyButton);
		assertEquals("650", text(shop, R.id.currentGold));
		assertEquals("Owned", text(shop, R.id.costText));
		assertEquals(View.GONE, shop.findViewById(R.id.buyButton).getVisibility());
		assertEquals(650, prefs().getInt("playerCurrentGold", 0));
		assertTrue(prefs().getBoolean("playerObtainedHats1", false));

		click(shop, R.id.eyepatchButton);
		// Left wraps the eyepatch list to its last entry, costing 4000, which is previewed but not
		// bought.
		click(shop, R.id.leftButton);
		assertEquals("ps_patch5", shown(shop, R.id.eyepatchView, false));
		assertEquals("+10% damage", text(shop, R.id.statsText));
		assertEquals("4000", text(shop, R.id.costText));
		PirateImage.currentFace = null;
		click(shop, R.id.backButton);
		screens.settle();
		screens.top(MenuBootyIsleMain.class);
		// Leaving the shop keeps the bought hat 1 on the pirate and drops the unbought patch to 0.
		// It also rebuilds the portrait cleared just before.
		assertEquals(1, prefs().getInt("pirateHat", -1));
		assertEquals(0, prefs().getInt("pirateEyepatch", -1));
		assertEquals(508, PirateImage.currentFace.getHeight());

		screens.top(MenuBootyIsleMain.class).findViewById(R.id.storeButton).performClick();
		screens.settle();
		// Reopening the shop shows the hat the pirate now wears.
		assertEquals("ps_hat1", shown(screens.top(MenuCharacterCustomization.class), R.id.hatView, false));
	}

	@Test
	public void shopRefusesWhenGoldIsShortAndDropsTheUnboughtPreview() throws Exception {
		MenuCharacterCustomization shop = startAtShop(300).find(MenuCharacterCustomization.class);
		click(shop, R.id.tattooButton);
		click(shop, R.id.rightButton);
		// Two steps right reach tattoo 2 at 640, which is refused with 300 gold. Gold is unchanged
		// and the buy button stays visible.
		click(shop, R.id.rightButton);
		assertEquals("ps_tattoo2", shown(shop, R.id.tattooView, false));
		assertEquals("640", text(shop, R.id.costText));
		click(shop, R.id.buyButton);
		assertEquals("300", text(shop, R.id.currentGold));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.buyButton).getVisibility());
		assertEquals(300, prefs().getInt("playerCurrentGold", 0));
		assertFalse(prefs().getBoolean("playerObtainedTattoo2", true));
		// Changing category drops the unbought tattoo preview back to tattoo 0. The selected hat
		// button shows its "2" background and the tattoo button its "1".
		click(shop, R.id.hatButton);
		assertEquals("ps_tattoo0", shown(shop, R.id.tattooView, false));
		assertEquals("ps_tattoos1", shown(shop, R.id.tattooButton, true));
		assertEquals("ps_hats2", shown(shop, R.id.hatButton, true));
	}

	@Test
	public void shareWritesThePortraitAndAsksForTheChooser() throws Exception {
		MenuCharacterCustomization shop = startAtShop(300).find(MenuCharacterCustomization.class);
		File snap = new File(Environment.getExternalStorageDirectory(), "PiratesLife2/socialsnap.jpg");
		// A folder in the portrait's place: the write fails and nothing is offered.
		snap.mkdirs();
		click(shop, R.id.shareButton);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		snap.delete();
		click(shop, R.id.shareButton);
		// With the path free, the portrait is written as a non-empty file. A chooser wrapping an
		// image/jpeg send intent is started with that file as its stream.
		assertTrue(snap.length() > 0);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(snap), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void theStartMakesThePortraitOfALoadedPirate() throws Exception {
		// Starting with a stored pirate builds the 418 by 508 portrait without going through
		// creation.
		start(true, 300);
		assertNotNull(PirateImage.currentFace);
		assertEquals(418, PirateImage.currentFace.getWidth());
		assertEquals(508, PirateImage.currentFace.getHeight());
	}
}
