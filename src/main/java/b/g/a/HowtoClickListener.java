/*
 * Calls showHint and then onHelpShown on MainActivity, the same pair StartClickListener uses on
 * first run, but without setting flag.
 */
package b.g.a;

import android.view.View;

import com.bravaren.template.MainActivity;

/**
 * How-to on the menu: shows the help overlay only; its OK then just closes it.
 */
public class HowtoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HowtoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHint();
        activity.onHelpShown();
    }
}
