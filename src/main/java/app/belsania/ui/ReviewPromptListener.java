/*
 * Click handler that calls nextPromoIndex on the main activity, then reads the index back; at 17
 * or more it marks the game application busy.
 */
package app.belsania.ui;

import android.view.View;

import com.brirelin.template.ftclike.belsania.BelsaNiaMainActivity;

public class ReviewPromptListener implements View.OnClickListener {

    public final BelsaNiaMainActivity activity;

    public ReviewPromptListener(BelsaNiaMainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View _view) {
        BelsaNiaMainActivity.nextPromoIndex(activity);

        // The index is read after nextPromoIndex, so the click that brings it to 17 is the first
        // one to set busy.
        if (BelsaNiaMainActivity.getPromoIndex(activity) >= 17) {
            activity.getGameApplication().setBusy(true);
        }
    }
}
