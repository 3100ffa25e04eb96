/*
 * Builds one enemy's health, gold, cannon list and name index, scaled from the current save game.
 * The constructor first reads the player's current ship to get the strongest damage and reload
 * among its active cannons, its maximum health less 50 and a reduced cannon count. A switch on the
 * ship type then applies that type's base values, random spreads and caps. Gold doubles afterward
 * when the player's current ship index is 4.
 */
package com.velravia.pirateslife2;

import java.util.ArrayList;

public class EnemyObject {

	public static enum EnemyShip {
		Trader			//0
		, British		//1
		, VOC			//2
		, Spanish		//3
		, Bones			//4
		, Blackbeard	//5
		, BritishFort   //6
		, VOCFort		//7
		, SpanishFort	//8
		, ShipCount
	}
	
	public int enemyHealth, enemyGold;
	public ArrayList<CannonStruct> cannons;
	/**
	 * Name index ranges by branch: Trader 0 to 19, British and BritishFort 20 to 39, VOC and
	 * VOCFort 40 to 59, Spanish and SpanishFort 60 to 79, Bones 80 and Blackbeard 81.
	 */
	public int enemyName = 0;
	public EnemyShip enemyShip; 
	
	/**
	 * _ship indexes EnemyShip.values(), so declaration order fixes each number and _ship must be 0
	 * to 9. playerCannons must hold at least as many entries as the current ship's
	 * shipAmountCannons.
	 */
	public EnemyObject(int _ship) {
		int playerStrongestCannonDamage = 0, 
				playerStrongestReload = 0;
		// The two maxima are tracked separately and may come from different cannons. Both start at
		// 0 and only rise, so the modulo divisors below are always at least 1.
		for (int i = 0; i < SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipAmountCannons; ++i) {
			if (SaveGame.currentSaveGame.playerCannons.get(i).damageValue > playerStrongestCannonDamage)
				playerStrongestCannonDamage =  SaveGame.currentSaveGame.playerCannons.get(i).damageValue;
			if (SaveGame.currentSaveGame.playerCannons.get(i).reloadValue > playerStrongestReload)
				playerStrongestReload = SaveGame.currentSaveGame.playerCannons.get(i).reloadValue;
		}
		int playerShipHealth = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth;
		playerShipHealth -= 50;
		int playerShipAmountCannons = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipAmountCannons;
		// Integer division turns the cannon count into a small bonus: 7 cannons give 2, 3 give 0,
		// and 2 give 0 because -1 / 2 truncates toward zero.
		playerShipAmountCannons = (playerShipAmountCannons - 3) / 2;
		
		int amountWeapons = 0;
		
		enemyShip = EnemyShip.values()[_ship];
		cannons = new ArrayList<CannonStruct>();
		switch (enemyShip) {
		case Trader: // easy to beat
			// Example: max health 250 becomes 200 above, and 200 * 0.65 = 130; adding 40 and 0 to
			// 19 gives 170 to 189 before the eyepatch cut.
			enemyHealth = (int)(playerShipHealth * 0.65f);
			enemyHealth += 40;
			enemyHealth += RandomGenerator.generator.nextInt(20);
			
			amountWeapons = playerShipAmountCannons + 2 + RandomGenerator.generator.nextInt(2);
			if (amountWeapons > 10)
				amountWeapons = 10;
			
			// Gold is computed from health before the eyepatch reduction, so that reduction does
			// not lower the reward. Example: health 170 and 4 weapons give 510 + 100 + 60 = 670,
			// plus 0 to 49.
			enemyGold = enemyHealth * 3;
			enemyGold += 100;
			enemyGold += amountWeapons * 15;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				// A remainder plus 1 gives 1 up to the divisor. With strongest damage 5 the
				// divisor is 4 / 2 + 1 = 3, so power is 1 to 3 before the cap of 2. With damage 0
				// or 1 power is always 1.
				int power = RandomGenerator.generator.nextInt(100) % ((playerStrongestCannonDamage - 1) / 2 + 1) + 1;
				int speed = RandomGenerator.generator.nextInt(100) % ((playerStrongestReload - 1) / 2 + 1) + 1;
				if (power > 2)
					power = 2;
				if (speed > 2)
					speed = 2;
				// The constructor takes reload first, so speed becomes reloadValue and power
				// becomes damageValue.
				cannons.add(new CannonStruct(speed, power));
			}
			// The compound assignment multiplies as a double and truncates back to int: health 180
			// with eyepatch level 3 gives 180 * 0.94 = 169.2, stored as 169.
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			// Hat level 1 multiplies gold by about 1.03, each further level adds 0.02, and the
			// product is truncated to int.
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = RandomGenerator.generator.nextInt(20);
			break;
		case British:
			enemyHealth = (int)(playerShipHealth * 0.75f);
			enemyHealth += 60;
			enemyHealth += RandomGenerator.generator.nextInt(30);
			
			amountWeapons = playerShipAmountCannons + 3 + RandomGenerator.generator.nextInt(3);
			if (amountWeapons > 10)
				amountWeapons = 10;
			
			enemyGold = enemyHealth * 4;
			enemyGold += 150;
			enemyGold += amountWeapons * 20;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				int power = RandomGenerator.generator.nextInt(100) % ((playerStrongestCannonDamage - 1) / 2 + 1) + 1;
				int speed = RandomGenerator.generator.nextInt(100) % ((playerStrongestReload - 1) / 2 + 1) + 1;
				if (power > 2)
					power = 2;
				if (speed > 3)
					speed = 3;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = RandomGenerator.generator.nextInt(20) + 20;
			break;
		case VOC:
			enemyHealth = (int)(playerShipHealth * 0.85f);
			enemyHealth += 75;
			enemyHealth += RandomGenerator.generator.nextInt(40);
			
			amountWeapons = playerShipAmountCannons + 4 + RandomGenerator.generator.nextInt(3);
			if (amountWeapons > 10)
				amountWeapons = 10;
			
			enemyGold = enemyHealth * 5;
			enemyGold += 200;
			enemyGold += amountWeapons * 30;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				// VOC and later types use the divisor damage / 2 + 2 instead, so with strongest
				// damage 0 power is 1 or 2.
				int power = RandomGenerator.generator.nextInt(100) % ((playerStrongestCannonDamage / 2) + 2) + 1;
				int speed = RandomGenerator.generator.nextInt(100) % ((playerStrongestReload / 2) + 2) + 1;
				if (power > 2)
					power = 2;
				if (speed > 3)
					speed = 3;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = RandomGenerator.generator.nextInt(20) + 40;
			break;
		case Spanish:
			enemyHealth = (int)(playerShipHealth * 0.9f);
			enemyHealth += 105;
			enemyHealth += RandomGenerator.generator.nextInt(50);
			
			amountWeapons = playerShipAmountCannons + 5 + RandomGenerator.generator.nextInt(2);
			if (amountWeapons > 10)
				amountWeapons = 10;
			
			enemyGold = enemyHealth * 6;
			enemyGold += 250;
			enemyGold += amountWeapons * 35;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				// The remainder is never negative, so power starts at 2 and is capped at 2, and
				// speed starts at 3 and is capped at 3: every Spanish cannon is power 2, speed 3.
				int power = RandomGenerator.generator.nextInt(100) % ((playerStrongestCannonDamage / 2) + 2) + 2;
				int speed = RandomGenerator.generator.nextInt(100) % ((playerStrongestReload / 2) + 2) + 3;
				if (power > 2)
					power = 2;
				if (speed > 3)
					speed = 3;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = RandomGenerator.generator.nextInt(20) + 60;
			break;
		case Bones:
			// This branch applies neither the eyepatch nor the hat adjustment, and each of its ten
			// cannons has fixed power 3 and speed 4.
			enemyHealth = playerShipHealth;
			enemyHealth += 170;
			enemyHealth += RandomGenerator.generator.nextInt(50);
			
			amountWeapons = 10;
			
			enemyGold = enemyHealth * 7;
			enemyGold += 300;
			enemyGold += amountWeapons * 50;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				int power = 3;
				int speed = 4;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyName = 80;
			break;
		case Blackbeard:
			enemyHealth = playerShipHealth;
			enemyHealth += 200;
			enemyHealth += RandomGenerator.generator.nextInt(50);
			
			amountWeapons = 10;
			
			enemyGold = enemyHealth * 8;
			enemyGold += 500;
			enemyGold += amountWeapons * 50;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				int power = 4;
				int speed = 4;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = 81;
			break;
		case BritishFort:
			enemyHealth = playerShipHealth;
			enemyHealth += 110;
			enemyHealth += RandomGenerator.generator.nextInt(50);
			
			// Fort weapon counts ignore the player's cannons: 4 or 5 here and in VOCFort, 6 or 7
			// in SpanishFort.
			amountWeapons = RandomGenerator.generator.nextInt(2) + 4;
			
			enemyGold = enemyHealth * 5;
			enemyGold += 200; 
			enemyGold += amountWeapons * 20;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				// Both values start at 2 or more and are capped at 2, so every BritishFort cannon
				// has power 2 and speed 2.
				int power = RandomGenerator.generator.nextInt(100) % ((playerStrongestCannonDamage / 2) + 2) + 2;
				int speed = RandomGenerator.generator.nextInt(100) % ((playerStrongestReload / 2) + 2) + 2;
				if (power > 2)
					power = 2;
				if (speed > 2)
					speed = 2;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = RandomGenerator.generator.nextInt(20) + 20;
			break;
		case VOCFort:
			enemyHealth = playerShipHealth;
			enemyHealth += 150;
			enemyHealth += RandomGenerator.generator.nextInt(50);
			
			amountWeapons = RandomGenerator.generator.nextInt(2) + 4;
			
			enemyGold = enemyHealth * 6;
			enemyGold += 250; 
			enemyGold += amountWeapons * 35;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				int power = RandomGenerator.generator.nextInt(100) % ((playerStrongestCannonDamage / 2) + 2) + 2;
				int speed = RandomGenerator.generator.nextInt(100) % ((playerStrongestReload / 2) + 2) + 2;
				if (power > 2)
					power = 2;
				if (speed > 3)
					speed = 3;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = RandomGenerator.generator.nextInt(20) + 40;
			break;
		case SpanishFort:
			enemyHealth = playerShipHealth;
			enemyHealth += 210;
			enemyHealth += RandomGenerator.generator.nextInt(50);
			
			amountWeapons = RandomGenerator.generator.nextInt(2) + 6;
			
			enemyGold = enemyHealth * 7;
			enemyGold += 300; 
			enemyGold += amountWeapons * 50;
			enemyGold += RandomGenerator.generator.nextInt(50);
			for (int i = 0; i < amountWeapons; ++i) {
				int power = RandomGenerator.generator.nextInt(100) % ((playerStrongestCannonDamage / 2) + 2) + 3;
				int speed = RandomGenerator.generator.nextInt(100) % ((playerStrongestReload / 2) + 2) + 3;
				if (power > 3)
					power = 3;
				if (speed > 3)
					speed = 3;
				cannons.add(new CannonStruct(speed, power));
			}
			enemyHealth *= (1d - (0.02d * SaveGame.currentSaveGame.pirateEyepatch));
			if (SaveGame.currentSaveGame.pirateHat > 0)
				enemyGold *= (1.01f + (0.02d * SaveGame.currentSaveGame.pirateHat));
			enemyName = RandomGenerator.generator.nextInt(20) + 60;
			break;
		// ShipCount reaches here and leaves health, gold and name at 0 with an empty cannon list.
		default:
			break;
		}
		// Runs after the switch, so it doubles gold for every type, including amounts already
		// raised by the hat.
		if (SaveGame.currentSaveGame.playerCurrentShip == 4)
			enemyGold *= 2;
	}
}
