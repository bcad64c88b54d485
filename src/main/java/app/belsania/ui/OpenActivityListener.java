/*
 * Click handler that starts whatever class the game application returns from getLevelClass.
 */
package app.belsania.ui;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.belsania.BelsaNiaActivity;

public class OpenActivityListener implements View.OnClickListener {

    public final BelsaNiaActivity activity;

    public OpenActivityListener(BelsaNiaActivity a) {
        activity = a;
    }


    @Override
    public void onClick(View _view) {
        Intent intent = new Intent(activity.getContext(), activity.getGameApplication().getLevelClass());
        // With CLEAR_TOP, if that activity is already in the task, the activities above it are
        // finished and it is brought forward instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
