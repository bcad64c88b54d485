/*
 * Exercises, under Robolectric, the rules the game's network and ad code keeps: how ServerChooser
 * rotates through a supplied list and marks servers unavailable, how RestUtils joins a base URL
 * and a command, how VersionCheckCallback reads a Base64 zipped config, the application's
 * per-place ad limit, the weighted promo and ad-part pick, and the download retry path that swaps
 * servers. Each test takes the shared application from RuntimeEnvironment and sets its state
 * directly before asserting. The download test runs a StandInServer on the default port and stops
 * it in a finally block, so the port is free again afterwards.
 */
package com.calravik.ftdiaa1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import ad.manager.AdVarManager;
import ad.manager.RewardManager;
import app.DownloadTaskCallback;
import app.VersionCheckCallback;
import app.zallavio.ui.DownloadInfo;
import filedownload.RetryPolicy;

import com.brirelin.common.Constants.AD_WHERE;
import com.brirelin.common.Constants.NOT_REWARDABLE_PROCESS;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdPartLoc;
import com.brirelin.common.advar.mobile.SomeStringReason;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.PromoMessage;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.common.utils.ZipUtil;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.calravik.ftdiaa1.zallavio.storage.GameData;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The rules under the downloads, the server config and the ads: server rotation, REST command
 * URLs, ad limits by place, the weighted promo pick, and a failing download's retries.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAdRulesTest {

    /**
     * Builds a mutable ArrayList in argument order; it must be mutable because the rotation test
     * removes an entry from the list the chooser reads.
     */
    private static List<ServerInfo> servers(String... urls) {
        List<ServerInfo> servers = new ArrayList<ServerInfo>();
        for (String url : urls)
            servers.add(new ServerInfo(url));
        return servers;
    }

    /**
     * The cast also holds under a Config override such as InstallLimitApp, since that class
     * extends FTDApplication.
     */
    private static FTDApplication app() {
        return (FTDApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Trace: a is current; marking a moves to b, and marking b moves to c. With all three marked
     * the chooser stays on c. Clearing with false keeps c and wraps to a; clearing with true
     * resets to the first entry.
     */
    @Test
    public void serverChooserMovesOnUntilNoneLeftThenClears() {
        List<ServerInfo> list = servers("http://a/", "http://b/", "http://c/");
        // The chooser gets a supplier rather than a list, and it reads the list again later: after
        // list.remove below, getCurrentServer already reflects the shorter list.
        ServerChooser<ServerInfo> chooser = new ServerChooser<ServerInfo>(() -> list);
        assertEquals("http://a/", chooser.getCurrentServer().getUrl());
        chooser.markCurrentServerAsUnavailable();
        // choseNextServer returns true when it finds a server not marked unavailable, and makes
        // that server current.
        assertTrue(chooser.choseNextServer());
        assertEquals("http://b/", chooser.getCurrentServer().getUrl());
        // c after b; with a, b and c marked none is left
        chooser.markCurrentServerAsUnavailable();
        assertTrue(chooser.choseNextServer());
        chooser.markCurrentServerAsUnavailable();
        // With every server marked it returns false and makes no change.
        assertFalse("none left", chooser.choseNextServer());
        // The current server stays c, the last one reached before the chooser ran out.
        assertEquals("http://c/", chooser.getCurrentServer().getUrl());
        // clearUnavailableServers(false) drops the marks but keeps c as current, so the next step
        // wraps from the end of the list back to a.
        chooser.clearUnavailableServers(false);
        assertEquals("http://c/", chooser.getCurrentServer().getUrl());
        assertTrue(chooser.choseNextServer());
        assertEquals("http://a/", chooser.getCurrentServer().getUrl());
        // a current server that left the list gives way to the first one not marked
        chooser.markCurrentServerAsUnavailable();
        // a is now marked and b becomes current; b is then marked and removed, which leaves a
        // (marked) and c (free).
        assertTrue(chooser.choseNextServer());
        chooser.markCurrentServerAsUnavailable();
        list.remove(1);
        assertEquals("http://c/", chooser.getCurrentServer().getUrl());
        // clearUnavailableServers(true) drops the marks and also puts the chooser back on the
        // first entry, a, unlike the false call above.
        chooser.clearUnavailableServers(true);
        assertEquals("http://a/", chooser.getCurrentServer().getUrl());
        // An empty list gives no current server, and a supplier that returns null gives no next
        // server; neither case throws.
        assertNull(new ServerChooser<ServerInfo>(() -> Collections.emptyList()).getCurrentServer());
        assertFalse(new ServerChooser<ServerInfo>(() -> null).choseNextServer());
    }

    @Test
    public void restCommandJoinsWithOneSlashAndAppendsDebugInfo() {
        // The two bases differ only in the trailing slash, so the asserts show the join always
        // puts exactly one slash between base and command.
        ServerChooser<ServerInfo> slash = new ServerChooser<ServerInfo>(() -> servers("http://h/api/"));
        ServerChooser<ServerInfo> bare = new ServerChooser<ServerInfo>(() -> servers("http://h/api"));
        // The extra parameter follows a "?" when the command has no query of its own.
        assertEquals("http://h/api/hello?p3=0", RestUtils.getRestCmd("hello", slash, "p3=0"));
        // A leading slash on the command and no slash on the base still give one slash, and a null
        // extra adds nothing.
        assertEquals("http://h/api/hello", RestUtils.getRestCmd("/hello", bare, null));
        // When the command already has a query the extra follows "&": config/x?zipb64=true plus
        // p3=0 gives config/x?zipb64=true&p3=0.
        assertEquals("http://h/api/config/x?zipb64=true&p3=0", RestUtils.getRestCmd("config/x?zipb64=true", slash, "p3=0"));
        // With no server to choose, no URL is built and the result is null.
        assertNull(RestUtils.getRestCmd("hello", new ServerChooser<ServerInfo>(() -> Collections.emptyList()), "p3=0"));
    }

    @Test
    public void versionCheckReadsZippedConfigAndRefusesTruncatedOne() throws Exception {
        FTDApplication app = app();
        // The config is zipped and then Base64 encoded, which is the form the callback decodes
        // before it reads gameVersion.
        String zipped = Base64.encodeBase64String(ZipUtil.zipByteArray("{\"gameVersion\": 7}".getBytes("UTF-8")));
        // a body cut short is refused and stores no version, instead of a loop that never ends
        String truncated = Base64.encodeBase64String(Arrays.copyOf(Base64.decodeBase64(zipped), 6));
        // Runs on another thread with a five-second get, so a hang makes the test fail with a
        // TimeoutException instead of blocking the suite.
        CompletableFuture.runAsync(() -> new VersionCheckCallback(app).postExecute(truncated)).get(5, TimeUnit.SECONDS);
        assertNull(app.getRemoteVersion());
        new VersionCheckCallback(app).postExecute(zipped);
        // The complete body parses and the remote version holds gameVersion 7.
        assertEquals(7, app.getRemoteVersion().gameVersion);
    }

    @Test
    public void adsFreeTiersLimitTheirPlaces() {
        FTDApplication app = app();
        // When a limit applies, the limit call writes the code of the rule into this holder; it
        // starts as "none".
        SomeStringReason reason = new SomeStringReason("none");
        // no tier bought and an install limit of 0: nothing is limited
        for (AD_WHERE where : AD_WHERE.values())
            assertFalse(where.name(), app.limit(where, reason));
        // A null place is not limited either.
        assertFalse(app.limit(null, reason));
        // Status 100 limits the win-screen interstitial under the code "laf" but not the menu
        // banner. A null reason holder is accepted.
        app.setAdsFreeStatus(100);
        assertTrue(app.limit(AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, reason));
        assertEquals("laf", reason.getReason());
        assertFalse(app.limit(AD_WHERE.MAIN_MENU_BANNER, null));
        // At 200 the banners are limited too, but the exit dialog still is not; at 300 the text
        // dialogs are limited as well.
        app.setAdsFreeStatus(200);
        assertTrue(app.limit(AD_WHERE.MAIN_MENU_BANNER, null));
        assertTrue(app.limit(AD_WHERE.LEVEL_PACKS_LIST_BANNER, null));
        assertFalse(app.limit(AD_WHERE.EXIT_GAME_TEXT_DIALOG, null));
        app.setAdsFreeStatus(300);
        assertTrue(app.limit(AD_WHERE.EXIT_GAME_TEXT_DIALOG, null));
        assertTrue(app.limit(AD_WHERE.END_PACK_TEXT_DIALOG, null));
        assertFalse("rewarded video stays", app.limit(AD_WHERE.HINT_DIALOG_REWARDED_VIDEO, null));
    }

    /** The game with an install limit: interstitials wait for that many finished rounds. */
    public static class InstallLimitApp extends FTDApplication {
        /**
         * Returns 2, so the limit on the game-win interstitial holds until incrementRandomCount
         * has been called twice.
         */
        @Override
        public int getAdInstallLimit() {
            return 2;
        }
    }

    /**
     * The application for this test is the subclass, so app() returns an InstallLimitApp.
     */
    @Test
    @Config(application = InstallLimitApp.class)
    public void interstitialWaitsForInstallLimitRounds() {
        FTDApplication app = app();
        SomeStringReason reason = new SomeStringReason("none");
        // With no count yet, the interstitial is limited under the code "lln", while the end-pack
        // text dialog is not affected by the install limit.
        assertTrue(app.limit(AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, reason));
        assertEquals("lln", reason.getReason());
        assertFalse(app.limit(AD_WHERE.END_PACK_TEXT_DIALOG, null));
        // After one call the count is 1, below 2, so the ad stays limited; after the second call
        // the count reaches 2 and the limit is lifted.
        app.incrementRandomCount();
        assertTrue(app.limit(AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, null));
        app.incrementRandomCount();
        assertFalse(app.limit(AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, null));
    }

    /**
     * Builds a promo with English text only, the given weight and an optional package id, for
     * getWeight and manageNotice to read.
     */
    private static PromoMessage message(String text, int weight, String packageId) {
        PromoMessage message = new PromoMessage();
        message.text = Collections.singletonMap("en", text);
        message.weight = weight;
        message.packageId = packageId;
        return message;
    }

    private static AdPart part(int weight) {
        AdPart part = new AdPart();
        part.weight = weight;
        return part;
    }

    @Test
    public void promoPickFollowsWeights() {
        // Builds the main menu through the full Robolectric lifecycle; getWeight and manageNotice
        // are methods of this activity.
        FTDMainActivity menu = Robolectric.buildActivity(FTDMainActivity.class).setup().get();
        FTDApplication app = app();
        RewardManager rewards = (RewardManager) app.getAdManager().getRewardManager();
        PromoMessage rewarded = message("R", 12, "com.example.rewarded");
        // Registers the package as waiting for a reward and then moves it to rewarded, so this
        // promo now points at an app the player was already rewarded for.
        rewards.waitForReward("com.example.rewarded", 10, "R", "id");
        rewards.rewardData.moveToRewarded("com.example.rewarded");
        // For such a promo the NOT_REWARDABLE_PROCESS mode decides the weight: SKIP gives 0,
        // DEVIDE reduces 12 to 2, and KEEP leaves the full 12.
        assertEquals(0, menu.getWeight(rewarded, NOT_REWARDABLE_PROCESS.SKIP, "en"));
        assertEquals(2, menu.getWeight(rewarded, NOT_REWARDABLE_PROCESS.DEVIDE, "en"));
        assertEquals(12, menu.getWeight(rewarded, NOT_REWARDABLE_PROCESS.KEEP, "en"));
        PromoMessage installed = message("I", 12, "com.example.installed");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        // The install goes into the shadow package manager. The reset call follows it so that the
        // next installed-app check sees the new package.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.resetCacheInstalledApps();
        // A promo for an installed package weighs 0, even under KEEP.
        assertEquals(0, menu.getWeight(installed, NOT_REWARDABLE_PROCESS.KEEP, "en"));
        PromoMessage onlyRu = message("L", 12, null);
        onlyRu.loc = new AdPartLoc();
        // A location rule of type "in" that lists only ru shuts out a player reading en, so this
        // promo weighs 0.
        onlyRu.loc.locType = "in";
        onlyRu.loc.locs = Collections.singletonList("ru");
        assertEquals(0, menu.getWeight(onlyRu, NOT_REWARDABLE_PROCESS.KEEP, "en"));
        // A null message weighs 0 and does not throw.
        assertEquals(0, menu.getWeight(null, NOT_REWARDABLE_PROCESS.KEEP, "en"));

        // the menu divides: a rewarded package's weight 5 gives 0. It shows only a message with
        // weight left, and none when all weights are 0.
        app.setRemoteVersion(FTCGameLikeApplication.parseGameVersion(app, "{\"gameVersion\": 1}"));
        app.getRemoteVersion().promoMessages = new ArrayList<PromoMessage>(Arrays.asList(message("zero", 0, null),
                message("R", 5, "com.example.rewarded"), message("B", 5, null)));
        TextView notice = (TextView) menu.findViewById(R.id.server_message);
        // Repeated 20 times because the pick is random: B, the only message with weight left, must
        // win every time.
        for (int i = 0; i < 20; i++) {
            menu.manageNotice();
            assertEquals("B", notice.getText().toString());
        }
        // Removing B leaves only weights of 0, so no message is picked and the notice view is set
        // to INVISIBLE.
        app.getRemoteVersion().promoMessages.remove(2);
        menu.manageNotice();
        assertEquals(View.INVISIBLE, notice.getVisibility());

        AdVarManager ads = (AdVarManager) app.getAdManager();
        AdPart weighted = part(3);
        for (int i = 0; i < 20; i++)
            assertSame(weighted, ads.choseRandomButDependsOnWeight(Arrays.asList(null, part(0), weighted)));
        // When every weight is 0 the pick returns null.
        assertNull(ads.choseRandomButDependsOnWeight(Arrays.asList(part(0), part(0))));
    }

    @Test
    public void failedDownloadMovesOnEverySecondRetryThenRestartsThenGivesUp() throws Exception {
        // Serves files from stubs/server; the finally block below stops it even if an assert
        // fails.
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        try {
            FTDApplication app = app();
            // Both URLs reach the same local server, so both answer, and the request URL alone
            // shows which list entry the chooser is on.
            String first = "http://localhost:" + StandInServer.DEFAULT_PORT + "/";
            String second = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/";
            ((GameData) app.getLocalVersion().getGameData()).downloadServers = servers(first, second);
            // This chooser reads the downloadServers that were just set in the game data.
            ServerChooser chooser = app.getDownloadServerChooser();
            // The request builds its URL from the chooser's current server, here first + "pack_3".
            FTCGameLikeApplication.RestRequest source = new FTCGameLikeApplication.RestRequest("pack_3", chooser, null);
            FTCGameLikeApplication.DownloadTask task = app.new DownloadTask("pack_3.zip", source.buildUrl(), 1);
            String zip = new File(app.getCacheDir(), "pack_3.zip").getPath();
            DownloadTaskCallback callback = new DownloadTaskCallback(app, task);
            // Callback, controller and request are wired by hand before any retry, because onRetry
            // changes the URL of the controller's request, as the asserts below show.
            task.task = app.downloader.new DownloadController(zip, task.url, source, callback);
            task.task.request = app.downloader.buildRequest(zip, task.url);
            RetryPolicy policy = task.task.request.getRetryPolicy();
            // One retry leaves the URL on the first server; the server changes only on every
            // second retry.
            policy.retry();
            callback.onRetry();
            assertEquals("first retry stays", first + "pack_3", task.task.request.url);
            policy.retry();
            callback.onRetry();
            // After the second retry the first server is given up and the URL moves to the second.
            assertEquals(second + "pack_3", task.task.request.url);
            // Two more retries give up the second server as well; with none left, the chooser
            // starts over at the first.
            policy.retry();
            policy.retry();
            callback.onRetry();
            assertEquals("none left: the list starts over", first + "pack_3", task.task.request.url);
            // The policy allows four retries, so the fifth call to retry returns false.
            assertFalse("four retries", policy.retry());

            // the failed download starts again on the next server, and arrives
            chooser.clearUnavailableServers(true);
            // Describes the failed pack_3 download and its local zip file; the 999 passed below is
            // the failure code.
            DownloadInfo failed = new DownloadInfo("pack_3", 1, Uri.fromFile(new File(zip)));
            // The task stored under the pack's download id now points at the next server, the
            // second.
            app.restartDownload(failed, 999);
            assertEquals(second + "pack_3", app.downloadTasks.get(app.getDownloadId("pack_3")).url);
            // Waits up to 10 seconds for the download to finish and the pack's level files to
            // appear.
            assertTrue(ScreenDriver.await(() -> app.hasLevelFiles("pack_3"), 10000));
            // that server fails too: no server left, so the player is told and the list starts over
            app.restartDownload(failed, 999);
            // The toast puts the not-responding text and the given code on separate lines, ending
            // with "code:999".
            assertEquals(app.getString(R.string.server_not_responds_try_later) + "\ncode:999", ShadowToast.getTextOfLatestToast());
            // The pack has no download left and the chooser is back on the first server.
            assertFalse(app.hasDownload("pack_3"));
            assertEquals(first, chooser.getCurrentServer().getUrl());
        } finally {
            // Always stopped, so a later test can bind the same port.
            StandInServer.stop();
        }
    }
}
