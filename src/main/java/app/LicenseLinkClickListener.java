/*
 * Click listener that opens a fixed license page with an ACTION_VIEW intent; if starting it
 * throws, such as with no handler, only a stack trace is printed.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class LicenseLinkClickListener implements View.OnClickListener {
    public final FTCGameLikeMainActivity activity;
	public LicenseLinkClickListener(FTCGameLikeMainActivity aActivity) {
        activity = aActivity;
    }

    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://creativecommons.org/licenses/by/2.0/deed.en")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
