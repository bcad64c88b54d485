/*
 * Shows the level list for the current game id. From it the player can open a level, download one
 * level or a batch, or follow a more-levels entry to a store page. The unfiltered rounds are
 * cached in the rounds field, refreshed on resume, when a version loads and when a download
 * finishes. getRounds(true) filters that cache through the application's data source before a
 * click is resolved. onItemClicked and findLevelIndices both decide what to do from the
 * loaded-level count and the application's purchased, extracted, downloaded and present checks,
 * and startDownload queues the requests. The activity registers itself, its banner and its version
 * listener with the application in onCreate and removes them in onDestroy.
 */
package com.brirelin.template.ftclike.belsania;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import ad.manager.BannerManager;
import ad.manager.RewardManager;
import app.belsania.ui.AddLevelDownloadRunnable;
import app.belsania.ui.ApplyLevelsRunnable;
import app.belsania.ui.DownloadLevelRunnable;
import app.belsania.ui.LevelListAdapter;
import app.belsania.ui.LevelsBatchDownloadListener;
import app.belsania.ui.RefreshLevelsRunnable;
import app.zallavio.ui.DownloadInfo;
import app.zallavio.ui.IdentifiedItem;
import app.zallavio.ui.ItemRegistry;
import app.rewards.RewardListener;
import core.helpers.common.UiUtils;
import core.util.common.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.ALevelsActivity;
import com.brirelin.template.zallavio.storage.Round;

import java.util.ArrayList;
import java.util.List;

public class BelsaNiaLevelsActivity extends ALevelsActivity implements IVersionListener {

    /**
     * Created in onCreate, so onStart, onStop and onDestroy rely on onCreate having run first.
     */
    public BannerManager bannerAd;
    /**
     * Built lazily by getAdapter; onDestroy stops its image loader only when it was built.
     */
    public LevelListAdapter levelAdapter;

    /**
     * Unfiltered rounds from the application, null until the first reloadRounds in onResume.
     * openRound reads the previous round as rounds.get(idx - 1), which relies on list positions
     * matching round indices.
     */
    public List<Round> rounds;

    // Accessor used by the batch download listener.
    public static List<Integer> findLevelIndicesFrom(BelsaNiaLevelsActivity activity, int count) {
        return activity.findLevelIndices(count);
    }

    @Override
    public BaseAdapter getAdapter() {
        // Built once and then reused, so every notifyDataSetChanged call in this class reaches the
        // same adapter instance.
        if (levelAdapter == null) {
            levelAdapter = new LevelListAdapter(
                    getApp(), this, getLayoutInflater());
        }
        return levelAdapter;
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.ac_levels_belsania_w_all_dwn);
    }

    public final void reloadRounds() {
        // Only replaces the cached list; callers notify the adapter afterwards so the list
        // redraws.
        rounds = getApp().getRounds(null);
    }

    public final void updateDownloadButtons() {
        // Passing Integer.MAX_VALUE counts every pending level. The three batch buttons and the
        // label share one test, so with zero pending levels all four become INVISIBLE but keep
        // their layout space.
        List<Integer> levels = findLevelIndices(Integer.MAX_VALUE);
        int levelCount = levels.size();

        View download5Button = findViewById(R.id.download_5_bttn);
        download5Button.setVisibility(levelCount >= 1 ? View.VISIBLE : View.INVISIBLE);
        View download10Button = findViewById(R.id.download_10_bttn);
        download10Button.setVisibility(levelCount >= 1 ? View.VISIBLE : View.INVISIBLE);
        View downloadAllButton = findViewById(R.id.download_all_bttn);
        downloadAllButton.setVisibility(levelCount >= 1 ? View.VISIBLE : View.INVISIBLE);

        View downloadText = findViewById(R.id.download_text);
        downloadText.setVisibility(levelCount >= 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isCurrentCategoryUnfinished() {
        // True for the ALL and UNFINISHED filters and false only for FINISHED. onItemClicked uses
        // it to decide whether the locked-level count is added to the list length.
        return getApp().getZallaVioFilter() != LevelCategory.FINISHED;
    }

    public void openZallaVioScreen() {
        Intent intent = new Intent(getActivity(), TemplateApplication.instance.getMainActivityClass());
        // CLEAR_TOP finishes the activities above an existing instance of the main activity in the
        // task and returns to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void openLevelScreen() {
        // Goes to the same main screen as openZallaVioScreen.
        openZallaVioScreen();
    }

    public boolean isCurrentCategoryOpen() {
        // Applies the same test as isCurrentCategoryUnfinished.
        return getApp().getZallaVioFilter() != LevelCategory.FINISHED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the application reach the live list screen; cleared again in onDestroy.
        getApp().setLevelListActivity(this);
        // Lets the application call versionLoaded; removed in onDestroy so the destroyed activity
        // is not called back.
        getApp().addVersionListener(this);

        LinearLayout adSpace = (LinearLayout) findViewById(R.id.admob_ll);
        bannerAd = new BannerManager(this, adSpace,
                Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER, getApp().getAdManager());
        // Lets the banner follow ad setting changes; removed in onDestroy.
        getApp().getAdManager().addAdVarListener(bannerAd);

        // Each button gets its own listener carrying its batch size. Integer.MAX_VALUE imposes no
        // limit in findLevelIndices.
        setDownloadClickListener(findViewById(R.id.download_5_bttn), 5);
        setDownloadClickListener(findViewById(R.id.download_10_bttn), 10);
        setDownloadClickListener(findViewById(R.id.download_all_bttn), Integer.MAX_VALUE);
    }

    @Override
    public void onDestroy() {
        // Clears the application's reference first, so nothing reaches this activity while it is
        // torn down.
        getApp().setLevelListActivity(null);
        if (levelAdapter != null) {
            levelAdapter.imageLoader.stop();
        }
        bannerAd.onDestroy();
        getApp().getAdManager().removeAdVarListener(bannerAd);

        getApp().removeVersionListener(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rounds are reloaded before the adapter is notified so the list draws fresh data. The
        // button visibility is computed after the application re-checks its downloaded files.
        reloadRounds();
        getApp().checkForDownloadedAndNotUnzipped();
        updateDownloadButtons();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        bannerAd.onPause();
        // The cast selects the AD_TYPE overload of manageBannerAd for the null argument.
        bannerAd.manageBannerAd((Constants.AD_TYPE) null);
    }

    @Override
    public void onStop() {
        bannerAd.unloadBanner();
        super.onStop();
    }

    @Override
    public void versionLoaded() {
        // Posted through runOnUiThread so the refresh touches views on the UI thread, whichever
        // thread reports the version.
        runOnUiThread(new RefreshLevelsRunnable(this));
    }

    public static void reloadRoundsFrom(BelsaNiaLevelsActivity activity) {
        activity.reloadRounds();
    }

    @Override
    public BelsaNiaApplication getApp() {
        // Assumes the application class is BelsaNiaApplication; any other class throws
        // ClassCastException here.
        return (BelsaNiaApplication) getApplication();
    }

    public void downloadLevels(List<Integer> levels) {
        try {
            String zallaVioId = getApp().getZallaVioId();
            // An empty list skips the download, but the buttons are still recomputed.
            if (levels.size() > 0) {
                startDownload(zallaVioId, levels);
            }
            updateDownloadButtons();
        } catch (Exception e) {
        }
    }

    /**
     * false returns the raw rounds list. true applies the current category filter and falls back
     * to the raw list when there is no data source. The data source must filter rounds.
     */
    public List<Round> getRounds(boolean filter) {
        if (!filter) {
            return rounds;
        } else {
            ItemRegistry dataSource = getApp().getDataSource();
            if (dataSource != null) {
                return dataSource.filterLevelPacks(
                        getApp().getZallaVioFilter(), rounds);
            }
            return rounds;
        }
    }

    @Override
    public void onItemClicked(View v, int position) {
        try {
            getApp().resetRound2();

            // This local holds the filtered list and hides the unfiltered field for the rest of
            // the method.
            List<Round> rounds = getRounds(true);
            // The visible list has rounds.size() level slots, plus getLockedCount() more when the
            // filter is not FINISHED; later positions are more-levels entries. For example, with
            // 10 rounds and 3 locked under UNFINISHED, positions 0 to 12 take this branch and 13
            // onward take the store branch. When getMinServerVersion() is 0 or less, every
            // position takes this branch.
            if (getApp().getMinServerVersion() <= 0 ||
                    position <= rounds.size() +
                            (isCurrentCategoryUnfinished() ? getApp().getLockedCount() : 0 ) - 1) {
                // Positions past the filtered rounds show the coming-soon dialog and return; in
                // the example above these are the locked slots 10 to 12.
                if (position < 0 || position > rounds.size() - 1) {
                    UiUtils.showMessageDialog(getActivity(),
                            getString(R.string.under_construction_dialog_title),
                            getString(R.string.this_level_will_come_soon),
                            null, getString(R.string.ok));
                    return;
                }

                Round round = rounds.get(position);
                // Round indices are 0-based, while level numbers for downloads are 1-based.
                int levelIdx = round.getIdx() + 1;
                // Levels below the loaded count open directly. Later levels go through the
                // download-state checks below, in this order.
                if (round.getIdx() < getApp().getLoadedLevelCount()) {
                    openRound(rounds.get(position));
                } else {
                    String zallaVioId = getApp().getZallaVioId();
                    // Unpurchased: offer a download. Purchased and extracted: if it is also
                    // reported downloaded, offer a re-download as corrupted, otherwise open it.
                    // Present but not extracted: ask to break the download. Anything else: offer
                    // to repeat the download.
                    if (!getApp().isLevelPurchased(zallaVioId, levelIdx)) {

                        showDownloadDialog(zallaVioId, levelIdx,
                                getString(R.string.download_level),
                                String.format(getString(R.string.do_you_want_to_download_level_stars),
                                        "#" + levelIdx));

                    } else if (getApp().isLevelExtracted(zallaVioId, levelIdx)) {
                        if (getApp().isLevelDownloaded(zallaVioId, levelIdx)) {
                            showDownloadDialog(zallaVioId, levelIdx,
                                    getString(R.string.corrupted_level),
                                    getString(R.string.unable_to_load_level));
                        } else {
                            openRound(rounds.get(position));
                        }
                    } else if (getApp().isLevelPresent(zallaVioId, levelIdx)) {
                        // On yes the confirm dialog runs DownloadLevelRunnable; on no the null
                        // action does nothing.
                        DownloadLevelRunnable downloadRunnable = new DownloadLevelRunnable(this, zallaVioId, levelIdx);
                        UiUtils.showConfirmDialog(getActivity(),
                                getString(R.string.break_download),
                                getString(R.string.level_still_not_downloaded),
                                downloadRunnable, null, getString(R.string.yes), getString(R.string.no));
                    } else {
                        showDownloadDialog(zallaVioId, levelIdx,
                                getString(R.string.repeat_download),
                                getString(R.string.level_not_downloaded_possible_problems));
                    }
                }
            } else {
                // Converts the list position into an index in the more-levels list. In the example
                // with 10 rounds and 3 locked, position 13 gives 13 - 12 - 1 = 0, the first entry.
                String moreLevelsAppnameId = ((MoreLevelsInfo) getApp().getMoreLevelsInfo().get(
                        position - ((rounds.size() + (isCurrentCategoryUnfinished() ? getApp().getLockedCount() : 0) - 1)) - 1
                )).getPackageId();
                // This has its own try, so a failure in reward tracking does not stop the store
                // page from opening.
                try {
                    RewardListener rewardListener = getApp().getAdManager().getRewardManager();
                    ((RewardManager) rewardListener).waitForReward(moreLevelsAppnameId, 0, null,
                            Constants.AD_WHERE.MORE_LEVELS_LIST_BUTTON.getId());
                } catch (Exception e) {
                    // reward tracking failures are ignored
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + moreLevelsAppnameId)));
                } catch (Exception e) {
                    Log.e("studio_tmplt_old",
                            "BelsaNiaLevelsActivity onClick bad moreLevelsPackageId:" + moreLevelsAppnameId);
                }
            }
        } catch (Exception e) {
            // Any other failure in the click path is logged with the position and swallowed.
            Log.e("studio_tmplt_old", "onClick position:" + position + " e:" + e, e);
        }
    }

    // Collects up to count level numbers that still need a download.
    public final List<Integer> findLevelIndices(int count) {
        String zallaVioId = getApp().getZallaVioId();
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < getApp().getRemainingCount(); i++) {
            int idx = 1 + getApp().getLoadedLevelCount() + i;
            if (!getApp().isLevelPresent(zallaVioId, idx)) {
                if (!getApp().isLevelPurchased(zallaVioId, idx) ||
                        (getApp().isLevelPurchased(zallaVioId, idx) && !getApp().isLevelExtracted(zallaVioId, idx))) {
                    indices.add(idx);
                } else if (getApp().isLevelExtracted(zallaVioId, idx) && getApp().isLevelDownloaded(zallaVioId, idx)) {
                    indices.add(idx);
                }
                if (indices.size() >= count) {
                    break;
                }
            }
        }
        return indices;
    }

    public final void setDownloadClickListener(View button, int size) {
        // A new listener per button, holding this activity and the batch size.
        LevelsBatchDownloadListener levelsBatchDownloadListener = new LevelsBatchDownloadListener(this, size);
        button.setOnClickListener(levelsBatchDownloadListener);
    }

    public final void openRound(Round round) {
        // The first round has no predecessor, so prevRound is null for index 0.
        Round prevRound = round.getIdx() > 0 ? rounds.get(round.getIdx() - 1) : null;
        // The locked dialog shows only when isRoundEarlier(round, prevRound) is true and the
        // application is not busy; the dialog names the previous round.
        if (getApp().isRoundEarlier(round, prevRound) && !getApp().isBusy()) {
            Round lockedRound = rounds.get(round.getIdx() - 1);
            UiUtils.showMessageDialog(getActivity(),
                    getString(R.string.level_locked),
                    getApp().getRoundName(lockedRound),
                    null, getString(R.string.yes));
        } else {
            // Both branches end on the main screen. A finished round sets the current round
            // through setCurrentRound2, and an unfinished one through setCurrentRound.
            if (round.getLevelSD().isFinnished()) {
                getApp().setCurrentRound2(round.getIdx());
                openZallaVioScreen();
            } else {
                getApp().setCurrentRound(round.getIdx());
                openLevelScreen();
            }
        }
    }

    public void showDownloadDialog(String appnameId, int levelIdx, String title,
                                   String message) {
        // Yes runs AddLevelDownloadRunnable for this level; no passes null and does nothing.
        AddLevelDownloadRunnable downloadRunnable = new AddLevelDownloadRunnable(this, levelIdx, appnameId);
        UiUtils.showConfirmDialog(getActivity(), title, message, downloadRunnable, null, getString(R.string.yes), getString(R.string.no));
    }

    public void showConfirmDialog(List<Integer> levels, String title, String string) {
        // Yes runs ApplyLevelsRunnable with the whole level list; no does nothing.
        ApplyLevelsRunnable applyLevelsRunnable = new ApplyLevelsRunnable(this, levels);
        UiUtils.showConfirmDialog(getActivity(), title, string, applyLevelsRunnable, null, getString(R.string.yes), getString(R.string.no));
    }

    public void startDownload(String zallaVioId, List<Integer> levels) {
        // A missing network or missing storage each show their own toast, and then no request is
        // made.
        if (NetworkUtil.isNetworkOn(getApp())) {
            try {
                if (getApp().hasStorageAvailable()) {
                    // Each level is queued, marked purchased and logged in turn. An exception
                    // partway stops the loop, leaving earlier levels queued and purchased, and
                    // shows the downloading-problems toast.
                    for (Integer level : levels) {
                        String levelId = getApp().buildLevelId(zallaVioId, level);
                        getApp().startDownload(new FTCGameLikeApplication.RestRequest(
                                        "" + levelId,
                                        getApp().getDownloadServerChooser(),
                                        getApp().getRequestDebugInfo(requestCounter++)),
                                levelId, "#" + level);
                        getApp().purchaseLevel(zallaVioId, level);

                        AppUtils.logEvent("PurchaseZallaVio", "zallaVioId", levelId);
                    }
                    getAdapter().notifyDataSetChanged();
                    // Only batches get the count toast; a single-level download shows none.
                    if (levels.size() > 1) {
                        Toast.makeText(getActivity(), String.format(
                                getString(R.string.downloading_n_levels), levels.size()),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.problems_with_file_storage),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("studio_tmplt_old", "cannot startDownload zallaVioId " + levels + "! e: " + e, e);
                Toast.makeText(getActivity(),
                        getString(R.string.problems_with_downloading),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(),
                    getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onZallaVioDownloaded(DownloadInfo downloadInfo) {
        // A finished download changes the rounds, so the cache is reloaded before the list
        // redraws.
        reloadRounds();
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Static, so the numbering is shared by every instance of this activity and starts at 0 for
     * each process.
     */
    public static long requestCounter;


    /**
     * Filter categories for the level list, each with a list position, a string id and a title
     * resource.
     */
    public enum LevelCategory implements IdentifiedItem {
        ALL(0, "all", R.string.category_all),
        UNFINISHED(1, "unfinished", R.string.unfinished_levels),
        FINISHED(2, "finished", R.string.finished_levels)
        ;

        public int index;
        public String id;
        public int titleRes;

        LevelCategory(int index, String id, int titleRes) {
            this.index = index;
            this.id = id;
            this.titleRes = titleRes;
        }

        @Override
        public int getPosition() {
            return index;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            try {
                // Resolves the title through the shared application instance; any failure, such as
                // a missing instance or resource, returns "???" instead of throwing.
                return TemplateApplication.instance.getResources().getString(titleRes);
            } catch (Exception e) {
                return "???";
            }
        }

    }
}
