// Stand-in for the Tapjoy SDK's TapjoyDisplayAdNotifier (answer to getDisplayAd), written from the game's own implementation.
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View view);

	void getDisplayAdResponseFailed(String error);
}
