/*
 * Plays the app through ScreenDriver as a player would, with StandInServer serving stubs/server on
 * its default port for the whole class. Flow tests launch the app, press views by id name and tap
 * level-image points given in image pixels, which tap turns into fractions of the view. Model
 * tests call FTDApplication directly: stars, pack locks, coins and saved progress per pack. PACK_1
 * holds the difference positions that the flow tests tap, and leaveGame closes any game screen so
 * its loop thread does not outlive the test.
 */
package com.calravik.ftdiaa1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ad.manager.AdVarManager;
import app.ftd.GameConstants;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.zallavio.storage.Round;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.ZallaVioSD;
import com.calravik.ftdiaa1.zallavio.storage.Level;
import com.calravik.ftdiaa1.zallavio.storage.LevelItem;
import com.calravik.ftdiaa1.zallavio.storage.LevelItemZone;
import com.calravik.ftdiaa1.zallavio.storage.LevelSD;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Played as a player plays them, with the stand-in server: the main menu, the pack
 * list, a pack played to its end, the paid hint and skip with the zoom, and progress kept across
 * leaving the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class PlayTest {

    /** The differences of pack_1's three levels, in level image pixels (its levels.json). */
    private static final float[][][] PACK_1 = {
            {{120, 100}, {400, 260}, {610, 390}},
            {{200, 380}, {360, 120}, {560, 200}},
            {{90, 300}, {330, 400}, {640, 90}}};

    /**
     * A new driver for each test, so no screens carry over between tests.
     */
    private final ScreenDriver driver = new ScreenDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for all tests of the class; leaveGame only closes screens and leaves the
        // server running.
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Stops the game loop thread of a game left open. */
    @After
    public void leaveGame() {
        // The driver may already have destroyed the game, for example after a back press;
        // isDestroyed keeps it from being destroyed twice.
        if (driver.activity instanceof FTDActivity && !driver.activity.isDestroyed()) {
            leave(driver.activity);
        }
    }

    @Test
    public void startOpensMainMenu() {
        driver.launch();
        assertTrue(driver.activity instanceof FTDMainActivity);
        // Waits until both the server message and the ad data from the server have reached the
        // main menu.
        assertTrue(driver.texts(), ScreenDriver.await(() -> driver.texts().contains("server_message: New: Find the Differences 2!")
                && ((AdVarManager) app().getAdManager()).hasAdVarServerData(), 10000));
        String texts = driver.texts();
        assertTrue(texts, texts.contains("belsania_menu_game_name: Find the Differences"));
        assertTrue(texts, texts.contains("belsania_menu_progress_title: Stars: 0/9"));
        // A new player starts with 100 coins; later tests count prices and rewards from this.
        assertTrue(texts, texts.contains("belsania_menu_coins: 100"));
        assertTrue(texts, texts.contains("notice_txt: Update the game"));
        // the next start shows the banner of the ad config the first one fetched
        driver.launch();
        ViewGroup banner = (ViewGroup) driver.find("adview");
        // The banner holds exactly one child, an ImageView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void startShowsHelpOnceThenPackList() {
        driver.launch();
        driver.perform("start");
        // On the first start, "start" shows the help on the main menu before the pack list.
        assertEquals(View.VISIBLE, driver.find("help").getVisibility());
        driver.perform("help_ok");
        assertTrue(driver.activity instanceof FTDSmi2LikeLevelPacksActivity);
        assertEquals("0/9", text("stars_count"));
        // Pack 1 is open with 0 of 3 found, pack 2 is locked and needs 1 star, and pack 3 shows
        // only its download status, with no stars.
        assertRow(0, "Found:", "0/3", false, 0);
        assertRow(1, "Stars needed:", "1", true, -1);
        assertRow(2, "Status:", "Not downloaded", false, -1);
        // a pack locked by stars does not open
        driver.perform("item:levels:1");
        // The locked row only shows a message and opens no screen.
        assertTrue(driver.activity instanceof FTDSmi2LikeLevelPacksActivity);
        assertTrue(driver.texts().contains("Not enough stars"));
        // the help shows only the first time
        driver.launch();
        driver.perform("start");
        // On a second launch, "start" goes straight to the pack list.
        assertTrue(driver.activity instanceof FTDSmi2LikeLevelPacksActivity);
    }

    @Test
    public void playPackToItsEnd() {
        FTDActivity game = openFirstPack();
        // a miss is counted and finds nothing
        tap(game, "bgImage2", new float[] {20, 460});
        assertEquals("0 / 3", text("foundcounttext"));
        // The miss raises the game's miss counter by one.
        assertEquals(1, game.missClickCount);
        // One pass for each of pack_1's three levels, using the PACK_1 row of that level.
        for (int round = 0; round < 3; round++) {
            float[][] diffs = PACK_1[round];
            assertEquals("Level " + (round + 1), text("level"));
            assertEquals("0 / 3", text("foundcounttext"));
            // Each level loads two images, the background and the items image.
            assertEquals(2, game.getLoadedImageCount());
            assertNotNull(game.bgImage.getDrawable());
            assertNotNull(game.itemsImage.getDrawable());
            // a difference on the left image, then one on the right image: marks on both
            tap(game, "bgImage", diffs[0]);
            assertEquals("1 / 3", text("foundcounttext"));
            // A find on the left image puts a mark on both images.
            assertEquals(1, game.leftMarks.size());
            assertEquals(1, game.rightMarks.size());
            tap(game, "bgImage2", diffs[1]);
            assertEquals("2 / 3", text("foundcounttext"));
            assertEquals(2, game.rightMarks.size());
            // The round end dialog shows only after the last difference of the level.
            assertEquals(View.INVISIBLE, game.roundEndDialog.getVisibility());
            tap(game, "bgImage", diffs[2]);
            assertEquals(View.VISIBLE, game.roundEndDialog.getVisibility());
            // Each finished level pays 10 coins, so three levels take 100 to 130.
            assertEquals("10", text("dialog_coins"));
            driver.perform("dialog_continue");
            // After the last level, continue shows the finished pack view instead of a new round.
            if (round < 2) {
                awaitPlaying(game);
                assertEquals(0, game.leftMarks.size());
            }
        }
        // no level left: the pack is finished, with its stars
        assertEquals(View.VISIBLE, driver.find("soon").getVisibility());
        // All nine differences found, with the one miss above, gives the full three stars.
        assertEquals(3, ((RatingBar) driver.find("ratingView")).getRating(), 0);
        assertEquals(130, app().getCoins());
        // the stars stay after leaving and unlock the next pack
        driver.perform("back");
        // A relaunch reads the stars back from saved progress, not from this game screen.
        driver.launch();
        assertEquals("Stars: 3/9", text("belsania_menu_progress_title"));
        driver.perform("start");
        // Pack 1 shows 3/3 with 3 stars, and its 3 stars open pack 2, which shows 0/3 and 0 stars.
        assertRow(0, "Found:", "3/3", false, 3);
        assertRow(1, "Found:", "0/3", false, 0);
    }

    @Test
    public void hintSkipAndZoom() {
        FTDActivity game = openFirstPack();
        // A hint costs 20 coins: 100 becomes 80 once confirmed.
        driver.perform("hintbutton");
        assertTrue(driver.texts().contains("Do you really want to get a clue for 20 coins?"));
        driver.perform("dialog:positive");
        assertEquals("80", text("coins"));
        // The hint view appears through the game loop, so it is awaited rather than checked at
        // once.
        assertTrue(ScreenDriver.await(() -> game.hintView.getVisibility() == View.VISIBLE, 5000));

        driver.perform("skipbutton");
        assertTrue(driver.texts().contains("Do you really want to skip this level?"));
        // A skip costs 50 coins: 80 becomes 30, and the level ends with the round end dialog.
        driver.perform("dialog:positive");
        assertEquals("30", text("coins"));
        assertEquals(View.VISIBLE, game.roundEndDialog.getVisibility());
        // A skipped level pays no coins.
        assertEquals("0", text("dialog_coins"));
        driver.perform("dialog_continue");
        awaitPlaying(game);
        assertEquals("Level 2", text("level"));

        driver.perform("skipbutton");
        // 30 coins is less than the 50 a skip costs, so only a refusal is shown.
        assertTrue(driver.texts().contains("You do not have enough coins to skip the level."));
        driver.perform("dialog:negative");
        // 10 coins is less than the 20 a hint costs.
        app().setCoins(10);
        driver.perform("hintbutton");
        assertTrue(driver.texts().contains("You do not have enough coins for a clue."));
        driver.perform("dialog:negative");
        assertEquals("Level 2", text("level"));
        // Neither refused buy changed the level or the coins.
        assertEquals(10, app().getCoins());

        // the zoom button steps 1.8, 2.6 and back to 1; the right image follows
        driver.perform("zoombutton");
        assertEquals(1.8f, game.bgAttacher.getScale(), 0.01f);
        driver.perform("zoombutton");
        assertEquals(2.6f, game.bgAttacher.getScale(), 0.01f);
        assertEquals(2.6f, game.secondBgAttacher.getScale(), 0.01f);
        driver.perform("zoombutton");
        assertEquals(1f, game.bgAttacher.getScale(), 0.01f);
    }

    @Test
    public void progressKeptAcrossLeaving() throws Exception {
        FTDActivity game = openFirstPack();
        // stopped and at once started again: the old loop ends and one loop goes on
        Thread loop = game.sceneRunner.gameLoop.thread;
        // Instrumentation calls the lifecycle methods directly, leaving the driver's back stack as
        // it was.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnStop(game);
        instrumentation.callActivityOnRestart(game);
        instrumentation.callActivityOnStart(game);
        instrumentation.callActivityOnResume(game);
        // Gives the old loop thread up to 2 s of real time to end.
        loop.join(2000);
        assertFalse(loop.isAlive());
        // The thread field now holds a new loop thread, and that one is running.
        assertTrue(game.sceneRunner.gameLoop.thread.isAlive());
        awaitPlaying(game);
        // Finds all three differences of level 1, which ends it.
        for (float[] diff : PACK_1[0]) {
            tap(game, "bgImage", diff);
        }
        driver.perform("dialog_continue");
        awaitPlaying(game);
        // One difference of level 2 is found before back leaves the game.
        tap(game, "bgImage", PACK_1[1][1]);
        driver.perform("back");

        driver.launch();
        driver.perform("start");
        // One of three levels is finished; the pack is not, so it has no stars yet.
        assertRow(0, "Found:", "1/3", false, 0);
        // Opening the pack again resumes at level 2, with its found difference and both marks
        // restored.
        driver.perform("item:levels:0");
        game = (FTDActivity) driver.activity;
        awaitPlaying(game);
        assertEquals("Level 2", text("level"));
        assertEquals("1 / 3", text("foundcounttext"));
        assertEquals(1, game.leftMarks.size());
        assertEquals(1, game.rightMarks.size());
        // the difference found before leaving is not counted again
        tap(game, "bgImage", PACK_1[1][1]);
        assertEquals("1 / 3", text("foundcounttext"));
        tap(game, "bgImage", PACK_1[1][0]);
        assertEquals("2 / 3", text("foundcounttext"));
    }

    @Test
    public void starsThresholdsAndPackLocks() {
        FTDApplication app = app();
        // A one-level pack: with ZallaVio("pack_1", 0, 0, 2) the same progress gives no stars,
        // because a level is left.
        ZallaVio oneLevel = new ZallaVio("pack_1", 0, 0, 1);
        // Bounds of each band, out of 100: 93 to 100 give 3 stars, 65 to 92 give 2, 29 to 64 give
        // 1, and 28 or fewer give 0.
        int[][] foundOf100AndStars = {{100, 3}, {93, 3}, {92, 2}, {65, 2}, {64, 1}, {29, 1}, {28, 0}};
        for (int[] c : foundOf100AndStars) {
            assertEquals("found " + c[0], c[1], app.computeStars(oneLevel, progress(c[0])));
        }
        // no stars while a level of the pack is left
        assertEquals(0, app.computeStars(new ZallaVio("pack_1", 0, 0, 2), progress(100)));

        // pack n opens with n-1 stars
        assertFalse(app.isPackLocked(app.getZallaVio(0)));
        // Pack 2 is locked while the player has no stars.
        assertTrue(app.isPackLocked(app.getZallaVio(1)));
        // One star is enough for pack 2 (index 1), but pack 3 needs two.
        assertFalse(app.isLockedByStars(1, app.getZallaVio(1)));
        assertTrue(app.isLockedByStars(1, app.getZallaVio(2)));
        // A null pack counts as not locked.
        assertFalse(app.isLockedByStars(0, null));
        // the saved progress of a finished pack: 2 of 3 found in each level gives 2 stars
        app.setCurrentZallaVioId("pack_1");
        ZallaVioSD<LevelSD> pack = new ZallaVioSD<LevelSD>();
        for (int i = 0; i < 3; i++) {
            // Each level is finished with differences 0 and 2 of 3 found, 6 of the 9 in all.
            pack.addLevelSD(level(true, 0, 2));
        }
        app.saveZallaVioSD(pack);
        assertEquals(2, app.getStarsForPack("pack_1"));
        // Only pack 1 has saved progress, so the total equals its 2 stars.
        assertEquals(2, app.getTotalStars());
        // Those 2 stars open pack 3.
        assertFalse(app.isPackLocked(app.getZallaVio(2)));
    }

    @Test
    public void tapFindsNearestUnfoundZone() {
        // openGame skips the menus and opens pack_1's game directly.
        FTDActivity game = openGame("pack_1");
        // These are the live items of the current level, so the zone added below takes part in hit
        // testing.
        List<LevelItem> items = game.getCurrentRound().getLevel().getItems();
        // a second zone of the third difference overlaps the zone of the second one at (400, 260)
        LevelItemZone zone = new LevelItemZone();
        // The new zone of the third difference, radius 30, centred 20 px right of the second
        // difference at (400, 260).
        zone.x = 420;
        zone.y = 260;
        zone.r = 30;
        items.get(2).getZones().add(zone);
        // 15 from the second difference's zone, 5 from the third's: the nearest wins
        tapAt(game, game.bgImage, 415, 260);
        assertFalse(items.get(1).isFound());
        assertTrue(items.get(2).isFound());
        // The find is also written into the level's saved progress, as index 2.
        assertTrue(game.getCurrentRound().getLevelSD().isDifferenceFound(2));
        // a found difference is passed over: the same tap on the right image finds the second one
        tapAt(game, game.secondBgImage, 415, 260);
        assertTrue(items.get(1).isFound());
        assertTrue(game.getCurrentRound().getLevelSD().isDifferenceFound(1));

        // 35 from the first difference (radius 30) is a miss; three quick misses bring the dialog
        tapAt(game, game.bgImage, 155, 100);
        assertFalse(items.get(0).isFound());
        assertEquals(1, game.missClickCount);
        // A second miss, with no dialog yet.
        tapAt(game, game.bgImage, 700, 20);
        assertNull(ScreenDriver.dialog());
        // The third miss brings the dialog and sets the counter back to 0.
        tapAt(game, game.secondBgImage, 10, 470);
        assertEquals(0, game.missClickCount);
        assertTrue(driver.texts().contains("Too many misses."));
        driver.perform("dialog:positive");
        // 25 from the first difference is inside its zone
        tapAt(game, game.bgImage, 140, 115);
        assertTrue(items.get(0).isFound());
        // All three differences are found, so the round counts as finished.
        assertTrue(game.getCurrentRound().isFinishedOrSkipped());
    }

    @Test
    public void hintAndSkipPaidOnlyWithCoins() {
        FTDApplication app = app();
        // Spending 101 with 100 coins is refused and leaves the coins as they were.
        assertFalse(app.addCoins(-101));
        assertEquals(100, app.getCoins());
        // A change down to exactly 0 coins can be afforded, as can a change of 0.
        assertTrue(app.canAfford(-100));
        assertTrue(app.canAfford(0));
        // Spending down to 0 is allowed, and the 100 spent is added to the total spent.
        assertTrue(app.addCoins(-100));
        assertEquals(0, app.getCoins());
        assertEquals(100, app.getTotalSpent());
        // Coins go back to 100 for the game part below.
        assertTrue(app.addCoins(100));

        // coins spent while a confirm dialog is open: its Yes takes nothing and does nothing
        FTDActivity game = openGame("pack_1");
        driver.perform("hintbutton");
        // The coins drop below the hint's price of 20 while its confirm dialog is open.
        app.setCoins(10);
        driver.perform("dialog:positive");
        assertEquals(10, app.getCoins());
        // No step was queued to the game loop for the refused hint.
        assertEquals(0, game.sceneRunner.gameLoop.pendingSteps);
        app.setCoins(100);
        driver.perform("skipbutton");
        // The coins drop below the skip's price of 50 while its dialog is open.
        app.setCoins(10);
        driver.perform("dialog:positive");
        assertEquals(10, app.getCoins());
        // The level was neither skipped nor ended.
        assertFalse(game.getCurrentRound().isFinishedOrSkipped());
        assertEquals(View.INVISIBLE, game.roundEndDialog.getVisibility());
    }

    @Test
    public void savedProgressRoundTrip() {
        FTDApplication app = app();
        app.setCurrentZallaVioId("pack_2");
        ZallaVioSD<LevelSD> pack = new ZallaVioSD<LevelSD>();
        // Level 0 is finished with differences 0 and 2 found; level 1 is unfinished with
        // difference 1 found.
        pack.addLevelSD(level(true, 0, 2));
        pack.addLevelSD(level(false, 1));
        app.saveZallaVioSD(pack);
        // The current round is saved for the current pack, pack_2.
        app.setCurrentRound(1);

        List<Round<Level, LevelSD>> rounds = app.getRounds("pack_2");
        // Only two levels are saved, yet all three of the pack's rounds come back; the third has
        // fresh progress with 0 of 3 found.
        assertEquals(3, rounds.size());
        assertTrue(rounds.get(0).isFinishedOrSkipped());
        assertEquals(Arrays.asList(0, 2), rounds.get(0).getLevelSD().foundDiffs);
        assertFalse(rounds.get(1).isFinishedOrSkipped());
        assertEquals(Arrays.asList(1), rounds.get(1).getLevelSD().foundDiffs);
        assertEquals(0, rounds.get(2).getLevelSD().getFoundDiff());
        assertEquals(3, rounds.get(2).getLevelSD().getMaxDiff());
        // The pack name counts finished levels: 1 of 3.
        assertEquals("1/3", app.getPackName("pack_2"));
        // progress and round are kept per pack
        assertEquals(0, app.loadZallaVioSD("pack_1").levels.size());
        app.setCurrentZallaVioId("pack_1");
        assertEquals(0, app.getCurrentRound());
        app.setCurrentZallaVioId("pack_2");
        assertEquals(1, app.getCurrentRound());
        // saved progress that cannot be read counts as none
        app.prefs.edit().putString(app.getSavedDataKey("pack_1"), "{\"levels\": [").commit();
        // The unreadable progress is treated as none: all three rounds, nothing found, 0/3.
        assertEquals(3, app.getRounds("pack_1").size());
        assertEquals(0, app.getRounds("pack_1").get(0).getLevelSD().getFoundDiff());
        assertEquals("0/3", app.getPackName("pack_1"));
    }

    private FTDApplication app() {
        // The application that Robolectric created for this test.
        return (FTDApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Walks the first-start path: main menu, help, pack list, then pack 1's row.
     */
    private FTDActivity openFirstPack() {
        driver.launch();
        driver.perform("start");
        driver.perform("help_ok");
        driver.perform("item:levels:0");
        FTDActivity game = (FTDActivity) driver.activity;
        awaitPlaying(game);
        return game;
    }

    /**
     * Sets the pack first because FTDActivity plays the current pack.
     */
    private FTDActivity openGame(String packId) {
        app().setCurrentZallaVioId(packId);
        FTDActivity game = (FTDActivity) driver.start(new Intent(app(), FTDActivity.class));
        awaitPlaying(game);
        return game;
    }

    /** Waits until the round's images are in and the game loop takes taps. */
    private void awaitPlaying(FTDActivity game) {
        // The scene reaches PLAYING once the round's images are in; settle then runs what was
        // posted around that.
        assertTrue(ScreenDriver.await(() -> game.sceneRunner.gameLoop.state == GameConstants.SceneState.SCENE_STATE_PLAYING, 10000));
        driver.settle();
    }

    /** The system's part of leaving a screen: pause, stop, destroy. */
    private static void leave(Activity activity) {
        // Each call runs the activity's matching callback on this thread.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    private void tap(FTDActivity game, String image, float[] at) {
        // Turns image pixels into fractions of the target size, which the driver scales to the
        // view's size; (20, 460) on 720 x 480 becomes about 0.028 and 0.958.
        driver.perform("tap:" + image + ":" + at[0] / game.getTargetWidth() + ":" + at[1] / game.getTargetHeight());
    }

    /** A tap reported by the zoom attacher, at a point of the 720 x 480 level image. */
    private static void tapAt(FTDActivity game, View image, float x, float y) {
        // Skips touch dispatch and hands onViewTap the same fractions the zoom attacher would.
        game.onViewTap(image, x / game.getTargetWidth(), y / game.getTargetHeight());
    }

    private static LevelSD level(boolean finished, int... found) {
        // Three differences per level, as in pack_1 and pack_2.
        LevelSD level = new LevelSD(3);
        for (int idx : found) {
            level.setDifferenceFound(idx);
        }
        level.setFinnished(finished);
        return level;
    }

    /** A finished one-level pack with found of its 100 differences found. */
    private static ZallaVioSD<LevelSD> progress(int found) {
        // With 100 differences, found reads directly as a count out of 100.
        LevelSD level = new LevelSD(100);
        for (int idx = 0; idx < found; idx++) {
            level.setDifferenceFound(idx);
        }
        level.setFinnished(true);
        ZallaVioSD<LevelSD> pack = new ZallaVioSD<LevelSD>();
        pack.addLevelSD(level);
        return pack;
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** Checks a pack row: its result texts, its lock, and its stars (-1: no stars shown). */
    private void assertRow(int position, String header, String result, boolean locked, int stars) {
        AdapterView<?> list = (AdapterView<?>) driver.find("levels");
        // A null convertView builds the row from the adapter's current data.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(header, ((TextView) row.findViewById(R.id.result_header)).getText().toString());
        assertEquals(result, ((TextView) row.findViewById(R.id.result)).getText().toString());
        assertEquals(locked, row.findViewById(R.id.lock).getVisibility() == View.VISIBLE);
        RatingBar rating = (RatingBar) row.findViewById(R.id.stars);
        // A hidden rating bar is reported as -1, so the expected value also checks visibility.
        assertEquals(stars, rating.getVisibility() == View.VISIBLE ? (int) rating.getRating() : -1);
    }
}
