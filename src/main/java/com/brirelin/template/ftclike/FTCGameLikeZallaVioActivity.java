/*
 * Shows the list of level packs with a star total and a banner ad. It asks the server for the pack
 * list only when the network is on and the stored data is missing, stale or lacks pfd packs; this
 * check runs at creation, when the network comes back and when version data loads. A click on a
 * pack runs an ordered chain of checks that ends in an info, confirm or download dialog, or in
 * setting the current pack and opening the main activity. The activity registers with the
 * application as level list, network observer and version listener in onCreate and undoes each of
 * these in onDestroy.
 */
package com.brirelin.template.ftclike;

import core.util.common.AppUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import ad.manager.BannerManager;

import app.DialogRunnableConfirmListener;
import app.DialogRunnableDismissListener;
import app.DialogRunnableRetryListener;
import app.EmptyDialogClickListener;
import app.ZallaVioAdapter;
import app.ZallaVioDownloadRunnable;
import app.LevelPacksRestCallback;
import app.RemoveZallaVioRunnable;
import app.zallavio.ui.DownloadInfo;
import app.games.template.ftclike.pfd.UpdateGameRunnable;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.network.INetworkStatusObserver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.template.R;
import com.brirelin.template.zallavio.AZallaVioActivity;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.LevelPacks;

public class FTCGameLikeZallaVioActivity extends AZallaVioActivity implements
        INetworkStatusObserver, IVersionListener {

    public BannerManager bannerAd;

    /**
     * Starts at 0, so isRefreshExpired is true until something sets this field.
     */
    public long lastRefreshTime = 0;

    public ZallaVioAdapter zallaVioAdapter;

    /**
     * Static, so it is shared by every instance; it is post-incremented per request, so the first
     * request sends 0 in its debug info.
     */
    public static long requestCounter;
    public static long sessionStartTime;

    public final boolean isRefreshExpired() {
        // The window is 120000 ms; a refresh 100 s ago is not expired, while one 121 s ago is.
        return System.currentTimeMillis() - lastRefreshTime > 120 * 1000;
    }

    @Override
    public BaseAdapter getAdapter() {
        // Created lazily once and reused, and onDestroy destroys it only if it was created.
        if (zallaVioAdapter == null) {
            zallaVioAdapter = new ZallaVioAdapter(getGameApplication(), this, getLayoutInflater());
        }
        return zallaVioAdapter;
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.ac_levelpacks_w_stars);
    }

    @Override
    public void updateStarsView() {
        if (starsTextView != null) {
            starsTextView.setText(String.valueOf(getGameApplication().getTotalStars()));
        }
    }

    public final void requestLevelPacks() {
        RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd("levelpacks", getGameApplication().getServerChooser(), getGameApplication().getRequestDebugInfo(requestCounter++)), new LevelPacksRestCallback(this));
    }

    public final void loadLevelPacks() {
        // Nothing happens offline. Online, a request is sent if new packs are flagged and either
        // none are stored or the refresh window has passed; otherwise it is sent only when the
        // filtered packs exist but their pfd packs are null.
        if (NetworkUtil.isNetworkOn(getGameApplication())) {
            if (getGameApplication().hasNewLevelPacks()
                    && (getGameApplication().getStoredLevelPacks() == null || isRefreshExpired())) {
                requestLevelPacks();
            } else {
                LevelPacks pfdLevelPacks = getGameApplication().getLevelPacksFiltered(false, false);
                if (pfdLevelPacks != null && pfdLevelPacks.getPfdPacks() == null) {
                    requestLevelPacks();
                }
            }
        }
    }

    @Override
    public void networkStatusChanged(NetworkUtil.NetworkType networkType) {
        // Going offline is ignored; only a change to a connected state triggers a load.
        if (NetworkUtil.isNetworkOn(networkType)) {
            loadLevelPacks();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first so that the layout exists before findViewById looks up the
        // banner container.
        super.onCreate(savedInstanceState);

        getGameApplication().setLevelListActivity(this);
        getGameApplication().addNetworkStatusObserver(this);
        getGameApplication().addVersionListener(this);

        // The no-connection dialog appears only when offline and the local level-pack version
        // matches the application's. When offline with differing versions, loadLevelPacks is still
        // called but sends nothing.
        if (!NetworkUtil.isNetworkOn(getGameApplication()) &&
                (getGameApplication().getLocalVersion().getLevelPacksVersion() == getGameApplication().getLevelPacksVersion())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setTitle(getString(R.string.no_internet_connection));
            builder.setMessage(getString(R.string.connection_to_server_is_required));
            builder.setPositiveButton(getString(R.string.ok), new EmptyDialogClickListener(this));
            builder.show();
        } else {
            loadLevelPacks();
        }
        LinearLayout admob_ll = (LinearLayout) findViewById(R.id.admob_ll);
        bannerAd = new BannerManager(this, admob_ll, Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER, getGameApplication().getAdManager());
        getGameApplication().getAdManager().addAdVarListener(bannerAd);
    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate: the adapter, banner, network observer and version listener are all
        // released before the superclass.
        getGameApplication().setLevelListActivity(null);

        if (zallaVioAdapter != null) {
            zallaVioAdapter.destroy();
        }
        bannerAd.onDestroy();
        getGameApplication().getAdManager().removeAdVarListener(bannerAd);

        getGameApplication().removeNetworkStatusObserver(this);
        getGameApplication().removeVersionListener(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stars and list rows are refreshed on each return, since a download or a finished game
        // may have changed them.
        getGameApplication().checkForDownloadedAndNotUnzipped();
        updateStarsView();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        bannerAd.onPause();
        bannerAd.manageBannerAd((Constants.AD_TYPE) null);
    }

    @Override
    public void onStop() {
        // The banner is unloaded while the activity is not visible, and onStart manages it again.
        bannerAd.unloadBanner();

        super.onStop();
    }

    @Override
    public FTCGameLikeApplication getGameApplication() {
        return (FTCGameLikeApplication) this.getApplication();
    }

    @Override
    public void onItemClicked(View clickedView, int position) {
        try {
            LevelPacks levelPacks2 = getGameApplication().getLevelPacksFiltered(true, true);
            ZallaVio pack = levelPacks2.getLevelPacks().get(position);

            String zallaVioId = pack.getId();

            boolean bundledPack = getGameApplication().isBundledPack(zallaVioId);
            boolean embeddedPack = getGameApplication().isEmbeddedZallaVio(zallaVioId);

            AppUtils.logEvent("ClickZallaVio", "zallaVioId", zallaVioId);

            int starsCount = getGameApplication().getTotalStars();
            int starsThreshold = pack.getStarThreshold();

            // Order matters here: construction, stars, bundled, embedded, purchase, files,
            // corruption, updates and then open. For example, with a threshold of 30 and 12 stars
            // the not-enough-stars dialog is filled with 30 and 12, unless the application is
            // busy.
            if (pack.isUnderConstruction()) {
                showInfoDialog(getString(R.string.under_construction_dialog_title),
                        getString(R.string.this_level_pack_will_come_soon), null);

            } else if (starsCount < starsThreshold && !getGameApplication().isBusy()) {
                String notEnoughStarsText = String.format(getString(R.string.not_enough_stars_desc), starsThreshold, starsCount);
                showInfoDialog(getString(R.string.not_enough_stars), notEnoughStarsText, null);

            } else if (bundledPack) {
                // A bundled pack marked as under construction asks the player to update the game
                // instead of opening it.
                if (getGameApplication().isUnderConstruction(zallaVioId)) {
                    Runnable updateDialog = new UpdateGameRunnable(this);
                    showConfirmDialog(getString(R.string.update_the_game),
                            getString(R.string.level_pack_will_appear_after_update),
                            updateDialog, null);
                } else {
                    getGameApplication().setCurrentZallaVioId(zallaVioId);

                    Intent startLevelMapActivityIntent = new Intent(getActivityContext(), TemplateApplication.instance.getMainActivityClass());
                    // CLEAR_TOP removes any activities above an existing main activity in the
                    // stack.
                    startLevelMapActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startLevelMapActivityIntent);
                }
            } else if (embeddedPack) {
                Runnable embeddedDialog = new UpdateGameRunnable(this);
                showConfirmDialog(getString(R.string.update_the_game), getString(R.string.level_pack_will_appear_after_update), embeddedDialog,
                        null);
            } else if (!getGameApplication().isPurchased(zallaVioId)) {
                showDownloadDialog(pack, getString(R.string.download_level_pack),
                        String.format(getString(R.string.do_you_want_to_download_level_pack_stars), getGameApplication().localizePackTitle(pack, pack.getDesc())));
            } else if (!getGameApplication().hasLevelFiles(zallaVioId)) {
                // With the level files absent, an ongoing download is offered for cancellation;
                // otherwise the download is offered again.
                if (getGameApplication().hasDownload(zallaVioId)) {
                    Runnable removeZallaVioDialog = new RemoveZallaVioRunnable(this, zallaVioId);
                    showConfirmDialog(getString(R.string.break_download),
                            getString(R.string.levels_still_not_downloaded),
                            removeZallaVioDialog, null);
                } else {
                    showDownloadDialog(pack, getString(R.string.repeat_download), getString(R.string.levels_not_downloaded_possible_problems));
                }
            } else if (getGameApplication().isZallaVioMissing(zallaVioId)) {
                showDownloadDialog(pack, getString(R.string.corrupted_level_pack), getString(R.string.unable_to_load_level_pack));
            } else if (getGameApplication().needsUpdate(zallaVioId)) { // need download update request
                showDownloadDialog(pack, getString(R.string.download_updates), getString(R.string.there_are_updates_for_this_level_pack));
            } else {
                getGameApplication().setCurrentZallaVioId(zallaVioId);

                Intent startLevelMapActivityIntent = new Intent(getActivityContext(), TemplateApplication.instance.getMainActivityClass());
                startLevelMapActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startLevelMapActivityIntent);
            }
        } catch (Exception e) {
            Log.e("studio_tmplt_old", "onClick position:" + position + " e:" + e, e);
        }
    }

    /**
     * No is wired to DialogRunnableConfirmListener with background, and Yes to
     * DialogRunnableDismissListener with delayedAction. Every caller in this class passes a null
     * background.
     */
    public void showConfirmDialog(String title, String message, Runnable delayedAction, Runnable background) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.no), new DialogRunnableConfirmListener(this, background));
        builder.setPositiveButton(getString(R.string.yes), new DialogRunnableDismissListener(this, delayedAction));
        builder.show();
    }

    /**
     * A single Yes button with DialogRunnableRetryListener; the only callers pass a null
     * background.
     */
    public void showInfoDialog( String title,  String message,  Runnable background) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.yes), new DialogRunnableRetryListener(this, background));
        builder.show();
    }

    /**
     * Yes runs a ZallaVioDownloadRunnable carrying the pack id, the pack and the dialog title.
     */
    public void showDownloadDialog(ZallaVio pack, String title, String message) {
        String zallaVioId = pack.getId();
        showConfirmDialog(title, message, new ZallaVioDownloadRunnable(this, zallaVioId, pack, title), null);
    }

    @Override
    public void onZallaVioDownloaded(DownloadInfo info) {
        // The list is refreshed first, and the toast appears only if the pack is found through
        // getPack(id, true, false).
        getAdapter().notifyDataSetChanged();

        ZallaVio zallaVio = getGameApplication().getPack(info.zallaVioId, true, false);
        if (zallaVio != null) {
            Toast.makeText(getActivityContext(), String.format(getString(R.string.level_pack_was_downloaded), getGameApplication().localizePackTitle(zallaVio, zallaVio.getDesc())), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void versionLoaded() {
        loadLevelPacks();
    }
}
