/*
 * Runs one spot-the-difference round: startLevel loads the level's background and difference
 * images into three ImageViews, and onLoadingComplete copies the background bitmap into the second
 * view. After both loads it wraps each view in a zoomable ImageAttacher and enables the buttons.
 * onViewTap converts a tap on either background into 720 x 480 level coordinates and matches it
 * against the zones of unfound items. A hit is recorded in the round's LevelSD, and addMark and
 * alignMarks then put a mark over the item on both backgrounds that follows the current zoom.
 * MarkHandler rebuilds those marks from LevelSD on message 1, and the app.ftd helpers reach this
 * activity's state through the static accessors.
 */
package com.calravik.ftdiaa1;

import base.app.util.ListRowUtils;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ftd.ActivityResetTask;
import app.ftd.FindTheChangesView;
import app.ftd.GameLoop;
import app.ftd.LevelPositionTask;
import app.ftd.MatrixChangeListener;
import app.ftd.NewVersionClickListener;
import app.ftd.NoOpDialogListener;
import app.ftd.GameConstants;
import app.ftd.SoundLoadListener;

import com.calravik.ftdiaa1.zallavio.storage.GameData;
import com.calravik.ftdiaa1.zallavio.storage.Level;
import com.calravik.ftdiaa1.zallavio.storage.LevelItem;
import com.calravik.ftdiaa1.zallavio.storage.LevelItemZone;
import com.calravik.ftdiaa1.zallavio.storage.LevelSD;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeActivity;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeApplication;
import com.brirelin.template.zallavio.storage.Round;

import zoomable.image.view.attacher.ImageAttacher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FTDActivity extends FTDSmi2LikeActivity<Level, LevelSD> implements ImageAttacher.OnViewTapListener, ImageAttacher.OnScaleChangeListener {
  private static final String TAG = "ftdiaa1 varr:";

  /**
   * bgAttacher and secondBgAttacher accept taps and report matrix changes, while itemsAttacher
   * does neither; all three are null until onLoadingComplete has seen two loads.
   */
  public ImageAttacher bgAttacher, secondBgAttacher, itemsAttacher;
  public ImageView hintView;
  public ImageView bgImage, secondBgImage, itemsImage;
  public TextView foundCountView;

  public ImageButton hintButton, zoomButton;
  public Button skipButton;

  /**
   * Created in setupAdContainer with the no-argument Handler constructor, so messages run on the
   * Looper of the thread that created it.
   */
  public MarkHandler marksHandler;

  /**
   * Pixel size of the scaled hint bitmap, set by showHint and read through getHintWidth and
   * getHintHeight.
   */
  public int hintWidth, hintHeight;
  public FindTheChangesView sceneRunner;

  /**
   * Count of misses in a row, each less than 3000 ms after the one before; it and
   * lastMissClickTime drive the "oops" dialog in onViewTap.
   */
  public int missClickCount = 0;
  public long lastMissClickTime = 0;

  /**
   * Cache of mark bitmaps indexed by mark type 0 to 3, filled on first use by getAddMarkBitmap.
   */
  public Bitmap[] markBitmaps = new Bitmap[4];
  /**
   * Each pair holds a found item and its mark view. leftMarks views live in bgImage's parent and
   * rightMarks views in secondBgImage's parent, so the two lists always grow together in addMark.
   */
  public List<Pair<LevelItem, View>> leftMarks = new ArrayList<Pair<LevelItem, View>>();
  public List<Pair<LevelItem, View>> rightMarks = new ArrayList<Pair<LevelItem, View>>();


  public final class MarkHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
      // Message 0 does nothing; message 1 restores the found marks and the counter from the saved
      // round state.
      int position;
      switch (msg.what) {
        case 0:

          break;
        case 1:
          position = 0;
          // Walks the items in list order, so the position passed to isDifferenceFound and init is
          // the item's index in the level.
          final LevelSD levelSD = getCurrentRound().getLevelSD();
          for (LevelItem item : getCurrentRound().getLevel().getItems()) {
            boolean active = levelSD.isDifferenceFound(position);
            item.init(position, active);
            if (active) {
              // Only items already found in LevelSD get marks here; the others are just
              // initialised as not active.
              addMark((ViewGroup)bgImage.getParent(),
                      (ViewGroup)secondBgImage.getParent(), item);
            }
            ++position;
          }
          // Marks are added with wrap-content layout, so they need alignMarks to get their size
          // and position for the current zoom.
          alignMarks();
          foundCountView.setText(String.format(
                  getString( R.string.findtheditemsrbottomleftformat),
                  getCurrentRound().getLevel().getFoundCount(),
                  getCurrentRound().getLevel().getItems().size()
          ));

          break;
      }
    }
  }


  /**
   * Places every mark from the current scale and display rect of its background attacher. Left
   * position = (itemX * lastTouchX - markWidth / 2) * scale + rect.left, and the same is done for
   * top. For example, item x 100, lastTouchX 1.5, mark width 60, zoom 2 and rect.left -200 give
   * (150 - 30) * 2 - 200 = 40.
   */
  public void alignMarks() {
    // Returns quietly before the first level has loaded, since the attachers are created only in
    // onLoadingComplete.
    if(bgAttacher==null ) {
      Log.e(TAG, "!!!alignMarks mAttacher == null");
      return;
    }
    final RectF rect = bgAttacher.getDisplayRect();
    float scale = bgAttacher.getScale();
    if(rect == null)
      return;

    // Same lock as addMark and startLevel, so the list is not changed while it is iterated.
    synchronized (leftMarks) {
      for (Pair<LevelItem, View> itemMark : leftMarks) {
        if (itemMark != null) {
          LevelItem item = itemMark.first;
          ImageView image = (ImageView) itemMark.second;
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
          int width = image.getDrawable().getIntrinsicWidth();
          int height = image.getDrawable().getIntrinsicHeight();

          params.width = (int) (width * scale);
          params.height = (int) (height * scale);
          params.leftMargin = (int) ((item.getX() * lastTouchX - width / 2) * scale + rect.left);
          params.topMargin = (int) ((item.getY() * lastTouchY - height / 2) * scale + rect.top);

          // Scales the mark bitmap from its intrinsic size to the zoomed size. The view uses
          // ScaleType.MATRIX, so without this the bitmap would stay at its own size inside the
          // larger or smaller layout box.
          Matrix matrix = image.getImageMatrix();
          RectF finalRect = new RectF(0, 0, width * scale, height * scale);
          RectF initialRect = new RectF(0, 0, width, height);
          matrix.setRectToRect(initialRect, finalRect, Matrix.ScaleToFit.CENTER);
          image.setImageMatrix(matrix);
        }
      }
    }

    // The right marks use secondBgAttacher's own scale and rect, because that view can be zoomed
    // apart from the first.
    final RectF rect2 = secondBgAttacher.getDisplayRect();
    float scale2 = secondBgAttacher.getScale();
    if(rect2 == null)
      return;

    synchronized (rightMarks) {
      for (Pair<LevelItem, View> itemMark : rightMarks) {
        if (itemMark != null) {
          LevelItem item = itemMark.first;
          ImageView image = (ImageView) itemMark.second;
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
          int width = image.getDrawable().getIntrinsicWidth();
          int height = image.getDrawable().getIntrinsicHeight();

          params.width = (int) (width * scale2);
          params.height = (int) (height * scale2);
          params.leftMargin = (int) ((item.getX() * lastTouchX - width / 2) * scale2 + rect2.left);
          params.topMargin = (int) ((item.getY() * lastTouchY - height / 2) * scale2 + rect2.top);

          Matrix matrix = image.getImageMatrix();
          RectF finalRect = new RectF(0, 0, width * scale2, height * scale2);
          RectF initialRect = new RectF(0, 0, width, height);
          matrix.setRectToRect(initialRect, finalRect, Matrix.ScaleToFit.CENTER);
          image.setImageMatrix(matrix);
        }
      }
    }
    ((ViewGroup)bgImage.getParent()).requestLayout();
    ((ViewGroup)bgImage.getParent()).invalidate();
    ((ViewGroup)secondBgImage.getParent()).requestLayout();
    ((ViewGroup)secondBgImage.getParent()).invalidate();


  }

  public ImageView getHintOverlay() {
    return hintView;
  }

  public ImageAttacher getBgAttacher() {
    return bgAttacher;
  }

  // Accessors of the app/ftd helpers. The image scale (view pixels per pixel of the 720 x 480 level
  // image at zoom 1) is kept in lastTouchX/Y, set from the first matrix change; the sound-ready
  // flags are set once a sound has loaded.
  public static FindTheChangesView getSceneRunner(FTDActivity activity) { return activity.sceneRunner; }
  /**
   * hintWidth and hintHeight stay zero until showHint has run once.
   */
  public static int getHintWidth(FTDActivity activity) { return activity.hintWidth; }
  public static int getHintHeight(FTDActivity activity) { return activity.hintHeight; }
  /**
   * clickSoundId is played on a miss and hintSoundId on a find in onViewTap; the getter names
   * follow that use, not the field names.
   */
  public static int getMissSoundId(FTDActivity activity) { return activity.clickSoundId; }
  public static int getFoundSoundId(FTDActivity activity) { return activity.hintSoundId; }
  /**
   * The flags are set on the fields the sound ids match: clickSoundEnabled for the tap sound and
   * hintSoundEnabled for the found sound.
   */
  public static void setSceneReadyFlag(FTDActivity activity, boolean ready) { activity.clickSoundEnabled = ready; }
  public static void setSecondReadyFlag(FTDActivity activity, boolean ready) { activity.hintSoundEnabled = ready; }
  /**
   * getScaleX, getScaleXValue and getScaleXBackup all return the same lastTouchX field.
   */
  public static float getScaleX(FTDActivity activity) { return activity.lastTouchX; }
  public static float getScaleXValue(FTDActivity activity) { return activity.lastTouchX; }
  public static float getScaleXBackup(FTDActivity activity) { return activity.lastTouchX; }
  public static float getScaleY(FTDActivity activity) { return activity.lastTouchY; }
  public static float getScaleYValue(FTDActivity activity) { return activity.lastTouchY; }
  public static void setScaleX(FTDActivity activity, float scale) { activity.lastTouchX = scale; }
  public static void setScaleY(FTDActivity activity, float scale) { activity.lastTouchY = scale; }

  /**
   * Number of images loaded since the last startLevel; 2 means both background and difference are
   * in.
   */
  public int getLoadedImageCount() {
    return loadedCount;
  }

  /**
   * Marks follow the zoom through the matrix change listener, so a scale change needs nothing more.
   */
  @Override
  public void onScaleChange(float scaleFactor, float focusX, float focusY) {
  }


  public void hideHint() {
    setHintVisibility(View.INVISIBLE);
  }

  @Override
  public void initViews() {
    // Only sets the layout; the game views are inflated later into the banner container by
    // setupAdContainer.
    setContentView(R.layout.ftd);
  }

  @Override
  public void onClick(View view) {
    Log.d(TAG, "Game onClick view:" + view);

    switch (view.getId()) {
      case R.id.skipbutton:
        // Skipping goes through the paid-postpone dialog, which runs ActivityResetTask on this
        // activity.
        showPostponeDialog(getFtdApplication().getSkipCost(), getString(R.string.skipmessage), "Skip Level",
                new ActivityResetTask(FTDActivity.this));
        break;
      case R.id.hintbutton:
        // The hint overlay is created once, on the first hint press, and reused for every later
        // hint.
        if (hintView == null) {
          showHint(bgImage);
        }

        // Only items not yet found can be hinted; shuffling and taking the first picks one of them
        // at random.
        List<LevelItem> itemList = new ArrayList();
        for (LevelItem item : getCurrentRound().getLevel().getItems()) {
          if (!item.isFound())
            itemList.add(item);
        }
        // With every item found there is nothing to show, so no clue dialog opens.
        if (itemList.isEmpty() || hintView == null) {
          return;
        }
        Collections.shuffle(itemList);
        final LevelItem item = itemList.get(0);
        showClueDialog(getFtdApplication().getShowAreaCost(), getString(R.string.showareamessage), "Show Area",
                new LevelPositionTask(FTDActivity.this, item));
        break;
      case R.id.zoombutton:
        // Cycles through the attacher's three zoom levels: 1.2 goes to 1.8, 1.8 goes to 2.6, and
        // 2.6 or more goes back to 1.0. The button is enabled only after bgAttacher exists.
        final float currentZoom = bgAttacher.getScale();
        if (currentZoom < 1.8f) {
          bgAttacher.zoomTo(1.8f, true);
        } else if (currentZoom < 2.6f) {
          bgAttacher.zoomTo(2.6f, true);
        } else {
          bgAttacher.zoomTo(1.0f, true);
        }
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  @Override
  public void onPause() {
    super.onPause();
    if (sceneRunner != null) {
      // Pausing marks the scene runner inactive; the game loop thread itself is stopped only in
      // onStop.
      sceneRunner.setActive(false);
    }
  }

  @Override
  public void onRestart() {
    super.onRestart();
    if (sceneRunner != null) {
      // onStop only clears running, so here running is set again and the same GameLoop Runnable
      // gets a new Thread. Android calls onRestart after onStop when the activity comes back, and
      // onResume then resets the scene runner.
      GameLoop gameLoop = sceneRunner.gameLoop;
      if (gameLoop != null) {
        // restart the game loop on a fresh thread
        gameLoop.running = true;
        gameLoop.thread = new Thread(gameLoop);
        gameLoop.thread.start();
      }
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    if (sceneRunner != null) {
      sceneRunner.reset();
    }
  }

  @Override
  public void onStart() {
    Log.d(TAG, "FTDActivity onStart");
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    if (sceneRunner != null) {
      GameLoop gameLoop = sceneRunner.gameLoop;
      if (gameLoop != null) {
        // Clearing running is the only signal the game loop thread gets to stop; the thread is not
        // joined.
        gameLoop.running = false;
      }
    }
  }

  @Override
  public void onExitRequested() {
    // Stops the game loop before finish so its thread does not keep running after the activity
    // closes.
    if (sceneRunner != null) {
      GameLoop gameLoop = sceneRunner.gameLoop;
      if (gameLoop != null) {
        gameLoop.running = false;
      }
    }
    finish();
  }


  public void setHintVisibility(int visibility) {
    // Null-safe: before the first hint press there is no overlay and the call does nothing. A view
    // that already has this visibility is left alone, which avoids a needless redraw.
    if (hintView != null && hintView.getVisibility() != visibility) {
      hintView.setVisibility(visibility);
      hintView.invalidate();
    }
  }

  @Override
  public void hideCompanyLogo() {
    super.hideCompanyLogo();

    // Fills the pack info panel shown after the logo: level and pack counts, the expected update
    // date, the new-version offer and the pack's stars.
    TextView levelTextView = (TextView)findViewById(R.id.packlevel);
    TextView topTextView = (TextView)findViewById(R.id.top);
    TextView dateTextView = (TextView)findViewById(R.id.date);

    final View newVersionText = findViewById(R.id.newversiontext);
    final View freeText = findViewById(R.id.freepacktext);

    final GameData gameData = getGameApplication().getLocalVersion().getGameData();
    // With no game data, or initial data that has no expected update date, the panel's info group
    // and both new-version texts are hidden.
    if (gameData == null || (gameData.isInitial() && gameData.getExpectedUpdateDate() == null)) {
      findViewById(R.id.nope).setVisibility(View.INVISIBLE);
      if (newVersionText != null) {
        newVersionText.setVisibility(View.INVISIBLE);
      }
      if (freeText != null) {
        freeText.setVisibility(View.INVISIBLE);
      }
    } else {
      levelTextView.setText(getGameApplication().getZallaVioCount() + "");
      topTextView.setText(getGameApplication().getAllPackCount() + "");
      // The date is localized for the app locale, with the notset string when it is null.
      dateTextView.setText(LocaleUtils.localize(LocaleUtils.getLocale(getGameApplication()), gameData.getExpectedUpdateDate(), this.getString(R.string.notset)));
      final String newVerId = gameData.getNewVerId();
      // The offer is hidden when there is no new version id or that app is already installed;
      // otherwise a tap on the free-pack text goes to NewVersionClickListener.
      if (newVerId == null || getGameApplication().isAppInstalled(newVerId)) {
        if (newVersionText != null)
          newVersionText.setVisibility(View.INVISIBLE);
        if (freeText != null)
          freeText.setVisibility(View.INVISIBLE);
      } else {
        if (freeText != null)
          freeText.setOnClickListener(new NewVersionClickListener(this, newVerId));
      }
    }
    View ratingView = findViewById(R.id.ratingView);
    ListRowUtils.setStars(ratingView, getGameApplication().getStarsForPack(getGameApplication().getRestServerUrl()));

  }

  @Override
  public FTDSmi2LikeApplication<Level, LevelSD, GameData> getGameApplication() {
    // An unchecked cast; the generic types are not checked at run time.
    return (FTDSmi2LikeApplication<Level, LevelSD, GameData>) getApplication();
  }

  public FTDApplication getFtdApplication() {
    // Throws ClassCastException if the running Application is not an FTDApplication.
    return (FTDApplication) getApplication();
  }


  /**
   * Used to ask MarkHandler for work, for example message 1 to rebuild marks on its thread.
   */
  public void sendHandlerMessage(int whatMessage) {
    final Message msg = marksHandler.obtainMessage(whatMessage);
    marksHandler.sendMessage(msg);
  }

  @Override
  public void setupAdContainer(ViewGroup root) {
    // The whole game screen is inflated here into bannerView and added to root at full size at the
    // end. The buttons start disabled until onLoadingComplete has both images.
    bannerView = getLayoutInflater().inflate(R.layout.ftdlayout, null);
    marksHandler = new MarkHandler();
    skipButton = (Button) bannerView.findViewById(R.id.skipbutton);
    hintButton = (ImageButton) bannerView.findViewById(R.id.hintbutton);
    zoomButton = (ImageButton) bannerView.findViewById(R.id.zoombutton);
    skipButton.setOnClickListener(FTDActivity.this);
    hintButton.setOnClickListener(FTDActivity.this);
    zoomButton.setOnClickListener(FTDActivity.this);
    hintButton.setEnabled(false);
    skipButton.setEnabled(false);
    zoomButton.setEnabled(false);

    foundCountView = (TextView) bannerView.findViewById(R.id.foundcounttext);
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // Load the sound
    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    soundPool.setOnLoadCompleteListener(new SoundLoadListener(FTDActivity.this));
    clickSoundId = soundPool.load(this, R.raw.tapsound, 1);
    hintSoundId = soundPool.load(this, R.raw.wordfound, 1);

    bgImage = (ImageView) bannerView.findViewById(R.id.bgImage);
    secondBgImage = (ImageView) bannerView.findViewById(R.id.bgImage2);
    itemsImage = (ImageView) bannerView.findViewById(R.id.itemsImage);

    // The scene runner is created before any level starts, because startLevel and onViewTap read
    // its gameLoop.
    sceneRunner = new FindTheChangesView();
    sceneRunner.init(FTDActivity.this);

    root.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public int getMarksCount() {
    // Forwards to the application's interstitial count.
    return getGameApplication().getInterstitialCount();
  }


  /**
   * Wraps an image in a zoomable attacher with zoom levels 1.0, 1.8 and 2.6, the same values the
   * zoom button cycles through.
   */
  public final ImageAttacher attachZoom(ImageView image, boolean clickable, boolean trackMatrix) {
    ImageAttacher attacher = new ImageAttacher(image);
    Log.e(TAG, "image: " + image + " get attacher:" + attacher);
    attacher.scaleChangeListener = this;
    attacher.setScaleType(ImageView.ScaleType.FIT_XY);
    // min, mid and max zoom levels
    ImageAttacher.checkZoomLevels(1.0f, attacher.midScale, attacher.maxScale);
    attacher.minScale = 1.0f;
    ImageAttacher.checkZoomLevels(attacher.minScale, 1.8f, attacher.maxScale);
    attacher.midScale = 1.8f;
    ImageAttacher.checkZoomLevels(attacher.minScale, attacher.midScale, 2.6f);
    attacher.maxScale = 2.6f;
    // Non-clickable images lose their touch listener, so the difference image does not take taps.
    if (clickable) {
      attacher.viewTapListener = this;
    } else {
      image.setOnTouchListener(null);
    }
    if (trackMatrix) {
      attacher.matrixChangeListener = new MatrixChangeListener(this, attacher);
    }
    return attacher;
  }


  /**
   * Straight-line distance from the click to the zone centre, both in 720 x 480 level coordinates.
   * A click at (360, 120) and a zone at (363, 124) give sqrt(9 + 16) = 5. Despite their names,
   * targetWidth and targetHeight hold the click position.
   */
  public static float getDistanceToZone(FTCGameLikeActivity.ClickInfo clickInfo, LevelItemZone hintZone) {
    final float zoneX = hintZone.getX();
    final float zoneY = hintZone.getY();


    final int targetWidth = clickInfo.clickX;
    final int targetHeight = clickInfo.clickY;
    float delta = (float) Math.sqrt((targetWidth - zoneX) * (targetWidth - zoneX) + (targetHeight - zoneY) * (targetHeight - zoneY));

    return delta;
  }

  @Override
  public void startLevel(int newRoundIndex, Round<Level, LevelSD> newRound, boolean resume) {
    // Reset so onLoadingComplete waits for two new loads before it creates the attachers again.
    loadedCount = 0;
    // Removes the previous level's mark views from both parents and empties the lists under their
    // locks. Without this, old marks would stay on screen over the new images.
    synchronized (leftMarks) {
      final ViewGroup currentLevel = (ViewGroup) bgImage.getParent();
      for (Pair<LevelItem, View> itemView : leftMarks) {
        if (itemView != null) {
          currentLevel.removeView(itemView.second);
        }
      }
      leftMarks.clear();
    }


    synchronized (rightMarks) {
      final ViewGroup currentLevel = (ViewGroup) secondBgImage.getParent();
      for (Pair<LevelItem, View> itemView : rightMarks) {
        if (itemView != null) {
          currentLevel.removeView(itemView.second);
        }
      }
      rightMarks.clear();
    }

    // The images stay hidden until onLoadingComplete has both bitmaps, so a half-loaded level is
    // not shown.
    bgImage.setVisibility(View.INVISIBLE);
    secondBgImage.setVisibility(View.INVISIBLE);
    itemsImage.setVisibility(View.INVISIBLE);

    String restUrl = getGameApplication().getRestServerUrl();
    String bgUrl, diffUrl;
    if (!newRound.isExternal()) {
      bgUrl = (new StringBuilder("assets://")).append(restUrl == null ? "" : restUrl + "/").append(newRound.getLevel().getBg()).toString();
      diffUrl = (new StringBuilder("assets://")).append(restUrl == null ? "" : restUrl + "/").append(newRound.getLevel().getDiff()).toString();
    } else {
      bgUrl = (new StringBuilder("file://")).append((newRound.getZallaVioDir().getPath())).append(File.separator).append(newRound.getLevel().getBg()).toString();
      diffUrl = (new StringBuilder("file://")).append((newRound.getZallaVioDir().getPath())).append(File.separator).append(newRound.getLevel().getDiff()).toString();
    }
    // This activity is the listener, so each finished load reaches onLoadingComplete. The
    // difference image goes to itemsImage, and secondBgImage gets the background bitmap there.
    imageLoader.displayImage(bgUrl, bgImage, displayOptions, this);
    imageLoader.displayImage(diffUrl, itemsImage, displayOptions, this);
    // A resumed round keeps its game loop state; a new one resets it.
    if (!resume) {
      sceneRunner.gameLoop.reset();
    }
    updateFooterLinks(newRound.getLevel().getAuthor(), newRound.getLevel().getAuthorLink(), false);
  }


  @Override
  public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
    // Copying the background bitmap into the second view needs no third load, so two completions,
    // background and difference, mean the level is ready.
    loadedCount++;
    if(view == bgImage)
      secondBgImage.setImageBitmap(loadedImage);
    Log.d(TAG, "onLoadingComplete s: " + s + " imagesLoadedCount:" + loadedCount);
    if(loadedCount >= 2) {
      Log.e(TAG, "imageBg: " + bgImage + " imageBg2:" + secondBgImage + " imageItems:" + itemsImage);
      // Both backgrounds take taps and report matrix changes; the difference image gets a
      // zoom-only attacher.
      bgAttacher = attachZoom(bgImage, true, true);
      secondBgAttacher = attachZoom(secondBgImage, true, true);
      itemsAttacher = attachZoom(itemsImage, false, false);
      Log.e(TAG, "mAttacher: " + bgAttacher + " mAttacher2:" + secondBgAttacher + " mAttacherItems:" + itemsAttacher);
      bgImage.setVisibility(View.VISIBLE);
      secondBgImage.setVisibility(View.VISIBLE);
      itemsImage.setVisibility(View.VISIBLE);
      hintButton.setEnabled(true);
      skipButton.setEnabled(true);
      zoomButton.setEnabled(true);
    }
  }


  @SuppressWarnings("MagicNumber")
  @Override
  public void onViewTap(View view, float x, float y) {
    // Taps are ignored on the difference image, after the round is finished or skipped, and while
    // the scene is restarting.
    if ((view == bgImage || view == secondBgImage)  && !getCurrentRound().isFinishedOrSkipped() &&
            sceneRunner.gameLoop.state != GameConstants.SceneState.SCENE_STATE_RESTARTING) {

      // The tap is multiplied by 720 and 480 into level coordinates. For example, x 0.5 and y 0.25
      // give click (360, 120), the same units as the zone centres and radii.
      final FTCGameLikeActivity.ClickInfo clickInfo = new FTCGameLikeActivity.ClickInfo(
              (int) (x * getTargetWidth()),
              (int) (y * getTargetHeight()),
              lastTouchX,
              lastTouchY);

      LevelItem foundItem = null;
      final Level level = getCurrentRound().getLevel();
      try {
        Log.d(TAG, "checkClick clickInfo:" + clickInfo.toString());
        float minDistance = Float.MAX_VALUE;

        // Only unfound items are tested, and a zone counts only when the click is within its
        // radius. Across all such zones the nearest one wins, and on equal distance the first one
        // met is kept.
        for (LevelItem item : level.getItems()) {
          if (item.isFound()) {
            continue;
          }
          for (LevelItemZone zone : item.getZones()) {
            float radius = zone.getR();
            if (getDistanceToZone(clickInfo, zone) <= radius) {
              float distance = getDistanceToZone(clickInfo, zone);
              if (distance < minDistance) {
                minDistance = distance;
                foundItem = item;
              }
            }
          }

        }
      }
      catch (Exception e) {
        Log.e("ftc", "pixel is out of image clickInfo:" + clickInfo + " e: " + e);
      }
      if (foundItem != null) {
        foundItem.setFound(true);
        foundCountView.setText(String.format(
                getString( R.string.findtheditemsrbottomleftformat),
                getCurrentRound().getLevel().getFoundCount(),
                ((Level)getCurrentRound().getLevel()).getItems().size()
        ));

        playSound(hintSoundId);

        // Clearing pendingSteps on the game loop and hiding the hint end any hint that was in
        // progress once something is found.
        sceneRunner.gameLoop.pendingSteps = 0;
        hideHint();
        addMark((ViewGroup)bgImage.getParent(),
                (ViewGroup)secondBgImage.getParent(), foundItem);
        // Saved by item index, the same position MarkHandler passes to isDifferenceFound when it
        // rebuilds marks.
        getCurrentRound().getLevelSD().setDifferenceFound(foundItem.getIdx());
        alignMarks();
        if (getCurrentRound().getLevel().isAllItemsFound()) {
          getCurrentRound().setFinishedOrSkipped(true);
        }
      } else {
        playSound(clickSoundId);
        // A miss within 3000 ms of the previous one adds to the count, and a third shows the
        // dialog and resets to 0. Misses at 0, 1000 and 2500 ms count 1, 2 and 3. A longer gap, or
        // the first miss when lastMissClickTime is 0, starts again at 1.
        if (System.currentTimeMillis() - lastMissClickTime < 3000) {
          missClickCount++;
          if (missClickCount >= 3) {
            missClickCount = 0;
            new AlertDialog.Builder(getDialogContext())
                    .setTitle(getString(R.string.oops1))
                    .setMessage(getString(R.string.oops2))
                    .setPositiveButton(getString(R.string.ok),
                            new NoOpDialogListener(FTDActivity.this))
                    .show();
          }
        } else {
          missClickCount = 1;
        }
        lastMissClickTime = System.currentTimeMillis();
      }
      // Runs after every tap that passed the first check, hit or miss.
      onLevelStarted();

    }
  }



  @Override
  public boolean isZoomEnabled() {
    return true;
  }

  @Override
  public void initImageConfig() {}

  @Override
  public int getTargetHeight() {
    // Height of the level coordinate space, used in onViewTap to scale taps.
    return 480;
  }

  @Override
  public int getTargetWidth() {
    // Width of the level coordinate space, used in onViewTap to scale taps.
    return 720;
  }

  @Override
  public float getMaxZoom() {
    // 3.0 here, while attachZoom sets each attacher's max scale to 2.6.
    return 3.0f;
  }

  public void showHint(ImageView target) {
    hintView = new ImageView(this);

    // One scale for both axes, the mean of lastTouchX and lastTouchY; for 1.5 and 1.7 it is 1.6.
    final float scale = (lastTouchX + lastTouchY) / 2.0f;
    final ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    hintView.setScaleType(ImageView.ScaleType.MATRIX);
    final Bitmap hintBitmap = loadScaledBitmap(R.drawable.hint, scale, scale);
    // Stored for the app.ftd helpers, which read the hint size through the static getters.
    hintWidth = hintBitmap.getWidth();
    hintHeight = hintBitmap.getHeight();
    hintView.setImageBitmap(hintBitmap);

    // The overlay goes into the background image's parent with wrap-content layout, beside the
    // mark views.
    final ViewGroup currentLevel = (ViewGroup) target.getParent();
    currentLevel.addView(hintView, params);

  }


  /**
   * Adds one mark view for the item to each background's parent, both showing the same shared
   * bitmap. The views start unpositioned and take their place from the next alignMarks call. If no
   * bitmap is available, nothing is added and the lists stay equal in length.
   */
  public final void addMark(ViewGroup currentLevel, ViewGroup currentLevel2, LevelItem currentItem) {
    Bitmap scalableDiffImage;
    scalableDiffImage = getAddMarkBitmap(currentItem.getMarkType());
    if(scalableDiffImage != null) {

      ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      ImageView markView = new ImageView(this);

      // MATRIX scale type lets alignMarks size the bitmap through setImageMatrix.
      markView.setScaleType(ImageView.ScaleType.MATRIX);

      markView.setImageBitmap(scalableDiffImage);

      currentLevel.addView(markView, params);


      ViewGroup.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      ImageView markView2 = new ImageView(this);

      markView2.setScaleType(ImageView.ScaleType.MATRIX);

      markView2.setImageBitmap(scalableDiffImage);

      currentLevel2.addView(markView2, params2);
      // The lists are read under the same locks in alignMarks and startLevel.
      synchronized (leftMarks) {
        leftMarks.add(new Pair<LevelItem, View>(currentItem, markView));
      }
      synchronized (rightMarks) {
        rightMarks.add(new Pair<LevelItem, View>(currentItem, markView2));
      }
    } else {
      Log.e(TAG, "while addMark markIcon== null  " + currentItem);
    }
  }

  /**
   * Returns the cached mark bitmap for a mark type and loads it on first use. An out-of-range type
   * falls back to 0, so type 5 shows R.drawable.mark. The bitmap is scaled with lastTouchX and
   * lastTouchY as they stand at that first load, and the cached copy keeps that scale.
   */
  private Bitmap getAddMarkBitmap(int idx) {
    if (idx < 0 || idx > markBitmaps.length - 1) {
      Log.e(TAG, "bad markType in getMarkBitmap markType: " + idx);
      idx = 0;
    }
    if (markBitmaps[idx] == null) {
      int markId;
      switch (idx) {
        case 0:
          markId = R.drawable.mark;
          break;
        case 1:
          markId = R.drawable.mark1;
          break;
        case 2:
          markId = R.drawable.mark2;
          break;
        case 3:
          markId = R.drawable.mark3;
          break;
        default:
          markId = R.drawable.mark;
          Log.e(TAG, "unknown markType in getMarkBitmap markType: " + idx);
          break;
      }
      markBitmaps[idx] = loadScaledBitmap(
              markId, lastTouchX, lastTouchY);
    }
    return markBitmaps[idx];
  }
}
