/*
 * Base Android activity for a level-based game that owns the shared views, coin balance,
 * ad-removal buttons, footer links and the rate, promo, clue and skip dialogs, while subclasses
 * supply level content through abstract hooks. In onCreate, initViews runs first, then shared
 * views are looked up and wired, setupLevels and setupAdContainer are called, and a level is
 * started either through loadLevel or through the test-mode path. loadLevel picks a level with
 * getLevel, switches between gameRoot and soonView, then calls startLevel and updateLevelUi.
 * onStart registers this activity as the coins listener on TemplateApplication.instance and
 * onDestroy clears it, so coin changes reach onCoinsChanged only in between.
 */
package com.brirelin.template;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import core.util.common.AppUtils;
import logging.ErrorLogger;
import app.levels.data.LevelLoader;
import b.g.a.b.PromoInfo;
import app.game.ui.BuyFullVersionClickListener;
import app.game.ui.ConfirmClueClickListener;
import app.dialog.EmptyClickListener;
import app.game.ui.GameLevel;
import app.dialog.NextRoundClickListener;
import app.dialog.NoOpActivityListener;
import app.dialog.NoOpGameListener;
import app.dialog.NoOpMenuListener;
import app.dialog.NoOpResultListener;
import app.dialog.OpenUrlAltClickListener;
import app.dialog.OpenUrlClickListener;
import app.dialog.PromoNoClickListener;
import app.dialog.PromoYesClickListener;
import app.dialog.RateNoClickListener;
import app.dialog.RateYesClickListener;
import app.dialog.RemoveAdsClickListener;
import app.dialog.RemoveAdsPlusClickListener;
import app.dialog.RemoveAdsPlusPlusClickListener;
import app.dialog.SetCoinsTextRunnable;
import app.dialog.ShareClickListener;
import app.dialog.ShowStoreListener;
import app.dialog.SoundToggleClickListener;
import app.dialog.UseHintClickListener;
import app.dialog.UseSkipCoinsListener;
import app.dialog.UseSkipListener;
import app.game.ui.WatchVideoClickListener;

import com.bravaren.template.BaseActivity;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.common.advar.mobile.IRewardedVideoRewardListener;
import com.brirelin.common.advar.mobile.IRewardedVideoStartStopListener;
import com.brirelin.common.network.NetworkUtil;

import java.util.Random;

/**
 * T is the level type that every level hook receives and returns; the implemented interfaces let
 * the application push coin changes and rewarded-video outcomes into this activity.
 */
public abstract class ABaseGameActivity<T extends GameLevel> extends BaseActivity
        implements TemplateApplication.CoinsListener, IRewardedVideoRewardListener, IRewardedVideoStartStopListener {

    public View gameRoot;

    public View soonView;
    public TextView levelText;
    public TextView coinsText;
    public TextView copyrightText;

    public ImageButton authorLinkButton;
    public ImageButton pLinkButton;
    public View roundEndDialog;

    public ViewGroup adViewRoot;

    /**
     * Seeded with the current time, so each activity instance gets a different sequence.
     */
    public Random random = new Random(System.currentTimeMillis());

    /**
     * Coins for the current round: reset to the application's round-start coins on every
     * loadLevel, lowered by spendCoins with a floor, and zeroed by resetCoinBalance.
     */
    public int coinBalance;

    /**
     * Stays null after loadLevel when no level is found even with fallback; the missing-level path
     * is taken then.
     */
    public T currentLevel;

    public TextView dialogCoinsText;
    public View dialogContinueView;
    public ImageButton adFreeButton;
    public ImageButton addFreePlusButton;
    public ImageButton addFreePlusPlusButton;
    public ImageButton soundButton;

    public abstract int getLevelCount();
    public abstract int getStartLevelIndex();
    public abstract IInterstitialManager getInterstitialManager();
    public abstract void setupLevels(LevelLoader<T> levels);
    public abstract void setupAdContainer(ViewGroup gameFild);
    public abstract void initViews();
    public abstract void startLevel(int index, T level, boolean initial);
    public abstract void showNoLevel();
    public abstract void updateLevelUi();
    /**
     * Receives false when loadLevel finds no level and true from showPromoDialog for the ADVAR
     * promo type.
     */
    public abstract void onLevelMissing(boolean full);
    /**
     * A null return means no level exists at that index; loadLevel relies on this to try index 0
     * or show the missing-level screen.
     */
    public abstract T getLevel(int index);
    public abstract void showRoundEndDialog();
    public abstract void nextLevel();
    public abstract void onLevelStarted();

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, which
     * is the UI thread in normal Android creation.
     */
    public Handler handler = new Handler();
    /**
     * Filled by setupLevels during onCreate; the test-mode start reads it directly instead of
     * going through getLevel.
     */
    public LevelLoader<T> levels = new LevelLoader<T>();

    /**
     * Static forwarders let listener objects holding the activity as a raw type reach its instance
     * members.
     */
    public static void loadLevel(ABaseGameActivity activity, int index, boolean allowFallback) {
        activity.loadLevel(index, allowFallback);
    }

    public static TextView getCoinsText(ABaseGameActivity activity) {
        return activity.coinsText;
    }

    public static void showRateDialogFor(ABaseGameActivity activity) {
        activity.showRateDialog();
    }

    public static void logLinkClickFor(ABaseGameActivity activity, String advertName, boolean promo) {
        activity.logLinkClick(advertName, promo);
    }

    // -------------------------------------------------------------------------------------------
    // UI
    // -------------------------------------------------------------------------------------------

    public void updateAddFreeButtons() {
        // Each threshold (100, 200, 300) gates one button; when isAdsFreeBelow is false the button
        // is hidden. Nothing here makes a button visible again, so once hidden it stays hidden for
        // this activity.
        if (!getGameApplication().isAdsFreeBelow(100)) {
            adFreeButton.setVisibility(View.INVISIBLE);
        }

        if (!getGameApplication().isAdsFreeBelow(200)) {
            addFreePlusButton.setVisibility(View.INVISIBLE);
        }
        // The plus-plus button is optional in the layout, hence the null check the other two
        // buttons do not get.
        if (!getGameApplication().isAdsFreeBelow(300) && addFreePlusPlusButton != null) {
            addFreePlusPlusButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rebuilds footer state from scratch on each call: text and listeners are cleared first, so
     * stale links from an earlier call never survive.
     */
    public void updateFooterLinks(String copyright, String afterText, boolean isPLink) {
        if(copyrightText != null){
            copyrightText.setText("");
            copyrightText.setOnClickListener(null);
            if(copyright != null){
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("(C) ").append(copyright);
                copyrightText.setText(stringBuilder.toString());
                if(afterText != null){
                    copyrightText.setOnClickListener(new OpenUrlClickListener(this, copyright, isPLink, afterText));
                }
            }
        }
        if(authorLinkButton!= null){
            authorLinkButton.setOnClickListener(null);
            authorLinkButton.setVisibility(View.INVISIBLE);
            // Equivalent to afterText != null and (not isPLink or no pLinkButton). Example:
            // afterText set, isPLink true, pLinkButton present gives a hidden author button and a
            // visible pLink button; the same call without a pLinkButton shows the author button
            // instead.
            if((afterText!= null && isPLink == false) || (afterText!= null && isPLink == true && pLinkButton == null)){
                authorLinkButton.setVisibility(View.VISIBLE);
                authorLinkButton.setOnClickListener(new OpenUrlAltClickListener(this, copyright, isPLink, afterText));

            }
        }
        if(pLinkButton!= null){
            pLinkButton.setOnClickListener(null);
            pLinkButton.setVisibility(View.INVISIBLE);
            if(afterText!= null && isPLink == true){
                pLinkButton.setVisibility(View.VISIBLE);
                pLinkButton.setOnClickListener(new OpenUrlClickListener(this, copyright, isPLink, afterText));
            }
        }
    }

    /**
     * Sends three "click_link" events: promo flag, advert name and current network state. Any
     * exception is swallowed so logging can never break the click that triggered it.
     */
    public final void logLinkClick(String advertName, boolean promo){
        try {
            AppUtils.logEvent("click_link", "isPLink", promo+"");
            AppUtils.logEvent("click_link", "authorName", advertName);
            AppUtils.logEvent("click_link", "isOnline", NetworkUtil.isNetworkOn(getGameApplication())+"");
        } catch (Exception e){

        }

    }

    // -------------------------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------------------------

    public boolean isHintAllowed() {
        return true;
    }

    /**
     * The cast fails with ClassCastException unless the manifest's application class is an
     * ASimpleApplication.
     */
    public ASimpleApplication getGameApplication() {
        return (ASimpleApplication) getApplication();
    }

    public T getCurrentRound() {
        return currentLevel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any findViewById below, so the views looked up afterwards must be in place
        // once initViews returns.
        initViews();
        gameRoot = findViewById(R.id.game_root);
        soonView = findViewById(R.id.soon);
        levelText = (TextView) findViewById(R.id.level);
        coinsText = (TextView) findViewById(R.id.coins);
        copyrightText = (TextView) findViewById(R.id.copyright);
        authorLinkButton = (ImageButton) findViewById(R.id.author_link);
        pLinkButton = (ImageButton) findViewById(R.id.plink);
        roundEndDialog = findViewById(R.id.dialog_round_end);
        View avr = findViewById(R.id.adview_root);
        // The ad root is optional; adViewRoot stays null when the layout has no such view.
        adViewRoot = avr == null ? null : (ViewGroup) avr;
        dialogCoinsText = (TextView) findViewById(R.id.dialog_coins);
        dialogContinueView = findViewById(R.id.dialog_continue);
        adFreeButton = (ImageButton) findViewById(R.id.ad_free_bttn);
        addFreePlusButton = (ImageButton) findViewById(R.id.add_free_plus_icon);
        addFreePlusPlusButton = (ImageButton) findViewById(R.id.add_free_plus_plus_icon);

        boolean mobileAdsEnabled = getGameApplication().isMobileAdsEnabled();

        // With mobile ads off, every ad-removal button is hidden and none gets a listener.
        if (!mobileAdsEnabled) {
            adFreeButton.setVisibility(View.INVISIBLE);
            addFreePlusButton.setVisibility(View.INVISIBLE);
            if (addFreePlusPlusButton != null) {
                addFreePlusPlusButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // The interstitial, banner and rewarded frequencies are read once here and handed to
            // the listeners: one for the basic button, two for plus, three for plus-plus.
            final int ifp = getGameApplication().getInterstitialFrequency();
            final int bfp = getGameApplication().getBannerFrequency();
            final int rfp = getGameApplication().getRewardedFrequency();
            adFreeButton.setOnClickListener(new RemoveAdsClickListener(this, ifp));
            addFreePlusButton.setOnClickListener(new RemoveAdsPlusClickListener(this, bfp, ifp));
            if (addFreePlusPlusButton != null) {
                addFreePlusPlusButton.setOnClickListener(new RemoveAdsPlusPlusClickListener(this, rfp, bfp, ifp));
            }
        }
        soundButton = (ImageButton) findViewById(R.id.bttn_sound);
        if (soundButton != null) {
            // The icon reflects the current sound setting: the plain drawable when enabled, the
            // "_d" variant when disabled.
            soundButton.setImageResource(getGameApplication().isSoundEnabled() ? R.drawable.bttn_pause_sound_bg : R.drawable.bttn_pause_sound_bg_d);
            soundButton.setOnClickListener(new SoundToggleClickListener(this));
        }
        // Full-version users see no coin count or coin title in the round-end dialog.
        if (getGameApplication().isFullVersion()) {
            dialogCoinsText.setVisibility(View.INVISIBLE);
            findViewById(R.id.got_coins_title).setVisibility(View.INVISIBLE);

        }

        // Levels must be set up before either start path below reads them.
        setupLevels(levels);
        setupAdContainer((ViewGroup) findViewById(R.id.game_field));
        dialogContinueView.setOnClickListener(new NextRoundClickListener(this));
        findViewById(R.id.dialog_share).setOnClickListener(new ShareClickListener(this));
        soonView.setOnClickListener(new EmptyClickListener(this));

        coinsText.setText(String.valueOf(TemplateApplication.instance.getCoins()));

        // Normal mode resumes the stored round with fallback allowed. Test mode starts the
        // configured fallback level directly, replays it, and does not store it as the current
        // round; it also assumes that level exists, since currentLevel is dereferenced without a
        // null check.
        if (!getGameApplication().isTestMode()) {
            loadLevel(TemplateApplication.instance.getCurrentRound(), true);
        } else {
            int lvl = getGameApplication().getFallbackLevel();
            currentLevel = levels.get(lvl);
            currentLevel.replay();
            coinBalance = TemplateApplication.instance.getRoundStartCoins();
            levelText.setText(getString(R.string.level) + " " + (currentLevel.getIdx()+1));
            gameRoot.setVisibility(View.VISIBLE);
            soonView.setVisibility(View.INVISIBLE);
            startLevel(currentLevel.getIdx(), currentLevel, true);
            updateLevelUi();
        }


        // The privacy event is best effort; any exception from the ad manager is ignored so it
        // cannot abort activity creation.
        try {
            if(getGameApplication().isInactivityEnabled()){

                getGameApplication().getAdManager().privacyEvent(Constants.PrivacyEvent.LEVEL_STARTED, getGameApplication().getSessionLimit());
            }
        } catch (Exception e) {
        }
    }

    public void resetCoinBalance(){
        coinBalance = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so the application holds no listener reference to
        // a destroyed activity.
        TemplateApplication.instance.setCoinsListener(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ErrorLogger.log("ABaseGameActivity onNewIntent intent: ", intent, "varrav_tmplt_old");
        super.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Button dialog_full_victory = (Button) findViewById(R.id.dialog_full_version);
        if (dialog_full_victory != null) {
            // The full-version offer is removed when the game is already full, when no promo URL
            // is configured, or when the promoted app is installed; otherwise it opens the
            // purchase flow.
            if (getGameApplication().isFullVersion() || getGameApplication().getPromoUrl() == null || getGameApplication().isAppInstalled(getGameApplication().getPromoUrl())) {
                getGameApplication().removeFromParent(dialog_full_victory);
            } else {
                dialog_full_victory.setOnClickListener(new BuyFullVersionClickListener(this));
            }
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.coins_ll);
        getGameApplication().removeViewIfFullVersion(ll);
        TemplateApplication.instance.setCoinsListener(this);
        // The pending flag is cleared before the reward check, so one pending rate award is paid
        // at most once, and only when rewards are enabled and the game is not the full version.
        if (TemplateApplication.instance.isRateAwardPending()) {
            TemplateApplication.instance.setRateAwardPending(false);
            if (TemplateApplication.instance.isRewardEnabled() && !getGameApplication().isFullVersion()) {
                TemplateApplication.instance.addCoins(TemplateApplication.instance.getRewardAmount());
            }
        }
        // Runs on every start so ad-removal buttons reflect the latest state after returning from
        // another screen.
        updateAddFreeButtons();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Example: index 12 with getLevel(12) null and allowFallback true loads getLevel(0); if that
     * level's getIdx is 0, round 0 is stored and the label shows "Level 1" (idx plus one). The
     * allowFallback value is also passed to startLevel as its initial flag.
     */
    public final void loadLevel(int index, boolean allowFallback) {

        currentLevel = getLevel(index);
        // The balance is reset before the fallback check, so it is reset even when no level ends
        // up loaded.
        coinBalance = TemplateApplication.instance.getRoundStartCoins();

        if (currentLevel == null && allowFallback) {
            currentLevel = getLevel(0);
        }
        // Only a found level is stored as the current round, so a missing level leaves the saved
        // round unchanged.
        if(currentLevel !=null){
            TemplateApplication.instance.setCurrentRound(currentLevel.getIdx());
        }
        if (currentLevel == null) {
            gameRoot.setVisibility(View.INVISIBLE);
            soonView.setVisibility(View.VISIBLE);
            showNoLevel();
            onLevelMissing(false);
        } else {
            levelText.setText(getString(R.string.level) + " " + (currentLevel.getIdx()+1));
            gameRoot.setVisibility(View.VISIBLE);
            soonView.setVisibility(View.INVISIBLE);
            startLevel(currentLevel.getIdx(), currentLevel, allowFallback);
            updateLevelUi();
        }
    }

    /**
     * The balance is floored at the application's minimum. Example: with a minimum of 0, a balance
     * of 3 and a spend of 5 gives -2, which is raised to 0.
     */
    public void spendCoins(int count) {
        coinBalance -= count;
        if (coinBalance < TemplateApplication.instance.getMinCoins()) {
            coinBalance = TemplateApplication.instance.getMinCoins();
        }
    }

    // -------------------------------------------------------------------------------------------
    // Coins
    // -------------------------------------------------------------------------------------------

    @Override
    public void onCoinsChanged(int newCoins) {
        // runOnUiThread ensures the text update happens on the UI thread, whatever thread reports
        // the change.
        runOnUiThread(new SetCoinsTextRunnable(this, newCoins));
    }

    public final void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The reward amount is shown only when rewards are enabled and the game is not the full
        // version; the matching payout happens in onStart when the rate-award pending flag is set.
        String msg = TemplateApplication.instance.isRewardEnabled() && !getGameApplication().isFullVersion()
                ? String.format(getString(R.string.if_you_like_our_game), TemplateApplication.instance.getRewardAmount())
                : getString(R.string.if_you_like_our_game_no_reward);
        builder.setTitle(getString(R.string.rate_this_game))
                .setMessage(msg)
                .setNegativeButton(getString(R.string.cancel), new RateNoClickListener(this))
                .setPositiveButton(getString(R.string.rate), new RateYesClickListener(this)).show();
    }

    // Shows the in-game promo dialog of the configured type; returns whether something was shown.
    public static boolean showPromoDialog(ABaseGameActivity activity) {
        // ANCLIX shows an install dialog for a random promo and returns true only if a promo was
        // available; ADVAR hands off to onLevelMissing(true) and returns true; any other type
        // shows nothing and returns false.
        Constants.IngamePromoDlgType type = activity.getGameApplication().getIngamePromoType();
        if (type == Constants.IngamePromoDlgType.ANCLIX) {
            PromoInfo promo = activity.getGameApplication().chooseRandomAdPart();
            if (promo != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
                // The non-full-version message includes the install reward; the full-version one
                // lists only title and description.
                String msg = !activity.getGameApplication().isFullVersion()
                        ? String.format(activity.getString(R.string.get_n_coins_for_the_installation),
                        TemplateApplication.instance.getInstallReward(), promo.title, promo.description)
                        : String.format(activity.getString(R.string.get_n_coins_for_the_installation_fv), promo.title, promo.description);
                builder.setTitle(promo.title).setMessage(msg)
                        .setNegativeButton(activity.getString(R.string.cancel), new PromoNoClickListener(activity, promo))
                        .setPositiveButton(activity.getString(R.string.install), new PromoYesClickListener(activity, promo)).show();
                return true;
            }
        } else if (type == Constants.IngamePromoDlgType.ADVAR) {
            activity.onLevelMissing(true);
            return true;
        }
        return false;
    }

    /**
     * Three outcomes: full version asks to confirm a free hint via UseHintClickListener;
     * otherwise, if canAfford(-cost) is false, a not-enough-coins dialog offers the store and,
     * when an interstitial manager exists, a watch-video button; otherwise a confirmation quoting
     * the cost runs ConfirmClueClickListener.
     */
    public void showClueDialog(int cost,String title,String offer,Runnable finalAction){
        if(!getGameApplication().isFullVersion()){
            if (!TemplateApplication.instance.canAfford(-cost)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.not_enough_coins));
                builder.setMessage(getString(R.string.you_do_not_have_enough_coins_for_tips));
                IInterstitialManager am = getInterstitialManager();
                // The watch-video option appears only when the subclass supplies an interstitial
                // manager.
                if (am != null) {
                    builder.setNeutralButton(getString(R.string.watch_video), new WatchVideoClickListener(this, am));
                }
                builder.setNegativeButton(getString(R.string.no), new NoOpActivityListener(this));
                builder.setPositiveButton(getString(R.string.yes), new ShowStoreListener(this));
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title);
                builder.setMessage(String.format(getString(R.string.do_you_really_want_to_get_a_clue), cost));
                builder.setNegativeButton(getString(R.string.no), new NoOpActivityListener(this));
                builder.setPositiveButton(getString(R.string.yes), new ConfirmClueClickListener(this, cost, finalAction));
                builder.show();
            }
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(getString(R.string.do_you_really_want_to_get_a_clue_fv));
            builder.setNegativeButton(getString(R.string.no), new NoOpActivityListener(this));
            builder.setPositiveButton(getString(R.string.yes), new UseHintClickListener(this, finalAction));
            builder.show();
        }
    }

    /**
     * Same three-way split as showClueDialog, for skipping a level: full version skips via
     * UseSkipListener, an unaffordable cost offers the store, an affordable one confirms and
     * charges through UseSkipCoinsListener. Each branch uses a different no-op listener for the
     * negative button.
     */
    public void showPostponeDialog(int cost, String title, String offer, Runnable finalAction){
        if(!getGameApplication().isFullVersion()){
            if (!TemplateApplication.instance.canAfford(-cost)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.not_enough_coins));
                builder.setMessage(getString(R.string.you_do_not_have_enough_coins_for_skip_level));
                builder.setNegativeButton(getString(R.string.no), new NoOpGameListener(this));
                builder.setPositiveButton(getString(R.string.yes), new ShowStoreListener(this));
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage(getString(R.string.do_you_really_want_to_postpone_level));
                builder.setNegativeButton(getString(R.string.no), new NoOpMenuListener(this));
                builder.setPositiveButton(getString(R.string.yes), new UseSkipCoinsListener(this, cost, finalAction));
                builder.show();
            }
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(getString(R.string.do_you_really_want_to_postpone_level_fv));
            builder.setNegativeButton(getString(R.string.no), new NoOpResultListener(this));
            builder.setPositiveButton(getString(R.string.yes), new UseSkipListener(this, finalAction));
            builder.show();
        }
    }

    @Override
    public void handleRewardedVideoReward(Constants.AD_WHERE where, Constants.AD_TYPE type, int coinBal, boolean success, int coinsGot) {
        // All four statistics are recorded for every callback, successful or not, before any
        // reward logic.
        getGameApplication().statisticEvent("rewardedVideo", "success", success+"");
        getGameApplication().statisticEvent("rewardedVideo", "success-" + success,  type.getId());
        getGameApplication().statisticEvent("rewardedVideo", "where", where.getId()+ "");
        getGameApplication().statisticEvent("rewardedVideo", "adType", type.getId() + "");
        // Coins are granted only for a successful video whose coinsGot is 1; the amount comes from
        // getLimitForIndex(1), not from coinsGot itself.
        if (success && coinsGot == 1) {

            getGameApplication().statisticEvent("rewardedVideo", "forWhatReward", "hint");
            int amount = getGameApplication().getLimitForIndex(coinsGot);
            boolean rewarded = getGameApplication().addCoins(amount);
            // The toast appears only when addCoins reports that coins were given.
            if (rewarded) {
                Toast.makeText(this, getString(R.string.rewarded_video_coins_recieved, amount), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void rewardedVideoStarted(Constants.AD_TYPE type) {

    }


    @Override
    public void rewardedVideoStopped(Constants.AD_TYPE type) {

    }

}
