/*
 * Empty button listener for the not-enough-coins dialog; it gives the No button a handler that
 * changes no state.
 */
package b.g.a;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;

/**
 * No on the not-enough-coins dialog: only closes it. The activity argument is not kept.
 */
public class NotEnoughNoListener implements DialogInterface.OnClickListener {

    public NotEnoughNoListener(GameActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
