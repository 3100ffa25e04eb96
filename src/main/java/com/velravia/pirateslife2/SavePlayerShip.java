/*
 * Holds one ship's stats, seeded per ship number by the constructor and stored in a
 * SharedPreferences file of its own named "PlayerShip" plus that number. loadShip and saveShip use
 * the same eight keys, so the ship must be built with the right number before either is called,
 * and a key renamed in one must be renamed in the other.
 */
package com.velravia.pirateslife2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SavePlayerShip extends Activity{
	//Everything ship related that needs to be saved
	public int shipHealth;
	public int shipCurrentMaxHealth;
	public int shipMaxHealth;
	public int shipAmountCannons;
	public int shipMaxCannons;
	public int shipCrew;
	public int shipMaxCrew;

	public int shipNumber;

	//Boolean if this ship has been obtained
	public boolean shipObtained;
	
	/**
	 * Ship numbers 0 to 4 pick starting stats; only ship 0 starts obtained, and only ship 4 starts
	 * full at health 300, 10 cannons and 50 crew. Any other number matches no case and leaves
	 * every field at 0 or false, shipNumber included.
	 */
	public SavePlayerShip(int shipUsed){
		switch(shipUsed){
		case 0:
			shipHealth = 50;
			shipCurrentMaxHealth = shipHealth;
			shipMaxHealth = 100;
			shipAmountCannons = 3;
			shipMaxCannons = 3;
			shipCrew = 10;
			shipMaxCrew = 20;

			shipNumber = 0;
			shipObtained = true;

			break;
		case 1:
			shipHealth = 50;
			shipCurrentMaxHealth = shipHealth;
			shipMaxHealth = 150;
			shipAmountCannons = 3;
			shipMaxCannons = 5;
			shipCrew = 10;
			shipMaxCrew = 30;

			shipNumber = 1;
			shipObtained = false;

			break;
		case 2:
			shipHealth = 50;
			shipCurrentMaxHealth = shipHealth;
			shipMaxHealth = 230;
			shipAmountCannons = 3;
			shipMaxCannons = 7;
			shipCrew = 10;
			shipMaxCrew = 40;

			shipNumber = 2;
			shipObtained = false;

			break;
		case 3:
			shipHealth = 50;
			shipCurrentMaxHealth = shipHealth;
			shipMaxHealth = 300;
			shipAmountCannons = 3;
			shipMaxCannons = 10;
			shipCrew = 10;
			shipMaxCrew = 50;

			shipNumber = 3;
			shipObtained = false;

			break;
		case 4:
			shipHealth = 300;
			shipCurrentMaxHealth = shipHealth;
			shipMaxHealth = 300;
			shipAmountCannons = 10;
			shipMaxCannons = 10;
			shipCrew = 50;
			shipMaxCrew = 50;

			shipNumber = 4;
			shipObtained = false;

			break;
		}
	}
	
	public SavePlayerShip initNewShip(int shipNumber){
		return new SavePlayerShip(shipNumber);
	}
	
	public void loadShip(Context ctx){
		// Each default applies only when a key is missing and equals ship 0's starting value, so a
		// never-saved ship 2, for example, loads maxHealth 100, not the 230 its constructor set,
		// and obtained loads as false.
		SharedPreferences savedShip = ctx.getSharedPreferences("PlayerShip"+shipNumber, MODE_PRIVATE);
		shipHealth = savedShip.getInt("health", 50);
		shipCurrentMaxHealth = savedShip.getInt("currentMaxHealth", 50);
		shipMaxHealth = savedShip.getInt("maxHealth", 100);
		shipAmountCannons = savedShip.getInt("cannons", 3);
		shipMaxCannons = savedShip.getInt("maxCannons", 3);
		shipCrew = savedShip.getInt("crew", 10);
		shipMaxCrew = savedShip.getInt("maxCrew", 20);
		shipObtained = savedShip.getBoolean("obtained", false);
	}
	
	public void saveShip(Context ctx, int shipNumber){
		//Saved under this ship's own number
		SharedPreferences savedShip = ctx.getSharedPreferences("PlayerShip"+this.shipNumber, MODE_PRIVATE);
		SharedPreferences.Editor shipEditor = savedShip.edit();
		
		shipEditor.putInt("health", shipHealth);
		shipEditor.putInt("currentMaxHealth", shipCurrentMaxHealth);
		shipEditor.putInt("maxHealth", shipMaxHealth);
		shipEditor.putInt("cannons", shipAmountCannons);
		shipEditor.putInt("maxCannons", shipMaxCannons);
		shipEditor.putInt("crew", shipCrew);
		shipEditor.putInt("maxCrew", shipMaxCrew);
		shipEditor.putBoolean("obtained", shipObtained);
		// commit writes to disk before returning, so the values are stored by the time saveShip
		// ends.
		shipEditor.commit();
		
	}
	
}
