/*
 * Game screen base that ties level completion to rewards, saved progress and ads. After each move,
 * onLevelStarted checks whether the current level is finished. If it is, the subclass is told, an
 * interstitial may be asked for, the stored round moves on, and showRoundEndDialog pays out the
 * round's coins. One InterstitialManager, made in onCreate and released in onDestroy, serves both
 * the interstitial and the rewarded video, with this activity as its listener.
 */
package com.brirelin.template;

import android.os.Bundle;
import android.view.View;

import ad.manager.InterstitialManager;
import app.game.ui.GameLevel;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.common.advar.mobile.IInterstitialStartStopListener;

/**
 * Game screen that plays the levels of the current pack in order. getLevel skips finished levels,
 * so a level is done once getLevel no longer returns it for its own index. A done level is
 * completed, the saved round moves past it and the round-end dialog opens; its continue button
 * loads the next level. Subclasses set up the views and load the levels.
 */
public abstract class ASimpleGameActivity<T extends GameLevel> extends ABaseGameActivity<T>
        implements IInterstitialStartStopListener {

    /**
     * The game view that the subclass adds to the game field.
     */
    public View bannerView;

    /**
     * Images of the current level loaded so far. The subclass counts them.
     */
    public int loadedCount;

    public InterstitialManager interstitialManager;

    /**
     * Updates the header views around the game. It runs each time a level is loaded, including
     * when no level is left.
     */
    public abstract void hideCompanyLogo();

    /**
     * Called once for each level that is done, before the round-end dialog opens.
     */
    public abstract void onLevelComplete();

    /**
     * Number of completed levels between two interstitials. 0 or less shows none.
     */
    public abstract int getMarksCount();

    public abstract boolean isZoomEnabled();

    public abstract float getMaxZoom();

    public abstract int getLoadingImageResId();

    public abstract int getFadeDurationMs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One manager serves both the interstitial after a level and the rewarded video of the
        // not-enough-coins dialog. This activity hears the start, stop and reward callbacks.
        ASimpleApplication app = getGameApplication();
        interstitialManager = new InterstitialManager(this, app.getAdManager(), app);
        // The same activity is passed as the listener for both the interstitial and the rewarded
        // video role.
        interstitialManager.asInterstitialManager(Constants.AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, app.getAdVarStatLogger(), this);
        interstitialManager.asRrewardedVideoManager(Constants.AD_WHERE.HINT_DIALOG_REWARDED_VIDEO, this, app.getAdVarStatLogger(), this);
        interstitialManager.init();
        // Registered so the manager starts the ad networks again when the server data changes.
        app.getAdManager().addAdVarListener(interstitialManager);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the manager's own onDestroy, so no server-data change reaches a
        // manager that is already torn down.
        getGameApplication().getAdManager().removeAdVarListener(interstitialManager);
        interstitialManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Back first goes to a showing ad. Otherwise the player leaves the game.
     */
    @Override
    public void onBackPressed() {
        // onBackPressedOnUiThread returns true when it took Back for an ad; only false leads on to
        // onExitRequested.
        if (!interstitialManager.onBackPressedOnUiThread()) {
            onExitRequested();
        }
    }

    /**
     * The base only finishes; a subclass can override it to do more before leaving.
     */
    public void onExitRequested() {
        finish();
    }

    @Override
    public IInterstitialManager getInterstitialManager() {
        return interstitialManager;
    }

    @Override
    public int getLevelCount() {
        return levels.items.size();
    }

    @Override
    public int getStartLevelIndex() {
        // Play resumes at the stored round, which nextLevel moves forward, so a finished level is
        // not loaded again.
        return TemplateApplication.instance.getCurrentRound();
    }

    /**
     * Runs after every move and after a skip. Nothing happens while the current level is still
     * being played.
     */
    @Override
    public void onLevelStarted() {
        T level = getCurrentRound();
        // No current round, or getLevel still returning this same object for its index, means the
        // level is still in play.
        if (level == null || getLevel(level.getIdx()) == level) {
            return;
        }
        onLevelComplete();
        int interstitialEvery = getMarksCount();
        // Example: with getMarksCount 3, an interstitial is asked for when getRandomCount gives 0,
        // 3, 6 and so on. It is asked for before the dialog opens.
        if (interstitialEvery > 0 && getGameApplication().getRandomCount() % interstitialEvery == 0) {
            interstitialManager.callInterstitial();
        }
        // Progress is saved before the dialog shows, so leaving from the dialog still keeps the
        // level as passed.
        nextLevel();
        showRoundEndDialog();
    }

    @Override
    public void nextLevel() {
        // Stores the index after the current round's, e.g. 4 becomes 5. getCurrentRound must not
        // be null here, which onLevelStarted has checked before calling it.
        TemplateApplication.instance.setCurrentRound(getCurrentRound().getIdx() + 1);
    }

    /**
     * The coins left for the round are shown and given. A paid skip has set them to 0.
     */
    @Override
    public void showRoundEndDialog() {
        // Each call adds coinBalance to the stored total again; onLevelStarted calls it once per
        // finished level.
        dialogCoinsText.setText(String.valueOf(coinBalance));
        TemplateApplication.instance.addCoins(coinBalance);
        roundEndDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateLevelUi() {
        // Both a loaded level and the no-level state refresh the header in the same way.
        hideCompanyLogo();
    }

    @Override
    public void showNoLevel() {
        hideCompanyLogo();
    }

    /**
     * Empty; the activity does nothing when an ad starts or stops.
     */
    @Override
    public void interstitialStarted(Constants.AD_TYPE adType) {
    }

    @Override
    public void interstitialStopped(Constants.AD_TYPE adType) {
    }
}
