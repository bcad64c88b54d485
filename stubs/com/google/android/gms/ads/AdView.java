package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view (the SDK can't be had here). It is a real, empty
 * view: loading a banner fills nothing into it, so its ad unit and size are not kept.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * loadAd never throws for an unset unit id or size, unlike the library.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * No fill: the view stays empty. The code sets no listener on banners.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
