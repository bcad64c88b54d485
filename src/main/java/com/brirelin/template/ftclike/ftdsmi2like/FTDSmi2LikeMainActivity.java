/*
 * Builds an abstract main menu screen: onCreate wires the title, start, help, share, license,
 * settings and language-flag buttons to listeners and attaches a banner registered with the
 * application's ad manager. The banner then follows the lifecycle: it is refreshed in onStart,
 * unloaded in onStop and unregistered in onDestroy. refresh goes through manageNotice, which
 * updates the notice area and then hands off to the subclass through refreshExtras. Subclasses
 * supply the game name, progress title and level-packs activity class, and static accessors expose
 * promoIndex, the hint views and flag.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import core.helpers.common.UiUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.manager.BannerManager;
import app.menu.ContinueClickListener;
import app.menu.LanguageSwitchListener;
import app.menu.LicenseMenuListener;
import app.menu.MainActivityClickListener;
import app.menu.MenuNavigationListener;
import app.menu.PlayMainClickListener;
import app.menu.SettingsMenuListener;
import app.menu.ShareMenuListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public abstract class FTDSmi2LikeMainActivity extends FTCGameLikeMainActivity
{
	/**
	 * Created in onCreate, so onStart, onStop and onDestroy rely on onCreate having run first.
	 */
	public BannerManager adBanner;

	@Override public void refresh()
	{
		manageNotice();
	}

	@Override public void loadZallaVio()
	{

	}

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.ac_main_ftdsmi2_like_w_flags_no_anclix);
	}


	@Override
	public void showHint()
	{
		// Uses the first hint image that loads: hint_<game locale>.jpg, or hint_<device
		// locale>.jpg when no game locale is set, then hint.jpg, then hint_en.jpg, then a PNG. For
		// example, with game locale "de" and only hint.png present, the three JPG loads return
		// null and hint.png is shown. If nothing loads, the image view is given null.
		helpView.setVisibility(View.VISIBLE);
		String gameLocale = TemplateApplication.instance.getGameLocale();
		Bitmap bitmap;
		if ( gameLocale != null ) {
			bitmap = UiUtils.loadAssetBitmap(this, "hint_" + gameLocale + ".jpg");
		} else {
			bitmap = UiUtils.loadAssetBitmap(this, "hint_" + LocaleUtils.getLocale(getGameApplication()) + ".jpg");
		}
		// Fall back from the localized hint image to the generic ones
		if ( bitmap == null ) {
			bitmap = UiUtils.loadAssetBitmap(this, "hint.jpg");
		}
		if ( bitmap == null ) {
			bitmap = UiUtils.loadAssetBitmap(this, "hint_en.jpg");
		}
		if ( bitmap == null ) {
			// hint_ru.png is tried before the generic hint.png only when the device locale is
			// "ru".
			if ( "ru".equals(LocaleUtils.getLocale(getGameApplication())) ) {
				bitmap = UiUtils.loadAssetBitmap(this, "hint_ru.png");
				if ( bitmap == null ) {
					bitmap = UiUtils.loadAssetBitmap(this, "hint.png");
				}
			} else {
				bitmap = UiUtils.loadAssetBitmap(this, "hint.png");
			}
		}

		helpImage.setImageBitmap(bitmap);

		TemplateApplication.instance.setHowtoShown();
	}

	@Override
	public void manageNotice()
	{
		super.manageNotice();

		ImageButton noticeButton = (ImageButton) findViewById(R.id.notice_bttn);
		final ImageButton noticeDownloadButton = (ImageButton) findViewById(R.id.notice_download_bttn);
		TextView noticeText = (TextView) findViewById(R.id.notice_txt);

		// Reset to hidden with no listener on every call, so a button shown by an earlier refresh
		// disappears once no packs are left to download.
		if ( noticeDownloadButton != null )
		{
			noticeDownloadButton.setVisibility(View.INVISIBLE);
			noticeDownloadButton.setOnClickListener(null);
		}

		// The download notice takes the slot only when the base notice button is invisible, and
		// layouts without the download button skip it.
		if (noticeButton.getVisibility() == View.INVISIBLE && noticeDownloadButton != null)
		{
			if ( getGameApplication().hasPacksToDownload() )
			{
				noticeDownloadButton.setVisibility(View.VISIBLE);
				noticeText.setVisibility(View.VISIBLE);
				noticeText.setText(R.string.new_levels_are_available_for_download);
				noticeDownloadButton.setOnClickListener(new MenuNavigationListener(this));
			}
		}
		// Runs last on every notice refresh, so subclasses see the notice area already settled.
		refreshExtras();
	}

	public abstract void refreshExtras();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		TextView gameNameView = (TextView) findViewById(R.id.belsania_menu_game_name);
		gameNameView.setText(getGameName());
		gameNameView.setOnClickListener(new MainActivityClickListener(this));

		TextView progressTitle = (TextView) findViewById(R.id.belsania_menu_progress_title);
		progressTitle.setText(getProgressTitle());

		View startBttn = findViewById(R.id.start);
		if (startBttn != null) {
			startBttn.setOnClickListener(new PlayMainClickListener(this));
		} else {
			// Without a start view the screen still opens; the two R ids are logged and no play
			// listener is attached.
			Log.e("varrav_tmplt_old", "!!!!startBttn " + com.bravaren.template.R.id.start + " vs " + R.id.start);
		}

		View helpOkButton = findViewById(R.id.help_ok);
		if ( helpOkButton != null )
		{
			helpOkButton.setOnClickListener(new ContinueClickListener(this));
		}

		findViewById(R.id.bttn_share).setOnClickListener(new ShareMenuListener(this));
		findViewById(R.id.bttn_cc).setOnClickListener(new LicenseMenuListener(this));
		findViewById(R.id.bttn_settings).setOnClickListener(new SettingsMenuListener(this));

		// Flag buttons missing from the layout are skipped by bindLanguageFlag.
		bindLanguageFlag("en", R.id.bttn_flag_en);
		bindLanguageFlag("ru", R.id.bttn_flag_ru);
		bindLanguageFlag("de", R.id.bttn_flag_de);
		bindLanguageFlag("fr", R.id.bttn_flag_fr);
		bindLanguageFlag("es", R.id.bttn_flag_es);
		bindLanguageFlag("it", R.id.bttn_flag_it);


		LinearLayout bannerHolder = (LinearLayout) findViewById(R.id.adview);
		adBanner = new BannerManager(this, bannerHolder,
				Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER, Constants.AD_WHERE.MAIN_MENU_BANNER,
				getGameApplication().getAdManager());
		// Paired with removeAdVarListener in onDestroy.
		getGameApplication().getAdManager().addAdVarListener(adBanner);
	}

	@Override public void onDestroy()
	{
		adBanner.onDestroy();
		getGameApplication().getAdManager().removeAdVarListener(adBanner);
		super.onDestroy();
	}

	@Override public void onResume()
	{
		super.onResume();

		// Read on each resume, so coins earned on other screens show on return.
		TextView coinsNum = (TextView) findViewById(R.id.belsania_menu_coins);
		coinsNum.setText(getGameApplication().getCoins() + "");
	}

	@Override public void onStart()
	{
		super.onStart();
		// Each start resets the banner and requests one with no specific ad type; onStop unloads
		// it again.
		adBanner.onPause();
		adBanner.manageBannerAd((Constants.AD_TYPE) null);
	}

	@Override public void onStop()
	{
		adBanner.unloadBanner();
		super.onStop();
	}

	@Override
	public FTDSmi2LikeApplication getGameApplication()
	{
		// Requires the application class to be FTDSmi2LikeApplication or a subclass; otherwise
		// this cast throws ClassCastException.
		return (FTDSmi2LikeApplication) getApplication();
	}

	public abstract Class getLevelPacksActivityClass();

	// Accessors used by the menu listeners
	public static int nextCount(FTDSmi2LikeMainActivity act)
	{
		// Returns the value before incrementing: with promoIndex at 2 the caller gets 2 and the
		// field becomes 3.
		return act.promoIndex++;
	}

	public static int getCount(FTDSmi2LikeMainActivity act)
	{
		return act.promoIndex;
	}

	public static View getHintContainer(FTDSmi2LikeMainActivity act)
	{
		return act.helpView;
	}

	public static ImageView getHintImage(FTDSmi2LikeMainActivity act)
	{
		return act.helpImage;
	}

	public static boolean isFlagSet(FTDSmi2LikeMainActivity act)
	{
		return act.flag;
	}

	public final void bindLanguageFlag(String flagLang, int resId)
	{
		View flagButton = findViewById(resId);
		// A missing view id is ignored rather than failing, so a layout may omit any flag.
		if ( flagButton == null )
		{
			return;
		}
		flagButton.setOnClickListener(new LanguageSwitchListener(this, flagLang));
	}

	public abstract String getGameName();

	public abstract String getProgressTitle();
}
