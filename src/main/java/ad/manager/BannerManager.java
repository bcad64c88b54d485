/*
 * Places one banner into an activity's container view and later tears it down. manageBannerAd asks
 * the IAdManager to choose an ad for the placement, stores it in bannerAdContainer, and hands off
 * by type: SITE to a packaged drawable (serveBlankBanner), SELF_GAME to an ImageView filled by
 * loadSelfPromoBanner, and every other type to addAdMobBanner. destroyBannerAd reads the same
 * bannerAdContainer to release the view and then clears it. onDestroy sets the destroyed flag that
 * the serve methods check, destroys this manager's image loader and drops the activity, so it has
 * to be the last call made.
 */
package ad.manager;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.promo.container.AdDataAndViewContainer;

import core.util.common.AppUtils;
import logging.ErrorLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brirelin.advar.R;
import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoBannerPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdVarListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.rest.RestUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import ad.manager.banner.AdBannerHost;

public class BannerManager implements AdBannerHost, IAdVarListener   {

	public Activity activity;
    public ViewGroup adContainer;
    public IAdManager adManager;
	public Constants.AD_WHERE where;
	public Constants.AD_WHERE secondaryWhere;
	/**
	 * Set only by onDestroy; manageBannerAd, serveBlankBanner, serveSelfPromoBanner and
	 * addAdMobBanner return at once when it is true, so no view is added after teardown.
	 */
	public boolean destroyed;
	/**
	 * Holds the current banner's ad data, view and controller; these are filled while serving and
	 * nulled together by destroyBannerAd, whose early return treats a null adData as no banner.
	 */
	public AdDataAndViewContainer bannerAdContainer;
    public DisplayImageOptions   displayOptions;
    public ImageLoader           imageLoader;


    public BannerManager(Activity activity, ViewGroup adContainer, Constants.AD_WHERE where, IAdManager adManager) {
        // The single-placement form uses where for secondaryWhere as well.
        this(activity, adContainer, where, where, adManager);
    }

    public BannerManager(Activity activity, ViewGroup adContainer,
                         Constants.AD_WHERE where,
                         Constants.AD_WHERE secondaryWhere,
                         IAdManager adManager) {

        this.activity               = activity;
        this.adContainer            = adContainer;
        this.where                  = where;
        this.secondaryWhere         = secondaryWhere;
        this.adManager              = adManager;
        this.destroyed              = false;
		bannerAdContainer =  new AdDataAndViewContainer();

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        {
            // Images are kept on disk only, not in memory, and decoded as RGB_565 at 2 bytes per
            // pixel, so a 640x100 banner takes 128000 bytes instead of the 256000 it would take as
            // ARGB_8888.
            optionsBuilder.cacheInMemory(false);
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.bitmapConfig(android.graphics.Bitmap.Config.RGB_565);
        }

        this.displayOptions = optionsBuilder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(activity.getApplicationContext());
        // Limits decoded images kept in the memory cache to 640x100, the size of the packaged
        // banner drawables.
        configBuilder.memoryCacheExtraOptions(640, 100);
        ImageLoaderConfiguration config =  configBuilder.build();

		// Each manager gets its own loader, initialised with the config above; onDestroy destroys
		// it.
		imageLoader = new ImageCacheLoader();
		imageLoader.init(config);
	}

    /**
     * With mustRunOnUIThread the work is posted to the UI thread as a BannerRefreshTask built from
     * this manager and removeFromPlace, so this call returns before it runs; otherwise
     * destroyBannerAd runs on the calling thread.
     */
    public void unmanageBannerAd(boolean removeFromPlace, boolean mustRunOnUIThread) {
        if (mustRunOnUIThread) {
            activity.runOnUiThread( new BannerRefreshTask(this, removeFromPlace));
        } else {
            destroyBannerAd(removeFromPlace);
        }
    }

	public final void destroyBannerAd(boolean removeFromPlace) {
        // Returns after logging when there is no current ad, placement, container or ad type;
        // because a completed destroy nulls adData, a second call only logs.
        if (bannerAdContainer.adData == null  || where == null  ||  adContainer == null  || bannerAdContainer.adData.getAdType() == null) {
            Log.e("promo_ads_old", ErrorLogger.startMessage("error in unmanageBannerAd smth == null ").append(bannerAdContainer).append(" where:").append(where).append(" placeForBannerAd:").append(adContainer).append(" removeFromPlace:").append(removeFromPlace).toString());
            return;
        }
        // Views are removed before the ad itself is released; a failed removal is logged and the
        // release still goes on.
        if (removeFromPlace) {
            try {
                adContainer.removeAllViews();
            } catch (Exception e) {
                ErrorLogger.log("unmanageBannerAd !removeView e:", e, "promo_ads_old", e);
            }
        }
        try {
            switch (bannerAdContainer.adData.getAdType()) {
                case ADMOB:
                    // This return skips the clearing below, so adData stays set and a later call
                    // meets the same case.
                    if (bannerAdContainer.view == null) {
                        Log.e("promo_ads_old", "error in unmanageBannerAd admob view == null:" + bannerAdContainer + " where:" + where  + " placeForBannerAd:" + adContainer + " removeFromPlace:" + removeFromPlace);
                        return;
                    }

                    ((AdView) bannerAdContainer.view).destroy();
                    break;
                case SELF_GAME:
                    break;
                case SITE:
                    // banner already added to view so it will be already released and destroyed
                    break;
                default:
                    // the ad type with ordinal 10 is released silently as well
                    if (bannerAdContainer.adData.getAdType().ordinal() != 10) {
                        Log.e("promo_ads_old", "unimplemented type in unmanageBannerAd " + bannerAdContainer);
                    }
            }
            // The three fields are cleared only after the type-specific release; if anything above
            // throws, the catch skips them and they stay set.
            bannerAdContainer.adData = null;
            bannerAdContainer.view = null;
			bannerAdContainer.controller = null;
        } catch (Throwable e) {
            ErrorLogger.log("cannot load admob e:", e, "promo_ads_old", e);
        }
	}
	
	public final void manageBannerAd(Constants.AD_TYPE preferredType) {
        if (destroyed) {
            return;
        }

        try {
            // A null preferredType passes null to choseAd rather than an empty set.
            Set<Constants.AD_TYPE> preferred = null;
            if (preferredType != null) {
                preferred = new HashSet<Constants.AD_TYPE>();
                preferred.add(preferredType);
            }
            AdPart ad = adManager.choseAd(where, preferred,  Constants.NOT_REWARDABLE_PROCESS.SKIP, true, null, null);
            // Stored before the dispatch because addAdMobBanner reads the id and type from
            // bannerAdContainer, not from a parameter. If choseAd returns null, adData becomes
            // null and getAdType below throws, which the catch logs.
            bannerAdContainer.adData = ad;
            switch (ad.getAdType()) {
                case SITE:
                    serveBlankBanner();
                    break;
                // Every type except SITE and SELF_GAME goes to addAdMobBanner, which serves ADMOB
                // and only logs the rest.
                default:
                    addAdMobBanner();
                    break;
                case SELF_GAME:
                    // A SELF_GAME ad that is not an AdSelfPromoBannerPart fails this cast and is
                    // only logged by the catch.
                    serveSelfPromoBanner((AdSelfPromoBannerPart) ad);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log("cannot manageBannerAd e:", e, "promo_ads_old", e);
        }
	}

    @Override
    public void adVarServerDataChanged(IAdManager adIManager) {
        if (adManager != adIManager) {
            return;
        }
    }

    //you can play baner for your locale here for example
	public void serveBlankBanner() {
        if (destroyed) {
            return;
        }
        try {
            String bannerType = adManager.getBlankBannerType();
            String url = adManager.getBlankBannerUrl();
            if (bannerType == null  ||  bannerType.equalsIgnoreCase("none")) {
                return ;
            }
            String locale = LocaleUtils.getLocale(activity);
            Integer res = null;
            if (bannerType.equalsIgnoreCase("varrav")) {
                res = R.drawable.baner_varrav_640_100;
            } else if (bannerType.equalsIgnoreCase("thank")) {
                if ("ru".equalsIgnoreCase(locale)) {
                    res = R.drawable.baner_thank_640_100_ru;
                } else {
                    res = R.drawable.baner_thank_640_100_en;
                }
            }

            if (res != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                ImageView banner = new ImageView(activity);
                bannerAdContainer.view = banner;
                banner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                banner.setImageResource(res);
                adContainer.addView(banner, params);
                // A click listener is set only for a non-empty url; without one the banner only
                // displays.
                if (url != null   &&   !url.isEmpty()) {
                    banner.setOnClickListener(new BlankBannerClickListener(this, url, bannerType));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("cannot load baner e:", e, "promo_ads_old", e);
        }
	}

	/**
	 * The ImageView is stored and its image requested before it is added, and clicks go to a
	 * PromoBannerClickListener holding the same ad; FIT_CENTER scales the image to fit while
	 * keeping its proportions.
	 */
	public void serveSelfPromoBanner(AdSelfPromoBannerPart ad) {
        if (destroyed) {
            return;
        }
        try {
            String locale = LocaleUtils.getLocale(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            ImageView banner = new ImageView(activity);
            bannerAdContainer.view = banner;
            banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadSelfPromoBanner(locale, ad, banner);
            adContainer.addView(banner, params);
            banner.setOnClickListener(new PromoBannerClickListener(this, ad));
        } catch (Exception e) {
            ErrorLogger.log("cannot load self promo e:", e, "promo_ads_old", e);
        }
	}

	/**
	 * Static, so one sequence is shared by every manager; it is post-incremented each time
	 * loadSelfPromoBanner builds a new resource URL and is passed to getRequestDebugInfo.
	 */
	public static long debugRequestCounter;
	
	/**
	 * Only ADMOB creates a view: an AdView of the standard BANNER size whose ad unit id is the
	 * chosen ad's id. Any other type reaching here is logged and nothing is added.
	 */
	public void addAdMobBanner() {
        if (destroyed) {
            return;
        }
        final String idAdvar = bannerAdContainer.adData.getId();
        switch (bannerAdContainer.adData.getAdType()) {
            case ADMOB:
                try {
                    AdView adView = new AdView(activity);

                    adView.setAdUnitId(idAdvar);
                    adView.setAdSize(AdSize.BANNER);
                    // Stored so destroyBannerAd can call destroy on this AdView; the view is added
                    // to the container first and loadAd fills it afterwards.
                    bannerAdContainer.view = adView;
                    adContainer.addView(adView);

                    AdRequest adRequest =
                            new AdRequest.Builder().build();

                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    ErrorLogger.log("cannot load admob e:", e, "promo_ads_old", e);
                }
                break;
            default:
                Log.e("promo_ads_old", ErrorLogger.startMessage("cannot addBannerAd unknown adContainer:").append(bannerAdContainer).toString());
        }
	}
	
	public void unloadBanner() {
		// Nothing is done while the activity is finishing; otherwise the banner's views are
		// removed and it is destroyed on the calling thread.
		if (activity.isFinishing()) {
			return ;
		}
		
		try {

            unmanageBannerAd(true, false);

		} catch (Exception e) {
			ErrorLogger.log("FTCGameLikeZallaVioActivity cannot unload ad e:", e, "promo_ads_old", e);
		}
	}

    public void onPause() {
    }

    public void onDestroy() {
        // The flag comes first so serve calls arriving afterwards return early; the banner is
        // destroyed only if one is current, and activity is nulled last, so methods that use it
        // must not be called after this.
        destroyed = true;
        imageLoader.destroy();
        try {
            if (bannerAdContainer.adData != null) {
                destroyBannerAd(true);
            }
        } catch (Exception e) {
            ErrorLogger.log("BannerManager: cannot unmanageBannerAd onDestroy  e:", e, "promo_ads_old", e);
        }
        activity = null;
    }

    /**
     * Chooses a localized resource name from the getPortPc or getPort map as usePcBanners says,
     * falling back to the other map with a log; the default is the map's entry for getDefaultLoc.
     * A name with a packaged drawable is shown directly, otherwise its image is loaded by URL.
     */
    public void loadSelfPromoBanner(String locale, AdSelfPromoBannerPart selfPromoData,  ImageView loadTo) {
        if (selfPromoData != null) {
            String resName = null;

            if (adManager.usePcBanners()) {
                if (selfPromoData.getPortPc() != null) {
                    resName = LocaleUtils.localize(locale, selfPromoData.getPortPc(), selfPromoData.getPortPc().get(selfPromoData.getDefaultLoc()));
                } else if (selfPromoData.getPort() != null) {
                    resName = LocaleUtils.localize(locale, selfPromoData.getPort(), selfPromoData.getPort().get(selfPromoData.getDefaultLoc()));
                    Log.e("promo_ads_old", "while serveSelfPromoBanner cannot find PC banner -> get resourceId from non PC banner resourceId:" +  resName);
                }
            } else { //non PC
                if (selfPromoData.getPort() != null) {
                    resName = LocaleUtils.localize(locale, selfPromoData.getPort(), selfPromoData.getPort().get(selfPromoData.getDefaultLoc()));
                } else if (selfPromoData.getPortPc() != null) {
                    resName = LocaleUtils.localize(locale, selfPromoData.getPortPc(), selfPromoData.getPortPc().get(selfPromoData.getDefaultLoc()));
                    Log.e("promo_ads_old", "while serveSelfPromoBanner cannot find non PC banner -> get resourceId from PC banner resourceId:" +  resName);
                }
            }
            if (resName != null) {
                int id = AppUtils.getIconResId(activity.getApplicationContext(), resName, adManager.getPackageId(), true);
                // An id of 0 is treated as no packaged resource, which moves to the URL path.
                if (id != 0) {
                    loadTo.setImageResource(id);
                } else {
                    String bannerUrl = adManager.getSavedUrlForResource(resName);
                    boolean isCached = false;
                    if (bannerUrl != null) {
                        try {
                            // A saved URL is reused only when its file is in the loader's disk
                            // cache, so the image comes from disk without building a new URL.
                            File file = imageLoader.getDiskCache().get(bannerUrl);
                            if (file != null  &&  file.isFile()) {
                                isCached = true;
                            }
                        } catch (Exception e) {
                            ErrorLogger.log("in isCached e:", e, "promo_ads_old", e);
                        }
                    }
                    if (!isCached) {
                        // Otherwise a new REST command is built and saved for resName; for
                        // packageId P and resName b1 the command text is resource/P?resId=b1,
                        // passed to getRestCmd with the server chooser and debug info.
                        bannerUrl = RestUtils.getRestCmd(ErrorLogger.startMessage("resource/").append(adManager.getPackageId()).append("?resId=").append(resName).toString(), adManager.getServerChooser(), adManager.getRequestDebugInfo(debugRequestCounter++));
                        adManager.setSavedUrlForResource(resName, bannerUrl);
                    }
                    try {
                        // displayImage loads asynchronously, so the banner can be added and shown
                        // before its image arrives.
                        imageLoader.displayImage(bannerUrl, loadTo, displayOptions);
                    } catch (Exception e) {
                        Log.e("promo_ads_old", "serveSelfPromoBanner locale:" + locale + " selfPromoData:" + selfPromoData + " imageView:" + loadTo + " e:" + e, e);
                    }

                }
            }
        }
    }

	/**
	 * ImageLoader's own constructor is protected, so this empty subclass is what lets
	 * BannerManager create a separate instance with new.
	 */
	public static class ImageCacheLoader extends ImageLoader {

	}

}
