// Stand-in for robotmedia AndroidBillingLibrary's BillingRequest (the store), not rebuilt: only the nested
// ResponseCode the game names, with the one answer the stand-in gives.
package net.robotmedia.billing;

public class BillingRequest {
	public enum ResponseCode {
		RESULT_BILLING_UNAVAILABLE
	}
}
