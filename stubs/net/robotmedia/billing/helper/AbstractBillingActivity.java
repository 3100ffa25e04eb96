// Stand-in for robotmedia AndroidBillingLibrary's helper.AbstractBillingActivity (the store), not rebuilt:
// billing is reported unsupported and every purchase request is answered unpaid; it never reports PURCHASED.
// Only test code may drive a purchase, by calling the activity's own onPurchaseStateChanged.
package net.robotmedia.billing.helper;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbstractBillingActivity extends Activity {
	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

	public abstract String getPublicKey();

	public abstract byte[] getObfuscationSalt();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBillingChecked(false);
	}

	public void requestPurchase(String itemId) {
		onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_BILLING_UNAVAILABLE);
	}
}
