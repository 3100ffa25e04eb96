/*
 * Places enemy sprites at twelve fixed map coordinates. loadLocations fills the static list. The
 * constructor claims a random location whose flag is clear and builds its sprite there, and
 * resetLocations clears every flag. The inUse flags live on the shared enum constants, so
 * refilling the list with loadLocations keeps whatever flags were already set.
 */
package com.velravia.pirateslife2;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class EnemyMapObject {

	public enum Location {
		location1		(140f, 124f, false),
		location2		(342f, 359f, false),
		location3		(295f, 217f, false),
		location4		(992f, 119f, false),
		location5		(912f, 896f, false),
		location6		(1054f, 216f, false),
		location7		(316f, 500f, false),
		location8		(1050f, 850f, false),
		location9		(354f, 625f, false),
		location10		(122f, 840f, false),
		location11		(783f, 627f, false),
		location12		(880f, 477f, false);
		
		public float pX, pY;
		public boolean inUse;
		
		Location(float _pX, float _pY, boolean _inUse){
			pX = _pX;
			pY = _pY;
			inUse = _inUse;
		}
	}
	
	public final Location enemyLocation;
	public Sprite enemySprite;
	public static ArrayList<Location> locationArray;
	public float pY;
	
	/**
	 * Must run before any constructor call or resetLocations, since both index locationArray.
	 */
	public static void loadLocations() {
		locationArray = new ArrayList<Location>();
		
		for(int i = 0; i < 12; ++i)
			locationArray.add(Location.values()[i]);
	}
	
	public EnemyMapObject(EnemyObject _enemy, TextureRegion _texture) {
		int locationIndex = 0;
		
		// find a random location
		boolean lookingForLocation = true;
		// Retries random indexes until it hits a clear flag, so at least one of the twelve
		// locations must be free.
		while(lookingForLocation) {
			locationIndex = RandomGenerator.generator.nextInt(12);
			if (locationArray.get(locationIndex).inUse == false) {
				lookingForLocation = false;
			}
		}
		
		// assign location
		locationArray.get(locationIndex).inUse = true;
		enemyLocation = locationArray.get(locationIndex);
		pY = enemyLocation.pY;
		
		// enemy sprite at the chosen location
		enemySprite = new Sprite(enemyLocation.pX, enemyLocation.pY, _texture);
	}

	public static void resetLocations() {
		for(int i = 0; i < 12; ++i)
			locationArray.get(i).inUse = false;
	}
	
}
