/*
 * Robolectric tests that play whole battles. launch starts the launcher for a fresh save, makes a
 * portrait and clears the static tutorial, pause and revenge flags; fight puts an enemy in
 * GameData, opens the battle through loadMenu and waits out the VS intro. Input is MotionEvents
 * sent to the activity's decor view, and time is stepped with screens.run. Results are read from
 * GameState's statics, the game's ropeArray and the screens helper's list of opened screen names,
 * where the entry after GameState tells how the fight ended.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velravia.pirateslife2.gameobjects.GameCannonBall;
import com.velravia.pirateslife2.gameobjects.GameDebris;
import com.velravia.pirateslife2.gameobjects.GamePause;
import com.velravia.pirateslife2.gameobjects.GameRope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	/**
	 * Top-left corners of the player's three cannons, in playerCannons order; tapCannon taps 20 in
	 * from each corner.
	 */
	private static final int[][] CANNONS = {{935, 288}, {941, 448}, {941, 140}};

	private Screens screens;
	private GameState game;

	/** The launcher's start, a named pirate with a portrait, and a plain (not tutorial, not revenge) fight. */
	private SaveGame launch() {
		screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		SaveGame.currentSaveGame.pirateName = "Anne";
		// A portrait has to exist because the VS intro draws the player's face.
		PirateImage.generatePirateImage(RuntimeEnvironment.getApplication());
		GameState.isTutorialBattle = false;
		GameState.isPaused = false;
		GameData.isRevenge = false;
		return SaveGame.currentSaveGame;
	}

	/** As the map book does: the enemy into GameData, then the battle; runs the VS intro through. */
	private EnemyObject fight(EnemyObject enemy) {
		GameData.enemyShipInfo = enemy;
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
		screens.run(17);
		game = screens.top(GameState.class);
		waitForBattle();
		return enemy;
	}

	private void waitForBattle() {
		// Bounded by wall-clock time, since the intro lasts at least four real seconds; the scene
		// gets its touch listener only when the battle proper begins.
		long end = System.currentTimeMillis() + 20000;
		while (GameState.mScene.getOnSceneTouchListener() == null && System.currentTimeMillis() < end) {
			screens.run(17);
			try { Thread.sleep(5); } catch (InterruptedException e) { }
		}
		assertNotNull("battle started", GameState.mScene.getOnSceneTouchListener());
		screens.run(17);
	}

	private EnemyObject quietEnemy(int type, int health) {
		EnemyObject enemy = new EnemyObject(type);
		enemy.enemyHealth = health;
		// With its cannon list empty the enemy has nothing to fire, so only what the test does
		// changes the health.
		enemy.cannons.clear();
		return enemy;
	}

	private void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sent to the decor view so the event takes the same path as a real touch.
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
		screens.settle();
	}

	private void tapCannon(int i) {
		tap(CANNONS[i][0] + 20, CANNONS[i][1] + 20);
	}

	private void dragRopes(float toX) {
		// A drag from x 1200 leftward to toX along y 400 lays the player's rope set; the middle
		// move gives it a path.
		touch(game, MotionEvent.ACTION_DOWN, 1200, 400);
		touch(game, MotionEvent.ACTION_MOVE, 700, 400);
		touch(game, MotionEvent.ACTION_MOVE, toX, 400);
		touch(game, MotionEvent.ACTION_UP, toX, 400);
	}

	private int ropes(boolean enemy) {
		int n = 0;
		for (GameRope r : game.ropeArray) {
			n += r.isEnemy == enemy ? 1 : 0;
		}
		return n;
	}

	private int balls(boolean player) {
		int n = 0;
		for (GameCannonBall b : GameState.cannonBallArray) {
			n += b.isPlayer == player ? 1 : 0;
		}
		return n;
	}

	private Entity child(float x, float y) {
		for (int i = 0; i < GameState.mScene.getChildCount(); i++) {
			Entity e = GameState.mScene.getChild(i);
			// Matches the exact position, which is how the tests find the health bars: the enemy's
			// at (85, 32) and the player's at (1008, 32).
			if (e.getX() == x && e.getY() == y) {
				return e;
			}
		}
		return null;
	}

	/** The rope glow: the last sprite at the player's deck corner. */
	private Entity glow() {
		Entity glow = null;
		for (int i = 0; i < GameState.mScene.getChildCount(); i++) {
			Entity e = GameState.mScene.getChild(i);
			glow = e.getX() == 989 && e.getY() == 0 ? e : glow;
		}
		return glow;
	}

	private void key(Activity a, int code) {
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screens.settle();
	}

	private Text text(String s) {
		for (int i = 0; i < GameState.mScene.getChildCount(); i++) {
			Entity e = GameState.mScene.getChild(i);
			if (e instanceof Text && ((Text) e).getText().equals(s)) {
				return (Text) e;
			}
		}
		return null;
	}

	/** A swipe down across the ropes at this height. */
	private void cut(float y) {
		touch(game, MotionEvent.ACTION_DOWN, 600, y - 30);
		touch(game, MotionEvent.ACTION_MOVE, 600, y + 30);
		touch(game, MotionEvent.ACTION_UP, 600, y + 30);
	}

	/** How many gold pieces cover the point: a touch-down there takes them all. */
	private int goldAt(float x, float y) {
		int n = 0;
		for (GameDebris d : GameState.debrisArray) {
			n += d.containsGold && d.debris.contains(x, y) ? 1 : 0;
		}
		return n;
	}

	/** Lays a rope set across and runs until its crews have boarded and its ropes are gone (or the battle is over). */
	private void board() {
		dragRopes(100);
		// One drag lays five player ropes; the loop then steps until they are gone, giving up
		// after 500 steps or once the battle's scene is gone.
		assertEquals(5, ropes(false));
		for (int t = 0; t < 500 && GameState.mScene != null && ropes(false) > 0; t++) {
			screens.run(17);
		}
	}

	@Test
	public void vsIntroShowsBothCaptainsThenTheBattleStarts() {
		// Title 1 is shown as "Seadog" under the player's name.
		launch().pirateTitle = 1;
		EnemyObject enemy = new EnemyObject(1);
		GameData.enemyShipInfo = enemy;
		long start = System.currentTimeMillis();
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
		screens.run(1100);
		game = screens.top(GameState.class);
		Entity face = GameState.mScene.getChild(0);
		Entity enemyFace = GameState.mScene.getChild(1);
		assertTrue(face.getX() <= 768);
		assertEquals(0, enemyFace.getX(), 10);
		// Each name is centred under its face and moves with it.
		Text name = text("Anne");
		// 206 and 256 are the offsets from each face's left edge to the centre its name must
		// share.
		assertEquals(face.getX() + 206, name.getX() + name.getWidth() / 2, 1);
		assertNotNull(text("Seadog"));
		String captain = NameHelper.nameList.get(enemy.enemyName);
		assertEquals(enemyFace.getX() + 256, text(captain).getX() + text(captain).getWidth() / 2, 1);
		// Touch stays off for the whole intro.
		assertNull(GameState.mScene.getOnSceneTouchListener());

		waitForBattle();
		// The intro lasts at least four seconds of real time, and its names are gone once the
		// battle begins.
		assertTrue(System.currentTimeMillis() - start >= 4000);
		assertNull(text("Anne"));
		assertNull(text(captain));
		assertNotNull(text("0/15"));
	}

	@Test
	public void aCannonTapFiresABallThatHitsTheEnemy() {
		SaveGame save = launch();
		// Cannon 2 is at speed level 9, and cannon 0 stays at level 1.
		save.playerCannons.get(2).reloadValue = 9;
		fight(quietEnemy(0, 100));
		tapCannon(0);
		// The second tap falls inside the reload, so only one ball is in flight.
		tapCannon(0);
		assertEquals(1, balls(true));
		screens.run(600);
		assertEquals(0, balls(true));
		assertEquals(1, GameData.damageDealt);
		// The enemy's bar is 172 wide at full health and shrinks with it: 99 of 100 left gives
		// 170.28.
		assertEquals(99 / 100f * 172, child(85, 32).getWidth(), 0.01);

		// Speed level 9 reloads in a second, level 1 in five; magic gunpowder adds a fire ball and one damage.
		tapCannon(2);
		screens.run(1100);
		tapCannon(0);
		// Cannon 0 fired about 1.7 s ago and is still reloading, while cannon 2's ball has already
		// landed.
		assertEquals(0, balls(true));
		save.playerMagicGunpowder = 1;
		tapCannon(2);
		assertEquals(2, GameState.cannonBallArray.get(0).damage, 0);
		assertEquals(48, GameState.cannonBallArray.get(0).cannonBall.getHeight(), 0);
		screens.run(600);
		// 1 from the first ball, 1 from cannon 2's and 2 from the magic ball make 4.
		assertEquals(4, GameData.damageDealt);
	}

	@Test
	public void enemyCannonsFireByThemselvesWithTheirPower() {
		launch();
		fight(new EnemyObject(3));
		for (int t = 0; t < 300 && balls(false) == 0; t++) {
			screens.run(17);
		}
		for (GameCannonBall b : GameState.cannonBallArray) {
			// Each ball of EnemyObject(3) carries 2 damage, so the damage taken is even.
			assertEquals(2, b.damage, 0);
		}
		for (int t = 0; t < 100 && GameData.damageTaken == 0; t++) {
			screens.run(17);
		}
		assertEquals(0, GameData.damageTaken % 2);
		assertTrue(GameData.damageTaken > 0);
		screens.run(17);
		assertNull("the player's bar shrank to the right", child(1008, 32));
	}

	@Test
	public void aTapOnGoldDebrisAddsItsGold() {
		SaveGame save = launch();
		for (int i = 0; i < 3; i++) {
			save.playerCannons.get(i).reloadValue = 9;
		}
		// A fort throws no ropes, so no crew can sink the player while the gold is looked for.
		fight(quietEnemy(6, 1000));
		GameDebris gold = null;
		// Fires all three cannons each round to knock debris loose, keeping only gold on screen (y
		// from 0 to 500) whose centre no other gold piece covers, so the tap takes that piece
		// alone.
		for (int t = 0; t < 1000 && gold == null; t++) {
			for (int i = 0; i < 3; i++) {
				tapCannon(i);
			}
			screens.run(170);
			for (GameDebris d : GameState.debrisArray) {
				Entity s = d.debris;
				float x = s.getX() + s.getWidth() / 2, y = s.getY() + s.getHeight() / 2;
				gold = d.containsGold && s.getY() > 0 && s.getY() < 500 && goldAt(x, y) == 1 ? d : gold;
			}
		}
		assertNotNull(gold);
		int before = save.playerCurrentGold;
		tap(gold.debris.getX() + gold.debris.getWidth() / 2, gold.debris.getY() + gold.debris.getHeight() / 2);
		// The tap adds the piece's value both to the save and to this battle's coin count; the
		// piece leaves debrisArray on the next step and a "+value" text shows.
		assertEquals(before + gold.goldValue, save.playerCurrentGold);
		assertEquals(gold.goldValue, GameData.coinsCollected);
		screens.run(17);
		assertFalse(GameState.debrisArray.contains(gold));
		assertNotNull(text("+" + gold.goldValue));
	}

	@Test
	public void boardingWinsTheBattleWithTheRestOfTheGold() {
		SaveGame save = launch();
		EnemyObject enemy = fight(quietEnemy(0, 2));
		// Before any damage the drag lays no ropes and the glow is dark; one hit lights it.
		dragRopes(100);
		assertEquals(0, ropes(false));
		assertEquals(0, glow().getAlpha(), 0);
		tapCannon(0);
		screens.run(600);
		assertTrue(glow().getAlpha() > 0);
		// Two boardings: after the first the "5/10" text shows, the second wins, and the results
		// screen follows the battle directly with the enemy's gold added.
		board();
		assertNotNull(text("5/10"));
		int gold = save.playerCurrentGold;
		board();
		assertEquals("MenuAfterMatch", screens.opened.get(screens.opened.indexOf("GameState") + 1));
		assertEquals(gold + enemy.enemyGold, save.playerCurrentGold);
		assertFalse(GameData.sankShip);
	}

	@Test
	public void sinkingGivesNoGoldAndKeepsTheHealthLessTheTattoo() {
		SaveGame save = launch();
		// With tattoo 5 the ship's saved health is (int) (55 * 0.9) = 49, and no gold is added to
		// the 300.
		save.pirateTattoo = 5;
		fight(quietEnemy(1, 1));
		tapCannon(0);
		screens.run(600);
		assertEquals("MenuAfterMatch", screens.opened.get(screens.opened.indexOf("GameState") + 1));
		assertTrue(GameData.sankShip);
		assertEquals(300, save.playerCurrentGold);
		assertEquals((int) (55 * 0.9), save.playerShips.get(0).shipHealth);
	}

	@Test
	public void theLastOfThePlayersHealthLosesTheBattle() {
		SaveGame save = launch();
		save.playerShips.get(0).shipHealth = 1;
		// An armed enemy against 1 health; the loop steps until the scene is gone, and game over
		// must then follow the battle with the gold unchanged.
		fight(new EnemyObject(2));
		for (int t = 0; t < 1000 && GameState.mScene != null; t++) {
			screens.run(17);
		}
		assertEquals("MenuGameOver", screens.opened.get(screens.opened.indexOf("GameState") + 1));
		assertEquals(300, save.playerCurrentGold);
	}

	@Test
	public void twoBallsThatEndTheBattleInOneUpdateOpenOneEndScreen() {
		SaveGame save = launch();
		fight(quietEnemy(1, 1));
		// Both balls land in the same update on an enemy with 1 health; only one results screen
		// opens and the score of 20 is counted once.
		GameState.addCannonBall(315, 300, true, 1);
		GameState.addCannonBall(315, 300, true, 1);
		screens.run(600);
		assertEquals(1, Collections.frequency(screens.opened, "MenuAfterMatch"));
		assertEquals(20, save.playerScore);
		save.playerShips.get(0).shipHealth = 1;
		fight(quietEnemy(1, 100));
		// The same for the player: two enemy balls on a ship at 1 health open one game-over
		// screen.
		GameState.addCannonBall(985, 300, false, 1);
		GameState.addCannonBall(985, 300, false, 1);
		screens.run(3000);
		assertEquals(1, Collections.frequency(screens.opened, "MenuGameOver"));
	}

	@Test
	public void aFortHasNoBoardingAndPaysItsGoldWhenDestroyed() {
		SaveGame save = launch();
		EnemyObject fort = fight(quietEnemy(6, 2));
		tapCannon(0);
		// A fort hit and left for three seconds keeps the rope glow dark, and a drag lays no
		// ropes.
		screens.run(3000);
		assertEquals(0, glow().getAlpha(), 0);
		dragRopes(100);
		assertEquals(0, game.ropeArray.size());
		tapCannon(1);
		screens.run(600);
		assertEquals("MenuAfterMatch", screens.opened.get(screens.opened.indexOf("GameState") + 1));
		// The second hit destroys it: 300 plus the fort's gold, and GameData records neither a
		// sinking nor a ship.
		assertEquals(300 + fort.enemyGold, save.playerCurrentGold);
		assertFalse(GameData.sankShip);
		assertFalse(GameData.isShip);
	}

	@Test
	public void aSwipeCutsAnEnemyRopeAndAnUncutCrewHurtsThePlayer() {
		launch();
		fight(quietEnemy(0, 1000));
		GameRope rope = null;
		// A rope comes at 1 in 200 an update, so 10,000 updates all but never pass without one.
		for (int t = 0; t < 10000 && rope == null; t++) {
			screens.run(17);
			for (GameRope r : game.ropeArray) {
				rope = r.isEnemy && r.isInPosition ? r : rope;
			}
		}
		// Cut at the rope's own height; that rope must then leave ropeArray, and the damage taken
		// must be one crew's 5.
		float y = rope.ropeSprite.getY();
		cut(y);
		assertTrue(rope.hasBeenCut);
		for (int t = 0; t < 10000 && GameData.damageTaken == 0; t++) {
			screens.run(17);
			// The rope after a removed one misses that update's move and may fall into step with
			// the next, so that both crews cross as one: one of them is cut, and the first crew to
			// cross comes alone.
			for (GameRope a : game.ropeArray) {
				for (GameRope b : game.ropeArray) {
					if (a != b && a.isEnemy && b.isEnemy && a.isInPosition && b.isInPosition && !a.hasBeenCut && !b.hasBeenCut
							&& a.crewSprite.getX() == b.crewSprite.getX()) {
						cut(a.ropeSprite.getY());
					}
				}
			}
		}
		assertFalse(game.ropeArray.contains(rope));
		assertEquals(5, GameData.damageTaken);
	}

	@Test
	public void pauseContinuesTogglesSoundAndFleeKeepsHealthAndBrokenCannons() {
		SaveGame save = launch();
		save.playerShips.get(0).shipHealth = 34;
		fight(new EnemyObject(0));
		int broken = -1;
		// An armed enemy's balls can break a cannon; the test waits for one and checks that a tap
		// on it fires nothing.
		for (int t = 0; t < 1000 && broken < 0; t++) {
			screens.run(17);
			for (int i = 0; i < 3; i++) {
				broken = save.playerCannons.get(i).broken ? i : broken;
			}
		}
		tapCannon(broken);
		assertEquals(0, balls(true));

		// The pause screen opened by this tap mutes music, click and the battle's own sounds at
		// once, then restores the defaults 1 and 0.7.
		tap(60, 690);
		GamePause pause = screens.top(GamePause.class);
		pause.findViewById(R.id.soundButton).performClick();
		assertEquals(0, MenuStateMachine.mMusic.getVolume(), 0);
		assertEquals(0, MenuStateMachine.mClickSound.getVolume(), 0);
		assertEquals(0, game.coinTap.getVolume(), 0);
		pause.findViewById(R.id.soundButton).performClick();
		assertEquals(1, MenuStateMachine.musicVolume, 0);
		assertEquals(0.7f, MenuStateMachine.soundVolume, 0);
		assertEquals(1, game.ropeSlice.getVolume(), 0);
		pause.findViewById(R.id.continueButton).performClick();
		screens.settle();
		assertEquals(game, screens.top());

		// Back opens the pause screen too; fleeing saves the health less the damage taken so far,
		// and a freshly loaded save shows it along with the broken cannon.
		key(game, KeyEvent.KEYCODE_BACK);
		int health = 34 - GameData.damageTaken;
		screens.top(GamePause.class).findViewById(R.id.fleeButton).performClick();
		screens.settle();
		assertEquals("MenuMap", screens.opened.get(screens.opened.lastIndexOf("GamePause") + 1));
		new SaveGame().initSaveGame(RuntimeEnvironment.getApplication());
		assertEquals(health, SaveGame.currentSaveGame.playerShips.get(0).shipHealth);
		assertTrue(SaveGame.currentSaveGame.playerCannons.get(broken).broken);
	}

	@Test
	public void fleeDuringTheVsIntroKeepsTheHealthAndOpensTheMap() {
		launch().playerShips.get(0).shipHealth = 34;
		GameData.enemyShipInfo = new EnemyObject(0);
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
		// A single step leaves the intro running; fleeing then removes the battle and saves the
		// health untouched at 34.
		screens.run(17);
		key(screens.top(GameState.class), KeyEvent.KEYCODE_BACK);
		screens.top(GamePause.class).findViewById(R.id.fleeButton).performClick();
		screens.settle();
		assertNull(screens.find(GameState.class));
		assertEquals("MenuMap", screens.opened.get(screens.opened.lastIndexOf("GamePause") + 1));
		new SaveGame().initSaveGame(RuntimeEnvironment.getApplication());
		assertEquals(34, SaveGame.currentSaveGame.playerShips.get(0).shipHealth);
	}

	@Test
	public void inARevengeFightFleeIsRefused() {
		launch();
		GameData.isRevenge = true;
		fight(quietEnemy(6, 100));
		// The menu key also opens the pause screen; with isRevenge set, flee leaves both screens
		// open.
		key(game, KeyEvent.KEYCODE_MENU);
		screens.top(GamePause.class).findViewById(R.id.fleeButton).performClick();
		screens.settle();
		assertEquals(Arrays.asList("GameState", "GamePause"), screens.openNames());
	}

	@Test
	public void theTutorialBattleShowsItsTutorialsAndEndsOnTheMap() {
		launch().playerCurrentGold = 1000;
		// The tutorial battle is reached from character creation; this flag must be false before
		// it and set after.
		MenuStateMachine.afterDemoBattle = false;
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateCharacterCreation);
		screens.run(17);
		Activity creation = screens.top();
		((EditText) creation.findViewById(R.id.editText1)).setText("Anne");
		creation.findViewById(R.id.doneButton).performClick();
		screens.run(17);
		game = screens.top(GameState.class);
		waitForBattle();
		assertEquals(Tutorial.TutorialState.TutSwipe, Tutorial.currentTutorial);
		Tutorial tutorial = screens.top(Tutorial.class);
		assertTrue(SaveGame.currentSaveGame.playerShownTutorial.get(0));
		// After 2100 the tutorial has paused the battle; a touch on it closes it and resumes.
		screens.run(2100);
		assertTrue(GameState.isPaused);
		touch(tutorial, MotionEvent.ACTION_DOWN, 600, 300);
		screens.settle();
		assertEquals(game, screens.top());
		assertFalse(GameState.isPaused);

		List<Integer> shown = new ArrayList<Integer>();
		// Each tutorial met is recorded, waited out and touched away; otherwise all cannons fire
		// and ropes are laid when none are out, until the battle's scene is gone.
		for (int t = 0; t < 3000 && GameState.mScene != null; t++) {
			if (screens.top() instanceof Tutorial) {
				shown.add(MapTest.imageRes(screens.top(), R.id.tutorialImage));
				screens.run(2100);
				touch(screens.top(), MotionEvent.ACTION_DOWN, 600, 300);
				screens.settle();
			} else {
				for (int i = 0; i < 3; i++) {
					tapCannon(i);
				}
				if (ropes(false) == 0) {
					dragRopes(100);
				}
				screens.run(17);
			}
		}
		assertTrue(shown.contains(R.drawable.tut_board));
		assertEquals(shown.size(), new HashSet<Integer>(shown).size());
		// The opened list runs GameState, the first tutorial, each recorded tutorial once, then
		// the map; the gold is back at 300 from the 1000 set.
		assertEquals("MenuMap", screens.opened.get(screens.opened.indexOf("GameState") + 2 + shown.size()));
		assertEquals(300, SaveGame.currentSaveGame.playerCurrentGold);
		assertTrue(MenuStateMachine.afterDemoBattle);
		assertFalse(GameState.isTutorialBattle);
	}
}
