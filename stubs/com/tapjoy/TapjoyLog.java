// Stand-in for the Tapjoy SDK's TapjoyLog, not rebuilt: keeps the logging switch only.
package com.tapjoy;

public class TapjoyLog {
	private static boolean loggingEnabled;

	public static void enableLogging(boolean enable) {
		loggingEnabled = enable;
	}
}
