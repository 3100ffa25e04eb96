// Stand-in for robotmedia AndroidBillingLibrary's model.Transaction (the store), not rebuilt: only the nested
// PurchaseState the game compares with. Only test code ever passes PURCHASED.
package net.robotmedia.billing.model;

public class Transaction {
	public enum PurchaseState {
		PURCHASED
	}
}
