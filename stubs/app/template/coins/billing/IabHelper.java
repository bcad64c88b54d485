package app.template.coins.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-app billing helper (Google Play billing can't be had here). It always
 * answers unpaid: setup reports billing unavailable, a purchase flow ends unpaid with no purchase,
 * and a consume fails. Only a test's own call to setPaidForTests(true) makes setup, purchase and
 * consume succeed. Listeners are called at once.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean paidForTests;

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * For tests only: true makes the helper answer paid, false (the default) unpaid.
     */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(result());
    }

    /**
     * No setup check here; the helper this imitates throws IllegalStateException when setup has
     * not finished.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(result(), paidForTests ? new Purchase(sku) : null);
    }

    /**
     * No purchase screen is ever started, so no activity result belongs to the helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consume(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, result());
    }

    public void dispose() {
    }

    private static IabResult result() {
        return paidForTests ? new IabResult(BILLING_RESPONSE_RESULT_OK, "OK")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable");
    }
}
