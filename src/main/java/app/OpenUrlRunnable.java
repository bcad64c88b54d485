/*
 * Opens the URL given by its owning privacy listener through that owner's activity; with a null
 * URL the market page for this app's package opens instead.
 */
package app;

import android.content.Intent;
import android.net.Uri;

import com.bravaren.template.TemplateApplication;

public class OpenUrlRunnable implements Runnable {
	public final PrivacyPolicyClickListener owner;
	public final String url;
	public OpenUrlRunnable(PrivacyPolicyClickListener aOwner, String aUrl) {
		owner = aOwner;
		url = aUrl;
	}
	public void run() {
		try {
			// Any failure to start, such as no handler, is swallowed.
			owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url != null ? url : ("market://details?id=" + TemplateApplication.instance.getPackageName()))));
		} catch (Exception anfe) {
		}
	}
}
