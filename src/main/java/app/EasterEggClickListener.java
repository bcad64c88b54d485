package app;

import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

/**
 * promoIndex lives on the activity. Every tap from the 17th on calls setBusy(true) again.
 */
public class EasterEggClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;
	
	public EasterEggClickListener(FTCGameLikeMainActivity aActivity) { activity = aActivity; }

	public void onClick(View v) {
		// counts taps; from the 17th tap on the flag is set
		++activity.promoIndex;
		if (activity.promoIndex >= 17) {
			activity.getGameApplication().setBusy(true);
		}
	}
}
