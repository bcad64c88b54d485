/*
 * Drives one scripted run of the game for a person to read. run starts StandInServer on
 * stubs/server, launches the game through ScreenDriver, then performs each -Dclicks step in order.
 * After the launch and after every step, show prints what the driver sees and saves a screenshot.
 * The driver's activity field tracks the screen on top and becomes null when the game closed.
 */
package com.calravik.ftdiaa1;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;

/**
 * Starts the game's stand-in server and the game under Robolectric, its host, the way a device
 * does: the application and the manifest's launcher activity. Not a test: run it with
 * {@code mvn test -Dtest=GameRunner -Dclicks=start,help_ok,item:levels:0}.
 * <p>
 * Each step of {@code -Dclicks} (comma separated) is one of: a view id to press; {@code item:<list
 * id>:<position>} to press a list row; {@code tap:<view id>:<fx>:<fy>} to tap a view at a fraction
 * of its size; {@code dialog:<positive|negative|neutral>} to press a button of the dialog on top;
 * {@code back}; {@code wait:<ms>} (real time, and the main looper's clock). A screen of the game that
 * a step opens covers the one shown; one that finishes is closed and the one under it comes back;
 * when the last one closes, the game closed and the run ends. After the launch and each step the
 * runner prints the toast shown, the screens outside the game that were asked for (not followed),
 * the visible texts of the screen and of a dialog on top, and writes a PNG screenshot to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class GameRunner {

    private final ScreenDriver driver = new ScreenDriver();
    /**
     * Counts screenshots so file names sort in order: 00-<screen>.png, 01-<screen>.png and so on.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        try {
            // The count is taken before each action, so show prints a toast only when that action
            // raised the count.
            int toasts = ShadowToast.shownToastCount();
            driver.launch();
            show("== launch", toasts);
            // With no clicks property, the default "" splits into one empty step, which the check
            // skips, so only the launch is shown.
            for (String step : System.getProperty("clicks", "").split(",")) {
                // Once the game closed, the remaining steps are skipped.
                if (!step.trim().isEmpty() && driver.activity != null) {
                    toasts = ShadowToast.shownToastCount();
                    driver.perform(step.trim());
                    show("== after '" + step.trim() + "'", toasts);
                }
            }
        } finally {
            // The finally stops the server even when a step throws.
            StandInServer.stop();
        }
    }

    /** Prints the screen shown, the toast and the outside screens of the step, and a screenshot. */
    private void show(String label, int toastsBefore) throws Exception {
        System.out.println(label + ": " + (driver.activity == null ? "the game closed" : driver.activity.getClass().getSimpleName()));
        if (ShadowToast.shownToastCount() > toastsBefore) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent : driver.outside) {
            // A wrapping intent, such as a chooser, carries the real one in EXTRA_INTENT. The
            // printed line shows both actions, then the inner intent's data URI or, when it has
            // none, its EXTRA_TEXT.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent opened = inner != null ? inner : intent;
            System.out.println("   opens outside the game: " + intent.getAction() + (inner != null ? " of " + inner.getAction() : "") + " "
                    + (opened.getData() != null ? opened.getDataString() : opened.getStringExtra(Intent.EXTRA_TEXT)));
        }
        if (driver.activity != null) {
            // (?m)^ matches every line start, so each text line is indented by three spaces.
            System.out.print(driver.texts().replaceAll("(?m)^", "   "));
            File file = new File("target/screens", String.format("%02d-%s.png", shot++, driver.activity.getClass().getSimpleName()));
            driver.screenshot(file);
            System.out.println("   screenshot: " + file);
        }
    }
}
