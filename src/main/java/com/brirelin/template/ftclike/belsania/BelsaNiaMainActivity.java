/*
 * Base main menu for the game. It sets the game title, progress label and coin count, connects the
 * menu buttons to listener classes, and extends the inherited notice area with a prompt when
 * levels are ready to download. Subclasses supply the game name, progress title, target activity
 * class and updateNotice, and manageNotice calls updateNotice after its own changes. loadZallaVio
 * clears the application's current id and calls resetRound2.
 */
package com.brirelin.template.ftclike.belsania;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.belsania.ui.LicenseDialogListener;
import app.belsania.ui.OpenSettingsClickListener;
import app.belsania.ui.ReviewPromptListener;
import app.belsania.ui.ShareProgressListener;
import app.belsania.ui.StartHelpActivityListener;
import app.belsania.ui.StartLevelsActivityListener;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public abstract class BelsaNiaMainActivity extends FTCGameLikeMainActivity {

    // Accessors for the inherited promo counter, used by the click listeners.
    public static int nextPromoIndex(BelsaNiaMainActivity activity) {
        // Post-increment, so the current value is returned and then advanced; a promoIndex of 2
        // returns 2 and leaves 3.
        return activity.promoIndex++;
    }

    public static int getPromoIndex(BelsaNiaMainActivity activity) {
        return activity.promoIndex;
    }

    @Override
    public void refresh() {
        // A refresh only redoes the notice area.
        manageNotice();
    }

    @Override
    public void loadZallaVio() {
        getGameApplication().setCurrentZallaVioId(null);
        getGameApplication().resetRound2();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.ac_main_ftd3_like);
    }

    @Override
    public void manageNotice() {
        super.manageNotice();

        ImageButton noticeBttn = (ImageButton) findViewById(R.id.notice_bttn);

        ImageButton noticeDownloadBttn = (ImageButton) findViewById(R.id.notice_download_bttn);
        TextView noticeText = (TextView) findViewById(R.id.notice_txt);

        // The download prompt is hidden and its listener removed on every pass, so it stays hidden
        // unless the check below shows it again.
        if (noticeDownloadBttn != null) {
            noticeDownloadBttn.setVisibility(View.INVISIBLE);
            noticeDownloadBttn.setOnClickListener(null);
        }

        // The prompt appears only when the regular notice button is invisible, the layout has the
        // download button and the application reports levels to download. notice_bttn and
        // notice_txt are used without a null check, so the layout must provide them.
        if (noticeBttn.getVisibility() == View.INVISIBLE
                && noticeDownloadBttn != null
                && getGameApplication().hasLevelsForDownload()) {
            noticeDownloadBttn.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(R.string.new_levels_are_available_for_download);

            noticeDownloadBttn.setOnClickListener(new StartHelpActivityListener(this));
        }
        // Called last so the subclass sees the final state of the notice views.
        updateNotice();
    }

    public abstract void updateNotice();

    public abstract Class getTargetActivityClass();

    @Override
    public BelsaNiaApplication getGameApplication() {
        return (BelsaNiaApplication) getApplication();
    }

    public abstract String getGameName();

    public abstract String getProgressTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView gameName = (TextView) findViewById(R.id.belsania_menu_game_name);
        gameName.setText(getGameName());

        gameName.setOnClickListener(new ReviewPromptListener(this));

        TextView progressTitle = (TextView) findViewById(R.id.belsania_menu_progress_title);
        progressTitle.setText(getProgressTitle());

        View levelsBttn = findViewById(R.id.bttn_levels);
        // The levels button may be missing from the layout. The share, credits and settings
        // buttons are used without a null check and must exist.
        if ( levelsBttn != null) {
            levelsBttn.setOnClickListener(new StartLevelsActivityListener(this));
        }

        View shareBttn = findViewById(R.id.bttn_share);
        shareBttn.setOnClickListener(new ShareProgressListener(this));

        View creditsButton = findViewById(R.id.bttn_cc);
        creditsButton.setOnClickListener(new LicenseDialogListener(this));

        View settingsButton = findViewById(R.id.bttn_settings);
        settingsButton.setOnClickListener(new OpenSettingsClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        TextView coins = (TextView) findViewById(R.id.belsania_menu_coins);
        // Set on every resume so coin changes made on other screens appear on return.
        coins.setText("" + getGameApplication().getCoins());
    }
}
