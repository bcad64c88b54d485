/*
 * Click listener that asks for confirmation before leaving the app for the privacy policy; a yes
 * runs an OpenUrlRunnable, a no does nothing.
 */
package app;

import android.view.View;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

import core.helpers.common.UiUtils;

public class PrivacyPolicyClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;
	public PrivacyPolicyClickListener(FTCGameLikeMainActivity aActivity) {
		activity = aActivity;
	}

	public void onClick(View view) {
		// Any exception in this chain, including from reading the local version, is swallowed and
		// no dialog appears.
		try {
            // A null URL picks the body text without a link, and OpenUrlRunnable then opens the
            // market page instead.
            String privacyUrl = activity.getGameApplication().getLocalVersion().getGameData().getPrivacyUrl();
			// The yes action is the runnable, the no action is null.
			UiUtils.showConfirmDialog(activity.getContext(),
					activity.getString(R.string.privacy2_dialog_title),
					activity.getString(privacyUrl != null ? R.string.privacy2_dialog_body
                            : R.string.privacy2_dialog_body_no_link),
                    new OpenUrlRunnable(PrivacyPolicyClickListener.this, privacyUrl),
					null,
					activity.getString(R.string.yes),
					activity.getString(R.string.no));
		} catch (Exception e) {}
	}
}
