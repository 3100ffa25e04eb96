/*
 * Holds mutable reload and damage values plus a broken flag, which starts false.
 */
package com.velravia.pirateslife2;

public class CannonStruct {

	public int reloadValue;
	public int damageValue;
	
	public boolean broken;
	
	public CannonStruct(int _reloadValue, int _damageValue) {
		reloadValue = _reloadValue;
		damageValue = _damageValue;
	}
	
}
