// Stand-in for the Tapjoy SDK's TapjoySpendPointsNotifier (answer to spendTapPoints), written from the game's own implementations.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
