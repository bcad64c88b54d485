/*
 * Adds only reward to AdPart; every choice and filter field is inherited.
 */
package com.brirelin.common.ads.storage.v2;

/**
 * Network part of a rewarded-video placement, with the reward it pays.
 */
public class AdRewardedVideoPart extends AdPart {
    public int reward;

    public int getReward() {
        return reward;
    }
}
