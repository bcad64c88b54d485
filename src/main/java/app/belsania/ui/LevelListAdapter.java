/*
 * Feeds the level list with three kinds of row: shown rounds, then placeholder rows for locked
 * slots, then "more levels" entries. getView works out which kind a position is, picks an image
 * URI and a state code, sets up a recycled row through its holder, and hands the URI to Universal
 * Image Loader. Round lists are read from the activity on every call, getRounds(false) as the full
 * list and getRounds(true) as the shown one, so the adapter keeps no row data itself. Images fade
 * in only on the first successful load of each URI, tracked in one static list shared by all
 * instances.
 */
package app.belsania.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.app.util.ListRowUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaApplication;
import com.brirelin.template.ftclike.belsania.BelsaNiaLevelsActivity;
import com.brirelin.template.zallavio.storage.Round;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LevelListAdapter extends BaseAdapter {
	public BelsaNiaApplication app;
	public BelsaNiaLevelsActivity activity;

	 public LayoutInflater inflater;

	 public ImageLoader imageLoader;
	 public DisplayImageOptions displayOptions;
	 /**
	  * One listener instance is passed with every displayImage call, so the fade rule covers all
	  * rows.
	  */
	 public ImageLoadingListener loadingListener = new FadeInImageListener();

	 // fades in each image the first time it is loaded
	 private static class FadeInImageListener extends SimpleImageLoadingListener {

         /**
          * Static, so a URI that has faded once stays recorded across rebuilt rows and new
          * adapters; the synchronized wrapper makes each contains and add call atomic on its own.
          */
         public static final List<String> shownUris = Collections.synchronizedList(new LinkedList<String>());

         @Override
		 public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			 // A null bitmap is neither animated nor recorded, so a later successful load of the
			 // same URI still fades in; the fade lasts 500 ms.
			 if (loadedBitmap != null && !shownUris.contains(imageUri)) {
				 FadeInBitmapDisplayer.animate(view, 500);
				 shownUris.add(imageUri);
			 }
		 }
	 }
	 
	public LevelListAdapter(BelsaNiaApplication app, BelsaNiaLevelsActivity _activity, LayoutInflater _inflater) {
		super();
		this.app = app;
		activity = _activity;
        inflater = _inflater;

		// Stub image while loading, separate images for an empty URI and for failure; decoded
		// bitmaps go to disk cache only, and RGB_565 takes 2 bytes per pixel instead of 4.
		DisplayImageOptions.Builder complexBuilder = new DisplayImageOptions.Builder();
        complexBuilder.showImageOnLoading(R.drawable.ic_stub);
        complexBuilder.showImageForEmptyUri(R.drawable.ic_empty);
        complexBuilder.showImageOnFail(R.drawable.ic_error);
        complexBuilder.cacheInMemory(false);
        complexBuilder.cacheOnDisk(true);
        complexBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = complexBuilder.build();
		ListRowUtils.init(this.app);

		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this.app);
		// Bitmaps kept in the memory cache are decoded to at most 160 by 106 pixels.
		configBuilder.memoryCacheExtraOptions(160, 106);
		ImageLoaderConfiguration config = configBuilder.build();

		// ImageLoader is a process-wide singleton; Universal Image Loader keeps the first
		// configuration if init is called again without destroy, so a later adapter does not
		// change it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		// A null full list yields zero rows. Otherwise, for example, 10 shown rounds, an
		// unfinished category with a locked count of 3 and an open category with 2 give 15.
		List<Round> rounds = activity.getRounds(false);
		if (rounds == null)
			return 0;

		return activity.getRounds(true).size()//
				+ (activity.isCurrentCategoryUnfinished() ? app.getLockedCount() : 0) //
                + (activity.isCurrentCategoryOpen() ? app.getMinServerVersion() : 0);
	}
	
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }	
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		final List<Round> all = activity.getRounds(false);
		final List<Round> rounds = activity.getRounds(true);

        int image = -1; // 0 loaded, 1 loading, 2 download, 3 more levels, 4 under construction
        int levelNumber = -1;
        String uri = "";
        Round data = null;
        MoreLevelsInfo moreLevelsInfo = null;

        // This value gives the number of more-levels rows, both here and in getCount.
        final int moreLevels = app.getMinServerVersion();

        // The test is position >= R + L, where R is the shown-round count and L is the locked
        // count (0 when the category is finished). With R=10 and L=3, positions 13 and up take
        // this branch.
        if (moreLevels > 0 && position > rounds.size() + (activity.isCurrentCategoryUnfinished() ? app.getLockedCount() : 0) - 1)  { // first is -1
            uri = "drawable://" + R.drawable.level_more;
            image = 3;
            // This works out to position - (R + L); with R=10 and L=3, position 13 reads entry 0
            // of the more-levels info list.
            int moreLevelPos = position - (rounds.size() + (activity.isCurrentCategoryUnfinished() ? app.getLockedCount() : 0) - 1) - 1;
            moreLevelsInfo = (MoreLevelsInfo) app.getMoreLevelsInfo().get(moreLevelPos);
            // Any exception in the lookup chain is swallowed, leaving the plain level_more image.
            try {
                if (moreLevelsInfo.getPackageId().equals(app.getLocalVersion().getGameData().getNewVerId())) {
                    uri = "drawable://" + R.drawable.level_more_nv;
                }
            } catch (Exception ignore) { }
        } else {
            // Positions R to R+L-1 are under-construction rows. Their number counts on from the
            // full list: with 20 rounds in all and R=10, position 10 gets 20 + (10 - 9) = 21.
            if (position > rounds.size() - 1) { // first is -1
                uri = "drawable://" + R.drawable.level_under_coustruction;
                image = 4;
                levelNumber = all.size() + (position - (rounds.size() - 1));
            } else {
                data = rounds.get(position);
                // getIdx is 0-based, and the header number is 1-based.
                levelNumber = data.getIdx() + 1;
                // Rounds at or past the loaded count take their image from a downloaded directory
                // when one is set; rounds before it use bundled assets.
                if (data.getIdx() >= app.getLoadedLevelCount()) {
                    if (data.getZallaVioDir() != null) {
                        uri = "file://" + new StringBuilder(data.getZallaVioDir().getPath()).//
                    append(File.separator).append(data.getLevel().getBg()).toString();
                        image = 0;
                    } else {
                        // The download icon shows only when the level is neither present nor
                        // purchased; either one gives the downloading icon.
                        if (!app.isLevelPresent(app.getZallaVioId(), levelNumber)
                                && !app.isLevelPurchased(app.getZallaVioId(), levelNumber)) {
                            uri = "drawable://" + R.drawable.level_download;
                            image = 2;
                        } else {
                            uri = "drawable://" + R.drawable.level_downloading;
                            image = 1;
                        }
                    }
                } else {
                    uri = "assets://" + data.getLevel().getBg();
                    image = 0;
                }
            }
        }

        LevelItemHolder holder = null;

        // View-holder pattern: a row is inflated and its child views looked up once, then cached
        // in the tag for recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.belsania_level_list_item, parent, false);
            holder = new LevelItemHolder();
            holder.image = (ImageView)convertView.findViewById(R.id.image);

            holder.lock = (ImageView)convertView.findViewById(R.id.lock);
            holder.play = (ImageView)convertView.findViewById(R.id.play);
            holder.replay = (ImageView)convertView.findViewById(R.id.replay);

            holder.header = (TextView)convertView.findViewById(R.id.header);
            holder.restartLabel = (TextView)convertView.findViewById(R.id.restart_label);
            holder.result = (TextView)convertView.findViewById(R.id.result);

            // ImageView.setAlpha(int) takes 0 to 255, so 200 leaves the icons slightly
            // see-through.
            holder.lock.setAlpha(200);
            holder.play.setAlpha(200);
            holder.replay.setAlpha(200);

            convertView.setTag(holder);
        } else {
            holder = (LevelItemHolder) convertView.getTag();
        }

        // levelNumber stays -1 only on more-levels rows.
        if (levelNumber > -1) {
            holder.header.setText("#" + levelNumber);
        } else {
            holder.header.setText(R.string.more_levels);
        }

        // Recycled rows keep their last state, so all three icons and the label are reset on each
        // bind before a branch hides what it doesn't use.
        holder.lock.setVisibility(View.VISIBLE);
        holder.play.setVisibility(View.VISIBLE);
        holder.replay.setVisibility(View.VISIBLE);

        holder.restartLabel.setText(R.string.found);

        if (image == 3) {
            holder.lock.setVisibility(View.INVISIBLE);
            holder.play.setVisibility(View.INVISIBLE);
            holder.replay.setVisibility(View.INVISIBLE);

            holder.restartLabel.setText(LocaleUtils.localize(LocaleUtils.getLocale(app),
                    moreLevelsInfo.getText(), null));

            holder.result.setText("");
        } else if (image == 4) {
            holder.lock.setVisibility(View.INVISIBLE);
            holder.play.setVisibility(View.INVISIBLE);
            holder.replay.setVisibility(View.INVISIBLE);

            holder.restartLabel.setText(LocaleUtils.localize(LocaleUtils.getLocale(app),
                    app.getLocalizedTexts(), null));

            holder.result.setText("");
        } else if (image == 1 || image == 2) {
            holder.result.setText("---");
            holder.lock.setVisibility(View.INVISIBLE);
            holder.play.setVisibility(View.INVISIBLE);
            holder.replay.setVisibility(View.INVISIBLE);
        } else if (image == 0) {
            holder.result.setText(app.getRoundId(data));

            // LOCKING
            if (app.isRoundEarlier(data, (data.getIdx() > 0) ? all.get(data.getIdx() - 1) : null)) { // always count rounds from 0
                holder.play.setVisibility(View.INVISIBLE);
                holder.replay.setVisibility(View.INVISIBLE);
            } else {
                holder.lock.setVisibility(View.INVISIBLE);

                // REPLAY/PLAY BUTTON
                if (data.getLevelSD().isFinnished()) {
                    holder.play.setVisibility(View.INVISIBLE);
                } else {
                    holder.replay.setVisibility(View.INVISIBLE);
                }
            }
        }

        imageLoader.displayImage(uri, holder.image, displayOptions, loadingListener);
        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is stored in the row's tag.
     */
    private class LevelItemHolder {
        public TextView header;
        public TextView restartLabel;
        public TextView result;

        public ImageView lock;

        public ImageView play;
        public ImageView replay;

        public ImageView image;
    }

}
