/*
 * Lets an interstitial choice point at another placement; that target placement is the only data
 * it adds to AdPart.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;

/**
 * Self-promo part of an interstitial placement: the interstitial is replaced by the self-promo
 * dialog of the placement where.
 */
public class AdSelfPromoInterstitialToDialogPart extends AdPart {
    public Constants.AD_WHERE where;

    public Constants.AD_WHERE getWhere() {
        return where;
    }
}
