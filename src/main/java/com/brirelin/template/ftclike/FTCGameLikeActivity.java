/*
 * Runs a level-based game screen on top of the generic game activity, with rounds supplied by the
 * application. Rounds are fetched from the application into the level loader, and their per-round
 * saved data is collected and written back on level completion, on pack end and on pause outside
 * test mode. onCreate builds a per-activity image loader and a promo controller registered as an
 * ad listener, then calls the superclass last; onDestroy unregisters and destroys both. The
 * consent listener is held only between onResume and onPause. Analytics calls are wrapped so that
 * a logging failure never interrupts the game flow.
 */
package com.brirelin.template.ftclike;

import core.util.common.AppUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.consent.ResourceStreamFactory;
import app.dialog.ScaleType;
import app.OpenZallaVioClickListener;

import ad.manager.SelfPromoController;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.levels.data.LevelLoader;

import com.brirelin.common.Constants;
import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.template.ASimpleGameActivity;
import com.brirelin.template.R;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.ZallaVioSD;
import com.brirelin.template.zallavio.storage.Round;

import java.util.List;

/**
 * Generic over the level type and its saved-data type so that each Round pairs a level with its
 * saved state; that pairing is what saveProgress and getLevel rely on.
 */
public abstract class FTCGameLikeActivity<L extends ILevel, LSD extends ILevelSD> extends
        ASimpleGameActivity<Round<L, LSD>> implements View.OnClickListener, ImageLoadingListener,
        IConsentUpdateStatusListener {

    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    public float lastTouchX;
    public float lastTouchY;

    public View mainView;

    public SoundPool soundPool;
    public int clickSoundId;
    public int hintSoundId;
    /**
     * Both flags start false, so playSound drops the click and hint ids until something sets these
     * to true.
     */
    public boolean clickSoundEnabled = false;
    public boolean hintSoundEnabled = false;

    public SelfPromoController adDialog;

    /**
     * Width and height are passed to memoryCacheExtraOptions in onCreate as the maximum size of
     * images decoded into the loader's memory cache.
     */
    public abstract int getTargetWidth();

    public abstract int getTargetHeight();

    /**
     * Called in onCreate after the target size is applied to the config builder and before the
     * downloader is set and the config is built.
     */
    public abstract void initImageConfig();

    @Override
    public void setupLevels(LevelLoader levelLoader) {
        FTCGameLikeApplication application = getGameApplication();
        List<Round<L, LSD>> rounds = application.getRounds(application.getRestServerUrl());
        if (rounds != null) {
            for (Round<L, LSD> round : rounds) {
                levelLoader.items.add(round);
            }
        } else {
            Toast.makeText(getActivityContext(), getString(R.string.error_while_loading_levels), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void consentStatusUpdated() {
        // Only reached while this activity is registered, which is between onResume and onPause.
        getGameApplication().tryToCallConsent(this);
    }

    public void playSound(int soundId) {
        if (!getGameApplication().isSoundEnabled())
            return;
        try {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // Volume is the music stream's current level over its maximum, used for both channels;
            // for example, 6 of 15 gives 0.4. It plays at priority 1 with no loop and normal rate.
            float curVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Click and hint sounds are each gated by their own flag, while any other id plays
            // whenever the application's sound setting is on. Exceptions thrown here, including by
            // the play call, are swallowed.
            if (soundId == clickSoundId && clickSoundEnabled == false)
                return;
            if (soundId == hintSoundId && hintSoundEnabled == false)
                return;

            soundPool.play(soundId, curVolume, curVolume, 1, 0, 1f);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void hideCompanyLogo() {
        // The logo is hidden only when rewarded ads are off. INVISIBLE keeps its layout space, and
        // a layout without the view is ignored.
        if (!getGameApplication().isRewardedAdsEnabled()) {
            View companyLogo = findViewById(R.id.company_logo);
            if (companyLogo != null) {
                companyLogo.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLevelComplete() {
        // Progress is saved before the counter increments, so analytics problems below cannot lose
        // it.
        saveProgress();
        int randomCount = getGameApplication().incrementRandomCount();
        final String LEVEL_COMPLETE = "LevelComplete";
        final String END_ROUND = "EndRound";
        final String ROUND = "Round";
        final String LEVEL = "Level";
        final String ROUND_LESS_20 = ROUND + "_less_20";
        final String ROUND_FIRST_PACK = ROUND + "_first_level_in_pack";
        final String ROUND_LAST_PACK = ROUND + "_last_level_in_pack";

        try {
            // Any failure in this block, such as having no current round, only skips this one
            // event.
            Round round = getCurrentRound();
            ILevel level = round.getLevel();

            String zallaVioId = getGameApplication().getRestServerUrl();
            String levelId = level.getBg();
            AppUtils.logEvent(LEVEL_COMPLETE, LEVEL, zallaVioId + "_" + levelId);
        } catch (Exception e) {
        }

        try {
            // Every completion from the 1st through the 20th is logged with its count.
            if (randomCount <= 20) {
                AppUtils.logEvent(END_ROUND, ROUND_LESS_20, "" + randomCount);
            }
            int step = 10;
            int mod = step;
            // With step 10, the counts 1, 11 and 21 log the first-in-pack event and 10, 20 and 30
            // log the last-in-pack event; count 11 gives (11 - 1) % 10 == 0.
            if ((randomCount - 1) % mod == 0) {
                AppUtils.logEvent(END_ROUND, ROUND_FIRST_PACK, "" + randomCount);
            }
            if ((randomCount + 0) % mod == 0) {
                AppUtils.logEvent(END_ROUND, ROUND_LAST_PACK, "" + randomCount);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.ac_simple_game_w_cr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A pack id saved by onSaveInstanceState is restored only when the application has none,
        // so a live application value wins over the bundle.
        if (savedInstanceState != null) {
            try {
                String zallaVioIdToPlay = savedInstanceState.getString("level_id_to_play", null);
                if (zallaVioIdToPlay != null) {
                    if (getGameApplication().getRestServerUrl() == null) {
                        getGameApplication().setCurrentZallaVioId(zallaVioIdToPlay);
                    }
                }
            } catch (Exception e) {
            }
        }

        Constants.AD_WHERE adWhere = Constants.AD_WHERE.END_PACK_TEXT_DIALOG;
        // Built here and used in onLevelMissing; released and nulled in onDestroy.
        adDialog = new SelfPromoController(adWhere, null, this,
                getGameApplication().getAdManager(), getGameApplication(), null, null);
        getGameApplication().getAdManager().addAdVarListener(adDialog);

        // Exact scaling with memory and disk caching both off means every display decodes the
        // image again.
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
        displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        displayImageOptionsBuilder.cacheInMemory(false);
        displayImageOptionsBuilder.cacheOnDisk(false);
        displayOptions = displayImageOptionsBuilder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getGameApplication());
        int width = getTargetWidth();
        int height = getTargetHeight();
        configBuilder.memoryCacheExtraOptions(width, height);

        FTCGameLikeApplication gameApplication = getGameApplication();
        initImageConfig();
        configBuilder.imageDownloader(new ResourceStreamFactory(gameApplication));
        ImageLoaderConfiguration config = configBuilder.build();

        // Each activity gets its own loader instead of the shared instance, and onDestroy destroys
        // it.
        imageLoader = new ImageLoaderImpl();
        imageLoader.init(config);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The superclass runs last so that the image loader, display options and promo controller
        // already exist when it starts.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the controller is destroyed and nulled.
        getGameApplication().getAdManager().removeAdVarListener(adDialog);
        adDialog.onDestroy();
        adDialog = null;
        // Counterpart of the init(config) call made in onCreate.
        imageLoader.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // In test mode nothing is written on pause.
        if (!getGameApplication().isTestMode()) {
            saveProgress();
        }

        super.onPause();

        // Removed after super.onPause; onResume registers it again.
        getGameApplication().removeConsentUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getGameApplication().setConsentUpdateListener(this);
        getGameApplication().tryToUpdateConsentStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only a non-null pack id is stored, under the key onCreate reads. Exceptions are
        // swallowed so the superclass state is still saved.
        try {
            String zallaVioId = getGameApplication().getRestServerUrl();
            if (zallaVioId != null) {
                savedInstanceState.putString("level_id_to_play", zallaVioId);
            }
        } catch (Exception e) {
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    public int m_RoundIndex;

    public int getRoundIndex() {
        return m_RoundIndex;
    }

    /**
     * A fresh container is built from each round's saved data in list order and handed to the
     * application as a whole, so any round missing from levels.items is absent from what is saved.
     */
    public void saveProgress() {
        ZallaVioSD levelsSD = new ZallaVioSD();
        for (Round<L, LSD> round : levels.items) {
            LSD levelSD = round.getLevelSD();

            levelsSD.addLevelSD(levelSD);
        }

        getGameApplication().saveZallaVioSD(levelsSD);
    }

    @Override
    public Round<L, LSD> getLevel(int idx) {
        if (idx >= levels.items.size()) {
            return null;
        }

        for (Round<L, LSD> round : levels.items) {
            if (idx <= round.getIdx()) {
                if (!round.getLevelSD().isFinnished())
                    return round;
            }
        }

        return null;
    }

    @Override
    public FTCGameLikeApplication getGameApplication() {
        return (FTCGameLikeApplication) getApplication();
    }

    public Bitmap loadScaledBitmap(int resourceId, float scaleX, float scaleY) {
        Resources resources = this.getResources();
        ScaleType scaleType = ScaleType.AS_IS;

        int scaledWidth = -1; // targeted width / height
        int scaledHeight = -1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
        // reset so that the second decode returns a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options); // only to get srcWidth/srcHeight
        options.inJustDecodeBounds = false;

        int srcWidth = options.outWidth; // unscaled dimensions
        int srcHeight = options.outHeight;

        // With scaleType fixed at AS_IS, inSampleSize stays 1 and the resource is decoded at full
        // size.
        int inSampleSize = 1;
        if (scaleType == ScaleType.FIT) {
            if (1.0f * srcWidth / srcHeight > 1.0f * scaledWidth / scaledHeight) {
                inSampleSize = srcWidth / scaledWidth;
            } else {
                inSampleSize = srcHeight / scaledHeight;
            }
        }
        if (scaleType == ScaleType.CROP) { // cut from center
            if (1.0f * srcWidth / srcHeight > 1.0f * scaledWidth / scaledHeight) {
                inSampleSize = srcHeight / scaledHeight;
            } else {
                inSampleSize = srcWidth / scaledWidth;
            }
        }
        options.inSampleSize = inSampleSize;
        Bitmap unscaledBitmap = BitmapFactory.decodeResource(resources, resourceId, options);

        // The factors apply to the decoded size independently and are truncated by the int cast;
        // for example, 400x300 with scaleX 0.5 and scaleY 2 gives 200x600.
        scaledWidth = (int) (scaleX * unscaledBitmap.getWidth());
        scaledHeight = (int) (scaleY * unscaledBitmap.getHeight());

        Log.d("studio_tmplt_old", "unscaledBitmap resId:" + resourceId + " w:" + unscaledBitmap.getWidth() + " h:" + unscaledBitmap.getHeight());

        Rect sourceRect;
        Rect scaledRect;
        if (scaleType == ScaleType.FIT) {
            sourceRect = new Rect(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight());

            if (1.0f * unscaledBitmap.getWidth() / unscaledBitmap.getHeight() > 1.0f * scaledWidth / scaledHeight) {
                // scale by width
                scaledRect = new Rect(0, 0, scaledWidth, (int) (scaledWidth / (1.0f * unscaledBitmap.getWidth() / unscaledBitmap.getHeight())));
            } else {
                // scale by height
                scaledRect = new Rect(0, 0, (int) (scaledHeight * (1.0f * unscaledBitmap.getWidth() / unscaledBitmap.getHeight())), scaledHeight);
            }
        } else {
            // The whole source is drawn into the whole target, so the aspect ratio changes
            // whenever scaleX differs from scaleY.
            sourceRect = new Rect(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight());
            scaledRect = new Rect(0, 0, scaledWidth, scaledHeight);
        }
        if (scaleType == ScaleType.CROP) {
            if (1.0f * unscaledBitmap.getWidth() / unscaledBitmap.getHeight() > 1.0f * scaledWidth / scaledHeight) { // cut sides
                int h = unscaledBitmap.getHeight();
                int w = (int) (h * (1.0f * scaledWidth / scaledHeight));
                int x = (unscaledBitmap.getWidth() - w) /2;
                int y = 0;
                sourceRect = new Rect(x, y, x + w, y + h);
            } else { // cut horizontally
                int w = unscaledBitmap.getWidth();
                int h = (int) (w / (1.0f * scaledWidth / scaledHeight));
                int x = 0;
                int y = (unscaledBitmap.getHeight() - h) / 2;
                sourceRect = new Rect(x, y, x + w, y + h);
            }
        }

        // A factor that truncates a side to 0, such as 0.001 on 100 pixels, makes createBitmap
        // throw.
        Bitmap scaledBitmap = Bitmap.createBitmap(scaledRect.width(), scaledRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        Paint paint = new Paint();
        // Filtering smooths pixels when the bitmap is stretched or shrunk instead of picking the
        // nearest pixel.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(unscaledBitmap, sourceRect, scaledRect, paint);
        Log.d("studio_tmplt_old", "scaledBitmap resId:" + resourceId + " w:" + scaledBitmap.getWidth() + " h:" + scaledBitmap.getHeight());
        // The decoded source is recycled after drawing, so the caller owns only the scaled copy.
        unscaledBitmap.recycle();

        return scaledBitmap;
    }

    @Override
    public void onLevelMissing(boolean ftcSuccess) {
        // Progress is saved before analytics and dialogs, and an analytics failure cannot block
        // it.
        saveProgress();

        try {
            String zallaVioId = getGameApplication().getRestServerUrl();
            int stars = getGameApplication().getStarsForPack(getGameApplication().getRestServerUrl());
            AppUtils.logEvent("PackComplete", new String[] { "ZallaVio", "stars"}, new String[] { zallaVioId, "" + stars});
        } catch (Exception e) {
        }

        // The more-levels dialog appears only when there is no current pack id and more levels are
        // enabled; every other case tries the promo.
        if (ftcSuccess) {
            adDialog.tryInstallPromo();
        } else if (getGameApplication().getRestServerUrl() != null) {
            adDialog.tryInstallPromo();
        } else if (getGameApplication().isMoreLevelsEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setTitle(getString(R.string.look_for_more_levels));
            builder.setMessage(getString(R.string.look_for_more_levels_desc));
            builder.setPositiveButton(getString(R.string.play), new OpenZallaVioClickListener(this));
            builder.show();
        } else {
            adDialog.tryInstallPromo();
        }
    }

    /**
     * Loading start, failure and cancel events are ignored here.
     */
    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public int getLoadingImageResId() {
        return 0;
    }

    @Override
    public int getFadeDurationMs() {
        // Images fade in over three seconds.
        return 3000;
    }

    /**
     * Exists so that onCreate can create a private loader instance instead of using the library's
     * shared one.
     */
    public static class ImageLoaderImpl extends ImageLoader {
    }

    /**
     * Holds a click position and two ratios. The constructor takes the width ratio before the
     * height ratio, while toString prints the height ratio first.
     */
    public static class ClickInfo {
        public int clickX;
        public int clickY;
        public float heightRatio;
        public float widthRatio;

        public ClickInfo(int clickX, int clickY, float widthRatio, float heightRatio) {
            this.clickX = clickX;
            this.clickY = clickY;
            this.heightRatio = heightRatio;
            this.widthRatio = widthRatio;
        }

        @Override
        public String toString() {
            return "ClickInfo{" +
                    "x=" + clickX +
                    ", y=" + clickY +
                    ", heightRatio=" + heightRatio +
                    ", widthRatio=" + widthRatio +
                    '}';
        }
    }

}
