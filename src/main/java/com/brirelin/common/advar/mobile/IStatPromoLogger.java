/*
 * All three arguments are free strings, such as the promo type, the promoted id and the action
 * taken.
 */
package com.brirelin.common.advar.mobile;

/**
 * Sends promo install stats: statWaitPromo when an install is awaited, statPromo when it was
 * rewarded.
 */
public interface IStatPromoLogger {
    void statPromo(String type, String promoId, String action);

    void statWaitPromo(String type, String promoId, String action);
}
