/*
 * Answers per placement and network, so a network can be ready at one placement and not at
 * another.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

/**
 * Lets choseAd drop the parts whose ad network is not ready for the placement.
 */
public interface IAdTypeInitChecker {
    boolean isInited(Constants.AD_WHERE where, Constants.AD_TYPE adType);
}
