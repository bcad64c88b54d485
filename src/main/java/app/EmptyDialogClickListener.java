/*
 * Dialog button handler with an empty body. Clicking it only lets the dialog close, with no other
 * action.
 */
package app;

import android.content.DialogInterface;

import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public EmptyDialogClickListener(FTCGameLikeZallaVioActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // doing nothing
    }
}
