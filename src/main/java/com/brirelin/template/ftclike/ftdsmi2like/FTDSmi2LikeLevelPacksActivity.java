/*
 * Level-pack list screen: refreshPacks rebuilds levelPacks from the application and fills
 * statsCache with each pack's saved data, rounds, title and progress; the progress sum drives the
 * stars counter and cached lock checks. onItemClicked maps a list position either to a pack, which
 * is opened, offered for download or recovered, or to a more-levels entry opened in the store.
 * onResume refreshes, unzips finished downloads and redraws, and onCreate registers this activity,
 * the version listener and the ad listener, which onDestroy removes again.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import core.helpers.common.UiUtils;
import core.util.common.AppUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ftd.ZallaVioFilter;
import ad.manager.BannerManager;
import ad.manager.RewardManager;
import app.zallavio.ui.DownloadInfo;
import app.zallavio.ui.IdentifiedItem;
import app.zallavio.ui.ItemRegistry;
import app.menu.DeletePackRunnable;
import app.menu.ResetPreviewClickListener;
import app.menu.LevelPacksAdapter;
import app.menu.RefreshLevelPacksRunnable;
import app.menu.SelectLevelRunnable;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.AZallaVioActivity;
import com.brirelin.template.zallavio.ALevelPacksActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.ZallaVioSD;
import com.brirelin.template.zallavio.storage.Round;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FTDSmi2LikeLevelPacksActivity<L extends ILevel, LSD extends ILevelSD> extends ALevelPacksActivity implements IVersionListener
{
    /**
     * Null until the first refreshPacks call; onResume refreshes before updateProgressText reads
     * it.
     */
    public ZallaVioStatsCache statsCache;
    /**
     * Full pack list in index order; getVisiblePacks may return a filtered list built from it.
     */
    public List<ZallaVio> levelPacks;

    /**
     * Created lazily by getAdapter; onDestroy clears its image cache only if it was ever created.
     */
    public LevelPacksAdapter adapter;

    public BannerManager adBanner;

    public View helpView;
    public ImageView helpImage;

    @Override
    public FTDSmi2LikeApplication getApp() {
        return (FTDSmi2LikeApplication)getApplication();
    }

    /**
     * Loads the first asset that exists: hint_<game or device locale>.jpg, hint.jpg, hint_en.jpg,
     * then hint_ru.png on a Russian device locale, then hint.png; if all fail, a null bitmap is
     * set.
     */
    public void showHelp()
    {
        helpView.setVisibility(View.VISIBLE);

        Bitmap bitmap = null;
        final String gameLocale = TemplateApplication.instance.getGameLocale();

        if ( gameLocale != null )
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint_" + gameLocale + ".jpg");
        }
        else
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint_" + LocaleUtils.getLocale(getApp()) + ".jpg");
        }

        if ( bitmap == null )
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint.jpg");
        }

        if ( bitmap == null )
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint_en.jpg");
        }

        if ( bitmap == null )
        {
            if ( "ru".equals(LocaleUtils.getLocale(getApp())) )
            {
                bitmap = UiUtils.loadAssetBitmap(this, "hint_ru.png");
                if ( bitmap == null )
                {
                    bitmap = UiUtils.loadAssetBitmap(this, "hint.png");
                }
            }
            else
            {
                bitmap = UiUtils.loadAssetBitmap(this, "hint.png");
            }
        }

        helpImage.setImageBitmap(bitmap);
        TemplateApplication.instance.setHowtoShown();
    }

    public void openLevels()
    {
        Intent intent = new Intent(getActivityContext(), TemplateApplication.instance.getLevelActivityClass());
        // With CLEAR_TOP, if the level activity is already in the task, the activities above it
        // are finished instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Snapshot of one pack taken at refresh time; the constructor does the loading, so each
     * instance costs one saved-data load.
     */
    public class ZallaVioStats<L extends ILevel, LSD extends ILevelSD> {
        public List<Round<L, LSD>> rounds;
        public String title;
        public int levelCount;
        public ZallaVioSD<LSD> zallaVioSD;

        public ZallaVioStats(String zallaVioId)
        {
            this.zallaVioSD = getApp().loadZallaVioSD(zallaVioId);
            // Rounds are loaded only for packs whose levels exist locally, bundled or downloaded;
            // for other packs rounds stays null.
            if ( getApp().isBundledPack(zallaVioId) || getApp().hasLevelFiles(zallaVioId) )
            {
                this.rounds = getApp().getRoundsWithSD(zallaVioId, zallaVioSD);
            }
            this.title = getApp().getPackLabel(zallaVioId, zallaVioSD);
            // levelCount holds getPackProgress's result for this saved data, which refreshPacks
            // adds up into totalLevels.
            this.levelCount = getApp().getPackProgress(zallaVioId, zallaVioSD);
        }
    }

    /**
     * Stats keyed by pack id; each getter falls back to a direct application call for ids not in
     * the map.
     */
    public class ZallaVioStatsCache<L extends ILevel, LSD extends ILevelSD> {
        /**
         * ConcurrentHashMap rejects null keys and values, so a null pack id would throw in
         * refreshPacks.
         */
        public Map<String, ZallaVioStats<L, LSD>> statsByPackId = new ConcurrentHashMap<String, ZallaVioStats<L, LSD>>();
        /**
         * -1 marks a cache never filled; updateProgressText then asks the application for total
         * stars instead.
         */
        public int totalLevels = -1;

        public List<Round<L, LSD>> getRounds(String zallaVioId)
        {
            ZallaVioStats<L, LSD> zallaVioStats = statsByPackId.get(zallaVioId);
            if ( zallaVioStats != null )
            {
                return zallaVioStats.rounds;
            }

            return getApp().getRounds(zallaVioId);
        }

        public String getTitle(String zallaVioId)
        {
            ZallaVioStats<L, LSD> zallaVioStats = statsByPackId.get(zallaVioId);
            if ( zallaVioStats != null )
            {
                return zallaVioStats.title;
            }

            return getApp().getPackName(zallaVioId);
        }

        public boolean isPackLocked(ZallaVio lp)
        {
            ZallaVioStats<L, LSD> zallaVioStats = statsByPackId.get(lp.getId());
            if ( zallaVioStats != null )
            {
                // Cached packs are checked against the summed cached progress without reloading
                // stars; uncached packs go through the application, which recomputes total stars.
                return getApp().isLockedByStars(totalLevels, lp); // this one is based on stars
            }
            else
            {
                return getApp().isPackLocked(lp);
            }
        }
    }

    public ZallaVioStatsCache<L, LSD> getStatsCache()
    {
        return statsCache;
    }

    /**
     * Rebuilds from scratch: the map is cleared and totalLevels is reset to 0 before summing, so
     * repeated calls don't double count. Three packs with progress 3, 2 and 0 leave totalLevels at
     * 5.
     */
    public void refreshPacks() {
        levelPacks = getApp().getLevelPackList();

        if (statsCache == null)
        {
            statsCache = new ZallaVioStatsCache();
        }
        statsCache.statsByPackId.clear();
        statsCache.totalLevels = 0;

        for (ZallaVio lp : levelPacks)
        {
            String zallaVioId = lp.getId();
            ZallaVioStats<L, LSD> zallaVioStats = new ZallaVioStats(zallaVioId);
            statsCache.totalLevels += zallaVioStats.levelCount;
            statsCache.statsByPackId.put(zallaVioId, zallaVioStats);
        }

    }

    public void downloadLevels(final String packId, List<Integer> levelsToDownload)
    {
        // Without a network only a toast is shown and nothing is marked purchased.
        if ( ! NetworkUtil.isNetworkOn(getApp()) )
        {
            Toast.makeText(getActivityContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        else
        {
            try
            {
                if ( getApp().hasStorageAvailable() )
                {
                    for (Integer number : levelsToDownload)
                    {
                        // packId is a base id here; each number is appended, so base lvl with
                        // numbers 5 and 6 starts lvl_5 and lvl_6.
                        final String zallaVioId = getApp().buildPackId(packId, number);

                        // requestCounter is static, so request numbers keep rising across every
                        // instance of this screen within the process.
                        FTCGameLikeApplication.RestRequest restRequest = new FTCGameLikeApplication.RestRequest(
                                "" + zallaVioId,
                                getApp().getServerChooser(),
                                getApp().getRequestDebugInfo(requestCounter++));

                        getApp().startDownload(restRequest, zallaVioId, "#" + number);
                        // The pack is marked purchased right after its download starts, so a
                        // failed download later shows up as purchased without level files and
                        // onItemClicked offers to repeat it.
                        getApp().markPurchased(zallaVioId);

                        AppUtils.logEvent("PurchaseZallaVio", "zallaVioId", zallaVioId);
                    }

                    getAdapter().notifyDataSetChanged();
                    // A single pack gets no toast here; only batches report their size.
                    if ( levelsToDownload.size() > 1 )
                    {
                        Toast.makeText(getActivityContext(), String.format(getString(R.string.downloading_n_levels), levelsToDownload.size()), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getActivityContext(), getString(R.string.problems_with_file_storage), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // A failure partway keeps the packs already started and skips the adapter refresh.
                Toast.makeText(getActivityContext(), getString(R.string.problems_with_downloading), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showDownloadDialog(final String zallaVioId, final int currentPackCount, String title, String message)
    {
        // SelectLevelRunnable runs only on yes; the no button gets null, so nothing happens.
        final SelectLevelRunnable runnable = new SelectLevelRunnable(this, currentPackCount, zallaVioId);

        UiUtils.showConfirmDialog(getActivityContext(), title, message, runnable, null, getString(R.string.yes), getString(R.string.no));
    }

    public final void tryOpenPack(ZallaVio zallaVio)
    {
        // The lock uses the application's freshly computed star total, not the cached progress
        // sum.
        int totalStars = getApp().getTotalStars();

        // While the application is busy the lock is not enforced and the pack opens. Threshold 40
        // with 25 stars shows a dialog stating both numbers.
        if ( getApp().isLockedByStars(totalStars, zallaVio) && ! getApp().isBusy() )
        {
            String message = String.format(getString(R.string.not_enough_stars_desc), zallaVio.getStarThreshold(), totalStars);
            UiUtils.showMessageDialog(getActivityContext(), getString(R.string.not_enough_stars), message, null, getString(R.string.yes));
        }
        else
        {
            // The current pack id is stored before the branch, so it is set whether the level list
            // or the help opens.
            getApp().setCurrentZallaVioId(zallaVio.getId());

            if ( TemplateApplication.instance.isHowtoShown() )
            {
                openLevels();
            }
            else
            {
                showHelp();
            }
        }
    }


    public List<ZallaVio> getVisiblePacks(boolean sortedAndFiltered)
    {
        if ( sortedAndFiltered )
        {
            // Filtering applies only when requested and when a data source exists; otherwise the
            // unfiltered levelPacks is returned.
            ItemRegistry dataSource = getApp().getDataSource();
            if ( dataSource != null )
            {
                // The cast assumes the data source implements ZallaVioFilter.
                return ((ZallaVioFilter) dataSource).filterLevelPacks(
                        getApp().getZallaVioFilter(), levelPacks
                );
            }
            else
            {
                return levelPacks;
            }
        }
        else
        {
            return levelPacks;
        }
    }


    @Override
    public BaseAdapter getAdapter()
    {
        if ( adapter == null )
        {
            adapter = new LevelPacksAdapter(getApp(), this, this.getLayoutInflater());
        }
        return adapter;
    }

    @Override
    public void onZallaVioDownloaded(DownloadInfo downloadInfo)
    {
        // A finished download changes which packs have level files, so stats are rebuilt before
        // the list redraws.
        refreshPacks();
        getAdapter().notifyDataSetChanged();
    }

    public boolean isFilterAllOrLess3Stars()
    {
        IdentifiedItem zallaVioFilter = getApp().getZallaVioFilter();
        return zallaVioFilter == AZallaVioActivity.StarsCategory.ALL || zallaVioFilter == AZallaVioActivity.StarsCategory.LESS_3_STARS;
    }

    public boolean hasAllFilter()
    {
        IdentifiedItem zallaVioFilter = getApp().getZallaVioFilter();
        return zallaVioFilter == AZallaVioActivity.StarsCategory.ALL || zallaVioFilter == AZallaVioActivity.StarsCategory.LESS_3_STARS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both registrations are undone in onDestroy.
        getApp().setLevelListActivity(this);
        getApp().addVersionListener(this);

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.admob_ll);
        this.adBanner = new BannerManager(this, adLayout, Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER, getApp().getAdManager());
        // The banner is registered with the ad manager here and removed in onDestroy after its own
        // onDestroy.
        getApp().getAdManager().addAdVarListener(adBanner);

        helpView = findViewById(R.id.help);
        helpImage = (ImageView) findViewById(R.id.help_image);

        // The help overlay starts hidden; showHelp makes it visible.
        helpView.setVisibility(View.INVISIBLE);
        View ok = findViewById(R.id.help_ok);
        if ( ok != null )
        {
            ok.setOnClickListener(new ResetPreviewClickListener(this));
        }
    }

    @Override
    public void onDestroy()
    {
        getApp().setLevelListActivity(null);

        if ( adapter != null )
        {
            adapter.imageLoader.clearMemoryCache();
        }

        this.adBanner.onDestroy();
        getApp().getAdManager().removeAdVarListener(adBanner);

        getApp().removeVersionListener(this);

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Order matters: refreshPacks creates and fills statsCache, which updateProgressText
        // reads, and the adapter is notified last so it sees the new stats.
        refreshPacks();

        // Unzips downloaded archives still on disk for downloadable packs before progress is
        // shown.
        getApp().checkForDownloadedAndNotUnzipped();
        updateProgressText();

        getAdapter().notifyDataSetChanged();
    }

    public static long requestCounter = 0;

    public void updateProgressText()
    {
        TextView starsText = this.starsCountText;
        if ( starsText != null )
        {
            // Shows progress over the maximum stars: with 10 packs and 3 stars per pack the
            // maximum is 30, so a cached sum of 17 reads 17/30.
            starsText.setText(
                    (statsCache.totalLevels == -1 ? getApp().getTotalStars() : statsCache.totalLevels) + "/"
                            +
                            (getApp().getZallaVioCount() * getApp().getStarsPerPack())
            );
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        adBanner.onPause();
        adBanner.manageBannerAd(null);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        this.adBanner.unloadBanner();

        super.onStop();
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.ac_levelpacks_ftdsmi2like);
    }

    @Override
    public void versionLoaded() {
        // runOnUiThread makes the refresh run on the UI thread, whichever thread calls
        // versionLoaded.
        runOnUiThread(new RefreshLevelPacksRunnable(this));
    }

    @Override
    public void onItemClicked(View clickedView, final int position)
    {
        // The whole click is guarded: any exception, such as an index past the more-levels list,
        // makes the tap do nothing.
        try {
            // Positions are resolved against the filtered list.
            List<ZallaVio> levelPacks = getVisiblePacks(true);

            // positions after the level packs belong to the "more levels" entries
            if (getApp().getMinServerVersion() > 0 && position > levelPacks.size() + (isFilterAllOrLess3Stars() ? getApp().getExtraMoreLevelsCount() : 0) - 1)
            {
                List<MoreLevelsInfo> moreLevelsInfos = getApp().getMoreLevelsInfo();
                // With N visible packs and E extra entries, the index is position - N - E, so N=8
                // and E=2 map position 10 to the first more-levels entry. E counts only under the
                // ALL and LESS_3_STARS filters.
                final String packageIdToDownload = moreLevelsInfos.get(position - (levelPacks.size() + (isFilterAllOrLess3Stars() ? getApp().getExtraMoreLevelsCount() : 0) - 1) - 1).getPackageId();
                // Reward setup failures are ignored so the store page still opens.
                try
                {
                    ((RewardManager) getApp().getAdManager().getRewardManager()).waitForReward(packageIdToDownload,
                            0, null, Constants.AD_WHERE.MORE_LEVELS_LIST_BUTTON.getId());
                }
                catch (Exception e)
                {
                }

                try
                {
                    // If no activity handles market URIs, the exception is swallowed and the tap
                    // does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageIdToDownload)));
                }
                catch (Exception e1) // no google play?
                {

                }
            }

            else if (position >= 0 && position <= levelPacks.size() - 1)
            {
                ZallaVio zallaVio = levelPacks.get(position);
                // Pack numbers are 1-based, so index 5 is pack #6.
                int currentPackCount = zallaVio.getIdx() + 1;
                if (zallaVio.getIdx() < getApp().getUnlockedPackCount()) {
                    tryOpenPack(zallaVio);
                }
                else {

                    String basePackId = getApp().getBasePackId();
                    final String packId = getApp().buildPackId(basePackId, currentPackCount);

                    // not downloaded at all
                    if (!getApp().isPurchased(packId)) {
                        String message = String.format(getString(R.string.do_you_want_to_download_level_pack_stars), "#" + currentPackCount);
                        // The base id is passed, not the full pack id; downloadLevels likewise
                        // appends each number to a base id.
                        showDownloadDialog(basePackId, currentPackCount, getString(R.string.download_level_pack), message);
                    }
                    else
                    {
                        if ( getApp().hasLevelFiles(packId))
                        {
                            // corrupted
                            if (getApp().isZallaVioReady(packId))
                            {
                                // isZallaVioReady returns isZallaVioMissing, so a true result here
                                // leads to the corrupted-pack dialog.
                                String message = getString(R.string.unable_to_load_level_pack);
                                showDownloadDialog(basePackId, currentPackCount, getString(R.string.corrupted_level_pack), message);
                            }
                            else
                            {
                                tryOpenPack(levelPacks.get(position));
                            }

                        }
                        else {
                            if (getApp().hasDownload(packId))
                            {
                                // A pack with a download still running and no level files is
                                // offered for deletion through DeletePackRunnable on yes.
                                DeletePackRunnable deletePackRunnable = new DeletePackRunnable(this, packId);
                                UiUtils.showConfirmDialog(getActivityContext(), getString(R.string.break_download), getString(R.string.levels_still_not_downloaded), deletePackRunnable, null, getString(R.string.yes), getString(R.string.no));
                            }
                            else // isPurchased, not downloaded
                            {
                                String message = getString(R.string.levels_not_downloaded_possible_problems);
                                showDownloadDialog(basePackId, currentPackCount, getString(R.string.repeat_download), message);
                            }
                        }


                    }
                }
            }
            else {
                // Reached for negative positions, for positions between the last pack and the
                // more-levels entries (the E extra slots), and for any position past the packs
                // when the minimum server version is 0 or less.
                String title = getString(R.string.under_construction_dialog_title);
                String message = getString(R.string.this_level_will_come_soon);
                UiUtils.showMessageDialog(getActivityContext(), title, message, null, getString(R.string.ok));
            }

        } catch (Exception e) {
            // NOP
        }
    }

}
