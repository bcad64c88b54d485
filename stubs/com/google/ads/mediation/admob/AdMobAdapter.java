package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter (the SDK can't be had here). The code only names its
 * class, as the key of the extras bundle of an ad request.
 */
public class AdMobAdapter {
}
