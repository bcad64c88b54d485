/*
 * Each test starts StandInServer on the stub files, launches the game through ScreenDriver,
 * presses views by id, then checks the dumped screen texts, toasts, logs and application state.
 * Tests that need other server answers call serveEdited, which edits one copied file with a regex
 * before the server starts. launch waits for both network results, and openPack1 walks from the
 * menu into the first level. @After stops the server so every test can reuse DEFAULT_PORT.
 */
package com.calravik.ftdiaa1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.consent.ConsentManager;
import ad.manager.AdVarManager;
import ad.manager.RewardManager;

import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.bravaren.template.getcoins.GetCoinsActivity;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.consent.IConsentManager;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.template.AppsForCoinsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Against the stand-in server: the version check's notices, the ad config's
 * self-promo ads and install reward, ads without fill in the game, consent, and the coin screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class MenuAdsCoinsTest {

    /**
     * The package the self-promo ads advertise; the store intent and the waiting reward are
     * checked against it.
     */
    private static final String PROMO_APP = "com.calravik.ftdiaa2";

    private final ScreenDriver driver = new ScreenDriver();
    private FTDApplication app;

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * A fresh folder for each test, removed after it, so edited copies never reach another test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Starts the stand-in server on a copy of its files, the file name edited by replaceAll(regex, to). */
    private void serveEdited(String name, String regex, String to) throws IOException {
        Path from = Paths.get("stubs/server");
        Path dir = temp.getRoot().toPath();
        // Files.walk lists each folder before its contents, so createDirectories runs before files
        // are copied into it. The root relativizes to an empty path and resolves to dir itself.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = dir.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file))
                    Files.createDirectories(copy);
                else
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path edited = dir.resolve(name);
        // The file is read as UTF-8 and rewritten whole. A regex that matches nothing leaves the
        // copy unchanged.
        Files.write(edited, new String(Files.readAllBytes(edited), StandardCharsets.UTF_8).replaceAll(regex, to).getBytes(StandardCharsets.UTF_8));
        StandInServer.start(StandInServer.DEFAULT_PORT, dir.toFile());
    }

    /** Starts the main menu and waits for the version check and the ad config. */
    private void launch() {
        driver.launch();
        app = (FTDApplication) driver.activity.getApplication();
        // Each wait fails the test with its label when await returns false within the 10000 ms
        // passed.
        assertTrue("version check", ScreenDriver.await(() -> app.getRemoteVersion() != null, 10000));
        assertTrue("ad config", ScreenDriver.await(() -> ((AdVarManager) app.getAdManager()).serverAdVarData != null, 10000));
        driver.settle();
    }

    private boolean shows(String text) {
        // A plain substring match on the dump, whose lines look like "id: text", as the assertions
        // show.
        return driver.texts().contains(text);
    }

    @Test
    public void versionCheckShowsUpdateAndPromoNotices() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        launch();
        assertTrue(driver.texts(), shows("notice_txt: " + app.getString(R.string.update_the_game)));
        assertTrue(driver.texts(), shows("server_message: New: Find the Differences 2!"));
    }

    @Test
    public void versionCheckWithNewPacksOnlyShowsNewLevels() throws Exception {
        // $1 keeps the matched prefix: "serverVersion": 2 becomes "serverVersion": 1, and
        // gameVersion changes the same way. The notice then reads new_levels_are_available instead
        // of update_the_game.
        serveEdited("data/config/ftdiaa1.json", "\"(server|game)Version\": 2", "\"$1Version\": 1");
        launch();
        assertTrue(driver.texts(), shows("notice_txt: " + app.getString(R.string.new_levels_are_available)));
    }

    @Test
    public void selfPromoBannerExitPromoAndInstallReward() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        launch();
        // the banner is picked on start: the next start has the ad config's
        driver.launch();
        ViewGroup banner = (ViewGroup) driver.find("adview");
        assertTrue("self-promo banner", banner.getChildCount() == 1 && banner.getChildAt(0) instanceof ImageView);

        driver.perform("back");
        // Back on the menu opens the exit dialog, which carries the promo text and the install
        // reward.
        AlertDialog exitPromo = (AlertDialog) ScreenDriver.dialog();
        assertTrue(driver.texts(), shows("Install Find the Differences 2 and get 50 coins."));
        exitPromo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
        Intent store = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + PROMO_APP, store.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = PROMO_APP;
        // The package is installed in the shadow package manager and the game is relaunched, so
        // the game sees the app and pays the reward.
        shadowOf(app.getPackageManager()).installPackage(installed);
        driver.launch();
        // The regex reduces the dump to the digits after belsania_menu_coins:. If that line were
        // missing, replaceAll would return the whole dump and the comparison would fail.
        assertEquals("150", driver.texts().replaceAll("(?s).*belsania_menu_coins: (\\d+).*", "$1"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.received_the_award) + " 50"));
    }

    private void openPack1() {
        driver.perform("start");
        driver.perform("help_ok");
        driver.perform("item:levels:0");
        FTDActivity game = (FTDActivity) driver.activity;
        // The wait ends once bgImage is visible, that is, once the level's images are shown.
        assertTrue("level images", ScreenDriver.await(() -> game.bgImage.getVisibility() == View.VISIBLE, 10000));
    }

    /** An ad attempt ended as nothing to show ("ntc"), as the stat logger reports it. */
    private static boolean noFillReported() {
        // Matches the whole message exactly, so a log with extra parameters would not count.
        return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("AdVarStat_site_cmn {why=ntc}"));
    }

    @Test
    public void gameInterstitialAndRewardedVideoWithoutFill() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        launch();
        openPack1();
        // two rounds played before: the third asks for an interstitial
        app.incrementRandomCount();
        app.incrementRandomCount();
        // Clearing the log first means only this step's ad attempt can satisfy noFillReported.
        ShadowLog.clear();
        driver.perform("skipbutton");
        driver.perform("dialog:positive");
        assertTrue("interstitial asked", noFillReported());
        driver.perform("dialog_continue");

        // With zero coins, the hint dialog offers a rewarded video through its neutral button.
        // Without fill no reward arrives, so the coins stay 0.
        app.setCoins(0);
        ShadowLog.clear();
        driver.perform("hintbutton");
        driver.perform("dialog:neutral");
        assertTrue("rewarded video asked", noFillReported());
        assertEquals(0, app.getCoins());
    }

    @Test
    public void rewardRangeKeptWhenAdConfigArrivesAgain() throws Exception {
        // Inserts a HINT_DIALOG_REWARDED_VIDEO block at the start of blocks, with probability 100
        // and one rewarded part paying 30. The trailing comma keeps the blocks already there valid
        // JSON.
        serveEdited("data/config/com.calravik.ftdiaa1.json", "\"blocks\": \\{", "\"blocks\": {\"HINT_DIALOG_REWARDED_VIDEO\": {\"probability\": 100,"
                + " \"parts\": [{\"kind\": \"rewarded\", \"adType\": \"ADMOB\", \"id\": \"rv\", \"weight\": 10, \"reward\": 30}]},");
        launch();
        openPack1();
        IInterstitialManager ads = ((FTDActivity) driver.activity).getInterstitialManager();
        assertEquals(30, ads.getMaxReward());
        AdVarManager adManager = (AdVarManager) app.getAdManager();
        AdVarData before = adManager.serverAdVarData;
        adManager.requestConfig();
        // The identity comparison detects that a new AdVarData object replaced the old one.
        assertTrue("ad config again", ScreenDriver.await(() -> adManager.serverAdVarData != before, 10000));
        driver.settle();
        // After the second config, the range must still be 30 to 30, the one part's reward.
        assertEquals(30, ads.getMinReward());
        assertEquals(30, ads.getMaxReward());
    }

    @Test
    public void consentUpdateThroughStandIn() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        ConsentManager consent = ConsentManager.getInstance();
        // the player said no to personalised ads before
        consent.setStatus(IConsentManager.ConsentStatus.OPT_OUT);
        try {
            launch();
            AdVarManager ads = (AdVarManager) app.getAdManager();
            // Waits for the ad manager to report the GDPR state after the consent update.
            assertTrue("GDPR state from the update", ScreenDriver.await(ads::isAffectedByGDPR, 10000));
            driver.perform("bttn_settings");
            driver.perform("edit_consent_bttn");
            // Opening the form fails here, and the error is logged under this tag.
            // ConsentFormListener.onConsentFormError clears consentFormShowing, which is checked
            // next.
            assertTrue(ShadowLog.getLogsForTag("varrav_tmplt_2z").stream().anyMatch(log -> log.msg.startsWith("ConsentForm onConsentFormError")));
            assertFalse(consent.consentFormShowing);
        } finally {
            // ConsentManager is a singleton, so the status is reset here to keep OPT_OUT from
            // reaching other tests.
            consent.setStatus(IConsentManager.ConsentStatus.UNKNOWN);
        }
    }

    @Test
    public void appsForCoinsThenUnpaidBuyCoinsThenGetCoins() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        launch();
        openPack1();
        app.setCoins(0);
        driver.perform("hintbutton");
        // With zero coins, the hint dialog's positive button opens the apps-for-coins list.
        driver.perform("dialog:positive");
        assertEquals(AppsForCoinsActivity.class, driver.activity.getClass());
        assertTrue(driver.texts(), shows("Find the Differences 2"));
        driver.perform("item:listview:0");
        // Choosing the row records PROMO_APP among the rewards waiting in RewardManager.
        assertTrue(((RewardManager) app.getAdManager().getRewardManager()).rewardData.getWaiting().containsKey(PROMO_APP));

        driver.perform("get_coins");
        assertEquals(BuyCoinsActivity.class, driver.activity.getClass());
        driver.perform("buy400");
        // No purchase completes here, so buying 400 shows coins_not_purchased and leaves the coins
        // at 0.
        assertEquals(app.getString(R.string.coins_not_purchased), ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.getCoins());
        driver.perform("get_free_coins_bttn");
        assertEquals(GetCoinsActivity.class, driver.activity.getClass());
        assertTrue(driver.texts(), shows("More pictures, new differences."));
    }
}
