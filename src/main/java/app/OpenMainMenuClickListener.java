/*
 * On click starts the activity class that the main activity returns from getZallaVioActivityClass.
 */
package app;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class OpenMainMenuClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;

	public OpenMainMenuClickListener(FTCGameLikeMainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View v) {
		final Intent intent = new Intent(activity.getContext(), activity.getZallaVioActivityClass());
		// CLEAR_TOP reuses an existing instance of the target, dropping activities above it;
		// NEW_TASK lets the context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
