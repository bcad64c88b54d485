/*
 * Click handler for a batch download starting at a given level index. It asks the activity for the
 * matching level indices and, only when there are some, shows a confirm dialog whose message fills
 * the download_n_levels format with their count.
 */
package app.belsania.ui;

import android.view.View;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaLevelsActivity;

import java.util.List;

public class LevelsBatchDownloadListener implements View.OnClickListener {

    public final BelsaNiaLevelsActivity activity;
    public final int levelIndex;

    public LevelsBatchDownloadListener(BelsaNiaLevelsActivity a, int li) {
        activity = a;
        levelIndex = li;
    }

    @Override
    public void onClick(View _view) {
        List rounds = BelsaNiaLevelsActivity.findLevelIndicesFrom(activity, levelIndex);
        // An empty list means the click shows no dialog.
        if (rounds.size() > 0) {
            activity.showConfirmDialog(rounds, activity.getString(R.string.batch_download),
                    String.format(activity.getString(R.string.download_n_levels), rounds.size()));
        }
    }
}
