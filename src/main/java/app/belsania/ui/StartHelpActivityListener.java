/*
 * Click handler that starts the class returned by getTargetActivityClass with NEW_TASK and
 * CLEAR_TOP, so an instance already in the task comes forward and the activities above it are
 * finished.
 */
package app.belsania.ui;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.belsania.BelsaNiaMainActivity;

public class StartHelpActivityListener implements View.OnClickListener {

    public final BelsaNiaMainActivity activity;

    public StartHelpActivityListener(BelsaNiaMainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View _view) {
        Intent intent = new Intent(activity.getContext(), activity.getTargetActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
