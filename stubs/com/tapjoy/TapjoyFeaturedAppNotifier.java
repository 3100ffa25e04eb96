// Stand-in for the Tapjoy SDK's TapjoyFeaturedAppNotifier (answer to getFeaturedApp), written from the game's own implementation.
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier {
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject);

	void getFeaturedAppResponseFailed(String error);
}
