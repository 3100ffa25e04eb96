// Stand-in for the Tapjoy SDK's TapjoyFeaturedAppObject: only the public fields the game reads.
package com.tapjoy;

public class TapjoyFeaturedAppObject {
	public String iconURL;
	public String name;
	public int amount;
	public String redirectURL;
}
