/*
 * Static fields share start and end times, three flags, three counters and an enemy record
 * program-wide.
 */
package com.velravia.pirateslife2;

import java.util.Date;

public class GameData {
	 
	public static Date startTime, endTime;
	public static boolean isRevenge, isShip, sankShip;
	public static int coinsCollected, damageDealt, damageTaken;
	
	public static EnemyObject enemyShipInfo;
	
}
