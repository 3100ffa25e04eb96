// Stand-in for the old Google Analytics tracker (GoogleAnalyticsTracker) behind MenuStateMachine.tracker:
// written from the game's own calls; keeps the page views in memory and sends nothing.
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private final List<String> pageViews = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void trackPageView(String page) {
		pageViews.add(page);
	}

	public void dispatch() {
	}

	public List<String> getPageViews() {
		return pageViews;
	}
}
