/*
 * Does the same language switch as the menu listener but for the other main activity: a different
 * locale is stored through the activity's app, then the activity finishes and starts again with
 * its own intent.
 */
package app.tim;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ftclike.ftdtim2like.FTDTim2LikeMainActivity;

public class TimLanguageSwitchListener implements View.OnClickListener {

    public final FTDTim2LikeMainActivity activity;
    public final String locale;

    public TimLanguageSwitchListener(FTDTim2LikeMainActivity activity, String locale) {
        this.activity = activity;
        this.locale = locale;
    }

    @Override
    public void onClick(View v) {
        final String str = TemplateApplication.instance.getGameLocale();

        // Case is ignored, so "DE" equals "de"; a null current locale never matches and so causes
        // a switch.
        if (!locale.equalsIgnoreCase(str)) {
            FTDTim2LikeMainActivity.getApp(activity).setGameLocale(locale);
            final Intent intent = activity.getIntent();
            // finish is called before startActivity with the same intent, so the new instance
            // replaces this one instead of sitting on top of it.
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
