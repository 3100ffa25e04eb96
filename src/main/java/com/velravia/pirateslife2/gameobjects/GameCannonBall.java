/*
 * Moves a cannon ball horizontally at a fixed rate and reports when it has passed its side's
 * limit: player balls travel toward smaller x and are done below 311, while enemy balls travel
 * toward larger x and are done above 989.
 */
package com.velravia.pirateslife2.gameobjects;

import static javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA;
import static javax.microedition.khronos.opengles.GL10.GL_SRC_ALPHA;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameCannonBall {
	public Sprite cannonBall;
	public boolean isPlayer;
	public float damage;
	protected float movementX;
	
	public GameCannonBall(float _pX, float _pY, boolean _isPlayer, TextureRegion _ball){
		cannonBall = new Sprite(_pX, _pY, _ball);
		
		isPlayer = _isPlayer;
		if (isPlayer) {
			damage = 1;
			// -8 * 160 = -1280 per unit of _time.
			movementX = -8 * 160;
		} else {
			damage = 1;
			movementX = 8 * 160;
		}
		cannonBall.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void update(float _time) {
		cannonBall.setPosition(cannonBall.getX() + movementX * _time, cannonBall.getY());
	}
	
	public boolean checkCollision() {
		if (isPlayer && cannonBall.getX() < 311 || !isPlayer && cannonBall.getX() > 989) {
			return true;
		} else {
			return false;
		}
	}
}
