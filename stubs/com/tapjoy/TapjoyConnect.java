// Stand-in for the Tapjoy SDK's TapjoyConnect (offers and ads service), not rebuilt: written from the game's own calls.
// No offers and no ads (the Failed callbacks answer), 0 points, showOffers shows nothing. Callbacks answer at once.
package com.tapjoy;

public class TapjoyConnect {
	private static final String CURRENCY = "Points";
	private static final TapjoyConnect instance = new TapjoyConnect();
	private final int points = 0;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points)
			notifier.getSpendPointsResponseFailed("Not enough points");
		else
			notifier.getSpendPointsResponse(CURRENCY, points);
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
		notifier.getFeaturedAppResponseFailed("No featured app");
	}

	public void getDisplayAd(TapjoyDisplayAdNotifier notifier) {
		notifier.getDisplayAdResponseFailed("No display ad");
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}
}
