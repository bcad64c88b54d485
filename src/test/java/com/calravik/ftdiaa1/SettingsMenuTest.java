/*
 * Drives the game's screens through ScreenDriver, addressing views by id name. It checks the
 * settings activity (sound switch, progress reset, consent edit, remove-ads tiers), the main
 * menu's language flags and its share, licence and privacy dialogs, the rate dialog on the game
 * screen, and the coin rules behind them. Each test starts from a main menu launched in setUp and
 * reads results from the views and from the shared FTDApplication. Helpers wrap the usual sequence
 * of click, settle and read the next started activity, so a test can assert on the Intent that a
 * button or a dialog answer opens.
 */
package com.calravik.ftdiaa1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.consent.ConsentManager;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeSettingsActivity;
import com.calravik.ftdiaa1.zallavio.storage.LevelSD;
import com.brirelin.template.zallavio.storage.ZallaVioSD;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen opened from the main menu, and the menu's language flags,
 * share, licence and privacy dialogs and the game screen's rate dialog; then the coin, remove-ads
 * and reset rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class SettingsMenuTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own driver and activities
     * do not carry over between tests.
     */
    private final ScreenDriver driver = new ScreenDriver();
    private FTDApplication app;

    @Before
    public void setUp() {
        app = (FTDApplication) RuntimeEnvironment.getApplication();
        // Every test begins on the launched main menu.
        driver.launch();
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private boolean shown(String id) {
        return driver.find(id).getVisibility() == View.VISIBLE;
    }

    private static String dialogTitle() {
        // Reads only the most recently shown AlertDialog, so it must be called after the dialog in
        // question opens.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** Answers the dialog on top and returns the screen it starts, or null. */
    private Intent answer(int button) {
        // settle lets the work posted by the click run before the next started activity is read;
        // Robolectric returns null when nothing was started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        driver.settle();
        return shadowOf(driver.activity).getNextStartedActivity();
    }

    /**
     * Same sequence as answer, but for a view on the current screen.
     */
    private Intent press(String id) {
        driver.find(id).performClick();
        driver.settle();
        return shadowOf(driver.activity).getNextStartedActivity();
    }

    @Test
    public void settingsSoundResetAndConsent() {
        // The first and the last pack finished, all differences found: 3 stars each.
        for (String pack : new String[] {"pack_3", "pack_1"}) {
            // Each level gets one difference found and is marked finished, and the pack is saved
            // under the current id; round 2 gives the reset a round to clear.
            app.setCurrentZallaVioId(pack);
            ZallaVioSD<LevelSD> finished = new ZallaVioSD<LevelSD>();
            for (int i = 0; i < FTDApplication.LEVELS_PER_PACK; i++) {
                LevelSD level = new LevelSD(1);
                level.setDifferenceFound(0);
                level.setFinnished(true);
                finished.addLevelSD(level);
            }
            app.saveZallaVioSD(finished);
            app.setCurrentRound(2);
        }
        assertEquals(6, app.getTotalStars());

        // After this the driver's activity is the settings screen.
        driver.perform("bttn_settings");
        assertTrue(driver.activity instanceof FTDSmi2LikeSettingsActivity);
        assertEquals(app.getString(R.string.on), text("sound_state"));
        driver.perform("sound_state");
        assertEquals(app.getString(R.string.off), text("sound_state"));
        // Reloading from storage shows the switch saved the setting rather than only changing the
        // label.
        app.loadSoundEnabled();
        assertFalse(app.isSoundEnabled());
        driver.perform("sound_state");
        assertTrue(app.isSoundEnabled());

        // Reset: No keeps the progress, Yes clears the rounds and saved data of every pack.
        driver.perform("reset");
        assertEquals(app.getString(R.string.reset_all_the_progress_the_game), dialogTitle());
        // No leaves both the 6 stars and round 2 as they were.
        driver.perform("dialog:negative");
        assertEquals(6, app.getTotalStars());
        assertEquals(2, app.getCurrentRound());
        driver.perform("reset");
        driver.perform("dialog:positive");
        assertEquals(0, app.getTotalStars());
        assertEquals(0, app.getCurrentRound());
        assertFalse(app.hasSavedData("pack_1") || app.hasSavedData("pack_3"));

        // Consent can be edited only after a choice was recorded.
        assertFalse(shown("edit_consent_bttn"));
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        try {
            // The screen is started again so that it reads the new PERSONALIZED status.
            driver.start(new Intent(app, FTDSmi2LikeSettingsActivity.class));
            assertTrue(shown("edit_consent_bttn"));
            // The form is cleared first, so the non-null check proves the click created one.
            ConsentManager.getInstance().consentForm = null;
            driver.perform("edit_consent_bttn");
            assertNotNull(ConsentManager.getInstance().consentForm);
        } finally {
            // Set back to UNKNOWN in finally so that the recorded status does not outlast this
            // test.
            ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        }
    }

    @Test
    public void removeAdsTiersArePaidInCoins() {
        driver.perform("bttn_settings");
        String[] tiers = {"ad_free_bttn", "add_free_plus_icon", "add_free_plus_plus_icon"};
        String[] titles = {app.getString(R.string.remove_ads), app.getString(R.string.remove_ads_plus),
                app.getString(R.string.remove_ads_plus_plus)};
        // With nothing bought, each tier's title shows its full price in place of the format
        // argument.
        int[] fullPrices = {200, 400, 800};
        for (int i = 0; i < 3; i++) {
            driver.perform(tiers[i]);
            assertEquals(String.format(titles[i], fullPrices[i]), dialogTitle());
            driver.perform("dialog:negative");
        }

        // 100 coins do not pay the first tier: refused, nothing changes.
        driver.perform("ad_free_bttn");
        driver.perform("dialog:positive");
        // The refusal opens its own dialog; the balance stays 100, the status stays 0, and the
        // button stays visible.
        assertEquals(app.getString(R.string.not_enough_coins), dialogTitle());
        assertEquals(100, app.getCoins());
        assertEquals(0, app.getAdsFreeStatus());
        assertTrue(shown("ad_free_bttn"));

        // Each higher tier costs its price less the tiers already paid.
        app.setCoins(1000);
        // Trace from 1000 coins: tier one costs 200, leaving 800; tier two costs 400 less the 200
        // paid, leaving 600; tier three costs 800 less the 400 paid, leaving 200.
        int[] coinsLeft = {800, 600, 200};
        for (int i = 0; i < 3; i++) {
            driver.perform(tiers[i]);
            driver.perform("dialog:positive");
            assertEquals(coinsLeft[i], app.getCoins());
            // Each tier adds 100 to the status; isAdsFreeBelow is false at the status itself and
            // true one above it, for example false at 200 and true at 201 after tier two.
            assertEquals(100 * (i + 1), app.getAdsFreeStatus());
            assertFalse(app.isAdsFreeBelow(100 * (i + 1)));
            assertTrue(app.isAdsFreeBelow(100 * (i + 1) + 1));
            // A paid tier's button is hidden; once all three are paid the ads-free text is hidden
            // too.
            assertFalse(shown(tiers[i]));
        }
        assertFalse(shown("ad_free_txt"));
    }

    @Test
    public void coinsSpendNoMoreThanTheBalance() {
        // Starting balance 100: spending 101 is refused and changes neither the balance nor the
        // total spent.
        assertFalse(app.addCoins(-101));
        assertEquals(100, app.getCoins());
        assertEquals(0, app.getTotalSpent());
        // Spending exactly 100 succeeds, leaves the balance at getMinCoins, and counts 100 as
        // spent.
        assertTrue(app.addCoins(-100));
        assertEquals(app.getMinCoins(), app.getCoins());
        assertEquals(100, app.getTotalSpent());
        // At that minimum canAfford(-1) is false, while adding 0 or 5 succeeds; the balance then
        // shows 5, which means the minimum here is 0.
        assertFalse(app.canAfford(-1));
        assertTrue(app.addCoins(0));
        assertTrue(app.addCoins(5));
        assertEquals(5, app.getCoins());
    }

    @Test
    public void languageFlagSavesTheGameLocaleAndRestartsTheMenu() {
        Activity menu = driver.activity;
        // A flag for another language saves the locale, finishes the menu, and starts it again
        // with the same Intent.
        Intent restart = press("bttn_flag_ru");
        assertEquals("ru", app.getGameLocale());
        assertTrue(menu.isFinishing());
        assertEquals(menu.getIntent(), restart);

        // After the restart, pressing the flag of the current language starts nothing and leaves
        // the menu running.
        driver.start(restart);
        assertNull(press("bttn_flag_ru"));
        assertFalse(driver.activity.isFinishing());
        assertNotNull(press("bttn_flag_en"));
        assertEquals("en", app.getGameLocale());
    }

    @Test
    public void shareLicenceAndPrivacy() {
        // Share wraps an ACTION_SEND in a chooser; the text is the reached-level line for level 1
        // followed by the store link for this package.
        Intent chooser = press("bttn_share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(String.format(app.getString(R.string.i_have_reached_level), 1)
                        + " https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        press("bttn_cc");
        assertEquals(app.getString(R.string.cc_license_dlg_title), dialogTitle());
        // Negative closes without starting anything, while positive opens the licence page.
        assertNull(answer(AlertDialog.BUTTON_NEGATIVE));
        press("bttn_cc");
        assertEquals("http://creativecommons.org/licenses/by-sa/4.0/", answer(AlertDialog.BUTTON_POSITIVE).getDataString());

        // No privacy link in the game data: the text without a link, Yes opens the store page.
        press("bttn_pp");
        // The dialog body is the variant without a link.
        assertEquals(app.getString(R.string.privacy2_dialog_body_no_link),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("market://details?id=" + app.getPackageName(), answer(AlertDialog.BUTTON_POSITIVE).getDataString());
    }

    @Test
    public void rateDialogAfterTheFifthRoundPaysItsReward() {
        // Starts a game from the menu: press start, close the help, and pick the first level.
        driver.perform("start");
        driver.perform("help_ok");
        driver.perform("item:levels:0");
        assertTrue(driver.activity instanceof FTDActivity);
        // Sets the play count one below getAdVersion, so the continue that follows reaches it and
        // the rate dialog appears.
        app.setGameplaysCount(app.getAdVersion() - 1);
        driver.perform("dialog_continue");
        assertEquals(app.getString(R.string.rate_this_game), dialogTitle());
        assertEquals("market://details?id=" + app.getPackageName(), answer(AlertDialog.BUTTON_POSITIVE).getDataString());

        // Back from the store, the game pays the reward once.
        int coins = app.getCoins();
        // The first return to the game screen pays getRewardAmount; the second start adds nothing
        // more.
        driver.start(new Intent(app, FTDActivity.class));
        assertEquals(coins + app.getRewardAmount(), app.getCoins());
        driver.start(new Intent(app, FTDActivity.class));
        assertEquals(coins + app.getRewardAmount(), app.getCoins());
    }
}
