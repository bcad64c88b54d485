package com.calravik.ftdiaa1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
 * {@code back}; {@code wait:<ms>}. A screen that a step opens is started and followed. After the
 * start and each step the runner prints the visible texts of the screen and of a dialog on top, and
 * writes a PNG screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class GameRunner {

    private final ScreenDriver driver = new ScreenDriver();
    private int shot;

    @Test
    public void run() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        try {
            driver.launch();
            show("start");
            for (String step : System.getProperty("clicks", "").split(",")) {
                if (!step.trim().isEmpty()) {
                    driver.perform(step.trim());
                    show(step.trim());
                }
            }
        } finally {
            StandInServer.stop();
        }
    }

    private void show(String step) throws Exception {
        System.out.println("== after '" + step + "': " + driver.activity.getClass().getSimpleName());
        System.out.print(driver.texts().replaceAll("(?m)^", "   "));
        File file = new File("target/screens", String.format("%02d-%s.png", shot++, driver.activity.getClass().getSimpleName()));
        driver.screenshot(file);
        System.out.println("   screenshot: " + file);
    }
}
