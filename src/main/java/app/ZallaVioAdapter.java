/*
 * Feeds the level pack list view. Each row shows a pack's icon, title, star requirement, finished
 * level count, download or update state and stars. It also has reset and recycle buttons, whose
 * visibility depends on whether the pack is bundled, embedded, purchased, downloaded or has saved
 * progress. Icons come from assets, drawables or a server URL and load through the Universal Image
 * Loader singleton, fading in the first time each URL is shown. getCount and getView read the pack
 * list filtered with the same two flags, so positions line up. Call destroy() when the list goes
 * away.
 */
package app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import base.app.util.ListRowUtils;
import logging.ErrorLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.brirelin.common.rest.RestUtils;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.ZallaVio;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for displaying and managing level pack list.
 */
public class ZallaVioAdapter extends BaseAdapter {

    /**
     * Source of pack data and pack state; also used for strings and resources.
     */
    public FTCGameLikeApplication app;
    public Activity activity;
    public LayoutInflater inflater;

    public ImageLoader imageLoader; // Loader for image
    public DisplayImageOptions displayOptions;

    // Listener performing effect of gradually appearance of pictures
    public ImageLoadingListener imageListener = new FadeInImageListener();

    // counter passed to the request debug info of icon requests
    public static long requestCount;

    public ZallaVioAdapter(FTCGameLikeApplication app, Activity activity, LayoutInflater inflater) {
        this.app = app;
        this.activity = activity;
        this.inflater = inflater;

        // Stub, empty and error drawables cover loading, a null URL and a failed load. Images are
        // cached on disk only and decoded as RGB_565, which uses 2 bytes per pixel and has no
        // alpha.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.showImageOnLoading(R.drawable.ic_stub) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .cacheInMemory(false) // default
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = b.build();

        // Initialised here, before any row calls ListRowUtils.setStars.
        ListRowUtils.init(app);

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(app);
        // Images kept in the loader's memory cache are limited to 160 by 160 pixels.
        final int maxImageSize = 160;
        configBuilder.memoryCacheExtraOptions(maxImageSize, maxImageSize);
        ImageLoaderConfiguration config = configBuilder.build();
        // getInstance returns the process-wide loader, so init here and destroy below both act on
        // that one shared instance.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public void destroy() {
        Log.e("studio_tmplt_old", ErrorLogger.startMessage("FTCGameLikeZallaVioAdapter onDestroy imageLoader:").append(imageLoader).append(" ").append(imageLoader.getMemoryCache()).toString());
        // After this the shared loader has to be initialised again before it can display images.
        imageLoader.destroy();
    }

    @Override
    public int getCount() {
        // Uses the same two flags as the list read in getView. If they differed, positions would
        // point at the wrong pack or past the end of the list.
        return app.getZallaVioCount(true, true);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the pack, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZallaVioViewHolder holder;
        ZallaVio pack = app.getLevelPacksFiltered(true, true).getLevelPacks().get(position);
        String localName = pack.getId();
        String zallaVioIconId;
        // The icon id defaults to the pack id; for example, a pack "alpha" with no icon uses
        // "alpha".
        if (pack.getIcon() != null) {
            zallaVioIconId = pack.getIcon();
        } else {
            zallaVioIconId = localName;
        }

        String imageUrl = null;
        // Packs under construction use a local placeholder. The icon "uc_tmpl" maps to a drawable
        // URI and any icon containing "uc_game" maps to an asset. Other icons fall through to the
        // lookup below.
        if (pack.isUnderConstruction()) {
            if (zallaVioIconId.equals("uc_tmpl")) {
                imageUrl = ErrorLogger.startMessage("drawable://").append(R.drawable.uc_tmpl).toString();
            } else if (zallaVioIconId.contains("uc_game")) {
                imageUrl = "assets://uc_game.png";
            }
        }

        if (imageUrl == null) {
            ZallaVio bundledZallaVio = app.getBundledLevelPacks().getPack(localName);
            if (bundledZallaVio != null) {
                String bundledIconId = bundledZallaVio.getIcon() != null ? bundledZallaVio.getIcon() : localName;
                if (bundledIconId.equals(zallaVioIconId)) {
                    imageUrl = ErrorLogger.startMessage("assets://").append(zallaVioIconId).append("_icon.png").toString();
                } else {
                    imageUrl = resolveIconUrl(zallaVioIconId);
                }
            } else {
                imageUrl = resolveIconUrl(zallaVioIconId);
            }
        }

        // With no localized title, a string resource named after the pack id is tried.
        // getIdentifier returns 0 when no such resource exists, and then the pack description is
        // used.
        String title = app.localizePackTitle(pack, null);
        if (title == null) {
            String packName = app.getPackageName();
            int resId = app.getResources().getIdentifier(pack.getId(), "string", packName);
            if (resId == 0) {
                title = pack.getDesc();
            } else {
                title = app.getResources().getString(resId);
            }
        }

        // A new row is inflated only when no recycled view is offered. The holder stored as the
        // tag avoids repeating findViewById when the row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_image_w_stars, parent, false);
            holder = new ZallaVioViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.text);
            TextView restriction = (TextView) convertView.findViewById(R.id.text_restriction);

            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.levels = (TextView) convertView.findViewById(R.id.levels);
            holder.updates = (TextView) convertView.findViewById(R.id.updates);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.stars = convertView.findViewById(R.id.stars);

            TableRow rowPrice = (TableRow) convertView.findViewById(R.id.row_price);
            TableRow rowLevels = (TableRow) convertView.findViewById(R.id.row_levels);
            TableRow rowStatus = (TableRow) convertView.findViewById(R.id.row_status);

            holder.restartButton = (ImageButton) convertView.findViewById(R.id.restart_bttn);
            holder.recycleButton = (ImageButton) convertView.findViewById(R.id.recycle_bttn);
            // Buttons that cannot take focus leave the row itself clickable in the list.
            holder.restartButton.setFocusable(false);
            holder.recycleButton.setFocusable(false);

            convertView.setTag(holder);
        } else {
            holder = (ZallaVioViewHolder) convertView.getTag();
        }

        // Listeners are cleared whenever a button is hidden, because a recycled row may still hold
        // a listener bound to another pack.
        if (pack.isUnderConstruction()) {
            holder.restartButton.setVisibility(View.INVISIBLE);
            holder.recycleButton.setVisibility(View.INVISIBLE);
            holder.restartButton.setOnClickListener(null);
            holder.recycleButton.setOnClickListener(null);
        } else {
            // Reset needs a playable pack, either bundled or purchased, that also has saved
            // progress.
            if ((app.isBundledPack(localName) || app.isPurchased(localName)) && app.hasSavedData(localName)) {
                holder.restartButton.setVisibility(View.VISIBLE);
                holder.restartButton.setOnClickListener(new ResetLevelClickListener(this, title, localName));
            } else {
                holder.restartButton.setVisibility(View.INVISIBLE);
                holder.restartButton.setOnClickListener(null);
            }
            // Recycle requires a purchased pack that has level files and is neither bundled nor
            // embedded.
            if (!app.isBundledPack(localName) && !app.isEmbeddedZallaVio(localName) && app.isPurchased(localName) && app.hasLevelFiles(localName)) {
                holder.recycleButton.setVisibility(View.VISIBLE);
                holder.recycleButton.setOnClickListener(new RecycleLevelClickListener(this, title, localName));
            } else {
                holder.recycleButton.setVisibility(View.INVISIBLE);
                holder.recycleButton.setOnClickListener(null);
            }
        }

        ImageView imageView = holder.image;

        holder.title.setText(title);
        int finishedCount;
        String fileSize = pack.getWeight();
        boolean isLocalPack = app.isBundledPack(localName);
        boolean isEmbedded = app.isEmbeddedZallaVio(localName);
        // The status text always shows the pack's star threshold; only its colour differs between
        // the branches below.
        int storedStars = pack.getStarThreshold();
        if (!app.isPurchased(localName)) {
            if (pack.isUnderConstruction()) {
                holder.status.setText(String.valueOf(storedStars));
                holder.status.setTextColor(Color.LTGRAY);
                holder.updates.setTextColor(Color.MAGENTA);
                holder.updates.setText(app.getString(R.string.under_construction));
            } else {
                holder.status.setText(String.valueOf(storedStars));
                int requiredStars = storedStars;
                // Green means the player's total stars already reach the threshold, red means they
                // do not yet. For example, 30 stars against a threshold of 25 gives green.
                if (app.getTotalStars() >= requiredStars) {
                    holder.status.setTextColor(Color.GREEN);
                } else {
                    holder.status.setTextColor(Color.RED);
                }
                // An unbought embedded pack asks for a game update, unless it is also bundled and
                // not under construction, in which case it shows no updates. A pack that is
                // neither embedded nor bought shows its size and "not downloaded".
                if (isEmbedded) {
                    if (isLocalPack) {
                        if (app.isUnderConstruction(localName)) {
                            holder.updates.setTextColor(Color.CYAN);
                            holder.updates.setText(app.getString(R.string.need_game_update));
                        } else {
                            holder.updates.setTextColor(Color.GRAY);
                            holder.updates.setText(app.getString(R.string.no_updates));
                        }
                    } else {
                        holder.updates.setTextColor(Color.CYAN);
                        holder.updates.setText(app.getString(R.string.need_game_update));
                    }
                } else {
                    holder.updates.setTextColor(Color.WHITE);
                    holder.updates.setText(getFormattedString(R.string.not_downloaded, fileSize));
                }
            }
            finishedCount = app.getFinishedCount(localName);
            int levelCount = pack.getLevelCount();
            holder.levels.setText(finishedCount + " / " + levelCount);
            holder.levels.setTextColor(Color.GRAY);
        } else {
            // Purchased packs show the threshold in grey, whatever the player's total.
            holder.status.setText(String.valueOf(storedStars));
            holder.status.setTextColor(Color.GRAY);

            finishedCount = app.getFinishedCount(localName);
            int levelCount = pack.getLevelCount();
            holder.levels.setText(finishedCount + " / " + levelCount);

            boolean hasLocalFileSet = app.hasLevelFiles(localName);
            // A purchased pack counts as present when its level files exist or it is bundled.
            if (hasLocalFileSet || isLocalPack) {
                // White once every level is finished, yellow while some remain; for example 12 of
                // 12 is white and 7 of 12 is yellow.
                holder.levels.setTextColor(app.getFinishedCount(localName) == pack.getLevelCount() ? Color.WHITE : Color.YELLOW);
                // A status of -1 shows no network, 0 shows no updates, and any other value shows
                // an available update with the file size.
                int downloadStatus = app.getDownloadStatus(localName);
                if (downloadStatus == -1) {
                    holder.updates.setTextColor(Color.GRAY);
                    holder.updates.setText(app.getString(R.string.no_network));
                } else if (downloadStatus == 0) {
                    holder.updates.setTextColor(Color.GRAY);
                    holder.updates.setText(app.getString(R.string.no_updates));
                } else {
                    holder.updates.setTextColor(Color.RED);
                    holder.updates.setText(getFormattedString(R.string.have_updates, fileSize));
                }
            } else {
                holder.levels.setTextColor(Color.GRAY);
                // !isLocalPack && !hasLevelFileSet - this is invariant
                if (app.hasDownload(localName)) {
                    holder.updates.setTextColor(Color.YELLOW);
                    holder.updates.setText(getFormattedString(R.string.downloading, fileSize));
                } else {
                    if (isEmbedded) {
                        holder.updates.setTextColor(Color.CYAN);
                        holder.updates.setText(app.getString(R.string.need_game_update));
                    } else {
                        holder.updates.setTextColor(Color.RED);
                        holder.updates.setText(getFormattedString(R.string.not_downloaded, fileSize));
                    }
                }
            }
        }

        ListRowUtils.setStars(holder.stars, app.getStarsForPack(localName));

        // Loading runs in the background, and stub, error and fade-in handling come from
        // displayOptions and imageListener.
        imageLoader.displayImage(imageUrl, imageView, displayOptions, imageListener);

        return convertView;
    }

    /**
     * Returns a server URL for a pack icon. A URL saved earlier is reused only if the loader's
     * disk cache holds a file for it, so the icon is found under the key it was cached with.
     * Otherwise a new REST URL is built with the next static request counter value and saved for
     * the next call. An error while checking the cache is logged and treated as a miss.
     */
    public String resolveIconUrl(String zallaVioIconId) {
        String imageUrl;
        String savedUrl = app.getSavedUrl(zallaVioIconId);
        boolean ok = false;
        if (savedUrl != null) {
            try {
                File imageFile = imageLoader.getDiskCache().get(savedUrl);
                if (imageFile != null && imageFile.isFile()) {
                    ok = true;
                }
            } catch (Exception e) {
                ErrorLogger.log("in isCached e:", e, "studio_tmplt_old", e);
            }
            if (ok) {
                imageUrl = savedUrl;
            } else {
                imageUrl = RestUtils.getRestCmd("levelpackicon/" + zallaVioIconId, app.getServerChooser(), app.getRequestDebugInfo(requestCount++));
                app.setSavedUrl(zallaVioIconId, imageUrl);
            }
        } else {
            imageUrl = RestUtils.getRestCmd("levelpackicon/" + zallaVioIconId, app.getServerChooser(), app.getRequestDebugInfo(requestCount++));
            app.setSavedUrl(zallaVioIconId, imageUrl);
        }
        return imageUrl;
    }

    /**
     * Puts the file size and a space in front of the resource text when a size is known. For
     * example, size "3 MB" gives "3 MB " followed by the text, and a null size returns the text
     * alone.
     */
    public String getFormattedString(int resId, String fileSize) {
        String result = app.getString(resId);
        StringBuilder sb = null;
        if (fileSize != null) {
            sb = ErrorLogger.startMessage(fileSize).append(" ").append(result);
        }
        return sb != null ? sb.toString() : result;
    }

    /**
     * Holds one row's views and is stored as that row's tag.
     */
    private class ZallaVioViewHolder {

        public TextView title;
        public ImageView image;
        public View stars;
        public TextView status;
        public TextView levels;
        public TextView updates;

        public ImageButton restartButton;
        public ImageButton recycleButton;
    }

    /**
     * Fades an image in the first time its URL finishes loading, while later loads of the same
     * URL, such as after scrolling back, show it at once. The URL list is static, so every adapter
     * shares it, and it is never cleared here.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        public static final List<String> shownImageUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves nothing to animate, so that URL is not recorded and can still
            // fade in later.
            if (loadedImage != null) {
                // fade in only the first time an image is shown
                if (!shownImageUrls.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(view, 500);
                    shownImageUrls.add(imageUri);
                }
            }
        }
    }
}
