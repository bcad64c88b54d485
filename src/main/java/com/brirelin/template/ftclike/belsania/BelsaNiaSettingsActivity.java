/*
 * Settings screen for sound, progress reset, consent editing and ad-removal purchases. onCreate
 * builds the layout and shows the sound state. It also hides the consent controls unless the
 * consent status is OPT_IN or OPT_OUT. onResume hides the ad-free offers the application rules out
 * and attaches purchase listeners built from three values read from the application. The three
 * ImageButton fields are assigned in onCreate and read in onResume and updateAdFreeButtons, so
 * those only work after onCreate. Listener classes act on the screen through its public fields and
 * the static applySoundState.
 */
package com.brirelin.template.ftclike.belsania;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.consent.ConsentManager;
import app.belsania.ui.RemoveAdsClickListener;
import app.belsania.ui.RemoveAdsPlusClickListener;
import app.belsania.ui.RemoveAdsPlusPlusClickListener;
import app.belsania.ui.ResetProgressClickListener;
import app.belsania.ui.SettingsClickListener;
import app.belsania.ui.ToggleSettingListener;
import logging.ErrorLogger;

import com.brirelin.common.consent.IConsentManager;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;

public class BelsaNiaSettingsActivity extends Activity
{
    /**
     * Assigned in onCreate; onResume and updateAdFreeButtons change their visibility.
     */
    public ImageButton adFreeButton;
    public ImageButton addFreePlusButton;
    public ImageButton addFreePlusPlusButton;

    // Accessor used by the sound toggle listener.
    public static void applySoundState(BelsaNiaSettingsActivity activity, boolean soundOn) {
        activity.setSoundOn(soundOn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before any findViewById below. initLayout is public and not final, so a
        // subclass can supply another layout, which must have the same ids.
        initLayout();

        TextView soundState = (TextView)findViewById(R.id.sound_state);
        // Applies the stored sound setting so the label shows the current state.
        setSoundOn(getGameApplication().isSoundEnabled());
        soundState.setOnClickListener(new ToggleSettingListener(this));

        Button reset = (Button)findViewById(R.id.reset);
        reset.setOnClickListener(new ResetProgressClickListener(this));


        adFreeButton = (ImageButton) findViewById(R.id.ad_free_bttn);
        addFreePlusButton = (ImageButton) findViewById(R.id.add_free_plus_icon);
        addFreePlusPlusButton = (ImageButton) findViewById(R.id.add_free_plus_plus_icon);

        View editConsentTxt = findViewById(R.id.edit_consent_txt);
        Button editConsentBttn = (Button) findViewById(R.id.edit_consent_bttn);
        // The consent block runs only when the layout has both consent views.
        if (editConsentTxt != null && editConsentBttn != null) {
            boolean shouldBeAbleToChangeConsent = false;
            IConsentManager.ConsentStatus currentConsentStatus = ConsentManager.getInstance().getStatus();

            // Editing is offered only for a definite opt-in or opt-out; any other status,
            // including null, hides both views.
            if (currentConsentStatus == IConsentManager.ConsentStatus.OPT_IN
                    || currentConsentStatus == IConsentManager.ConsentStatus.OPT_OUT) {
                shouldBeAbleToChangeConsent = true;
                ErrorLogger.log("shouldBeAbleToChangeConsent true currentConsentStatus:", currentConsentStatus, "studio_tmplt_2z");
            } else {
                ErrorLogger.log("shouldBeAbleToChangeConsent false currentConsentStatus:", currentConsentStatus, "studio_tmplt_2z");
            }

            if (shouldBeAbleToChangeConsent) {

                editConsentBttn.setOnClickListener(new SettingsClickListener(this));
            } else {
                editConsentTxt.setVisibility(View.INVISIBLE);
                editConsentBttn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the tiers that the application rules out, before the ads-enabled check below.
        updateAdFreeButtons();

        // With mobile ads off, the label and all three buttons are hidden and no purchase
        // listeners are attached.
        if (!getGameApplication().isMobileAdsEnabled()) {
            View adFreeTxt = findViewById(R.id.ad_free_txt);
            adFreeTxt.setVisibility(View.INVISIBLE);
            adFreeButton.setVisibility(View.INVISIBLE);
            addFreePlusButton.setVisibility(View.INVISIBLE);
            addFreePlusPlusButton.setVisibility(View.INVISIBLE);
        } else {
            int disableInterstitialAdsSkuIdx = getGameApplication().getInterstitialFrequency();
            int disableBannerAdsSkuIdx = getGameApplication().getBannerFrequency();
            int showAllAdsSkuIdx = getGameApplication().getRewardedFrequency();

            // Each higher tier's listener receives the lower tiers' values as well: one value for
            // the first button, two for the plus button, three for the plus-plus button.
            adFreeButton.setOnClickListener(new RemoveAdsClickListener(this, disableInterstitialAdsSkuIdx));
            addFreePlusButton.setOnClickListener(new RemoveAdsPlusClickListener(this, disableBannerAdsSkuIdx, disableInterstitialAdsSkuIdx));
            addFreePlusPlusButton.setOnClickListener(new RemoveAdsPlusPlusClickListener(this, showAllAdsSkuIdx, disableBannerAdsSkuIdx, disableInterstitialAdsSkuIdx));
        }
    }

    public void updateAdFreeButtons() {
        // Each tier is checked against its own threshold passed to isAdsFreeBelow, and a false
        // result hides that button. The third check also hides the shared ad_free_txt label.
        // Buttons are only ever hidden here, never shown again.
        if (!getGameApplication().isAdsFreeBelow(100)) {
            adFreeButton.setVisibility(View.INVISIBLE);
        }
        if (!getGameApplication().isAdsFreeBelow(200)) {
            addFreePlusButton.setVisibility(View.INVISIBLE);
        }
        if (!getGameApplication().isAdsFreeBelow(300)) {
            addFreePlusPlusButton.setVisibility(View.INVISIBLE);
            findViewById(R.id.ad_free_txt).setVisibility(View.INVISIBLE);
        }
    }

    public void initLayout() {
        setContentView(R.layout.ac_settings_belsania);
    }

    public final void setSoundOn(boolean soundOn) {
        FTCGameLikeApplication gameLikeApplication = getGameApplication();
        // The setting is stored first and then read back, so the label shows what the application
        // actually holds: green for on, yellow for off.
        gameLikeApplication.setSoundEnabled(soundOn);

        TextView soundState = (TextView)findViewById(R.id.sound_state);
        soundState.setText(getGameApplication().isSoundEnabled() ? R.string.on : R.string.off);
        soundState.setTextColor(getGameApplication().isSoundEnabled() ? getResources().getColor(R.color.belsania_green) : getResources().getColor(R.color.belsania_yellow));
    }

    public FTCGameLikeApplication getGameApplication() {
        // Requires the application to be an BelsaNiaApplication.
        return (BelsaNiaApplication)getApplication();
    }

    public BelsaNiaSettingsActivity getSettingsActivity() {
        return this;
    }
}
