/*
 * Robolectric tests of the map screen, its AndEngine scene and the screens it opens: the enemy
 * book, tutorials, the chapter story and popups. openMap writes small JPEG book images, saves a
 * game at a given chapter and reaches the map through Continue. touch, tap and swipe send
 * MotionEvents to the decor view, and sceneOf reads the engine's scene by reflection. Statics such
 * as the MenuMap lists and flags, MenuMapBook.currentEnemy, Tutorial.currentTutorial,
 * GameState.isPaused and GameData carry state between screens, and most asserts read them.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.EnemyObject.EnemyShip;
import com.velravia.pirateslife2.menus.MenuChapter;
import com.velravia.pirateslife2.menus.MenuMain;
import com.velravia.pirateslife2.menus.MenuMap;
import com.velravia.pirateslife2.menus.MenuMapBook;
import com.velravia.pirateslife2.menus.MenuPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	// Each book image is written with its own width, so a page tells which file it shows.
	private static final String[] BOOKS = {"booktrader", "bookbritish", "bookbritishinactive", "bookvocinactive", "bookspanishinactive",
			"bookbonesinactive", "bookblackbeardinactive", "bookfortbritishinactive", "bookfortvocinactive", "bookfortspanishinactive"};
	private Screens screens;

	private static void writeImage(String name, int width) throws Exception {
		// Writes an 8 px tall JPEG of the given width into the package folder. Only the width is
		// checked later.
		File dir = new File(Environment.getExternalStorageDirectory(), "PiratesLife2");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
		Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static int bookWidth(String name) {
		// Widths run from 20 to 29 in BOOKS order. A name not in BOOKS would give 19, because
		// indexOf returns -1.
		return 20 + Arrays.asList(BOOKS).indexOf(name);
	}

	/** Saves a game in the chapter and opens the map with Continue from the main menu. */
	private MenuMap openMap(int chapter, boolean tutorialsSeen) throws Exception {
		for (String book : BOOKS) {
			writeImage(book, bookWidth(book));
		}
		// initSaveGame runs again here. The first test saves its values before calling openMap and
		// still finds them on the map, so this call keeps the stored save.
		new SaveGame().initSaveGame(RuntimeEnvironment.getApplication());
		SaveGame save = SaveGame.currentSaveGame;
		save.playerHasToStartNewGame = false;
		save.playerCurrentChapter = chapter;
		// Sets every tutorial flag, so passing false makes each tutorial show on its first visit.
		for (int i = 0; i < save.playerShownTutorial.size(); i++) {
			save.playerShownTutorial.set(i, tutorialsSeen);
		}
		save.saveGame();
		// Both flags are statics that an earlier test may have left true.
		MenuMap.showChapter = false;
		MenuMap.hasToShowContinue = false;
		screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		screens.top(MenuMain.class).findViewById(R.id.continueButton).performClick();
		screens.settle();
		return screens.find(MenuMap.class);
	}

	private static void touch(Activity screen, int action, float x, float y, long downTime) {
		// Sends one event with metaState 0. Passing the same downTime to each event makes them
		// belong to one gesture.
		screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void tap(Activity screen, float x, float y) {
		// A tap is a down and an up at the same point, with no move between them.
		long down = SystemClock.uptimeMillis();
		touch(screen, MotionEvent.ACTION_DOWN, x, y, down);
		touch(screen, MotionEvent.ACTION_UP, x, y, down);
		screens.settle();
	}

	private void swipe(Activity screen, float fromX, float... toX) {
		long down = SystemClock.uptimeMillis();
		// y is fixed at 300. Each toX value adds one MOVE, and the release uses the last value, so
		// toX must hold at least one value.
		touch(screen, MotionEvent.ACTION_DOWN, fromX, 300, down);
		for (float x : toX) {
			touch(screen, MotionEvent.ACTION_MOVE, x, 300, down);
		}
		touch(screen, MotionEvent.ACTION_UP, toX[toX.length - 1], 300, down);
		screens.settle();
	}

	private static void back(Activity screen) {
		// Sends Back as a down and an up through dispatchKeyEvent, so the full key path runs,
		// unlike onKeyDown. Callers settle the screens themselves.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static List<Entity> sceneOf(Activity screen) {
		// Reads the activity's mEngine field by reflection and collects only the direct children
		// of its scene.
		Scene scene = ((Engine) ReflectionHelpers.getField(screen, "mEngine")).getScene();
		List<Entity> children = new ArrayList<Entity>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			children.add((Entity) scene.getChild(i));
		}
		return children;
	}

	static int imageRes(Activity screen, int id) {
		// Returns the resource id the image's drawable was created from, read through the
		// Robolectric shadow.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int imageWidth(Activity screen, int id) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void mapShowsElevenEnemiesAndTheSaveTexts() throws Exception {
		new SaveGame().initSaveGame(RuntimeEnvironment.getApplication());
		SaveGame save = SaveGame.currentSaveGame;
		// These values are saved before openMap so the map reads them from the stored save.
		save.playerCurrentFear = 6800;
		save.playerCurrentGold = 4321;
		save.playerScore = 777;
		save.pirateTattoo = 3;
		save.getPlayerShip().shipHealth = 50;
		save.saveGame();
		MenuMap map = openMap(3, true);

		// The map holds 11 enemy objects, of which 8 are ships on the map. The first four have
		// fixed types, and indices 8 to 10 take EnemyShip.values()[6] to [8]. The types at indices
		// 4 to 7 are not checked, but all 8 map ships need different names and locations.
		assertEquals(11, MenuMap.enemyObjectArray.size());
		assertEquals(8, MenuMap.enemyArray.size());
		EnemyShip[] fixed = {EnemyShip.Trader, EnemyShip.British, EnemyShip.VOC, EnemyShip.Spanish};
		HashSet<Integer> names = new HashSet<Integer>();
		HashSet<EnemyMapObject.Location> places = new HashSet<EnemyMapObject.Location>();
		for (int i = 0; i < 11; i++) {
			EnemyObject enemy = MenuMap.enemyObjectArray.get(i);
			if (i < 4) {
				assertEquals(fixed[i], enemy.enemyShip);
			} else if (i >= 8) {
				assertEquals(EnemyShip.values()[i - 2], enemy.enemyShip);
			}
			if (i < 8) {
				assertTrue(names.add(enemy.enemyName));
				assertTrue(places.add(MenuMap.enemyArray.get(i).enemyLocation));
			}
		}
		List<String> texts = new ArrayList<String>();
		float fill = -1;
		for (Entity e : sceneOf(map)) {
			if (e instanceof Text) {
				texts.add(((Text) e).getText());
			} else if (e.getY() == 679 && fill < 0) {
				fill = e.getWidth();
			}
		}
		// (6800-3600)/(10000-3600) of the 1280 bar; health and its maximum grow 2% a tattoo.
		assertEquals(640, fill, 0.5f);
		// With pirateTattoo 3 the factor is 1.06, so 50 health shows as 53 and the scaled maximum
		// is cut to an int. The tattoo count shows as III, and the texts appear in scene order:
		// tattoo, health, score, gold.
		int max = (int) (save.getPlayerShip().shipCurrentMaxHealth * 1.06);
		assertEquals(List.of("III", "53/" + max, "777", "4321"), texts);
	}

	@Test
	public void tapsOnTheMapOpenShipsPagesTheChapterAndBootyIsleAndADragScrolls() throws Exception {
		MenuMap map = openMap(3, true);
		// The first ship on screen (the map is 1024 tall, the screen 752).
		int i = 0;
		// Ships with pY over 600 are skipped. This needs at least one ship at 600 or less, or the
		// index runs past the list.
		while (MenuMap.enemyArray.get(i).pY > 600) {
			i++;
		}
		EnemyMapObject ship = MenuMap.enemyArray.get(i);
		// The offset of 50 and 35 puts the tap inside the sprite rather than on its corner.
		float[] at = {ship.enemySprite.getX() + 50, ship.enemySprite.getY() + 35};
		tap(map, at[0], at[1]);
		// currentEnemy is the ship's index in enemyArray.
		assertEquals(i, MenuMapBook.currentEnemy);
		screens.top(MenuMapBook.class).findViewById(R.id.backButton).performClick();
		screens.settle();

		// A press held past 300 ms is no tap (the map times it by the wall clock).
		long down = SystemClock.uptimeMillis();
		touch(map, MotionEvent.ACTION_DOWN, at[0], at[1], down);
		Thread.sleep(340);
		// The press is held for 340 ms, which is past the 300 ms limit, so the map stays on top.
		touch(map, MotionEvent.ACTION_UP, at[0], at[1], down);
		screens.settle();
		assertEquals(map, screens.top());

		// A drag moves the map and its ships, within 0..-272; its release is no tap.
		touch(map, MotionEvent.ACTION_DOWN, 600, 500, down);
		touch(map, MotionEvent.ACTION_MOVE, 600, 300, down);
		touch(map, MotionEvent.ACTION_MOVE, 600, 100, down);
		touch(map, MotionEvent.ACTION_UP, 600, 100, down);
		screens.settle();
		assertEquals(map, screens.top());
		List<Entity> scene = sceneOf(map);
		assertEquals(-272, scene.get(0).getY(), 0);
		// Ship sprites move by the same -272 as the map.
		assertEquals(ship.pY - 272, ship.enemySprite.getY(), 0);

		// The Spanish fort's spot (675,720,160,140) has moved up with the map.
		tap(map, 755, 790 - 272);
		assertEquals(EnemyShip.SpanishFort, MenuMap.enemyObjectArray.get(MenuMapBook.currentEnemy).enemyShip);
		back(screens.top(MenuMapBook.class));
		screens.settle();

		// The book icon stays where it is (its corner, clear of any ship moved over it).
		tap(map, 1165, 700);
		screens.top(MenuChapter.class).finish();
		screens.settle();

		// Booty Isle's spot at y 564 is shifted by the same 272 scroll.
		tap(map, 619, 564 - 272);
		assertEquals("MenuBootyIsleMain", screens.openNames().get(0));
	}

	@Test
	public void firstVisitsShowTheTutorialsOnceWithTheirTwoSecondGate() throws Exception {
		MenuMap map = openMap(1, false);
		Tutorial tutorial = screens.top(Tutorial.class);
		// Chapter 1 with the tutorials unseen opens on tut_map1.
		assertEquals(R.drawable.tut_map1, imageRes(tutorial, R.id.tutorialImage));
		View prompt = tutorial.findViewById(R.id.tutorialTap);
		// Before 2 s neither a tap nor Back is taken.
		screens.run(1700);
		tap(tutorial, 600, 300);
		back(tutorial);
		screens.settle();
		assertEquals(tutorial, screens.top());
		assertEquals(View.GONE, prompt.getVisibility());
		screens.run(340);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		tap(tutorial, 600, 300);
		// Turning to tut_map2 hides the prompt and restarts the gate, so an immediate tap is
		// ignored and only a tap after a further 2040 ms closes the tutorial.
		assertEquals(R.drawable.tut_map2, imageRes(tutorial, R.id.tutorialImage));
		assertEquals(View.GONE, prompt.getVisibility());
		tap(tutorial, 600, 300);
		assertEquals(tutorial, screens.top());
		screens.run(2040);
		tap(tutorial, 600, 300);
		assertEquals(map, screens.top());

		// The continue and fort tutorials start in the same tick, each with its own page.
		SaveGame.currentSaveGame.playerCurrentChapter = 4;
		MenuMap.hasToShowContinue = true;
		// After 34 ms the fort tutorial is on top. The continue tutorial's own 2 s passes during
		// the fort's 2040 ms wait, so Back closes the continue tutorial after only 100 ms.
		screens.run(34);
		tutorial = screens.top(Tutorial.class);
		assertEquals(R.drawable.tut_fort, imageRes(tutorial, R.id.tutorialImage));
		screens.run(2040);
		back(tutorial);
		screens.run(100);
		assertEquals(R.drawable.tut_continue, imageRes(screens.top(Tutorial.class), R.id.tutorialImage));
		back(screens.top());
		screens.run(100);
		assertEquals(map, screens.top());
	}

	@Test
	public void closingABattleTutorialUnpausesTheBattle() throws Exception {
		MenuMap map = openMap(1, true);
		for (Tutorial.TutorialState state : new Tutorial.TutorialState[] {Tutorial.TutorialState.TutGold, Tutorial.TutorialState.TutSwipe}) {
			// Pauses the battle before each tutorial, so the assert below shows that closing it
			// clears the pause, whether by a tap (TutGold) or by Back (TutSwipe).
			GameState.isPaused = true;
			Tutorial.currentTutorial = state;
			map.startActivity(new Intent(map, Tutorial.class));
			screens.settle();
			Tutorial tutorial = screens.top(Tutorial.class);
			screens.run(2040);
			if (state == Tutorial.TutorialState.TutGold) {
				tap(tutorial, 600, 300);
			} else {
				back(tutorial);
				screens.settle();
			}
			assertEquals(map, screens.top());
			assertFalse(GameState.isPaused);
		}
	}

	@Test
	public void bookPagesTurnAndWrapWithEachEnemysImageAndName() throws Exception {
		MenuMap map = openMap(3, true);
		// Clearing entry 8 makes tut_book show before the book opens.
		SaveGame.currentSaveGame.playerShownTutorial.set(8, false);
		// The VOC fort's spot (530,260,140,130), a fort not yet reached in chapter 3.
		tap(map, 600, 325);
		Tutorial tutorial = screens.top(Tutorial.class);
		assertEquals(R.drawable.tut_book, imageRes(tutorial, R.id.tutorialImage));
		screens.run(2040);
		tap(tutorial, 600, 300);
		MenuMapBook book = screens.top(MenuMapBook.class);
		View attack = book.findViewById(R.id.attackButton);
		TextView name = (TextView) book.findViewById(R.id.nameText);
		// The VOC fort is enemy 9. It is not yet reached, so the book shows its inactive image and
		// hides the attack button and the name.
		assertEquals(9, MenuMapBook.currentEnemy);
		assertEquals(bookWidth("bookfortvocinactive"), imageWidth(book, R.id.bookBG));
		assertEquals(View.GONE, attack.getVisibility());
		assertEquals(View.GONE, name.getVisibility());

		// One swipe turns one page however far it goes; left from the last page wraps to the first.
		swipe(book, 900, 750, 300, 100);
		assertEquals(10, MenuMapBook.currentEnemy);
		swipe(book, 900, 750);
		assertEquals(bookWidth("booktrader"), imageWidth(book, R.id.bookBG));
		assertEquals(View.VISIBLE, attack.getVisibility());
		assertEquals(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(0).enemyName), name.getText().toString());
		swipe(book, 600, 750);
		assertEquals(10, MenuMapBook.currentEnemy);
		swipe(book, 900, 750);
		swipe(book, 900, 750);
		assertEquals(bookWidth("bookbritish"), imageWidth(book, R.id.bookBG));
		assertEquals(View.VISIBLE, attack.getVisibility());
		assertEquals(NameHelper.nameList.get(MenuMap.enemyObjectArray.get(1).enemyName), name.getText().toString());
		swipe(book, 900, 850);
		assertEquals(1, MenuMapBook.currentEnemy);

		// The British need 15 crew: the crew popup, whose OK opens the upgrades.
		attack.performClick();
		screens.settle();
		MenuPopup popup = screens.top(MenuPopup.class);
		assertEquals(R.drawable.popup_crew, imageRes(popup, R.id.background));
		popup.findViewById(R.id.okButton).performClick();
		screens.settle();
		assertEquals("MenuBootyIsleUpgrade", screens.openNames().get(0));
	}

	@Test
	public void attackWithEnoughCrewStartsTheBattle() throws Exception {
		// In chapter 1 the tap opens the book at the VOC fort, enemy 9, and two leftward swipes go
		// 9 to 10 to 0, which is the trader.
		tap(openMap(1, true), 600, 325);
		MenuMapBook book = screens.top(MenuMapBook.class);
		swipe(book, 900, 750);
		swipe(book, 900, 750);
		EnemyObject trader = MenuMap.enemyObjectArray.get(0);
		// isRevenge is set so the assert can show that the attack clears it.
		GameData.isRevenge = true;
		book.findViewById(R.id.attackButton).performClick();
		screens.settle();
		assertEquals(trader, GameData.enemyShipInfo);
		assertFalse(GameData.isRevenge);
		assertEquals("GameState", screens.openNames().get(0));
	}

	@Test
	public void chapterStoryTurnsItsTwoPages() throws Exception {
		// Back on the map opens the main menu; a gained chapter shows when the map opens again.
		openMap(2, true).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screens.settle();
		assertEquals(List.of("MenuMain"), screens.openNames());
		// Continue opens the chapter story and clears the showChapter flag.
		MenuMap.showChapter = true;
		screens.top(MenuMain.class).findViewById(R.id.continueButton).performClick();
		screens.settle();
		MenuChapter chapter = screens.top(MenuChapter.class);
		assertFalse(MenuMap.showChapter);
		View done = chapter.findViewById(R.id.doneButton);
		assertEquals(R.drawable.chapter_2_1, imageRes(chapter, R.id.chapterImage));
		assertEquals(View.GONE, done.getVisibility());
		// On the first page, Back and a rightward swipe leave the story open. A leftward 150 px
		// swipe turns to page 2 and shows the done button, and a rightward swipe turns back and
		// hides it.
		back(chapter);
		swipe(chapter, 600, 750);
		assertEquals(chapter, screens.top());
		swipe(chapter, 600, 450);
		assertEquals(R.drawable.chapter_2_2, imageRes(chapter, R.id.chapterImage));
		assertEquals(View.VISIBLE, done.getVisibility());
		swipe(chapter, 600, 750);
		assertEquals(R.drawable.chapter_2_1, imageRes(chapter, R.id.chapterImage));
		assertEquals(View.GONE, done.getVisibility());
		swipe(chapter, 600, 450);
		done.performClick();
		screens.settle();
		assertFalse(screens.top() instanceof MenuChapter);

		// Later chapters come from the download, or the chapter-1 pages where a file is missing.
		writeImage("chapter51", 33);
		SaveGame.currentSaveGame.playerCurrentChapter = 5;
		// This tap on the map opens the chapter screen again, as the next line requires.
		tap(screens.top(), 1100, 640);
		chapter = screens.top(MenuChapter.class);
		assertEquals(33, imageWidth(chapter, R.id.chapterImage));
		swipe(chapter, 600, 450);
		assertEquals(R.drawable.chapter_1_2, imageRes(chapter, R.id.chapterImage));
		// Back on this second page closes the story.
		back(chapter);
		screens.settle();
		assertNotEquals(chapter, screens.top());
	}

	@Test
	public void popupsShowTheirImageAndCloseOnOk() throws Exception {
		MenuMap map = openMap(1, true);
		// Each popup state has its own background, and OK returns to the map each time.
		MenuPopup.PopupState[] states = {MenuPopup.PopupState.PopName, MenuPopup.PopupState.PopSink, MenuPopup.PopupState.PopContinue};
		int[] images = {R.drawable.popup_name, R.drawable.popup_sink, R.drawable.popup_continue};
		for (int i = 0; i < states.length; i++) {
			MenuPopup.currentPopup = states[i];
			map.startActivity(new Intent(map, MenuPopup.class));
			screens.settle();
			MenuPopup popup = screens.top(MenuPopup.class);
			assertEquals(images[i], imageRes(popup, R.id.background));
			popup.findViewById(R.id.okButton).performClick();
			screens.settle();
			assertEquals(map, screens.top());
		}
	}
}
