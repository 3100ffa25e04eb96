package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velravia.pirateslife2.gameobjects.GameCannonBall;
import com.velravia.pirateslife2.gameobjects.GameDebris;
import com.velravia.pirateslife2.gameobjects.GameRope;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	private static final int[][] CANNONS = {{935, 288}, {941, 448}, {941, 140}};

	private Screens screens;
	private GameState game;

	/** The launcher's start, a named pirate with a portrait, and a plain (not tutorial, not revenge) fight. */
	private SaveGame launch() {
		screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		SaveGame.currentSaveGame.pirateName = "Anne";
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
		long end = System.currentTimeMillis() + 20000;
		while (GameState.mScene.getOnSceneTouchListener() == null && System.currentTimeMillis() < end) {
			screens.run(17);
			try { Thread.sleep(5); } catch (InterruptedException e) { }
		}
		assertNotNull("battle started", GameState.mScene.getOnSceneTouchListener());
		screens.run(17);
		return enemy;
	}

	private EnemyObject quietEnemy(int type, int health) {
		EnemyObject enemy = new EnemyObject(type);
		enemy.enemyHealth = health;
		enemy.cannons.clear();
		return enemy;
	}

	private void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
	}

	private void tapCannon(int i) {
		tap(CANNONS[i][0] + 20, CANNONS[i][1] + 20);
	}

	private void dragRopes(float toX) {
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
			if (e.getX() == x && e.getY() == y) {
				return e;
			}
		}
		return null;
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

	/** Runs until the crews of one rope set have boarded and their ropes are gone. */
	private void board(String count) {
		dragRopes(100);
		for (int t = 0; t < 400 && text(count) == null; t++) {
			screens.run(17);
		}
		assertNotNull(count, text(count));
		for (int t = 0; t < 100 && ropes(false) > 0; t++) {
			screens.run(17);
		}
	}

	@Test
	public void vsIntroShowsBothCaptainsThenTheBattleStarts() {
		launch().pirateTitle = 1;
		EnemyObject enemy = new EnemyObject(1);
		GameData.enemyShipInfo = enemy;
		long start = System.currentTimeMillis();
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
		screens.run(1100);
		game = screens.top(GameState.class);
		assertTrue(GameState.mScene.getChild(0).getX() <= 768);
		assertEquals(0, GameState.mScene.getChild(1).getX(), 10);
		assertNotNull(text("Anne"));
		assertNotNull(text("Seadog"));
		String captain = NameHelper.nameList.get(enemy.enemyName);
		assertTrue(text(captain).getX() < 256);
		assertNull(GameState.mScene.getOnSceneTouchListener());

		fight(enemy);
		assertTrue(System.currentTimeMillis() - start >= 4000);
		assertNull(text("Anne"));
		assertNull(text(captain));
		assertNotNull(text("0/15"));
	}

	@Test
	public void aCannonTapFiresABallThatHitsTheEnemy() {
		SaveGame save = launch();
		save.playerCannons.get(2).reloadValue = 9;
		fight(quietEnemy(0, 100));
		tapCannon(0);
		tapCannon(0);
		assertEquals(1, balls(true));
		screens.run(600);
		assertEquals(0, balls(true));
		assertEquals(1, GameData.damageDealt);
		assertEquals(99 / 100f * 172, child(85, 32).getWidth(), 0.01);

		// Speed level 9 reloads in a second, level 1 in five; magic gunpowder adds a fire ball and one damage.
		tapCannon(2);
		screens.run(1100);
		tapCannon(0);
		assertEquals(0, balls(true));
		save.playerMagicGunpowder = 1;
		tapCannon(2);
		assertEquals(2, GameState.cannonBallArray.get(0).damage, 0);
		assertEquals(48, GameState.cannonBallArray.get(0).cannonBall.getHeight(), 0);
		screens.run(600);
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
			assertEquals(2, b.damage, 0);
		}
		for (int t = 0; t < 100 && GameData.damageTaken == 0; t++) {
			screens.run(17);
		}
		assertEquals(0, GameData.damageTaken % 2);
		assertTrue(GameData.damageTaken > 0);
		assertNull("the player's bar shrank to the right", child(1008, 32));
	}

	@Test
	public void aTapOnGoldDebrisAddsItsGold() {
		SaveGame save = launch();
		for (int i = 0; i < 3; i++) {
			save.playerCannons.get(i).reloadValue = 9;
		}
		fight(quietEnemy(0, 1000));
		GameDebris gold = null;
		for (int t = 0; t < 300 && gold == null; t++) {
			for (int i = 0; i < 3; i++) {
				tapCannon(i);
			}
			screens.run(170);
			for (GameDebris d : GameState.debrisArray) {
				gold = d.containsGold && d.debris.getY() > 0 && d.debris.getY() < 500 ? d : gold;
			}
		}
		assertNotNull(gold);
		int before = save.playerCurrentGold;
		tap(gold.debris.getX() + 20, gold.debris.getY() + 20);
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
		dragRopes(100);
		assertEquals(0, ropes(false));
		tapCannon(0);
		screens.run(600);
		assertTrue(child(989, 0) != null);
		board("5/10");
		int gold = save.playerCurrentGold;
		board("10/10");
		screens.run(17);
		assertEquals("MenuAfterMatch", screens.opened.get(screens.opened.size() - 1));
		assertEquals(gold + enemy.enemyGold, save.playerCurrentGold);
		assertFalse(GameData.sankShip);
	}
}
