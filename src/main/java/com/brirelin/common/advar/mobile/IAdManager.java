/*
 * Links placements to the ad data. Callers ask choseAd for the part to show at a placement and
 * read the AdVarData settings through the accessors. The data is the server's AdVarData, completed
 * from IAdManagerHelper.getInitialAdVarData. addAdVarListener lets others hear of new data. GDPR
 * state changes through setIsAffectedByGDPR, and IConsentStatusChangeListener instances follow it.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdAppKey;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.rest.ServerChooser;

import app.rewards.RewardListener;

import java.util.List;
import java.util.Set;

/**
 * The application's ad manager: holds the ad data (server data over the initial data), picks the
 * ad part for a placement, and keeps the reward, consent and privacy state.
 */
public interface IAdManager {
    /**
     * Never returns null: a failed choice returns the SITE fallback part and, when fail is given,
     * sets its reason code.
     */
    AdPart choseAd(Constants.AD_WHERE where, Set<Constants.AD_TYPE> ignoreTypes, Constants.NOT_REWARDABLE_PROCESS process, boolean checkOnline, float monetaryWeightScale, float nonmonetaryWeightScale, IAdTypeInitChecker inited, SomeStringReason fail);

    /**
     * This is the same choice as the overload above, without the two weight scales. inited again
     * lets it skip parts whose network is not ready at where.
     */
    AdPart choseAd(Constants.AD_WHERE where, Set<Constants.AD_TYPE> ignoreTypes, Constants.NOT_REWARDABLE_PROCESS process, boolean checkOnline, IAdTypeInitChecker inited, SomeStringReason fail);

    /**
     * parts is a candidate list in which each AdPart.weight sets that part's share of the random
     * pick.
     */
    AdPart choseRandomButDependsOnWeight(List<AdPart> parts);

    boolean isRewardedVideoAdTypeSupported(Constants.AD_TYPE adType);

    boolean isPromoLimitedLikeInterstitial();

    boolean isAdTypeSupported(Constants.AD_TYPE adType);

    Set<Constants.AD_TYPE> getSupportedMonetaryTypes();

    Set<Constants.AD_TYPE> getSupportedNonmonetaryTypes();

    /**
     * 0 for either bound means no bound.
     */
    boolean isSupportedSdk(int minSdk, int maxSdk, boolean warnLogging);

    String getBlankBannerUrl();

    String getBlankBannerType();

    int getPausePreloadMinMsec();

    int getPausePreloadMaxMsec();

    boolean preloadInterstitial();

    boolean loadAnotherAdIfFail();

    boolean usePcBanners();

    boolean preventInterstitialAppearInGameplay();

    /**
     * Compare IAdManagerHelper.limit, which takes a holder for the reason code as well.
     */
    boolean limit(Constants.AD_WHERE where);

    boolean isFullVersion();

    boolean isNetworkAvailable();

    void setWasUserActivity(boolean wasUserActivity);

    String getPackageId();

    String getRequestDebugInfo(long requestIndex);

    ServerChooser getServerChooser();

    AdVarData getAdVarData();

    AdAppKey getAdKey(Constants.AD_TYPE adType);

    AdBlock getAdBlock(Constants.AD_WHERE where);

    String getAdId(Constants.AD_WHERE where, Constants.AD_TYPE adType, String adSdkType);

    String getAdId(Constants.AD_WHERE where, Constants.AD_TYPE adType);

    String getSavedUrlForResource(String name);

    void setSavedUrlForResource(String name, String url);

    RewardListener getRewardManager();

    IAdManagerHelper getAdManagerHelper();

    /**
     * A listener added here is called with this manager each time new server data is stored, until
     * removeAdVarListener is called.
     */
    void addAdVarListener(IAdVarListener listener);

    void removeAdVarListener(IAdVarListener listener);

    boolean isAffectedByGDPR();

    boolean isAdSdksUseGdpr();

    void setIsAffectedByGDPR(boolean affectedByGDPR);

    /**
     * Listeners added here receive changeAffectedByGDPR with the new value.
     */
    void addConsentStatusChangeListener(IConsentStatusChangeListener listener);

    void removeConsentStatusChangeListener(IConsentStatusChangeListener listener);

    void privacyEvent(Constants.PrivacyEvent event, int policyType);

    void tryToCheckVersion();
}
