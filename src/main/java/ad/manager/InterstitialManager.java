/*
 * Runs interstitial and rewarded-video ads for one Activity across AdMob, Vungle and Chartboost,
 * with an ad-configuration manager deciding which network and ad part to use.
 * asInterstitialManager and asRrewardedVideoManager switch each mode on and create its bookkeeping
 * sets. init or adVarServerDataChanged then sets up each enabled, supported network once and
 * starts caching. callInterstitial and callRewardedVideo run a chain: choose a part, hand it to a
 * UI-thread task, and on each load failure add that network to an ignore set and choose again,
 * giving up after the sixth failure. SDK callbacks feed back into the started, stopped, reward and
 * failure handlers, and the pending-type fields decide which network a failure counts against.
 */
package ad.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.data.IPackgeable;
import com.brirelin.common.ads.storage.v2.AdAppKey;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdRewardedVideoPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoInterstitialToDialogPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IConsentStatusChangeListener;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.common.advar.mobile.IInterstitialStartStopListener;
import com.brirelin.common.advar.mobile.IRewardedVideoRewardListener;
import com.brirelin.common.advar.mobile.IRewardedVideoStartStopListener;
import com.brirelin.common.advar.mobile.SomeStringReason;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;
import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class InterstitialManager implements IInterstitialManager,IConsentStatusChangeListener{
	/**
	 * Source of ad blocks, app keys, SDK-range checks, consent state and ad choice; every network
	 * decision goes through it.
	 */
	public IAdManager adManager;
	public Activity activity;
	public Handler handler;
	public Random random;
	/**
	 * Set first thing in onDestroy; the call, chain and failure handlers check it on entry so no
	 * new ad work starts afterwards.
	 */
	public boolean destroyed;
	public IAdStatisticHelper statisticHelper;
	/**
	 * One SelfPromoController per dialog placement, created on first use by getDialogManager and
	 * destroyed in onDestroy.
	 */
	public Map<Constants.AD_WHERE,SelfPromoController> dialogManagers;

	public IAdVarStatLogger statLogger;

	/**
	 * Set by stopShowAdInGameplay and cleared at the start of each callInterstitial;
	 * canShowInterstitial reads it only when ignoreGameplay is false.
	 */
	public boolean stoppedInGameplay;
	/**
	 * Time at which showInterstitial first found AdMob still loading; null otherwise. It is used
	 * to force a new cache request once loading has run past 90 s.
	 */
	public Long interstitialLoadStart;
	/**
	 * Stays -1 until the first init pass; canRetryVungle waits 5 s after this time before the
	 * first Vungle retry.
	 */
	public long lastInitTime=-1;

	public IAdVarStatLogger rewardedStatLogger;
	public IRewardedVideoRewardListener rewardedRewardListener;
	/**
	 * Id given to callRewardedVideo, handed back unchanged with every reward notification.
	 */
	public int rewardedAttemptId;
	public IRewardedVideoStartStopListener rewardedListener;
	public boolean rewardedEnabled;


	/**
	 * Null until step 0 of an interstitial chain records whether the first chosen type was
	 * monetary; later steps read it to pick the choice coefficients.
	 */
	public Boolean initialAttemptMonetary;
	public AdPart lastInterstitialPart;
	/**
	 * The rewarded part chosen last; notifyRewardedReward takes the reward amount from it.
	 */
	public AdRewardedVideoPart lastRewardedPart;

	public InterstitialAd interstitialAd;
	/**
	 * Networks that failed in the current interstitial chain, passed to choseAd as the set to
	 * ignore. It is null until asInterstitialManager runs.
	 */
	public Set<Constants.AD_TYPE> failedInterstitialTypes;
	public IInterstitialStartStopListener interstitialListener;
	/**
	 * Time of the last cache request per network, used to allow at most one request per network
	 * every 15 s.
	 */
	public Map<Constants.AD_TYPE,Long> cacheAttemptTimes;
	/**
	 * Networks whose interstitial setup has finished; the init passes skip them, and
	 * onVungleUnavailable removes Vungle so it can be set up again.
	 */
	public Set<Constants.AD_TYPE> initedInterstitialTypes;
	public boolean interstitialEnabled;

	/**
	 * Together with lastInterstitialDismissed, this spaces interstitials in canShowInterstitial:
	 * 30 s after a start and 20 s after a dismissal.
	 */
	public long lastInterstitialShown=0;
	public long lastInterstitialDismissed=0;
	/**
	 * Count of load failures in the current chain; onInterstitialLoadFailed gives up and resets it
	 * once it passes 5.
	 */
	public int interstitialDepth=0;

	public Set<Constants.AD_TYPE> initedRewardedTypes;
	public RewardedVideoAd rewardedVideoAd;
	public Set<Constants.AD_TYPE> rewardedFailedTypes;
	public Map<Constants.AD_TYPE,Long> rewardedCacheTimes;
	public int rewardedDepth=0;
	/**
	 * AdMob rewarded part whose id cacheRewardedByType loads. It is set only together with
	 * rewardedVideoAd, so it keeps its first value.
	 */
	public AdRewardedVideoPart rewardedPart;


	/**
	 * Placement id from the Vungle part found by initVungle. While it is null, caching, readiness
	 * checks and showing skip Vungle interstitials.
	 */
	public String vungleInterstitialId;
	public String vungleRewardedId;
	/**
	 * Parsed from the part's param1; when true, cacheInterstitialByType issues no Vungle loadAd.
	 * Boolean.parseBoolean gives false for null and for any text other than "true" in any letter
	 * case.
	 */
	public boolean vungleInterstitialFlag;
	public boolean vungleRewardedFlag;


	/**
	 * Network whose rewarded ad is being shown. SDK load-failure callbacks fall back to another
	 * network only when their own type matches this field; it is cleared on start, stop, failure
	 * and each chain step.
	 */
	public Constants.AD_TYPE pendingRewardedType;
	public Constants.AD_TYPE pendingInterstitialType;
	public Constants.AD_WHERE interstitialWhere;
	public Constants.AD_WHERE rewardedWhere;
	/**
	 * Stays -1 until onVungleUnavailable records a failure; after that, canRetryVungle waits 30 s
	 * from this time.
	 */
	public long vungleFailTime=-1;

	/**
	 * Range of rewards over the rewarded parts found while setting up networks; it is normalised
	 * to 0 when no part was found.
	 */
	public int minReward;
	public int maxReward;

	/**
	 * Stores its collaborators and registers for consent changes at once; onDestroy removes that
	 * registration. Neither mode is enabled until asInterstitialManager or asRrewardedVideoManager
	 * is called.
	 */
	public InterstitialManager(Activity activity,IAdManager adData, IAdStatisticHelper statisticHelper) {
		this.activity = activity;
		this.adManager = adData;
		this.statisticHelper=statisticHelper;
		destroyed=false;
		handler = new Handler();
		// Seeded from the clock; it drives the weighted pick in findAdPart and the random preload
		// delay in callInterstitial.
		random = new Random(System.currentTimeMillis());
		dialogManagers=new HashMap<Constants.AD_WHERE, SelfPromoController>();

		initialAttemptMonetary=null;
		rewardedEnabled=false;
		
		adData.addConsentStatusChangeListener(this);
	}

	/**
	 * Picks one part of adType for placement where by weighted random choice, returning null when
	 * there is no block, no candidate, or the weights sum to 0 or less. With checkAdSdk, parts
	 * whose min/max SDK range isn't supported are dropped first. Example: weights 3, 1 and 6 sum
	 * to 10; a draw of 0 to 2 picks the first part, 3 picks the second and 4 to 9 pick the third.
	 */
	public final AdPart findAdPart(Constants.AD_WHERE where,Constants.AD_TYPE adType,String excludeId,int numberToSkip,boolean supportedSdkOnly, boolean checkAdSdk, boolean checkDeviceSdk){
		AdPart adData = null;
		AdBlock block = adManager.getAdBlock(where);
		List<AdPart> itemList=null;
		if(block!=null) {
			itemList = block.findAdParts(adType, excludeId, numberToSkip, supportedSdkOnly);
			if(checkAdSdk) {
				if (itemList == null || itemList.isEmpty()) {
					// An empty candidate list is treated the same as no list at all.
					itemList = null;
				} else {
					List<AdPart> validItemList=new ArrayList<AdPart>();
					for (AdPart iteratedItem : itemList) {
						if(adManager.isSupportedSdk(iteratedItem.getMinSdk(),iteratedItem.getMaxSdk(),checkDeviceSdk)){
							validItemList.add(iteratedItem);
						}
					}
					itemList=validItemList;
				}
			}
		}

		if (itemList == null || itemList.isEmpty()) {
			adData = null;
		} else {
			int weightSum = 0;
			for (AdPart adElement : itemList) {
				// Null entries are skipped here and in the picking loop below, so both loops add
				// up the same weights.
				if (adElement == null) {
					continue;
				}
				weightSum+=adElement.getWeight();
			}
			if(weightSum>0) {
				int selectedWeight = Math.abs(random.nextInt()) % weightSum;
				int processedWeight = 0;
				for (AdPart adElement : itemList) {
					if (adElement == null) {
						continue;
					}
					processedWeight+=adElement.getWeight();
					if (selectedWeight < processedWeight) {
						adData = adElement;
						break;
					}
				}
			}
		}
		return adData;
	}

	
	@Override
	public void adVarServerDataChanged(IAdManager adData) {
		if(adManager!=adData){
			return;
		}
		Activity context = activity;
		if (context == null) {
			return;
		}
		// The reward range is reset to sentinels, widened by updateRewardRange for each rewarded
		// part found, and normalised at the end. Once a rewarded network is inited, its range is
		// kept, since inited networks are skipped below and would not widen it again.
		if (rewardedEnabled && initedRewardedTypes.isEmpty()) {
			minReward = Integer.MAX_VALUE;
			maxReward = Integer.MIN_VALUE;
		}
		try {
			{final Constants.AD_TYPE adType = Constants.AD_TYPE.ADMOB;
				// Each flag holds only when its mode is on, the network isn't inited yet, and the
				// configuration supports it for that mode.
				boolean interstitial = interstitialEnabled && !isInited(adType) && isAdTypeSupported(adType);
				boolean rewarded = rewardedEnabled && !isInitedRewarded(adType) && isRewardedTypeSupported(adType);
				// Starts true, so a missing AdMob key still lets the parts be set up; only a key
				// whose SDK range is unsupported blocks them.
				boolean ok = true;
				if (interstitial || rewarded) {
					AdAppKey adKey = adData.getAdKey(adType);
					if (adKey != null) {
						if (adData.isSupportedSdk(adKey.getMinSdk(), adKey.getMaxSdk(), true)) {
							ok = true;
							// MobileAds.initialize is called only with a non-blank app id.
							if (adKey.getKey() != null && !adKey.getKey().trim().isEmpty()) {
								MobileAds.initialize(context, adKey.getKey(), null);
							}
						} else {
							ok = false;
						}
					}
				}

				if (ok) {
					if (interstitial) {
						AdPart adPart = findAdPart(interstitialWhere, adType, null, 1, true, true,true);
						if (adPart != null) {
							// The AdMob interstitial object and its ad unit id are fixed the first
							// time; later passes reuse them even if the chosen part changes.
							if (this.interstitialAd == null) {
								interstitialAd = new InterstitialAd(context);
								interstitialAd.setAdUnitId(adPart.getId());
								interstitialAd.setAdListener(new AdMobCallbacks(adType));
							}
							// Caching starts before the network is marked inited. The network is
							// marked only when a part was found, so a network without a part is
							// tried again on the next pass.
							attemptInterstitialCache(adType);
							markInterstitialInited(adType);
						}
					}
					if (rewarded) {
						AdPart adPart = findAdPart(rewardedWhere, adType, null, 1, true, true,true);
						// The AdMob rewarded path needs an AdRewardedVideoPart, because
						// rewardedPart and the reward range use its type.
						if (adPart != null && adPart instanceof AdRewardedVideoPart) {
							if (rewardedVideoAd == null) {
								rewardedPart = (AdRewardedVideoPart) adPart;
								rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
								rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoCallbacks(adType));
								updateRewardRange(adPart);
							}
							attemptRewardedCache(adType);
							markRewardedInited(adType);
						}
					}
				}
			}
		}catch(Exception e){

		}
		// Recorded before initVungle, so the first 5 s retry window in canRetryVungle counts from
		// this pass.
		lastInitTime=System.currentTimeMillis();
		initVungle();
		try{{final Constants.AD_TYPE adType = Constants.AD_TYPE.CHARTBOOST;
			boolean interstitial = interstitialEnabled && !isInited(adType) && isAdTypeSupported(adType);
			boolean rewarded = rewardedEnabled && !isInitedRewarded(adType) && isRewardedTypeSupported(adType);
			if (interstitial||rewarded) {
				AdAppKey adKey = adData.getAdKey(adType);
				if (adKey != null) {
					if (adData.isSupportedSdk(adKey.getMinSdk(), adKey.getMaxSdk(), true)) {
						if (interstitial) {
							// Consent is brought in line before Chartboost starts, so the SDK
							// starts with the current GDPR choice.
							if (isGdprApplicable()) {
								syncChartboostConsent();
							}
							Chartboost.startWithAppId(activity.getApplicationContext(), adKey.getKey(), adKey.getKey2());
							Chartboost.setDelegate(new ChartboostCallbacks(adType));

							// Any Throwable from these optional settings is swallowed so that
							// caching and marking still happen.
							try {
								Chartboost.setShouldPrefetchVideoContent(true);
							} catch (Throwable ee) {
							}
							try {
								Chartboost.setAutoCacheAds(true);
							} catch (Throwable eee) {
							}
							attemptInterstitialCache(adType);
							markInterstitialInited(adType);
						}
						if (rewarded) {
							// isInited checks the interstitial set. If the interstitial branch
							// just ran, it is now true and Chartboost isn't started twice; with
							// interstitial mode off it returns false, so Chartboost starts here.
							if (!isInited(adType)) {
								if (isGdprApplicable()) {
									syncChartboostConsent();
								}
								Chartboost.startWithAppId(activity.getApplicationContext(), adKey.getKey(), adKey.getKey2());
								Chartboost.setDelegate(new ChartboostCallbacks(adType));
								try {
									Chartboost.setShouldPrefetchVideoContent(true);
								} catch (Throwable ee) {
								}
								try {
									Chartboost.setAutoCacheAds(true);
								} catch (Throwable eee) {
								}
							}
							// This part is looked up with supportedSdkOnly false and only widens
							// the reward range; caching uses the rewardedWhere id, not the part.
							AdPart adPart = findAdPart(rewardedWhere, adType, null, 1, false, true,true);
							if(adPart!=null){
								updateRewardRange(adPart);
							}
							attemptRewardedCache(adType);
							markRewardedInited(adType);
						}
					}
				}
			}
		}}catch (Exception e){}


		// Sentinels left untouched become 0. A single rewarded part worth 50 leaves min 50 and max
		// 50.
		if(minReward==Integer.MAX_VALUE){
			minReward=0;
		}
		if(maxReward==Integer.MIN_VALUE){
			maxReward=0;
		}
		// Keeps minReward at or below maxReward by raising the maximum to the minimum.
		if(maxReward<minReward){
			maxReward=minReward;
		}
	}

	@Override
	public void asInterstitialManager(Constants.AD_WHERE interstitialWhere, IAdVarStatLogger statLogger, IInterstitialStartStopListener listener) {
		interstitialEnabled=true;

		this.interstitialWhere=interstitialWhere;
		this.statLogger=statLogger;
		this.interstitialListener=listener;

		failedInterstitialTypes=new HashSet<Constants.AD_TYPE>();
		cacheAttemptTimes=new HashMap<Constants.AD_TYPE,Long>();
		initedInterstitialTypes=new HashSet<Constants.AD_TYPE>();
	}

	@Override
	public void asRrewardedVideoManager(Constants.AD_WHERE rewardedWhere,IRewardedVideoRewardListener listener0, IAdVarStatLogger statLogger,IRewardedVideoStartStopListener listener) {
		rewardedEnabled=true;

		this.rewardedWhere=rewardedWhere;
		this.rewardedRewardListener=listener0;

		this.rewardedStatLogger=statLogger;
		this.rewardedListener=listener;

		rewardedFailedTypes=new HashSet<Constants.AD_TYPE>();
		rewardedCacheTimes=new HashMap<Constants.AD_TYPE,Long>();
		initedRewardedTypes=new HashSet<Constants.AD_TYPE>();
	}

	public boolean isGdprApplicable() {
		return adManager.isAdSdksUseGdpr();
	}

	/**
	 * Requests a rewarded cache for adType at most once every 15 s per network. Example: calls at
	 * 0 s, 10 s and 16 s fire, skip and fire. The time is stored before the request, so a request
	 * that throws still counts, and the exception is swallowed.
	 */
	public void attemptRewardedCache(Constants.AD_TYPE adType){
		if(!rewardedEnabled){
			return;
		}
		if(adType==null){
			return;
		}
		try {
			boolean fire = true;
			if (rewardedEnabled) {
				Long lastAttempt = rewardedCacheTimes.get(adType);
				if (lastAttempt != null && System.currentTimeMillis() - lastAttempt <= 15000) {
					fire = false;
				}
			}
			if (fire) {
				if (rewardedEnabled) {
					rewardedCacheTimes.put(adType, System.currentTimeMillis());
				}
				cacheRewardedByType(adType);
			}
		}catch(Exception e){
			
		}
	}

	@Override
	public void callInterstitial() {
		if(destroyed||!interstitialEnabled){
			return;
		}
		if(activity==null||activity.isFinishing()){
			return;
		}
		try{
			stoppedInGameplay = false;
			interstitialDepth=0;
			initialAttemptMonetary=null;
			// Cleared so that networks which failed in an earlier chain can be chosen again.
			failedInterstitialTypes.clear();
			int delay = adManager.getPausePreloadMinMsec() + (int) (random.nextFloat() * (adManager.getPausePreloadMaxMsec() - adManager.getPausePreloadMinMsec()));
			if(delay>0){
				InterstitialDelayedShow delayedShow = new InterstitialDelayedShow(this);
				handler.postDelayed(delayedShow,delay);
			}else{
				loadInterstitialChain(null, interstitialDepth);
			}
		}catch (Exception e){
			ErrorLogger.log("InterstitialManager: callInterstitial cannot call interstitial e:",e,"varrav_advar_old",e);
		}
	}

	@Override
	public void callRewardedVideo(int attemptId) {
		if(destroyed||!rewardedEnabled){
			return;
		}
		if(activity==null||activity.isFinishing()){
			return;
		}
		try{
			rewardedAttemptId=attemptId;
			rewardedDepth=0;
			rewardedFailedTypes.clear();
			loadRewardedChain(null, rewardedDepth);
		}catch (Exception e){

		}
	}

	@Override
	public void changeAffectedByGDPR(boolean affectedByGdpr) {
		setChartboostConsent(affectedByGdpr);

		try {
			Vungle.updateConsentStatus(isAffectedByGdpr()? Vungle.Consent.OPTED_OUT: Vungle.Consent.OPTED_IN, "1.0.0");
		}catch (Exception e){

		}
	}

	/**
	 * Asks the matching network to preload a rewarded ad; types without a case do nothing. Vungle
	 * loads only when the SDK is initialized, its flag is false and an id is known; if the SDK
	 * isn't initialized and the retry window has passed, Vungle is set up again instead.
	 */
	public final void cacheRewardedByType(Constants.AD_TYPE adType){
		switch (adType){
			case ADMOB:{
				if(rewardedVideoAd!=null && rewardedPart !=null) {
					AdRequest adRequest=null;
					if(isGdprApplicable()&&isAffectedByGdpr()) {
						Bundle extras = new Bundle();
						// AdMob's "npa" network extra set to "1" asks for non-personalised ads
						// when GDPR applies and the user is affected.
						extras.putString("npa", "1");
						adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
					}
					if(adRequest==null){
						adRequest=new AdRequest.Builder().build();
					}
					rewardedVideoAd.loadAd(rewardedPart.getId(), adRequest);
				}
				break;
			}
			case VUNGLE:{
				if(Vungle.isInitialized()) {
					if(!vungleRewardedFlag){
						if(vungleRewardedId!=null) {
							Vungle.loadAd(vungleRewardedId, new RewardedVungleLoadListener(this));
						}
					}
				}else{
					try{
						if(canRetryVungle(adType)){
							onVungleUnavailable();
						}
					}catch (Exception e){}
				}
				break;
			}
			case CHARTBOOST:{
				// Chartboost caches by the placement's own id, not by any ad part id.
				Chartboost.cacheRewardedVideo(rewardedWhere.getId());
				break;
			}
		}
	}

	/**
	 * Returns true only for VUNGLE, and only once enough time has passed: 5 s after the last init
	 * pass before any failure, or 30 s after the last recorded failure. Example: a failure at 100
	 * s gives false at 120 s and true at 131 s.
	 */
	public final boolean canRetryVungle(Constants.AD_TYPE adType){
		if(adType==null){
			return false;
		}
		switch (adType){
			case VUNGLE:{
				if(vungleFailTime<0){
					if(System.currentTimeMillis()-lastInitTime>5000){
						return true;
					}else{
						return false;
					}
				}else{
					if(System.currentTimeMillis()-vungleFailTime>30000){
						return true;
					}else{
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Writes Chartboost consent only when the stored status disagrees: the user is affected but
	 * the status is YES_BEHAVIORAL or UNKNOWN, or not affected but the status is NO_BEHAVIORAL. If
	 * reading the status throws, nothing is written.
	 */
	public final void syncChartboostConsent() {
		boolean sync = false;
		try {
			Chartboost.CBPIDataUseConsent status = Chartboost.getPIDataUseConsent(activity.getApplicationContext());
			boolean affected = isAffectedByGdpr();
			if((affected&&(status==Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL||status==Chartboost.CBPIDataUseConsent.UNKNOWN))||
					(!affected&&status==Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL)){
				sync=true;
			}
		}catch (Exception e){}
		if (sync){
			setChartboostConsent(isAffectedByGdpr());
		}
	}

	/**
	 * Same check as syncChartboostConsent for Vungle, where a null stored status counts as a
	 * mismatch when the user is affected.
	 */
	public final void syncVungleConsent(){
		boolean sync = false;
		try {
			Vungle.Consent status = Vungle.getConsentStatus();
			boolean affected = isAffectedByGdpr();
			if((affected&&(status==Vungle.Consent.OPTED_IN||status==null))||
					(!affected&&status==Vungle.Consent.OPTED_OUT)){
				sync=true;
			}
		}catch (Exception e){}
		if(sync){
			isAffectedByGdpr();
			try {
				Vungle.updateConsentStatus(isAffectedByGdpr() ? Vungle.Consent.OPTED_OUT : Vungle.Consent.OPTED_IN, "1.0.0");
			}catch (Exception e){

			}
		}
	}

	@Override
	public Constants.AD_TYPE getLastInterstitialAdType() {
		Constants.AD_TYPE ret = null;
		if(lastInterstitialPart !=null){
			ret = lastInterstitialPart.getAdType();
		}
		return ret;
	}

	@Override
	public int getMaxReward(){
		return maxReward;
	}

	@Override
	public int getMinReward(){
		return minReward;
	}

	public boolean isAdTypeSupported(Constants.AD_TYPE adType){
		return adManager.isAdTypeSupported(adType);
	}

	@Override
	public boolean hasSomethingToShow() {
		if(!interstitialEnabled){
			return false;
		}
		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				return true;
			}
			if (Vungle.isInitialized()&&vungleInterstitialId!=null) {
				if(Vungle.canPlayAd(vungleInterstitialId)) {
					return true;
				}
			}
			if (Chartboost.hasInterstitial(interstitialWhere.getId())) {
				return true;
			}
		}catch (Exception e){

		}
		return false;
	}

	@Override
	public boolean hasSomethingToShowRewarded() {
		if(!rewardedEnabled){
			return false;
		}
		try {
			if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
				return true;
			}
			if (Vungle.isInitialized()&&vungleRewardedId!=null) {
				if(Vungle.canPlayAd(vungleRewardedId)) {
					return true;
				}
			}
			if (Chartboost.hasRewardedVideo(rewardedWhere.getId())) {
				return true;
			}
		}catch (Exception e){

		}
		return false;
	}

	public boolean isPendingInterstitial(Constants.AD_TYPE adType){
		return this.pendingInterstitialType==adType;
	}

	@Override
	public void init() {
		Activity context = activity;
		if (context == null) {
			return;
		}
		if (rewardedEnabled && initedRewardedTypes.isEmpty()) {
			minReward = Integer.MAX_VALUE;
			maxReward = Integer.MIN_VALUE;
		}
		try {
			{final Constants.AD_TYPE adType = Constants.AD_TYPE.ADMOB;
				boolean interstitial = interstitialEnabled && !isInited(adType) && isAdTypeSupported(adType);
				boolean rewarded = rewardedEnabled && !isInitedRewarded(adType) && isRewardedTypeSupported(adType);
				boolean ok = true;
				if(interstitial||rewarded) {
					AdAppKey adKey = adManager.getAdKey(adType);
					if (adKey != null) {
						if (adManager.isSupportedSdk(adKey.getMinSdk(), adKey.getMaxSdk(), true)) {
							ok = true;
							if (adKey.getKey() != null && !adKey.getKey().trim().isEmpty()) {
								MobileAds.initialize(context, adKey.getKey(), null);
							}
						} else {
							ok = false;
						}
					}
				}

				if(ok){
					if(interstitial) {
						AdPart adPart = findAdPart(interstitialWhere, adType, null, 1, true, true,true);
						if (adPart != null) {
							if (this.interstitialAd == null) {
								interstitialAd = new InterstitialAd(context);
								interstitialAd.setAdUnitId(adPart.getId());
								interstitialAd.setAdListener(new AdMobCallbacks(adType));
							}
							attemptInterstitialCache(adType);
							markInterstitialInited(adType);
						}
					}
					if(rewarded){
						AdPart adPart = findAdPart(rewardedWhere, adType, null, 1, true, true,true);
						if(adPart!=null && adPart instanceof AdRewardedVideoPart){
							if(rewardedVideoAd==null) {
								rewardedPart = (AdRewardedVideoPart)adPart;
								rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
								rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoCallbacks(adType));
								updateRewardRange(adPart);
							}
							attemptRewardedCache(adType);
							markRewardedInited(adType);
						}
					}
				}
			}
		}catch(Exception e){
			
		}
		lastInitTime=System.currentTimeMillis();
		initVungle();
		try{{final Constants.AD_TYPE adType = Constants.AD_TYPE.CHARTBOOST;
			boolean interstitial = interstitialEnabled && !isInited(adType) && isAdTypeSupported(adType);
			boolean rewarded = rewardedEnabled && !isInitedRewarded(adType) && isRewardedTypeSupported(adType);
			if (interstitial||rewarded) {
				AdAppKey adKey = adManager.getAdKey(adType);
				if(adKey!=null) {
					if (adManager.isSupportedSdk(adKey.getMinSdk(), adKey.getMaxSdk(), true)) {
						if(interstitial) {
							if (isGdprApplicable()) {
								syncChartboostConsent();
							}
							Chartboost.startWithAppId(activity.getApplicationContext(), adKey.getKey(), adKey.getKey2());
							Chartboost.setDelegate(new ChartboostCallbacks(adType));

							try {Chartboost.setShouldPrefetchVideoContent(true);} catch (Throwable ee) {}
							try {Chartboost.setAutoCacheAds(true);} catch (Throwable eee) {}
							attemptInterstitialCache(adType);
							markInterstitialInited(adType);
						}
						if(rewarded){
							if(!isInited(adType)) {
								if (isGdprApplicable()) {
									syncChartboostConsent();
								}
								Chartboost.startWithAppId(activity.getApplicationContext(), adKey.getKey(), adKey.getKey2());
								Chartboost.setDelegate(new ChartboostCallbacks(adType));
								try {
									Chartboost.setShouldPrefetchVideoContent(true);
								} catch (Throwable ee) {
								}
								try {
									Chartboost.setAutoCacheAds(true);
								} catch (Throwable eee) {
								}
							}
							AdPart adPart = findAdPart(rewardedWhere, adType, null, 1, false, true,true);
							if(adPart!=null){
								updateRewardRange(adPart);
							}
							attemptRewardedCache(adType);
							markRewardedInited(adType);
						}
					}
				}
			}
		}}catch (Exception e){}


		if(minReward==Integer.MAX_VALUE){
			minReward=0;
		}
		if(maxReward==Integer.MIN_VALUE){
			maxReward=0;
		}
		if(maxReward<minReward){
			maxReward=minReward;
		}
	}

	@Override
	public boolean isAsInterstitialManager() {
		return this.interstitialEnabled;
	}

	@Override
	public boolean isAsRewardedManager() {
		return this.rewardedEnabled;
	}

	@Override
	public boolean isInited(Constants.AD_WHERE adWhere, Constants.AD_TYPE adType) {
		if(adWhere==null||adType==null){
			return false;
		}
		// matched by position in Constants.AD_WHERE
		switch (adWhere.ordinal()){
			case 2:{
				return isInited(adType);
			}
			case 3:{
				return isInitedRewarded(adType);
			}
		}
		return true;
	}

	@Override
	public boolean isInited(Constants.AD_TYPE adType) {
		if(!interstitialEnabled){
			return false;
		}
		if(adType==null){
			return false;
		}
		if(adType == Constants.AD_TYPE.SITE  || adType == Constants.AD_TYPE.SELF_GAME){
			return true;
		}
		return initedInterstitialTypes.contains(adType);
	}

	@Override
	public boolean isInitedRewarded(Constants.AD_TYPE adType) {
		if(!rewardedEnabled){
			return false;
		}
		if(adType==null){
			return false;
		}
		if(adType == Constants.AD_TYPE.SITE  || adType == Constants.AD_TYPE.SELF_GAME){
			return true;
		}
		return initedRewardedTypes.contains(adType);
	}

	@Override
	public boolean isInited() {
		Activity context = activity;
		return context!=null && !context.isFinishing();
	}

	@Override
	public boolean isReadyToShow() {
		if(destroyed||!interstitialEnabled){
			return false;
		}
		boolean selfPromoReady = false;
		boolean somethingIsReadyBlock = false;
		{
			AdPart testAdData = adManager.choseAd(interstitialWhere, adManager.getSupportedMonetaryTypes(), Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, 1.0f, 1.0f, this, null);
			if (testAdData != null && testAdData.getAdType() == Constants.AD_TYPE.SELF_GAME && testAdData instanceof AdSelfPromoInterstitialToDialogPart) {
				boolean canPass = true;
				if (adManager.isPromoLimitedLikeInterstitial()) {
					canPass = canShowInterstitial(Constants.AD_TYPE.SELF_GAME, null, true);
				}
				if (canPass) {
					AdSelfPromoInterstitialToDialogPart adSelfPromoInterstitialToDialogPart = (AdSelfPromoInterstitialToDialogPart) testAdData;
					SelfPromoController pm = getDialogManager(adSelfPromoInterstitialToDialogPart.getWhere(), interstitialWhere);
					// The dialog controller must itself choose a SELF_GAME ad for the self-promo
					// path to count as ready.
					if (pm != null && pm.adManager.choseAd(pm.primaryWhere, null, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, false, null, null).getAdType() != Constants.AD_TYPE.SELF_GAME) {
						canPass = false;
					}
				}
				selfPromoReady = canPass;
			}
		}
		{
			AdPart adData = adManager.choseAd(interstitialWhere, adManager.getSupportedNonmonetaryTypes(), Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, 1.0f, 1.0f, this, null);
			if (adData != null && adData.getAdType() != Constants.AD_TYPE.SITE && adData.getAdType() != null && adData.getAdType().isMonetary()) {
				somethingIsReadyBlock = canShowInterstitial(adData.getAdType(), null, true);
				if(somethingIsReadyBlock){
					somethingIsReadyBlock = hasSomethingToShow();
				}
			}
		}
		return selfPromoReady || somethingIsReadyBlock;
	}

	@Override
	public boolean isReadyToShowRewarded() {
		if(destroyed||!rewardedEnabled){
			return false;
		}
		boolean somethingIsReadyBlock = false;
		{

			// The choice uses no ignore set; only a real network's AdRewardedVideoPart leads on to
			// the readiness check on the SDKs.
			AdPart adData = adManager.choseAd(rewardedWhere, null, Constants.NOT_REWARDABLE_PROCESS.SKIP, true, 1.0f, 1.0f, this,null);
			if (adData != null && adData.getAdType() != null && adData.getAdType() != Constants.AD_TYPE.SITE && adData.getAdType() != Constants.AD_TYPE.SELF_GAME && adData instanceof AdRewardedVideoPart) {
				somethingIsReadyBlock = hasSomethingToShowRewarded();
			}
		}
		return somethingIsReadyBlock;
	}

	public boolean isPendingRewarded(Constants.AD_TYPE adType){
		return this.pendingRewardedType==adType;
	}

	public boolean isRewardedTypeSupported(Constants.AD_TYPE adType){
		return adManager.isRewardedVideoAdTypeSupported(adType);
	}

	public void markInterstitialInited(Constants.AD_TYPE adType){
		// Does nothing when interstitial mode is off, since the inited set exists only after
		// asInterstitialManager.
		if(!interstitialEnabled){
			return;
		}
		initedInterstitialTypes.add(adType);
	}

	public void markRewardedInited(Constants.AD_TYPE adType){
		if(!rewardedEnabled){
			return;
		}
		initedRewardedTypes.add(adType);
	}

	public final void onInterstitialStarted(Constants.AD_TYPE adType) {
		// The start time feeds the 30 s spacing rule. Clearing the pending type afterwards stops
		// later load failures for this network from restarting the chain.
		lastInterstitialShown = System.currentTimeMillis();
		onInterstitialStateChanged();
		if(interstitialListener!=null){
			interstitialListener.interstitialStarted(adType);
		}
		pendingInterstitialType =null;
	}

	/**
	 * Called on every interstitial start and stop; it does nothing here and, being non-final, can
	 * be overridden.
	 */
	public void onInterstitialStateChanged(){

	}

	public void onRewardedStarted(Constants.AD_TYPE adType) {
		long time = System.currentTimeMillis();
		if(rewardedListener!=null){
			rewardedListener.rewardedVideoStarted(adType);
		}
		pendingRewardedType =null;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void tryToPreload() {

	}

	@Override
	public boolean onBackPressedOnUiThread() {
		boolean consumed = false;
		try{
			if(Chartboost.onBackPressed()){
				consumed=true;
			}
		}catch (Exception e){}
		return consumed;
	}

	@Override
	public void onDestroy() {
		destroyed=true;
		try {
			for (SelfPromoController dialogManager : dialogManagers.values()) {
				dialogManager.onDestroy();
			}
		} catch (Exception e) {
			Log.e("varrav_advar_old", ErrorLogger.startMessage("InterstitialManager: onStop !dialogManager.onDestroy lastInterstitialAdData: ").append(lastInterstitialPart).append(" e:").append(e).toString(), e);
		}
		adManager.removeConsentStatusChangeListener(this);
		this.activity=null;
	}

	public void onInterstitialStopped(Constants.AD_TYPE adType) {
		// The dismissal time feeds the 20 s spacing rule in canShowInterstitial.
		lastInterstitialDismissed = System.currentTimeMillis();
		onInterstitialStateChanged();
		if(interstitialListener!=null){
			interstitialListener.interstitialStopped(adType);
		}
		pendingInterstitialType =null;
	}

	public void onRewardedStopped(Constants.AD_TYPE adType) {
		long time = System.currentTimeMillis();
		if(rewardedListener!=null){
			rewardedListener.rewardedVideoStopped(adType);
		}
		pendingRewardedType =null;
	}

	@Override
	public void stopShowAdInGameplay() {
		stoppedInGameplay = true;
	}

	/**
	 * Interstitial counterpart of cacheRewardedByType: AdMob loads into the existing object,
	 * Vungle loads or re-initializes under the same conditions, and Chartboost caches by the
	 * interstitialWhere id.
	 */
	public final void cacheInterstitialByType(Constants.AD_TYPE adType){
		switch (adType){
			case ADMOB:{
				if(interstitialAd!=null) {
					AdRequest adRequest=null;
					if(isGdprApplicable()&&isAffectedByGdpr()) {
						Bundle extras = new Bundle();
						extras.putString("npa", "1");
						adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
					}
					if(adRequest==null){
						adRequest=new AdRequest.Builder().build();
					}
					interstitialAd.loadAd(adRequest);
				}
				break;
			}
			case VUNGLE:{
				if(Vungle.isInitialized()) {
					if(!vungleInterstitialFlag){
						if(vungleInterstitialId!=null) {
							Vungle.loadAd(vungleInterstitialId, new InterstitialVungleLoadListener(this));
						}
					}
				}else{
					try{
						if(canRetryVungle(adType)){
							onVungleUnavailable();
						}
					}catch (Exception e){}
				}
				break;
			}
			case CHARTBOOST:{
				Chartboost.cacheInterstitial(interstitialWhere.getId());
				break;
			}
		}
	}

	public final boolean isAffectedByGdpr() {
		return adManager.isAffectedByGDPR();
	}

	/**
	 * Falls back to another network when the shown one can't deliver, if the configuration allows
	 * it. Each failure raises the depth and adds the network to the ignore set; the sixth failure,
	 * at depth 6, stops with a closed log instead. Without fallback, closed is logged at once.
	 * These closed logs carry short reason codes.
	 */
	public final void onInterstitialLoadFailed(final Constants.AD_TYPE adType) {
		if(destroyed || !interstitialEnabled){
			return;
		}
		try{
			pendingInterstitialType =null;
			if(adManager.loadAnotherAdIfFail()) {
				interstitialDepth++;
				failedInterstitialTypes.add(adType);
				if (interstitialDepth > 5) {
					interstitialDepth =0;
					failedInterstitialTypes.clear();
					statLogger.closed(Constants.AD_TYPE.SITE, "mxd",null);
				} else {
					loadInterstitialChain(failedInterstitialTypes, interstitialDepth);
				}
			}else{
				statLogger.closed(Constants.AD_TYPE.SITE, "dnl",null);
			}
		}catch (Exception e){
			Log.e("varrav_advar_old", ErrorLogger.startMessage("error in failLoad adType:",adType," depth:").append(interstitialDepth).append(" e:").append(e).toString(),e);
		}
	}

	public void onRewardedLoadFailed(final Constants.AD_TYPE adType) {
		// Same as onInterstitialLoadFailed, except the rewarded chain always falls back, with no
		// configuration check.
		if(destroyed||!rewardedEnabled){
			return;
		}
		try{
			pendingRewardedType =null;
			{
				rewardedDepth++;
				rewardedFailedTypes.add(adType);
				if (rewardedDepth > 5) {
					rewardedDepth =0;
					rewardedFailedTypes.clear();
					rewardedStatLogger.closed(Constants.AD_TYPE.SITE, "mxd",null);
				} else {
					loadRewardedChain(rewardedFailedTypes, rewardedDepth);
				}
			}
		}catch (Exception e){}
	}

	/**
	 * Creates one controller per dialogWhere on first use. primaryWhere is used only then, so a
	 * later call with another primary gets the first controller; a null dialogWhere gives null.
	 */
	public final SelfPromoController getDialogManager(Constants.AD_WHERE dialogWhere,Constants.AD_WHERE primaryWhere) {
		SelfPromoController ret = null;
		if(dialogWhere!=null) {
			ret = dialogManagers.get(dialogWhere);
			if (ret == null) {
				ret = new SelfPromoController(dialogWhere,primaryWhere,activity, adManager, statisticHelper,null, null);
				dialogManagers.put(dialogWhere, ret);
			}
		}
		return ret;
	}

	/**
	 * The reward is taken from lastRewardedPart, or -1 when there is none. related and the stored
	 * attempt id are passed through, and every exception is swallowed.
	 */
	public final void notifyRewardedReward(Constants.AD_TYPE adType,boolean related) {
		try{
			IRewardedVideoRewardListener listener = this.rewardedRewardListener;
			if(listener!=null){
				Constants.AD_WHERE adWhere=rewardedWhere;
				AdRewardedVideoPart adData = lastRewardedPart;
				int reward=-1;
				if(adData!=null){
					reward=adData.getReward();
				}
				if(adData!=null){
					adData.getAdType();
				}
				listener.handleRewardedVideoReward(adWhere,adType, reward,related,rewardedAttemptId);
			}
		}catch(Exception e){

		}
	}

	/**
	 * Starts the 30 s retry window and removes Vungle from both inited sets, so initVungle passes
	 * its not-inited checks and runs the setup again.
	 */
	public final void onVungleUnavailable(){
		vungleFailTime=System.currentTimeMillis();
		final Constants.AD_TYPE adType = Constants.AD_TYPE.VUNGLE;
		if(interstitialEnabled) {
			initedInterstitialTypes.remove(adType);
		}
		if(rewardedEnabled) {
			initedRewardedTypes.remove(adType);
		}
		initVungle();
	}

	/**
	 * Chooses a rewarded part, ignoring the given networks, and acts on its type: SITE logs closed
	 * with choseAd's reason, SELF_GAME does nothing, and any other network stores the part and
	 * posts a RewardedPlayTask to the UI thread. A null type ends the chain quietly.
	 */
	public final void loadRewardedChain(Set<Constants.AD_TYPE> ignoreAdTypes, int step){
		if(destroyed||!rewardedEnabled){
			return;
		}
		pendingRewardedType =null;


		// Starts with a default code; choseAd receives it, and its final value is logged when SITE
		// is chosen.
		SomeStringReason reason = new SomeStringReason("unk");
		AdPart adData = adManager.choseAd(rewardedWhere, ignoreAdTypes, Constants.NOT_REWARDABLE_PROCESS.SKIP, true, 1.0f, 1.0f, this,reason);
		final Constants.AD_TYPE adType = adData.getAdType();
		if(adType==null){
			return;
		}
		if(step ==0){
			// Only the first step logs an attempt, so retries after failures don't count as new
			// attempts.
			rewardedStatLogger.attempt(adType);
		}
		// Checked before the switch so that the cast in the default case holds for network parts.
		if(adType != Constants.AD_TYPE.SITE && !(adData instanceof AdRewardedVideoPart)) {
			rewardedStatLogger.closed(Constants.AD_TYPE.SITE, "ntc", "ntc_er2");
			return;
		}
		switch (adType) {
			case SITE: {
				rewardedStatLogger.closed(Constants.AD_TYPE.SITE, "ntc", ErrorLogger.startMessage("ntc_").append(reason.getReason()).toString());
				break;
			}
			case SELF_GAME: {
				break;
			}
			default: {
				lastRewardedPart = (AdRewardedVideoPart) adData;
				final AdRewardedVideoPart adData1 = lastRewardedPart;
				if (!destroyed && rewardedEnabled && adData1 != null) {
					RewardedPlayTask rewardedPlayTask = new RewardedPlayTask(this, adData1);
					activity.runOnUiThread(rewardedPlayTask);
				}
				break;
			}
		}
	}

	/**
	 * activeVal isn't read; the value comes from isAffectedByGdpr, with affected giving
	 * NO_BEHAVIORAL.
	 */
	public final void setChartboostConsent(boolean activeVal){
		try {
			Chartboost.setPIDataUseConsent(activity.getApplicationContext(), isAffectedByGdpr()?Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL: Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
		}catch (Exception e){

		}
	}

	/**
	 * Interstitial counterpart of attemptRewardedCache, with the same 15 s per-network throttle; a
	 * null type and exceptions are logged instead of swallowed.
	 */
	public final void attemptInterstitialCache(Constants.AD_TYPE adType) {
		if(adType==null){
			Log.e("varrav_advar_old", "InterstitialManager: cacheAttempt adType==null");
			return;
		}
		if(!interstitialEnabled){
			return;
		}
		try {
			boolean fire = true;
			if (interstitialEnabled) {
				Long lastAttempt = cacheAttemptTimes.get(adType);
				if (lastAttempt != null && System.currentTimeMillis() - lastAttempt <= 15000) {
					fire = false;
				}
			}
			if (fire) {
				if (interstitialEnabled) {
					cacheAttemptTimes.put(adType, System.currentTimeMillis());
				}
				cacheInterstitialByType(adType);
			}
		}catch(Exception e){
			Log.e("varrav_advar_old","InterstitialManager: !cacheAttempt e:"+e+" adType: "+adType,e);
		}
	}

	/**
	 * Widens the range by one part's reward; other part types are ignored. Example: starting from
	 * the sentinels, rewards 20 and then 50 give min 20 and max 50.
	 */
	public final void updateRewardRange(AdPart adPart) {
		if(adPart!=null && adPart instanceof AdRewardedVideoPart){
			int rewardVal = ((AdRewardedVideoPart) adPart).getReward();
			if(rewardVal<minReward){
				minReward=rewardVal;
			}
			if(rewardVal>maxReward){
				maxReward=rewardVal;
			}
		}
	}

	/**
	 * Shows a ready rewarded ad for CHARTBOOST, VUNGLE or ADMOB, marking it pending first, and
	 * returns true for those three; any other type returns false. When the ad isn't ready, the
	 * failure is reported first so the chain moves on, then a cache request is made for later
	 * attempts.
	 */
	public boolean showRewarded(Constants.AD_TYPE adType,String adPartSubTypeId){
		boolean passed=false;
		switch (adType) {
			case CHARTBOOST: {
				passed=true;
				if (Chartboost.hasRewardedVideo(rewardedWhere.getId())) {
					pendingRewardedType = adType;
					Chartboost.showRewardedVideo(rewardedWhere.getId());
				} else {
					onRewardedLoadFailed(adType);
					attemptRewardedCache(adType);
				}
				break;
			}
			case VUNGLE:{
				passed=true;
				if(Vungle.isInitialized()){
					if(vungleRewardedId!=null){
						if(Vungle.canPlayAd(vungleRewardedId)){
							pendingRewardedType = adType;
							AdConfig adConfig = new AdConfig();
							// For rewarded Vungle ads the back button isn't enabled at once,
							// unlike the interstitial path.
							adConfig.setBackButtonImmediatelyEnabled(false);
							adConfig.setMuted(false);

							Vungle.playAd(vungleRewardedId, adConfig,new RewardedPlayCallback(this,adType));
							return true;
						}else{
							onRewardedLoadFailed(adType);
							attemptRewardedCache(adType);
							return true;
						}
					}
				}else{
					try{
						if(!Vungle.isInitialized() && canRetryVungle(adType)){
							onVungleUnavailable();
						}
					}catch (Exception e){}
				}
				// Reached when Vungle isn't initialized or has no rewarded id; the chain moves on
				// without a cache request.
				onRewardedLoadFailed(adType);
				break;
			}
			case ADMOB: {
				passed = true;
				if (rewardedVideoAd.isLoaded()) {
					pendingRewardedType = adType;
					rewardedVideoAd.show();
				} else {
					onRewardedLoadFailed(adType);
					attemptRewardedCache(adType);
				}
				break;
			}
		}
		return passed;
	}

	/**
	 * Reads placement ids and load flags from the chosen Vungle parts for the enabled modes, then
	 * initializes the SDK with Android-id opt-out. AdInitCallback receives which modes were asked
	 * for. Ids from earlier runs are kept, so the SDK is initialized whenever either id is known;
	 * Vungle isn't marked inited in this method.
	 */
	public final void initVungle() {
		try {
			final Constants.AD_TYPE adType = Constants.AD_TYPE.VUNGLE;
			boolean interstitial = interstitialEnabled && !isInited(adType) && isAdTypeSupported(adType);
			boolean rewarded = rewardedEnabled && !isInitedRewarded(adType) && isRewardedTypeSupported(adType);
			AdAppKey adKey = adManager.getAdKey(adType);
			if (adKey != null && (interstitial || rewarded)) {
				if (adManager.isSupportedSdk(adKey.getMinSdk(), adKey.getMaxSdk(), true)) {
					{
						if(interstitial) {
							AdPart adPart = findAdPart(interstitialWhere, adType, null, 1, true, true,true);
							if (adPart != null) {
								vungleInterstitialId = adPart.getId();
								try {
									vungleInterstitialFlag = Boolean.parseBoolean(adPart.getParam1());
								} catch (Exception e) {
									vungleInterstitialFlag = false;
								}
							}
						}
						if(rewarded){
							AdPart adPart = findAdPart(rewardedWhere, adType, null, 1, true, true,true);
							if(adPart!=null){
								vungleRewardedId = adPart.getId();
								try {
									vungleRewardedFlag = Boolean.parseBoolean(adPart.getParam1());
								} catch (Exception e) {
									vungleRewardedFlag = false;
								}
								updateRewardRange(adPart);
							}
						}
						if(vungleInterstitialId!=null||vungleRewardedId!=null) {
							{
								final VungleSettings settings = new VungleSettings.Builder().setAndroidIdOptOut(true).build();
								Vungle.init(adKey.getKey(), activity.getApplicationContext(),
										new AdInitCallback(this, interstitial, adType, rewarded), settings);
							}
						}
					}

				}
			}
		}catch (Exception e){

		}
	}

	/**
	 * Any other code, and any exception while reading the code, leaves the state unchanged.
	 */
	public final void handleVungleException(VungleException exception) {
		try {
			// error code 9 makes the next attempt initialize Vungle again
			if (exception.getExceptionCode() == 9) {
				onVungleUnavailable();
			}
		}catch (Exception e){}
	}

	/**
	 * Chooses an interstitial part, ignoring the given networks, and acts on its type. Step 0 uses
	 * default weighting and records whether the pick was monetary. Later steps, after a monetary
	 * first pick, pass the configured coefficients made non-negative by Math.abs; values other
	 * than 1 are only logged and still used. Example: coefficients 2.0 and 1.0 are passed as they
	 * are.
	 */
	public final void loadInterstitialChain(Set<Constants.AD_TYPE> ignoreAdTypes, int step) {
		if(destroyed||!interstitialEnabled){
			return;
		}
		pendingInterstitialType =null;


		SomeStringReason reason = new SomeStringReason("unk");
		if(step ==0) {
			lastInterstitialPart = adManager.choseAd(interstitialWhere, ignoreAdTypes, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, this,reason);
		}else{
			float monetaryCoeff=1;
			float nonmonetaryCoeff=1;
			if(initialAttemptMonetary!=null){
				if(initialAttemptMonetary){
					monetaryCoeff=Math.abs(adManager.getAdVarData().getMonetaryCoeffIfWasMonetary());
					nonmonetaryCoeff = Math.abs(adManager.getAdVarData().getNonmonetaryCoeffIfWasMonetary());

					if(monetaryCoeff<1|| nonmonetaryCoeff<1){
						Log.e("varrav_advar_old","InterstitialManager loadAndShowInterstitial is it normal ??? monetaryCoeff < default monetaryCoeff:"+monetaryCoeff+" default:"+1.0f+" nonmonetaryCoeff:"+nonmonetaryCoeff+" default:"+1.0f);
					}else{
						if(monetaryCoeff>1|| nonmonetaryCoeff>1){
							Log.e("varrav_advar_old","InterstitialManager loadAndShowInterstitial use coeff monetaryCoeff > default monetaryCoeff:"+monetaryCoeff+" default:"+1.0f+" nonmonetaryCoeff:"+nonmonetaryCoeff+" default:"+1.0f);
						}
					}
				}
			}else{
				Log.e("varrav_advar_old","InterstitialManager loadAndShowInterstitial initialAttemptWasMonetary==null but depth:"+step);
			}
			lastInterstitialPart = adManager.choseAd(interstitialWhere, ignoreAdTypes, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, monetaryCoeff,nonmonetaryCoeff, this,reason);
		}
		final Constants.AD_TYPE adType = lastInterstitialPart.getAdType();
		if(adType==null){
			Log.e("varrav_advar_old",ErrorLogger.startMessage("InterstitialManager loadAndShowInterstitial adType==null lastInterstitialAdData:").append(lastInterstitialPart).toString());
			return;
		}
		if(step ==0){
			statLogger.attempt(lastInterstitialPart.getAdType());
			// Saved so that later steps of this chain know which coefficients to use.
			initialAttemptMonetary =lastInterstitialPart.getAdType().isMonetary();
		}
		switch (adType){
			case SITE:{
				statLogger.closed(Constants.AD_TYPE.SITE, "ntc", ErrorLogger.startMessage("ntc_").append(reason.getReason()).toString());
				break;
			}
			case SELF_GAME:{
				if(lastInterstitialPart instanceof AdSelfPromoInterstitialToDialogPart){
					Constants.AD_WHERE dialogWhere = ((AdSelfPromoInterstitialToDialogPart)lastInterstitialPart).getWhere();
					SelfPromoController dialogManager = getDialogManager(dialogWhere,interstitialWhere);
					if(dialogManager!=null){
						// A SITE result means the dialog had nothing, so the chain continues
						// without SELF_GAME; a SELF_GAME result is logged as closed with its
						// package id, or "null"; any other result ends here.
						AdPart dialogAdData = dialogManager.tryInstallEndPackPromo(true);
						if(dialogAdData.getAdType()==Constants.AD_TYPE.SITE){
							// withType adds to ignoreAdTypes in place, so during a failure retry
							// SELF_GAME joins failedInterstitialTypes itself. This direct
							// recursion doesn't raise interstitialDepth.
							loadInterstitialChain(withType(ignoreAdTypes,adType),step +1);
						}else{
							if(dialogAdData.getAdType()==Constants.AD_TYPE.SELF_GAME){
								String packageId=null;
								if(dialogAdData instanceof IPackgeable){
									packageId=((IPackgeable)dialogAdData).getPackageId();
								}
								statLogger.closed(Constants.AD_TYPE.SELF_GAME,packageId==null?"null":packageId,null);
							}
						}
					}else{
						Log.e("varrav_advar_old",ErrorLogger.startMessage("InterstitialManager loadAndShowInterstitial no such dialogManager lastInterstitialAdData:").append(lastInterstitialPart).append(" dialogWhere:").append(dialogWhere).toString());
						loadInterstitialChain(withType(ignoreAdTypes,adType),step +1);
					}
				}else{
					Log.e("varrav_advar_old",ErrorLogger.startMessage("InterstitialManager loadAndShowInterstitial no implementation lastInterstitialAdData:").append(lastInterstitialPart).toString());
					loadInterstitialChain(withType(ignoreAdTypes,adType),step +1);
				}
				break;
			}
			default:{
				AdPart adData1 = lastInterstitialPart;
				if(!destroyed&&interstitialEnabled){
					if(adData1 ==null){
						Log.e("varrav_advar_old","InterstitialManager cannot addInterstitialAd with null");
					}else{
						// The chosen network part is handed to an AddInterstitialTask run on the
						// UI thread, which is required for UI work in Android.
						AddInterstitialTask addInterstitialTask = new AddInterstitialTask(this,adData1);
						activity.runOnUiThread(addInterstitialTask);
					}
				}
				break;
			}
		}
	}

	/**
	 * Adds to the given set and returns that same set; a new set is created only when null is
	 * passed.
	 */
	public final Set<Constants.AD_TYPE> withType(Set<Constants.AD_TYPE> ignoreAdType,Constants.AD_TYPE adTypeToAdd){
		Set<Constants.AD_TYPE> ret = ignoreAdType;
		if(ret==null){
			ret=new HashSet<Constants.AD_TYPE>();
		}
		ret.add(adTypeToAdd);
		return ret;
	}

	/**
	 * Interstitial counterpart of showRewarded for VUNGLE, ADMOB and CHARTBOOST. Chartboost shows
	 * only when the subtype id matches the INTERSTITIAL subtype; any other subtype is reported as
	 * a failure with no cache request.
	 */
	public final boolean showInterstitial(Constants.AD_TYPE adType,String adPartSubTypeId){
		boolean passed=false;
		switch (adType){
			case VUNGLE:{
				passed=true;
				if(Vungle.isInitialized()){
					if(vungleInterstitialId!=null){
						if(Vungle.canPlayAd(vungleInterstitialId)){
							pendingInterstitialType = adType;
							AdConfig adConfig = new AdConfig();
							// Interstitial Vungle ads let the back button work at once.
							adConfig.setBackButtonImmediatelyEnabled(true);
							adConfig.setMuted(false);

							Vungle.playAd(vungleInterstitialId, adConfig,new InterstitialPlayCallback(this,adType));
							return true;
						}else{
							onInterstitialLoadFailed(adType);
							attemptInterstitialCache(adType);
							return true;
						}
					}
				}else{

					try{
						if(!Vungle.isInitialized() && canRetryVungle(adType)){
							onVungleUnavailable();
						}
					}catch (Exception e){}
				}
				onInterstitialLoadFailed(adType);
				break;
			}
			case ADMOB:{
				passed=true;
				if(interstitialAd.isLoaded()){
					pendingInterstitialType=adType;
					interstitialAd.show();
					interstitialLoadStart=null;
				}else{
					onInterstitialLoadFailed(adType);
					// If AdMob isn't loading, a new cache is requested. If it is, the first
					// sighting records a start time, and a sighting more than 90 s later forces a
					// cache request and clears it. Example: recorded at 0 s, nothing at 60 s,
					// cache at 95 s.
					if(!interstitialAd.isLoading()){
						attemptInterstitialCache(adType);
						interstitialLoadStart = null;
					}else {
						if (interstitialLoadStart != null) {
							if (System.currentTimeMillis() - interstitialLoadStart > 90000) {
								attemptInterstitialCache(adType);
								interstitialLoadStart = null;
							}
						}else{
							interstitialLoadStart=System.currentTimeMillis();
						}
					}
				}
				break;
			}
			case CHARTBOOST:{
				passed=true;
				if(Constants.AD_PART_SUBTYPE.INTERSTITIAL.getId().equals(adPartSubTypeId)) {
					if (Chartboost.hasInterstitial(interstitialWhere.getId())) {
						pendingInterstitialType = adType;
						Chartboost.showInterstitial(interstitialWhere.getId());
					} else {
						onInterstitialLoadFailed(adType);
						attemptInterstitialCache(adType);
					}
				}else{
					onInterstitialLoadFailed(adType);
				}
				break;
			}
		}
		return passed;
	}

	/**
	 * Checks in order: the gameplay stop unless ignoreGameplay, at least 30 s since the last
	 * start, then at least 20 s since the last dismissal. reason gets the code of the first rule
	 * that fails. Example: started at 0 s and dismissed at 25 s; at 35 s the dismissal rule still
	 * blocks, and from 45 s the interstitial is allowed.
	 */
	public final boolean canShowInterstitial(Constants.AD_TYPE adType,SomeStringReason reason,boolean ignoreGameplay) {
		boolean canShow = true;
		if (!ignoreGameplay && adManager.preventInterstitialAppearInGameplay() && stoppedInGameplay) {
			canShow = false;
			if(reason!=null){
				reason.setReason("pig");
			}
		}
		if (canShow) {
			if (System.currentTimeMillis() - lastInterstitialShown < 30000) {
				canShow = false;
				if(reason!=null){
					reason.setReason("lrt");
				}
			}

			if (canShow) {
				if (System.currentTimeMillis() - lastInterstitialDismissed < 20000) {
					canShow = false;
					if(reason!=null){
						reason.setReason("lop");
					}
				}
			}
		}
		return  canShow;
	}

	public final boolean isAllowed(Constants.AD_TYPE adType,SomeStringReason someStringReason){
		// Allows every type and leaves the reason untouched.
		return true;
	}

	/**
	 * AdMob rewarded listener bound to one network type; the reward amount comes from
	 * lastRewardedPart, not from the RewardItem.
	 */
	class RewardedVideoCallbacks implements RewardedVideoAdListener {
		public Constants.AD_TYPE adType;
		public RewardedVideoCallbacks(Constants.AD_TYPE adType){
			this.adType=adType;
		}

		@Override
		public void onRewarded(RewardItem rewardItem) {
			notifyRewardedReward(adType,true);
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {
		}

		@Override
		public void onRewardedVideoAdClosed() {
			rewardedStatLogger.closed(adType, null,null);
			onRewardedStopped(adType);
			// Caching right after close prepares the next rewarded ad; the 15 s throttle still
			// applies.
			attemptRewardedCache(adType);
		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
			// Background cache failures are ignored; only a failure while this network is pending
			// restarts the chain.
			if(isPendingRewarded(adType)) {
				onRewardedLoadFailed(adType);
			}
		}

		@Override
		public void onRewardedVideoAdLoaded() {
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoStarted() {
			onRewardedStarted(adType);
		}

		@Override
		public void onRewardedVideoCompleted() {

		}
	}

	/**
	 * AdMob interstitial listener bound to one network type; a failed load restarts the chain only
	 * while the network is pending.
	 */
	class AdMobCallbacks extends AdListener {
		public Constants.AD_TYPE adType;
		public AdMobCallbacks(Constants.AD_TYPE adType){
			this.adType=adType;
		}
		
		@Override
		public void onAdLoaded() {

		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			if(isPendingInterstitial(adType)){
				onInterstitialLoadFailed(adType);
			}
		}

		@Override
		public void onAdOpened() {
			onInterstitialStarted(adType);
		}

		@Override
		public void onAdLeftApplication() {

		}

		@Override
		public void onAdClosed() {
			statLogger.closed(adType, null,null);
			onInterstitialStopped(adType);

			attemptInterstitialCache(adType);
		}
	}

	/**
	 * One delegate serves both Chartboost interstitials and rewarded videos. It always allows
	 * requesting and showing, and logs closed on dismissal only when the logger holds an attempt
	 * vendor.
	 */
	class ChartboostCallbacks extends ChartboostDelegate {
		public Constants.AD_TYPE adType;
		public ChartboostCallbacks(Constants.AD_TYPE adType){
			this.adType=adType;
		}
		
		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {

		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError code) {
			if(isPendingInterstitial(adType)) {
				onInterstitialLoadFailed(adType);
			}
		}

		@Override
		public void didClickInterstitial(String location) {

		}

		@Override
		public void didDismissInterstitial(String location) {
			try {
				if(statLogger!=null && statLogger.getAttemptVendor()!=null) {
					statLogger.closed(adType,location,null);
				}
			}catch (Exception e){}
			onInterstitialStopped(adType);
		}

		@Override
		public void didCloseInterstitial(String location) {

		}

		@Override
		public void didDisplayInterstitial(String location) {
			onInterstitialStarted(adType);
		}

		@Override
		public void didCacheRewardedVideo(String location) {

		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError code) {
			if(isPendingRewarded(adType)) {
				onRewardedLoadFailed(adType);
			}
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			try {
				if(rewardedStatLogger!=null && rewardedStatLogger.getAttemptVendor()!=null) {
					rewardedStatLogger.closed(adType,location,null);
				}
			}catch (Exception e){}
			onRewardedStopped(adType);
		}

		@Override
		public void didCloseRewardedVideo(String location) {

		}

		@Override
		public void didClickRewardedVideo(String location) {

		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			// The reward argument isn't read; notifyRewardedReward takes the amount from
			// lastRewardedPart.
			notifyRewardedReward(adType,true);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			onRewardedStarted(adType);
		}

		@Override
		public void didCompleteInterstitial(String location) {

		}

		@Override
		public void didInitialize() {
			// Lets interstitials be requested in the first session once the SDK has initialized;
			// any Throwable is swallowed.
			try {
				Chartboost.setShouldRequestInterstitialsInFirstSession(true);
			}catch (Throwable eaoeu){}
		}

		@Override
		public void willDisplayVideo(String location) {

		}

		@Override
		public void willDisplayInterstitial(String location){

		}
	}

}
