/*
 * Provides an abstract main menu on top of BelsaNiaMainActivity with its own layout, the
 * locale-based hint image fallback, language flags bound to TimLanguageSwitchListener and a
 * lifecycle-bound banner. The banner is created and registered with the ad manager in onCreate,
 * refreshed in onStart, unloaded in onStop and unregistered in onDestroy, so onCreate must have
 * run before those.
 */
package com.brirelin.template.ftclike.ftdtim2like;

import core.helpers.common.UiUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ad.manager.BannerManager;
import app.tim.TimLanguageSwitchListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaApplication;
import com.brirelin.template.ftclike.belsania.BelsaNiaMainActivity;

public abstract class FTDTim2LikeMainActivity extends BelsaNiaMainActivity
{
	public BannerManager adBanner;


	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.ac_main_ftdtim2_like_w_flags_no_anclix);
	}


	@Override
	public void showHint()
	{
		// Tries the game-locale or device-locale JPG, then hint.jpg and hint_en.jpg, and finally
		// hint_ru.png for the "ru" device locale or hint.png; if none loads, the image view
		// receives null.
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
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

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
		// Paired with removeAdVarListener in onDestroy, which runs before super.onDestroy.
		getGameApplication().getAdManager().addAdVarListener(adBanner);

	}


	@Override public void onDestroy()
	{
		adBanner.onDestroy();
		getGameApplication().getAdManager().removeAdVarListener(adBanner);
		super.onDestroy();
	}



	@Override
	public void onStart()
	{
		super.onStart();
		// Resets the banner, then requests one with no specific ad type each time the screen
		// starts.
		adBanner.onPause();
		adBanner.manageBannerAd((Constants.AD_TYPE) null);
	}

	@Override
	public void onStop()
	{
		adBanner.unloadBanner();
		super.onStop();
	}

	public final void bindLanguageFlag(String flagLang, int resId)
	{
		View flagButton = findViewById(resId);
		// Layouts without this flag id leave it unbound instead of failing.
		if ( flagButton == null )
		{
			return;
		}
		flagButton.setOnClickListener(new TimLanguageSwitchListener(this, flagLang));
	}

	// Accessor used by the language listener
	public static BelsaNiaApplication getApp(FTDTim2LikeMainActivity act)
	{
		// The declared return type requires getGameApplication to yield a BelsaNiaApplication.
		return act.getGameApplication();
	}

}
