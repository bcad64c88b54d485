/*
 * Feeds the level packs list: one row per pack from getVisiblePacks(true), then
 * getExtraMoreLevelsCount under-construction rows when isFilterAllOrLess3Stars holds, then
 * getMoreLevelsCount more-levels rows when hasAllFilter holds. getCount and getView compute these
 * section boundaries separately from the same activity and application values, so a change to one
 * must be mirrored in the other. getView sorts each position into a mode, fills a recycled row's
 * texts, icons, stars and restart button, and loads its thumbnail through Universal Image Loader,
 * fading each URI in only the first time it loads.
 */
package app.menu;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeApplication;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.Round;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import base.app.util.ListRowUtils;

public class LevelPacksAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;
    public FTDSmi2LikeApplication app;
    public FTDSmi2LikeLevelPacksActivity activity;
    /**
     * One listener instance serves every row; its fade-once memory is static, so it is shared
     * across adapters too.
     */
    public ImageLoadingListener imageListener = new FadeInImageListener();

    public LevelPacksAdapter(FTDSmi2LikeApplication app, FTDSmi2LikeLevelPacksActivity activity, LayoutInflater inflater) {
        this.app = app;
        this.activity = activity;
        this.inflater = inflater;
        // Rows show ic_stub while loading, ic_empty for a null or empty URI and ic_error on
        // failure; images are cached on disk only and decoded as RGB_565 at two bytes per pixel.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.showImageOnLoading(R.drawable.ic_stub);
        b.showImageForEmptyUri(R.drawable.ic_empty);
        b.showImageOnFail(R.drawable.ic_error);
        b.cacheInMemory(false);
        b.cacheOnDisk(true);
        b.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = b.build();
        ImageLoaderConfiguration.Builder b2 = new ImageLoaderConfiguration.Builder(this.app);
        // Images decoded for the memory cache are bounded to 160 by 106 pixels.
        b2.memoryCacheExtraOptions(160, 106);
        ImageLoaderConfiguration config = b2.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        // A null list from getVisiblePacks(false) yields an empty list view.
        if (activity.getVisiblePacks(false) == null)
            return 0;
        // Example: 5 visible packs, 2 extra rows with that filter on and 3 more-levels entries
        // with the all filter give 5 + 2 + 3 = 10 rows.
        return activity.getVisiblePacks(true).size() + (activity.isFilterAllOrLess3Stars() ? app.getExtraMoreLevelsCount() : 0) + (activity.hasAllFilter() ? app.getMoreLevelsCount() : 0);
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; each row's data is looked up from its position in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final View view;
        List<ZallaVio> all = activity.getVisiblePacks(false);
        List<ZallaVio> packs = activity.getVisiblePacks(true);

        // A fresh row is inflated and its child lookups cached in a ViewHolder stored as the tag;
        // a recycled row reuses that holder, so every field set below must be reset per position.
        if (convertView == null) {
            view = inflater.inflate(R.layout.ftdsmi2like_levelpacks_list_item, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.image);
            holder.lockIcon = (ImageView) view.findViewById(R.id.lock);
            holder.playIcon = (ImageView) view.findViewById(R.id.play);
            holder.titleText = (TextView) view.findViewById(R.id.header);
            holder.subtitleText = (TextView) view.findViewById(R.id.header2);
            holder.resultText = (TextView) view.findViewById(R.id.result);
            holder.resultHeaderText = (TextView) view.findViewById(R.id.result_header);
            // 200 of 255 leaves the lock and play icons slightly translucent.
            holder.lockIcon.setAlpha(200);
            holder.playIcon.setAlpha(200);
            holder.starsView = view.findViewById(R.id.stars);
            holder.restartButton = (ImageButton)view.findViewById(R.id.restart_bttn);
            // A focusable button inside a list row would take the row's item clicks, so it is made
            // non-focusable.
            holder.restartButton.setFocusable(false);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The -1 and null defaults mark what a mode leaves unset; a more-levels row keeps number
        // at -1, which later selects the subtitle instead of the "#" title.
        int number = -1;
        String uri = null;
        String packId = null;
        ZallaVio pack = null;
        int mode = -1;
        int status = -1;
        MoreLevelsInfo info = null;

        // With the earlier example the boundary is 5 + 2 - 1 = 6, so positions 7 to 9 are
        // more-levels rows and index getMoreLevelsInfo at position - 7, giving 0 to 2.
        if (app.getMoreLevelsCount() > 0 && position > (packs.size() + (activity.isFilterAllOrLess3Stars() ? app.getExtraMoreLevelsCount() : 0) - 1)) {
            uri = "drawable://" + R.drawable.level_more;
            info = (MoreLevelsInfo) app.getMoreLevelsInfo().get(position - (packs.size() + (activity.isFilterAllOrLess3Stars() ? app.getExtraMoreLevelsCount() : 0) - 1) - 1);
            try {
                // Any failure in this lookup chain leaves the plain level_more image.
                if (info.getPackageId().equals(app.getLocalVersion().getGameData().getNewVerId()))
                    uri = "drawable://" + R.drawable.level_more_nv;
            } catch (Exception e) {
            }
            mode = 3;
        } else if (position > (packs.size() - 1)) {
            // Positions past the packs but before the more-levels rows; with 5 packs and all
            // holding 8, position 5 gives number 5 - 4 + 8 = 9, continuing after the full list.
            uri = "drawable://" + R.drawable.level_under_coustruction;
            mode = 2;
            number = position - (packs.size() - 1) + all.size();
            packId = app.buildPackId(app.getBasePackId(), number);
        } else {
            // number is the pack's zero-based idx plus one, shown as the row title.
            pack = packs.get(position);
            number = pack.getIdx() + 1;
            packId = pack.getId();
            // Packs below the unlocked count load their thumbnail from assets; others read files
            // on disk, show a downloading image, or show a download image, checked in that order.
            if (pack.getIdx() < app.getUnlockedPackCount()) {
                List<Round> rounds = activity.getStatsCache().getRounds(packId);
                Round round = rounds != null && rounds.size() > 0 ? rounds.get(0) : null;
                // The thumbnail is the background of the pack's first round; with no rounds
                // ic_error is shown.
                uri = round == null ? ("drawable://" + R.drawable.ic_error) : ("assets://" + packId + File.separator + round.getLevel().getBg());
                mode = 0;
            } else if (app.hasLevelFiles(packId)) {
                // Files on disk: the path is built from the first round's directory, and status 0
                // marks the pack as downloaded, while 1 and 2 below mark an active download and no
                // download.
                List<Round> rounds = activity.getStatsCache().getRounds(packId);
                Round round = rounds != null && rounds.size() > 0 ? rounds.get(0) : null;
                uri = round == null ? ("drawable://" + R.drawable.ic_error) : ("file://" + round.getZallaVioDir().getPath() + File.separator + round.getLevel().getBg());
                status = 0;
                mode = 1;
            } else if (app.hasDownload(packId)) {
                uri = "drawable://" + R.drawable.level_downloading;
                status = 1;
                mode = 1;
            } else {
                uri = "drawable://" + R.drawable.level_download;
                status = 2;
                mode = 1;
            }
        }

        if (number > -1) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.INVISIBLE);
            holder.titleText.setText("#" + number);
        } else {
            holder.titleText.setVisibility(View.INVISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(R.string.more_levels);
        }
        // Visibility and the click listener are reset here because a recycled row still shows the
        // previous position's state.
        holder.lockIcon.setVisibility(View.VISIBLE);
        holder.playIcon.setVisibility(View.VISIBLE);
        holder.restartButton.setVisibility(View.INVISIBLE);
        holder.restartButton.setOnClickListener(null);
        holder.starsView.setVisibility(View.INVISIBLE);
        if (mode == 3) {
            holder.lockIcon.setVisibility(View.INVISIBLE);
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.resultHeaderText.setText(LocaleUtils.localize(LocaleUtils.getLocale(app), info.getText(), null));
            holder.resultText.setText("");
        } else if (mode == 2) {
            // Under Construction
            holder.lockIcon.setVisibility(View.INVISIBLE);
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.resultHeaderText.setText(R.string.date_expected);
            holder.resultText.setText(LocaleUtils.localize(LocaleUtils.getLocale(activity.getApplicationContext()), app.getPackNames(), "???"));
        } else if (mode == 1) {
            // Download
            if (status == 0) {
                // Downloaded
                if (activity.getStatsCache().isPackLocked(pack)) {
                    // A locked pack shows its star threshold and keeps the lock icon; stars appear
                    // only when showStars allows.
                    if (app.showStars(packId))
                        holder.starsView.setVisibility(View.VISIBLE);
                    holder.resultHeaderText.setText(R.string.level_pack_stars_threshold);
                    holder.resultText.setText("" + pack.getStarThreshold());
                    holder.playIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.starsView.setVisibility(View.VISIBLE);
                    holder.resultHeaderText.setText(R.string.found_diffs);
                    holder.resultText.setText(activity.getStatsCache().getTitle(packId));
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
            } else if (status == 1) {
                // Not yet loaded
                holder.resultHeaderText.setText(R.string.status);
                holder.resultText.setText(R.string.downloading);
                holder.lockIcon.setVisibility(View.INVISIBLE);
                holder.playIcon.setVisibility(View.INVISIBLE);
            } else if (status == 2) {
                // Not yet loaded
                holder.resultHeaderText.setText(R.string.status);
                // A pack with a recorded download error gets the error text instead.
                if (!app.hasDownloadError(packId))
                    holder.resultText.setText(R.string.not_downloaded);
                else
                    holder.resultText.setText(R.string.not_downloaded_error);
                holder.lockIcon.setVisibility(View.INVISIBLE);
                holder.playIcon.setVisibility(View.INVISIBLE);
            }
        } else if (mode == 0) {
            // Bundled in assets
            if (activity.getStatsCache().isPackLocked(pack)) {
                if (app.showStars(packId))
                    holder.starsView.setVisibility(View.VISIBLE);
                holder.resultHeaderText.setText(R.string.level_pack_stars_threshold);
                holder.resultText.setText("" + pack.getStarThreshold());
                holder.playIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.resultHeaderText.setText(R.string.found);
                holder.resultText.setText(activity.getStatsCache().getTitle(packId));
                holder.starsView.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.INVISIBLE);
            }
        }
        // Only playable rows, bundled or downloaded, get a restart button, and only when showStars
        // holds for the pack.
        if ((mode == 0 || (mode == 1 && status == 0)) && app.showStars(packId)) {
            holder.restartButton.setVisibility(View.VISIBLE);
            holder.restartButton.setOnClickListener(new ResetLevelClickListener(this, number, packId));
        }

        // Checked after the mode branches, which decide whether the stars view is shown.
        if (holder.starsView.getVisibility() == View.VISIBLE) {
            FTDSmi2LikeLevelPacksActivity.ZallaVioStatsCache statsCache = activity.getStatsCache();
            FTDSmi2LikeLevelPacksActivity.ZallaVioStats zallaVioStats = (FTDSmi2LikeLevelPacksActivity.ZallaVioStats) statsCache.statsByPackId.get(packId);
            // cached stars when present, otherwise the application's value
            ListRowUtils.setStars(holder.starsView, zallaVioStats != null ? zallaVioStats.levelCount : activity.getApp().getStarsForPack(packId));
        }

        // Called for every row, recycled ones included, so the thumbnail is set for the current
        // position's URI.
        imageLoader.displayImage(uri, holder.thumbnail, displayOptions, imageListener);

        return view;
    }

    /**
     * Fades a thumbnail in over 500 ms the first time its URI loads with a bitmap; later loads of
     * that URI, such as after scrolling back, appear at once.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and never cleared here, so the once-only fade lasts for the process and covers
         * every adapter; the synchronized wrapper guards individual calls.
         */
        public static final List<String> fadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && !fadedUrls.contains(imageUri)) {
                FadeInBitmapDisplayer.animate(view, 500);
                fadedUrls.add(imageUri);
            }
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class ViewHolder {
        public ImageView thumbnail;
        public ImageView lockIcon;
        public ImageView playIcon;
        public View starsView;
        public TextView resultText;
        public TextView resultHeaderText;
        public TextView titleText;
        public TextView subtitleText;
        public ImageButton restartButton;
    }
}
