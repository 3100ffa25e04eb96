/*
 * Sizes and colours a health bar from currentHealth / maxHealth; healthBar and healthGlass must be
 * assigned before update is called.
 */
package com.velravia.pirateslife2.gameobjects;

import org.anddev.andengine.entity.sprite.Sprite;

public class GameHealthBar {
	public Sprite healthBar;
	public Sprite healthGlass;
	
	public int currentHealth;
	public int maxHealth;
	public float percentage;
	
	private boolean healthEnemy;
	
	public GameHealthBar(boolean enemy){
		healthEnemy = enemy;
		
	}
	
	public void calculatePercentage() {
		percentage = ((float)currentHealth / (float)maxHealth);
	}
	
	public void update(float _time) {
		percentage = ((float)currentHealth / (float)maxHealth);
		// 30 of 100 gives 0.3, a width of 51.6 and the middle, yellowish colour.
		healthBar.setWidth(percentage * 172);
		
		if (percentage <= 0.2f) {
			healthBar.setColor(0.4f, 0, 0);
		}
		else if (percentage <= 0.5f) {
			healthBar.setColor(0.4f, 0.4f, 0);
		}
		else {
			healthBar.setColor(0, 0.4f, 0);
		}
		
		healthGlass.setColor(1, 1, 1, 1);
		
		if (!healthEnemy) {
			// The player's bar is right-aligned: its right edge stays at 1180 as it shrinks.
			healthBar.setPosition(1008.0f + (172.0f - healthBar.getWidth()), 32);
		}
	}
}
