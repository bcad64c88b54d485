/*
 * Picks an ad for the configured placement from the ad manager and, when it is a self-promo dialog
 * ad, shows an AlertDialog inviting the user to install the promoted app, with localized title and
 * body and an optional reward amount formatted into them. When a bundled drawable matches the
 * promo icon id, the dialog uses it as its icon. Otherwise the dialog is shown without an icon and
 * the image is fetched through this controller's own Universal Image Loader instance, whose
 * listener receives the dialog and its builder. Button and cancel handlers are separate classes
 * that receive this controller. logPromoClick takes a controller and records one yes or no click
 * as statistic events.
 */
package ad.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import core.util.common.AppUtils;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoDialogPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IAdVarListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.rest.RestUtils;

import java.io.File;

public class SelfPromoController implements IAdVarListener {
    /**
     * Shared by every instance. Each remote icon request reads it and then increments it, so the
     * first request gets debug info for 0.
     */
    public static long          requestCounter          = 0;
    /**
     * Placement used to choose the ad; also the placement reported by logPromoClick when
     * secondaryWhere is null.
     */
    public Constants.AD_WHERE   primaryWhere;
    /**
     * When non-null, replaces primaryWhere as the placement reported in statistics.
     */
    public Constants.AD_WHERE   secondaryWhere;
    /**
     * Cleared by onDestroy; showSelfPromoDialog and the UI-thread post both check it for null
     * before use.
     */
    public Activity             activity;
    public Runnable             onAcceptAction;
    public Runnable             onDismissAction;
    public IAdManager           adManager;
    public ImageLoader          imageLoader;
    public DisplayImageOptions  displayOptions;
    public IAdStatisticHelper   statisticHelper;

    public SelfPromoController(final Constants.AD_WHERE primaryWhere, final Constants.AD_WHERE secondaryWhere,
            final Activity activity, final IAdManager adManager, final IAdStatisticHelper statisticHelper,
            final Runnable onAcceptAction, final Runnable onDismissAction) {
        this.primaryWhere = primaryWhere;
        this.secondaryWhere = secondaryWhere;
        this.activity = activity;
        this.adManager = adManager;
        this.statisticHelper = statisticHelper;
        // Images are kept on disk but not in memory, and decoded as RGB_565, which uses 2 bytes
        // per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        this.displayOptions = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(activity.getApplicationContext());
        // Caps decoded images at 72 by 72 pixels; this is the size limit used when loadImage has
        // no target view.
        configBuilder.memoryCacheExtraOptions(72, 72);
        ImageLoaderConfiguration config = configBuilder.build();
        // A separate instance, so destroying it in onDestroy affects only this controller.
        this.imageLoader = new BannerImageLoader();
        imageLoader.init(config);
        this.onAcceptAction = onAcceptAction;
        this.onDismissAction = onDismissAction;
    }

    /**
     * Asks the ad manager for an ad for primaryWhere and returns it whether or not a dialog was
     * shown. With uiThread true the dialog is posted to the activity's UI thread through
     * EndPackPromoRunnable, and is dropped if the activity is already gone. With false it is shown
     * on the calling thread, and any Throwable is logged instead of thrown. Ads of other types
     * pass through untouched.
     */
    public AdPart tryInstallEndPackPromo(final boolean uiThread) {
        AdPart adData = adManager.choseAd(primaryWhere, null, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, false, null,
                null);
        // ad type ordinal 1 carries a self-promo dialog
        switch (adData.getAdType().ordinal()) {
            case 1:
                if (adData instanceof AdSelfPromoDialogPart) {
                    final AdSelfPromoDialogPart selfPromoData = (AdSelfPromoDialogPart) adData;

                    if (uiThread) {
                        if (activity != null) {
                            activity.runOnUiThread(new EndPackPromoRunnable(this, adData));
                        }
                    }
                    else {
                        try {
                            showSelfPromoDialog(selfPromoData);
                        } catch (Throwable t) {
                            Log.e("promo_ads_old", "tryToInstallEndPackPromo t:" + t, t);
                        }
                    }
                }
                else {
                    // A type-1 ad of any other class is only logged, and no dialog appears.
                    Log.e("promo_ads_old", "in tryToInstallEndPackPromo"
                            + " bad adData class:" + adData.getClass());
                }
                break;
        }
        return adData;
    }

    /**
     * Clears the activity first, so any later showSelfPromoDialog call returns without building a
     * dialog, then releases the image loader.
     */
    public void onDestroy() {
        activity = null;
        imageLoader.destroy();
    }

    @Override
    public void adVarServerDataChanged(IAdManager adManager) {
    }

    /**
     * Shows the dialog directly on the calling thread, exactly as tryInstallEndPackPromo(false)
     * does.
     */
    public AdPart tryInstallPromo() {
        return tryInstallEndPackPromo(false);
    }

    /**
     * Returns without effect when the package id is null or the activity has been cleared. The
     * four branches differ in whether a bundled icon exists and whether the offer is rewarded, and
     * each branch wires its own yes and no listeners.
     */
    public final void showSelfPromoDialog(final AdSelfPromoDialogPart selfPromoData) {
        final String promoAppId = selfPromoData.getPackageId();
        if (promoAppId != null) {
            // Reading the field once keeps the rest of the method on the same activity, even if
            // onDestroy clears the field meanwhile.
            Activity lclActivity = activity;
            if (lclActivity != null) {
                // The offer is rewarded only when the ad carries a positive reward, the app is not
                // the full version, and the reward manager allows an award for this package.
                final boolean rewarded = (selfPromoData.getReward() > 0)
                        && !adManager.isFullVersion()
                        && ((RewardManager) adManager.getRewardManager()).canAward(promoAppId);
                final int reward = selfPromoData.getReward();
                final String locale = LocaleUtils.getLocale(lclActivity.getApplicationContext());
                // Localizes the icon map, falling back to the icon entry for the ad's default
                // locale.
                String iconId = LocaleUtils.localize(locale, selfPromoData.getIcon(), selfPromoData.getIcon().get(
                        selfPromoData.getDefaultLoc()));
                // Looks up a drawable resource for the icon id. A result of 0 means there is none,
                // which selects the branch that downloads the image.
                int iconResId = AppUtils.getIconResId(lclActivity.getApplicationContext(), iconId,
                        adManager.getPackageId(), true);
                final AlertDialog.Builder builder = new AlertDialog.Builder(lclActivity);
                AlertDialog dialog = null;
                if (iconResId != 0) {
                    final String name = LocaleUtils.localize(locale, selfPromoData.getNameLoc(),
                            selfPromoData.getDefaultName());
                    if (rewarded) {
                        final String title = LocaleUtils.localize(locale, selfPromoData.getTitleLoc(),
                                selfPromoData.getDefaultTitle());
                        String _title;
                        try {
                            // A title such as "Get %d coins" with reward 50 becomes "Get 50
                            // coins". A malformed pattern leaves the localized text unchanged.
                            _title = String.format(title, reward);
                        } catch (Exception e) {
                            _title = title;
                        }
                        final String body = LocaleUtils.localize(locale, selfPromoData.getBodyLoc(),
                                selfPromoData.getDefaultBody());
                        String _body;
                        try {
                            _body = String.format(body, reward);
                        } catch (Exception e) {
                            _body = body;
                        }
                        DialogInterface.OnClickListener primaryKlKListener = new
                                RewardMarketSecondaryClick(this, promoAppId, reward, name, title);
                        // show() both creates and displays the dialog, so dialog is non-null by
                        // the time the cancel listener is set after the branches.
                        dialog = builder.setIcon(iconResId).setTitle(_title).setMessage(_body)
                                .setNegativeButton(lclActivity.getString(com.brirelin.advar.R.string.no),
                                        new DismissSecondaryClick(this, promoAppId))
                                .setPositiveButton(lclActivity.getString(com.brirelin.advar.R.string.yes),
                                        primaryKlKListener)
                                .show();
                    }
                    else {
                        String title = LocaleUtils.localize(locale, selfPromoData.getTitleNR(),
                                selfPromoData.getDefaultTitleNoReward());
                        String body = LocaleUtils.localize(locale, selfPromoData.getBodyNR(),
                                selfPromoData.getDefaultBodyNoReward());
                        DialogInterface.OnClickListener primaryKlKListener = new MarketNoRewardAltClick(
                                this, promoAppId, name, title);
                        dialog = builder.setIcon(iconResId).setTitle(title).setMessage(body)
                                .setNegativeButton(lclActivity.getString(com.brirelin.advar.R.string.no),
                                        new DismissNoRewardAltClick(this, promoAppId))
                                .setPositiveButton(lclActivity.getString(com.brirelin.advar.R.string.yes),
                                        primaryKlKListener).show();
                    }
                }
                else {
                    final String name = LocaleUtils.localize(locale, selfPromoData.getNameLoc(),
                            selfPromoData.getDefaultName());
                    if (rewarded) {
                        final String title = LocaleUtils.localize(locale, selfPromoData.getTitleLoc(),
                                selfPromoData.getDefaultTitle());
                        String _title;
                        try {
                            _title = String.format(title, reward);
                        } catch (Exception e) {
                            _title = title;
                        }
                        final String body = LocaleUtils.localize(locale, selfPromoData.getBodyLoc(),
                                selfPromoData.getDefaultBody());
                        String _body;
                        try {
                            _body = String.format(body, reward);
                        } catch (Exception e) {
                            _body = body;
                        }
                        DialogInterface.OnClickListener primaryKlKListener = new
                                RewardMarketPrimaryClick(this, promoAppId, reward, name, title);
                        dialog = builder.setTitle(_title).setMessage(_body)
                                .setNegativeButton(lclActivity.getString(com.brirelin.advar.R.string.no),
                                        new DismissPrimaryClick(this, promoAppId))
                                .setPositiveButton(lclActivity.getString(com.brirelin.advar.R.string.yes),
                                        primaryKlKListener)
                                .show();
                    }
                    else {
                        String title = LocaleUtils.localize(locale, selfPromoData.getTitleNR(),
                                selfPromoData.getDefaultTitleNoReward());
                        String body = LocaleUtils.localize(locale, selfPromoData.getBodyNR(),
                                selfPromoData.getDefaultBodyNoReward());
                        DialogInterface.OnClickListener primaryKlKListener = new MarketNoRewardClick(this,
                                promoAppId, name, title);
                        dialog = builder.setTitle(title).setMessage(body)
                                .setNegativeButton(lclActivity.getString(com.brirelin.advar.R.string.no),
                                        new DismissNoRewardClick(this, promoAppId))
                                .setPositiveButton(lclActivity.getString(com.brirelin.advar.R.string.yes),
                                        primaryKlKListener).show();
                    }
                    // At this point the dialog is already showing without an icon, and the image
                    // is fetched afterwards.
                    String imageId = LocaleUtils.localize(locale, selfPromoData.getIcon(),
                            selfPromoData.getIcon().get(selfPromoData.getDefaultLoc()));
                    if (imageId != null) {
                        String imageUrl = adManager.getSavedUrlForResource(imageId);
                        // The saved URL is reused only when imageLoader.getDiskCache().get(url) gives an
                        // existing file. Any exception counts as not cached.
                        boolean isImageCached = false;
                        // A null value means no URL has been saved earlier for this image id.
                        if (imageUrl != null) {
                            try {
                                File file = imageLoader.getDiskCache().get(imageUrl);
                                isImageCached = (file != null) && file.isFile();
                            } catch (Exception e) {
                                Log.e("promo_ads_old", "in isCached e:" + e, e);
                                isImageCached = false;
                            }
                        }
                        if (!isImageCached) {
                            // Builds a fresh REST resource URL from the ad manager's package id
                            // and the image id, and saves it so the next call can look it up in
                            // the disk cache.
                            imageUrl = RestUtils.getRestCmd("resource/"
                                    + adManager.getPackageId()
                                    + "?resId=" + imageId, adManager.getServerChooser(),
                                    adManager.getRequestDebugInfo(requestCounter++));
                            adManager.setSavedUrlForResource(imageId, imageUrl);
                        }
                        try {
                            PromoImageListener imageListener = new PromoImageListener(this, dialog, builder);
                            // load the icon without a target view, at the configured maximum size
                            // The loader's own options are used when displayOptions is null.
                            imageLoader.loadImage(imageUrl, displayOptions, imageListener);
                        } catch (Exception e) {
                            Log.e("promo_ads_old", "serveSelfPromoBanner locale:" + locale
                                    + " selfPromoData:" + selfPromoData + " e:" + e, e);
                        }
                    }
                }
                // Cancelling the dialog, by the back key or an outside touch, goes to a separate
                // listener that is told whether the offer was rewarded.
                dialog.setOnCancelListener(new PromoCancelListener(this, rewarded, promoAppId));
            }
        }
    }

    /**
     * Logs one click as four events: one with where, promoAppId and clickWhat parameters, then
     * counts by app id, by placement, and by app id under a name suffixed with the placement id
     * (for id "menu": "PromoDialogRewardedWhereAppIdClicks_menu"). It does nothing without a
     * statistic helper. Any exception, including one from a null placement, is swallowed, so a
     * logging failure never reaches the caller.
     */
    public static void logPromoClick(final SelfPromoController selfPromoController,
            final boolean rewarded, final String promoAppId, final boolean yes) {
        IAdStatisticHelper statisticHelper = selfPromoController.statisticHelper;
        if (statisticHelper != null) {
            try {
                Constants.AD_WHERE where = (selfPromoController.secondaryWhere == null) ? selfPromoController.primaryWhere
                        : selfPromoController.secondaryWhere;
                String statisticWhere = where.getId();
                String clickWhat = yes ? "clickYes" : "clickNo";
                if (rewarded) {
                    statisticHelper.statisticEvent("PromoDialogRewarded_common", new String[] {
                        "where",
                        "promoAppId",
                        "clickWhat",
                    }, new String[] {
                        statisticWhere,
                        promoAppId,
                        clickWhat,
                    });
                    statisticHelper.statisticEvent("PromoDialogRewardedAppIdClicks_common", promoAppId, clickWhat);
                    statisticHelper.statisticEvent("PromoDialogRewardedWhereClicks_common", statisticWhere, clickWhat);
                    statisticHelper.statisticEvent("PromoDialogRewardedWhereAppIdClicks_" + statisticWhere, promoAppId,
                            clickWhat);
                }
                else {
                    statisticHelper.statisticEvent("PromoDialogNotRewarded_common", new String[] {
                        "where",
                        "promoAppId",
                        "clickWhat",
                    }, new String[] {
                        statisticWhere,
                        promoAppId,
                        clickWhat,
                    });
                    statisticHelper.statisticEvent("PromoDialogNotRewardedAppIdClicks_common", promoAppId, clickWhat);
                    statisticHelper.statisticEvent("PromoDialogNotRewardedWhereClicks_common", statisticWhere, clickWhat);
                    statisticHelper.statisticEvent("PromoDialogNotRewardedWhereAppIdClicks_" + statisticWhere, promoAppId,
                            clickWhat);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * ImageLoader's constructor is protected and the library otherwise hands out one shared
     * instance, so this subclass lets each controller construct and configure its own.
     */
    public static class BannerImageLoader extends ImageLoader {
    }
}
