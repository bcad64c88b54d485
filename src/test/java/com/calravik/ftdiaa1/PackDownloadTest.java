/*
 * Checks downloading pack #3 from the pack list against a local HTTP server that StandInServer
 * starts on StandInServer.DEFAULT_PORT from stubs/server. Every test begins in openPackList, which
 * waits for the app's version check and walks past the help screen to the pack list, and every
 * test ends in stopServer. The failure tests stop that server and bind a plain ServerSocket to the
 * same port. The app's requests then reach a socket that either never answers or answers 503.
 * Results are read from the adapter's third row and from the latest toast.
 */
package com.calravik.ftdiaa1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.zallavio.storage.ZallaVioSD;
import com.calravik.ftdiaa1.zallavio.storage.LevelSD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pack downloads from the pack list: pack #3 downloaded from the stand-in server, unzipped,
 * played and reset; a pending download stopped; no network; a server that is down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class PackDownloadTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own back stack of screens.
     */
    private final ScreenDriver driver = new ScreenDriver();
    private FTDApplication app;

    /** The version check has brought the download servers; the pack list is open. */
    @Before
    public void openPackList() throws Exception {
        // Started before the launcher, so the version check that the next lines wait for can be
        // answered.
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        driver.launch();
        app = (FTDApplication) driver.activity.getApplication();
        // await runs the main looper until the remote version is known, for up to 10 s of real
        // time.
        assertTrue("version check", ScreenDriver.await(() -> app.getRemoteVersion() != null, 10000));
        // "start" leaves the main menu and "help_ok" closes the first-start help, which leaves the
        // pack list on top.
        driver.perform("start");
        driver.perform("help_ok");
    }

    @After
    public void stopServer() {
        // Runs after every test, even one that stopped the server itself, so the next openPackList
        // finds the port free.
        StandInServer.stop();
    }

    private void pressPack3() {
        // Adapter position 2 is the third row, pack #3.
        driver.perform("item:levels:2");
    }

    /** The row of pack #3 as the list's adapter makes it now. */
    private View row3() {
        AdapterView<?> list = (AdapterView<?>) driver.find("levels");
        // A null convertView makes the adapter build a new row from its data as it is now, so the
        // status is current even when the shown list has not redrawn.
        return list.getAdapter().getView(2, null, (ViewGroup) list);
    }

    private String row3Status() {
        return ((TextView) row3().findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void downloadsUnzipsPlaysAndResetsPack() {
        pressPack3();
        // Confirms the download dialog that pressing an undownloaded pack brings up.
        driver.perform("dialog:positive");
        // The download and unzip are awaited in real time, for up to 10 s, until the app reports
        // pack_3's level files.
        assertTrue("unzipped", ScreenDriver.await(() -> app.hasLevelFiles("pack_3"), 10000));
        // pack 1 finished with every difference found gives the two stars pack 3 asks
        ZallaVioSD<LevelSD> pack1 = new ZallaVioSD<LevelSD>();
        // Three one-difference levels (LevelSD(1)), each with difference 0 found and marked
        // finished.
        for (int i = 0; i < 3; i++) {
            LevelSD level = new LevelSD(1);
            level.setDifferenceFound(0);
            level.setFinnished(true);
            pack1.addLevelSD(level);
        }
        // saveZallaVioSD takes no pack id and writes for the current pack, so the id is set first.
        app.setCurrentZallaVioId("pack_1");
        app.saveZallaVioSD(pack1);
        // A new pack list screen is pushed so that it reads the stars just saved.
        driver.start(new Intent(app, FTDSmi2LikeLevelPacksActivity.class));

        // Pack 3 is now downloaded and unlocked, so pressing it opens the game at once.
        pressPack3();
        FTDActivity game = (FTDActivity) driver.activity;
        assertEquals("pack_3", app.getRestServerUrl());
        assertTrue("images of pack 3", ScreenDriver.await(() -> game.bgImage.getVisibility() == View.VISIBLE, 10000));
        // The skip and its confirmation finish level 1 of pack 3 without finding anything, using
        // the starting coins.
        driver.perform("skipbutton");
        driver.perform("dialog:positive");

        driver.start(new Intent(app, FTDSmi2LikeLevelPacksActivity.class));
        // On a fresh pack list, the skipped level counts as one of pack 3's three levels done.
        assertEquals("1/3", row3Status());
        // The row's restart button, once confirmed, clears pack 3's progress and sets its current
        // round back to 0.
        row3().findViewById(R.id.restart_bttn).performClick();
        driver.perform("dialog:positive");
        assertEquals("0/3", row3Status());
        assertEquals(0, app.getCurrentRound());
    }

    @Test
    public void stopsPendingDownload() throws Exception {
        // Frees the port for the silent socket below.
        StandInServer.stop();
        // a server that takes the request and never answers
        try (ServerSocket silent = new ServerSocket(StandInServer.DEFAULT_PORT)) {
            // The ServerSocket takes connections into its backlog but nothing reads or answers
            // them, so the download stays pending.
            pressPack3();
            driver.perform("dialog:positive");
            // While the request hangs, the row shows the downloading text.
            assertEquals(app.getString(R.string.downloading), row3Status());
            // Pressing the row of a pending download and confirming cancels it.
            pressPack3();
            driver.perform("dialog:positive");
            // After the cancel no download is kept for pack_3, and the row shows the error text,
            // not the plain not-downloaded one.
            assertFalse(app.hasDownload("pack_3"));
            assertEquals(app.getString(R.string.not_downloaded_error), row3Status());
        }
    }

    @Test
    public void saysNoNetwork() {
        // A null active network makes the app see no connection before any request is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pressPack3();
        driver.perform("dialog:positive");
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // With no request tried, the row keeps the plain not-downloaded status, not the error one.
        assertEquals(app.getString(R.string.not_downloaded), row3Status());
    }

    @Test
    public void serverDownRotatesToNextServerThenSaysSo() throws Exception {
        // Frees the port so the 503 socket below can bind it.
        StandInServer.stop();
        try (ServerSocket down = new ServerSocket(StandInServer.DEFAULT_PORT)) {
            // The answering thread starts before the press, so the first request is already
            // served.
            List<String> hosts = answer503(down);
            pressPack3();
            driver.perform("dialog:positive");
            // The wait is up to 20 s because the app tries more than one host before it gives up
            // and shows the toast.
            assertTrue("toast", ScreenDriver.await(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.server_not_responds_try_later)));
            assertTrue(hosts.toString(), hosts.contains("localhost:" + StandInServer.DEFAULT_PORT));
            assertTrue(hosts.toString(), hosts.contains("127.0.0.1:" + StandInServer.DEFAULT_PORT));
            assertEquals(app.getString(R.string.not_downloaded_error), row3Status());
        }
    }

    /** Answers each request on socket with 503 and keeps its Host header. */
    private static List<String> answer503(ServerSocket socket) {
        // Synchronized because the answering thread adds to the list while the test thread reads
        // it.
        List<String> hosts = Collections.synchronizedList(new ArrayList<String>());
        Thread thread = new Thread(() -> {
            // The test's try-with-resources closes the socket. The blocked accept then throws, the
            // exception is dropped, and this check ends the loop.
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                    // Reads header lines until the blank line that ends them, or end of stream; a
                    // request body is never read.
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); )
                        if (line.startsWith("Host: "))
                            hosts.add(line.substring(6));
                    // Content-Length 0 and Connection: close give the client an empty, complete
                    // response on a connection it cannot reuse.
                    client.getOutputStream().write("HTTP/1.1 503 Down\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException dropped) {
                    // the next request
                }
            }
        });
        // A daemon thread never keeps the JVM running, even if the socket is left open.
        thread.setDaemon(true);
        thread.start();
        return hosts;
    }
}
