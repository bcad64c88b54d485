/*
 * Shows a coin store screen with five purchase buttons and an optional free-coins button, and runs
 * in-app billing through an IabHelper that this activity creates, owns and disposes. onCreate
 * builds the helper, starts its setup with a SetupFinishedListener, then wires each buy button to
 * its own listener, while the activity itself receives purchase results in onPurchaseFinished.
 * Activity results are passed to the helper first so it can finish a billing request, and a
 * successful purchase is then consumed with consumeListener. The public iabHelper field is shared
 * state: onDestroy nulls it, and each callback here checks it first.
 */
package com.bravaren.template.buycoins;

import core.util.common.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.template.coins.purchase.ConsumeListener;
import app.template.coins.purchase.SetupFinishedListener;
import app.template.coins.purchase.Buy400Listener;
import app.template.coins.purchase.Buy900Listener;
import app.template.coins.purchase.Buy2500Listener;
import app.template.coins.purchase.Buy7000Listener;
import app.template.coins.purchase.Buy25000Listener;
import app.template.coins.purchase.PurchaseListener;
import app.template.coins.purchase.GetFreeCoinsListener;
import app.template.coins.billing.IabHelper;
import app.template.coins.billing.IabResult;
import app.template.coins.billing.Purchase;

import com.bravaren.template.BaseActivity;
import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;

public class BuyCoinsActivity extends BaseActivity implements IabHelper.OnPurchaseFinishedListener {
    private static final String TAG = BuyCoinsActivity.class.getSimpleName();
    /**
     * Null before onCreate and after onDestroy, which is what the null checks in the callbacks
     * below rely on.
     */
    public IabHelper iabHelper;

    public IabHelper.OnSetupFinishedListener purchaseListener = new PurchaseListener(this);

    public IabHelper.OnConsumeFinishedListener consumeListener = new ConsumeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_buy_coins);
        // Defaults to showing the button; a missing intent, a missing extra or any exception while
        // reading it leaves the flag false.
        boolean removeFreeCoinsBttn = false;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                removeFreeCoinsBttn = intent.getBooleanExtra("removeFreeCoinsBttn", false);
            }
        } catch (Exception e) {
            // nothing to do.
        }
        View getFreeCoinsBttn = findViewById(R.id.get_free_coins_bttn);
        if (getFreeCoinsBttn != null) {
            // Removing the view from its parent, rather than hiding it, takes it out of the layout
            // entirely.
            if (removeFreeCoinsBttn) {
                ViewGroup parent = (ViewGroup) getFreeCoinsBttn.getParent();
                parent.removeView(getFreeCoinsBttn);
            } else {
                getFreeCoinsBttn.setOnClickListener(new GetFreeCoinsListener(this));
            }
        }
        // The helper is built from the application singleton and its version name, and debug
        // logging is enabled before setup starts.
        iabHelper = new IabHelper(TemplateApplication.instance, TemplateApplication.instance.getVersionName());
        iabHelper.enableDebugLogging(true);
        // Setup starts here, and its outcome goes to a SetupFinishedListener bound to this
        // activity.
        iabHelper.startSetup(new SetupFinishedListener(this));
        Button buy400Btn = findViewById(R.id.buy400);
        Button buy900Btn = findViewById(R.id.buy900);
        Button buy2500Btn = findViewById(R.id.buy2500);
        Button buy7000Btn = findViewById(R.id.buy7000);
        Button buy25000Btn = findViewById(R.id.buy25000);

        TemplateApplication app = TemplateApplication.instance;

        // Each label fills the purchase_n_coins format with an int coin count and a fixed price
        // string, and each button gets its own listener class holding this activity and the
        // application.
        buy400Btn.setText(String.format(getString(R.string.purchase_n_coins), (int) (400 * app.getScreenDensity()), "0.99$"));
        buy400Btn.setOnClickListener(new Buy400Listener(this, app));
        buy900Btn.setText(String.format(getString(R.string.purchase_n_coins), (int) (900 * app.getScreenDensity()), "1.99$"));
        buy900Btn.setOnClickListener(new Buy900Listener(this, app));
        buy2500Btn.setText(String.format(getString(R.string.purchase_n_coins), (int) (2500 * app.getScreenDensity()), "3.99$"));
        buy2500Btn.setOnClickListener(new Buy2500Listener(this, app));
        buy7000Btn.setText(String.format(getString(R.string.purchase_n_coins), (int) (7000 * app.getScreenDensity()), "7.99$"));
        buy7000Btn.setOnClickListener(new Buy7000Listener(this, app));
        buy25000Btn.setText(String.format(getString(R.string.purchase_n_coins), (int) (25000 * app.getScreenDensity()), "17.99$"));
        buy25000Btn.setOnClickListener(new Buy25000Listener(this, app));
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        // Returns without calling super once the helper is gone, so results arriving after
        // onDestroy are dropped.
        if (iabHelper == null) {
            return;
        }
        // The helper reports whether the result belonged to its billing request; only unclaimed
        // results reach the superclass.
        boolean handled = iabHelper.handleActivityResult(requestCode, resultCode, data);
        if (!handled) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the helper, then nulls the field so later callbacks treat the activity as torn
        // down.
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase info) {
        // A purchase result arriving after onDestroy is ignored, with no toast and no event
        // logged.
        if (iabHelper != null) {
            // On failure this shows a long toast and logs a Buy/Result/Failure event, and nothing
            // is consumed.
            if (!result.isSuccess()) {
                Toast.makeText(this, getString(R.string.coins_not_purchased), Toast.LENGTH_LONG).show();
                AppUtils.logEvent("Buy", "Result", "Failure");
            } else {
                // On success the purchase is consumed right away, with the outcome going to
                // consumeListener; an exception from consume is only printed and no message is
                // shown.
                try {
                    iabHelper.consume(info, consumeListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
