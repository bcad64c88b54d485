/*
 * An empty onClick set on the "soon" view makes the view clickable, which keeps taps from reaching
 * the views underneath.
 */
package b.g.a;

import android.view.View;

import com.bravaren.template.GameActivity;

/**
 * Takes the clicks on the "new levels soon" view, so none reach the game below. The activity
 * argument is not kept.
 */
public class SoonClickListener implements View.OnClickListener {

    public SoonClickListener(GameActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
