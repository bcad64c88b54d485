/*
 * A plain two-value enum with no fields or behaviour.
 */
package b.g.a;

/**
 * Where coins are offered: the in-app coin packs of the buy-coins screen, or a list of apps that
 * pay coins for installing them.
 */
public enum StoreType {
    BUY_COINS,
    COINS_FOR_APPS_LIST
}
