/*
 * Models one cannon that fires when touched, then reloads over time while its sprite slides back
 * into place and an overlay fades out. Touch points reach checkCollision, which fires only once
 * reloadTimer is back to 0. fireCannon resets the timer from speed, hands a ball to GameState and
 * spawns smoke. Each frame, update counts the timer down and uses it for two things: the offset of
 * the visible sprite and overlay, and the overlay's colour and alpha. enemyCannon flips the slide
 * direction, the side the ball spawns on and which emitter is used.
 */
package com.velravia.pirateslife2.gameobjects;

import static javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA;
import static javax.microedition.khronos.opengles.GL10.GL_SRC_ALPHA;

import android.content.Context;

import com.velravia.pirateslife2.GameState;
import com.velravia.pirateslife2.SaveGame;

import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameCannon {
	public float positionX;
	public float positionY;
	
	/**
	 * Time left before the cannon can fire again, in the same units as update's _time; 0 means
	 * ready.
	 */
	public float reloadTimer;
	
	protected Sprite cannonSprite;
	protected Sprite cannonOverlay;
	protected Sprite cannonBroken;
	/**
	 * Whichever of cannonSprite or cannonBroken was chosen at construction; update and fireCannon
	 * move this one and spawn balls and smoke from its position.
	 */
	protected Sprite currentSprite;
	
	public int damage;
	public int speed;

	
	protected Random generator = new Random();
	public boolean enemyCannon;
	public boolean isBroken;

	public GameCannon(Engine mEngine, Context mContext, TextureRegion mCannonTextureRegion, 
			TextureRegion mCannonOverlayTextureRegion, TextureRegion mCannonBrokenTextureRegion, 
			int _damage, int _speed, boolean _broken) {
		cannonSprite = new Sprite(602, 0, mCannonTextureRegion);
		cannonOverlay = new Sprite(580, 0, mCannonOverlayTextureRegion);
		
		cannonBroken = new Sprite(602, 0, mCannonBrokenTextureRegion);
		
		// The overlay starts fully transparent, so it stays hidden until the first shot.
		cannonOverlay.setColor(0, 0, 0, 0);
		
		cannonBroken.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		cannonOverlay.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		cannonSprite.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
				
		damage = _damage;
		speed = _speed;
		isBroken = _broken;
		
		if (isBroken) {
			currentSprite = cannonBroken;
		} else {
			currentSprite = cannonSprite;
		}
		currentSprite.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		
	}
	
	public void setPosition(float pX, float pY) {
		positionX = pX;
		positionY = pY;
		
		cannonSprite.setPosition(pX, pY);
		cannonOverlay.setPosition(pX, pY);
		cannonBroken.setPosition(pX, pY);
	}
	
	public void update(float _time) {
		// Velocidad de recarga
		if (reloadTimer > 0) {
			reloadTimer = reloadTimer - _time;
			// Clamping to exactly 0 matters because checkCollision only fires on reloadTimer == 0.
			if (reloadTimer < 0) { reloadTimer = 0; }
		}

		// Efecto de transparencia
		if (reloadTimer < 1) {
			cannonOverlay.setColor(reloadTimer, reloadTimer, reloadTimer, reloadTimer);
		}
		
		// The sprite sits reloadTimer * 4 away from positionX and slides back as the timer drops;
		// a timer of 5 gives an offset of 20, to the left for an enemy cannon and to the right for
		// the player's.
		if (enemyCannon) {
			currentSprite.setPosition(positionX - reloadTimer * 4, positionY);
			cannonOverlay.setPosition(positionX - reloadTimer * 4, positionY);
		} else {
			currentSprite.setPosition(positionX + reloadTimer * 4, positionY);
			cannonOverlay.setPosition(positionX + reloadTimer * 4, positionY);
		}
	}
	
	public void fireCannon() {
		// Speed 1 gives a reload of 5 and speed 3 gives 4; each speed point above 1 removes 0.5.
		reloadTimer = 5 - (speed - 1) * 0.5f;
		cannonOverlay.setColor(1, 1, 1, 1);
		
		if (enemyCannon) {
			GameState.addCannonBall(currentSprite.getX() + 137, currentSprite.getY() + 36, false, damage);

			// Three smoke particles, each at a random vertical offset of 8 to 23 from the sprite's
			// y.
			for (int i = 0; i < 3; i++) {
				GameState.cannonEnemyEmitter.setCenter(currentSprite.getX() + 117, currentSprite.getY() + 8 + generator.nextInt(16));
				GameState.cannonEnemy.spawnNewParticle();
			}
		} else {
			
			
			// With magic gunpowder in the save, player balls carry one extra damage and spawn 6
			// higher.
			if (SaveGame.currentSaveGame.playerMagicGunpowder  > 0) {
				GameState.addCannonBall(currentSprite.getX() - 28, currentSprite.getY() + 30, true, damage + 1);
			} else {
				GameState.addCannonBall(currentSprite.getX() - 28, currentSprite.getY() + 36, true, damage);	
			}

			for (int i = 0; i < 3; i++) {
				GameState.cannonPlayerEmitter.setCenter(currentSprite.getX() - 28, currentSprite.getY() + 8 + generator.nextInt(16));
				GameState.cannonPlayer.spawnNewParticle();
			}
		}
	}
	
	public void checkCollision(float posX, float posY) {
		if (reloadTimer == 0) {
			// Only a touch inside cannonSprite's bounds fires, and only once reloaded.
			if (cannonSprite.contains(posX, posY)) {
				fireCannon();
			}
		}
	}


	/**
	 * After this every sprite field is null, so any other method on this cannon would throw
	 * NullPointerException.
	 */
	public void clearCannon() {
		cannonSprite = null;
		cannonOverlay = null;
		cannonBroken = null;
		currentSprite = null;
	}
}
