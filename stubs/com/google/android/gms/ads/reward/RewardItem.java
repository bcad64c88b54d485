package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads reward of a watched video (the SDK can't be had here). No
 * video is ever shown, so none is ever handed out; the code reads nothing from it.
 */
public interface RewardItem {
}
