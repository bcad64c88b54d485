/*
 * Click listener that ignores every click; the activity argument is not kept.
 */
package app.dialog;

import android.view.View;

import com.brirelin.template.ABaseGameActivity;

public class EmptyClickListener implements View.OnClickListener {


    public EmptyClickListener(ABaseGameActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
