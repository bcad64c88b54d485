/*
 * Wraps a single-level download request as a Runnable that can be posted and run later: each run
 * builds a fresh one-element list holding the level number and passes it, with the stored id, to
 * the activity's startDownload.
 */
package app.belsania.ui;

import com.brirelin.template.ftclike.belsania.BelsaNiaLevelsActivity;

import java.util.ArrayList;
import java.util.List;

public class AddLevelDownloadRunnable implements Runnable {

    public final BelsaNiaLevelsActivity activity;
    public final int levelNumber;
    public final String zallaVioId;

    public AddLevelDownloadRunnable(BelsaNiaLevelsActivity a, int ln, String lpid) {
        activity = a;
        levelNumber = ln;
        zallaVioId = lpid;
    }

    @Override
    public void run() {
        List<Integer> levels = new ArrayList<Integer>();
        levels.add(levelNumber);
        activity.startDownload(zallaVioId, levels);
    }
}
