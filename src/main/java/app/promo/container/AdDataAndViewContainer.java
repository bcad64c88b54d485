/*
 * Mutable holder pairing an ad, the view showing it and an untyped controller object; toString
 * prints all three.
 */
package app.promo.container;

import android.view.View;

import com.brirelin.common.ads.storage.v2.AdPart;

public class AdDataAndViewContainer {
    public View view;
    public AdPart adData;
    public Object controller;

    @Override
    public String toString() {
        return "AdDataAndViewContainer{" +
                "view=" + view +
                ", adData=" + adData +
                ", controller=" + controller +
                '}';
    }
}
