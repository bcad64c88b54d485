/*
 * Defers a call to the activity's downloadLevels with the list given at construction; only the
 * reference is kept, so changes made to that list before run are what gets downloaded.
 */
package app.belsania.ui;

import com.brirelin.template.ftclike.belsania.BelsaNiaLevelsActivity;

import java.util.List;

public class ApplyLevelsRunnable implements Runnable {

    public final BelsaNiaLevelsActivity activity;
    public final List levels;

    public ApplyLevelsRunnable(BelsaNiaLevelsActivity a, List l) {
        activity = a;
        levels = l;
    }

    @Override
    public void run() {
        activity.downloadLevels(levels);
    }
}
