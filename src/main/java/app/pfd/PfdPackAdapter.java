/*
 * List adapter for bonus level packs, where each row shows a pack's title, icon, finished-level
 * count, status and update line, plus reset and recycle buttons. Which buttons and texts appear
 * depends on whether the pack is under construction, bundled, embedded, purchased, downloaded or
 * has saved data. Rows are built by position from the app's filtered pack list, reusing recycled
 * views through a holder stored in the view tag. The reset and recycle listeners created here open
 * confirmation dialogs, and their confirm listeners call back into the app through the static
 * accessors below and then refresh this adapter.
 */
package app.pfd;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.ZallaVioAdapter;
import logging.ErrorLogger;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.PFDZallaVio;

public class PfdPackAdapter extends ZallaVioAdapter {

    public PfdPackAdapter(FTCGameLikeApplication app, Activity activity, LayoutInflater inflater) {
        super(app, activity, inflater);
    }

    /**
     * The static accessors let the listeners in this package reach the inherited activity and app
     * fields; every app accessor returns the same app object and both activity accessors return
     * the same activity.
     */
    public static Activity getActivity(PfdPackAdapter adapter) {
        return adapter.activity;
    }

    public static FTCGameLikeApplication getRecycleApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getActionApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getRecycleNoApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getResetTitleApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getResetDescApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getResetOkApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getSpareApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getResetNoApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static Activity getDialogActivity(PfdPackAdapter adapter) {
        return adapter.activity;
    }

    public static FTCGameLikeApplication getRecycleTitleApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    public static FTCGameLikeApplication getRecycleDescApp(PfdPackAdapter adapter) {
        return adapter.app;
    }

    @Override
    public int getCount() {
        // getView indexes the list from getLevelPacksFiltered(true, true), so this count must
        // equal that list's size; an out-of-range position throws inside getView and is logged
        // there.
        return app.getPfdSize(true, true);
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; getView fetches each pack from the app itself by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than staying tied to a
        // pack.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PackViewHolder holder;
        try {
            // The pack list is fetched again for each row, so every call reflects the app's
            // current state; the cast requires each entry to be a PFDZallaVio, and a
            // ClassCastException here is caught below.
            final PFDZallaVio pack = (PFDZallaVio) this.app.getLevelPacksFiltered(true, true).getPfdPacks().get(position);
            final String packId = pack.getId();
            String iconHash = null;
            // A pack with no icon uses its id as the icon key, so pack "p1" without an icon gets
            // key "p1".
            if (pack.getIcon() == null) {
                iconHash = packId;
            } else {
                iconHash = pack.getIcon();
            }
            final ZallaVio embeddedPack = app.getBundledLevelPacks().getPFDPack(packId);
            final String url;
            if (embeddedPack != null) {
                String embeddedIconHash = embeddedPack.getIcon() == null ? packId : embeddedPack.getIcon();
                if (embeddedIconHash.equals(iconHash)) {
                    url = "assets://" + iconHash + "_icon.png";
                } else {
                    url = resolveIconUrl(iconHash);
                }
            } else {
                url = resolveIconUrl(iconHash);
            }
            // The title falls back from the localized title to a string resource named after the
            // pack id, and then to the pack description; title briefly holds the package name
            // because getIdentifier needs it, and getIdentifier returns 0 when no such resource
            // exists.
            String title = app.localizePackTitle(pack, null);
            if (title == null) {
                title = app.getPackageName();
                final int stringIndentifier = app.getResources().getIdentifier(pack.getId(), "string", title);
                if (stringIndentifier == 0) {
                    title = pack.getDesc();
                } else {
                    title = app.getResources().getString(stringIndentifier);
                }
            }
            // A row is inflated only when no recycled view is passed in; the holder keeps its
            // views so later calls for that row skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_image_pfd, parent, false);
                holder = new PackViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.text);
                final TextView restrictionText = (TextView) convertView.findViewById(R.id.text_restriction);
                holder.statusView = (TextView) convertView.findViewById(R.id.status);
                holder.levelsView = (TextView) convertView.findViewById(R.id.levels);
                holder.updatesView = (TextView) convertView.findViewById(R.id.updates);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                final TableRow tableRowPrice = (TableRow) convertView.findViewById(R.id.row_price);
                final TableRow tableRowLevels = (TableRow) convertView.findViewById(R.id.row_levels);
                final TableRow tableRowStatus = (TableRow) convertView.findViewById(R.id.row_status);
                holder.restartButton = (ImageButton) convertView.findViewById(R.id.restart_bttn);
                holder.recycleButton = (ImageButton) convertView.findViewById(R.id.recycle_bttn);
                // The buttons are made non-focusable so that the list row itself can still receive
                // item clicks.
                holder.restartButton.setFocusable(false);
                holder.recycleButton.setFocusable(false);
                convertView.setTag(holder);
            } else {
                holder = (PackViewHolder) convertView.getTag();
            }
            // reset button
            if (pack.isUnderConstruction()) {
                // Packs under construction get neither button, and their listeners are cleared
                // because a recycled row may still carry listeners for another pack.
                holder.restartButton.setVisibility(View.INVISIBLE);
                holder.recycleButton.setVisibility(View.INVISIBLE);
                holder.restartButton.setOnClickListener(null);
                holder.recycleButton.setOnClickListener(null);
            } else {
                // Reset is shown only for a bundled or purchased pack that has saved data; the
                // listener is set or cleared on both branches because rows are reused.
                if ((app.isBundledPack(packId) || app.isPurchased(packId)) && app.hasSavedData(packId)) {
                    holder.restartButton.setVisibility(View.VISIBLE);
                    holder.restartButton.setOnClickListener(new ResetLevelClickListener(this, title, packId));
                } else {
                    holder.restartButton.setVisibility(View.INVISIBLE);
                    holder.restartButton.setOnClickListener(null);
                }

                // Recycle is shown only for a purchased pack that is neither bundled nor embedded
                // and has level files; failing any one of these conditions hides it.
                if ((app.isBundledPack(packId)) || (app.isEmbeddedZallaVio(packId)) || (!app.isPurchased(packId)) || (!app.hasLevelFiles(packId))) {
                    holder.recycleButton.setVisibility(View.INVISIBLE);
                    holder.recycleButton.setOnClickListener(null);
                } else {
                    holder.recycleButton.setVisibility(View.VISIBLE);
                    holder.recycleButton.setOnClickListener(new RecycleLevelClickListener(this, title, packId));
                }
            }
            final ImageView imageView = holder.icon;
            holder.title.setText(title);
            final String weight = pack.getWeight();
            final boolean bundled = app.isBundledPack(packId);
            final boolean embedded = app.isEmbeddedZallaVio(packId);
            if (!app.isPurchased(packId)) {
                // NOT PURCHASED PACKS
                if (pack.isUnderConstruction()) {
                    // For a not-purchased pack under construction, the update line shows the
                    // under-construction label instead of any download state.
                    holder.statusView.setText(app.getString(R.string.pfd_condition_desc_def));
                    holder.statusView.setTextColor(0xffcccccc);
                    holder.updatesView.setTextColor(0xffff00ff);
                    holder.updatesView.setText(app.getString(R.string.under_construction));
                } else {
                    holder.statusView.setText(app.getString(R.string.pfd_condition_desc_def));
                    // The status colour tells whether the pack's own app is installed: green when
                    // it is, red when it is not.
                    if (app.isAppInstalled(pack.getPackageId())) {
                        holder.statusView.setTextColor(0xff00ff00);
                    } else {
                        holder.statusView.setTextColor(0xffff0000);
                    }
                    // Embedded packs show no updates when they are also bundled and need game
                    // update otherwise; other packs show not downloaded with their weight.
                    if (embedded) {
                        if (bundled) {
                            holder.updatesView.setTextColor(0xff888888);
                            holder.updatesView.setText(app.getString(R.string.no_updates));
                        } else {
                            holder.updatesView.setTextColor(0xff00ffff);
                            holder.updatesView.setText(app.getString(R.string.need_game_update));
                        }
                    } else {
                        holder.updatesView.setTextColor(0xffffffff);
                        holder.updatesView.setText(getFormattedString(R.string.not_downloaded, weight));
                    }
                }
                // Not-purchased rows still show finished over total levels, for example 3 / 20, in
                // grey.
                holder.levelsView.setText(app.getFinishedCount(packId) + " / " + pack
                        .getLevelCount());
                holder.levelsView.setTextColor(0xff888888);
            } else {
                // PURCHASED PACKS
                holder.statusView.setText(app.getString(R.string.pfd_condition_desc_def));
                holder.statusView.setTextColor(0xff888888);
                holder.levelsView.setText(app.getFinishedCount(packId) + " / " + pack.getLevelCount());
                // For a purchased pack that has no level files and is not bundled, the update line
                // shows, in this priority: an active download, then need game update for embedded
                // packs, then not downloaded with the weight.
                if ((!app.hasLevelFiles(packId)) && (!bundled)) {
                    holder.levelsView.setTextColor(0xff888888);
                    if (app.hasDownload(packId)) {
                        holder.updatesView.setTextColor(0xffffff00);
                        holder.updatesView.setText(getFormattedString(R.string.downloading, weight));
                    } else if (embedded) {
                        holder.updatesView.setTextColor(0xff00ffff);
                        holder.updatesView.setText(app.getString(R.string.need_game_update));
                    } else {
                        holder.updatesView.setTextColor(0xffff0000);
                        holder.updatesView.setText(getFormattedString(R.string.not_downloaded, weight));
                    }
                } else {
                    // The levels text turns white once all levels are finished (20 / 20) and stays
                    // yellow while any remain (12 / 20).
                    if (app.getFinishedCount(packId) == pack
                            .getLevelCount()) {
                        holder.levelsView.setTextColor(0xffffffff);
                    } else {
                        holder.levelsView.setTextColor(0xffffff00);
                    }
                    // A status of -1 shows no network and 0 shows no updates; any other value,
                    // positive or below -1, shows have updates with the pack weight.
                    int downloadStatus = app.getDownloadStatus(packId);
                    if (downloadStatus == -1) {
                        holder.updatesView.setTextColor(0xff888888);
                        holder.updatesView.setText(app.getString(R.string.no_network));
                    } else if (downloadStatus == 0) {
                        holder.updatesView.setTextColor(0xff888888);
                        holder.updatesView.setText(app.getString(R.string.no_updates));
                    } else {
                        holder.updatesView.setTextColor(0xffff0000);
                        holder.updatesView.setText(getFormattedString(R.string.have_updates, weight));
                    }
                }
            }
            // The icon is loaded last with the URL chosen above, through the base adapter's
            // loader, display options and listener.
            imageLoader.displayImage(url, imageView, this.displayOptions,
                    this.imageListener);
        } catch (Exception e) {
            // Any exception while building the row, such as a bad index or cast, is logged and
            // null is returned instead of a view.
            ErrorLogger.log("Ex in PFDZallaVioAdapter e:", e, "studio_tmplt_old", e);
            return null;
        }


        return convertView;
    }

    /**
     * The holder is cached in each row's tag; its fields are filled once at inflation and reused
     * whenever the row is recycled.
     */
    private class PackViewHolder {
        public TextView title;
        public TextView statusView;
        public TextView levelsView;
        public TextView updatesView;
        public ImageButton restartButton;
        public ImageButton recycleButton;
        public ImageView icon;
    }
}
