/*
 * Looks up a fixed fear total for a chapter through an if-else chain. The total rises from 0 at
 * chapter 1 to 66666 at chapter 9, and the boxed Integer is unboxed on return.
 */
package com.velravia.pirateslife2;

public class LevelHelper {
	
	// returns -1 for chapters outside 1..9
	public static int totalFearToChapter(int _chapter){
		
		Integer totalFear = -1;
		
		if (_chapter == 1) {
			totalFear = 0;
		}
		else if (_chapter == 2) {
			totalFear = 700;
		}
		else if (_chapter == 3) {
			totalFear = 3600;
		}
		else if (_chapter == 4) {
			totalFear = 10000;
		}
		else if (_chapter == 5) {
			totalFear = 19000;
		}
		else if (_chapter == 6) {
			totalFear = 30000;
		}
		else if (_chapter == 7) {
			totalFear = 41000;
		}
		else if (_chapter == 8) {
			totalFear = 52000;
		}
		else if (_chapter == 9) {
			totalFear = 66666; // tops out at 66666
		}
		
		return totalFear;
	}

}
