package app;

import android.content.DialogInterface;
import android.content.Intent;

import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;

public class OpenZallaVioClickListener implements DialogInterface.OnClickListener {
    public final FTCGameLikeActivity activity;

	public OpenZallaVioClickListener(FTCGameLikeActivity aActivity) {
        activity = aActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        // The target is fixed to FTCGameLikeZallaVioActivity, whereas the main-menu listeners ask
        // the activity for the class.
        final Intent intent = new Intent(activity.getContext(), FTCGameLikeZallaVioActivity.class);
        // NEW_TASK together with CLEAR_TOP reuses an existing instance and drops whatever sits
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
