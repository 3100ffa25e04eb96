// Stand-in for the Tapjoy SDK's TapjoyEarnedPointsNotifier, written from the game's own implementation.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
