/*
 * Click handler that opens the settings screen with a plain explicit intent built from the main
 * activity's context. Unlike the other screen launchers here, it adds no intent flags.
 */
package app.belsania.ui;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.belsania.BelsaNiaMainActivity;
import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

public class OpenSettingsClickListener implements View.OnClickListener {

    public final BelsaNiaMainActivity activity;

    public OpenSettingsClickListener(BelsaNiaMainActivity a) {
        activity = a;
    }


    @Override
    public void onClick(View _view) {
        Intent intent = new Intent(activity.getContext(), BelsaNiaSettingsActivity.class);
        activity.startActivity(intent);
    }
}
