/*
 * Holds a highlight sprite over the deck position, invisible until ropeActive is set, whose color
 * and alpha then pulse together.
 */
package com.velravia.pirateslife2.gameobjects;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameRopeGlow {
	public Sprite ropeGlow;
	public boolean ropeActive;
	public float ropeTime;	
	
	public GameRopeGlow(TextureRegion _texture) {
		ropeGlow = new Sprite(989, 0, _texture);
		ropeGlow.setColor(0.0f,0.0f,0.0f,0.0f);
		ropeActive = false;		
	}
	
	public void update(float _time) {
		if (ropeActive) {
			ropeTime += _time;
			// Each channel stays between 0 and 1 and repeats every 2π ≈ 6.3 seconds of _time.
			ropeGlow.setColor(0.5f + (float)Math.sin(ropeTime)/2.0f,0.5f + (float)Math.sin(ropeTime)/2.0f,0.5f + (float)Math.sin(ropeTime)/2.0f,0.5f + (float)Math.sin(ropeTime)/2.0f);
		}
	}

}
