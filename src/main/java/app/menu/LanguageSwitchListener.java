/*
 * Switches the game language on click: if the chosen locale differs from the current one, it is
 * stored and the main activity restarts with its own intent so the screen is rebuilt in the new
 * language.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class LanguageSwitchListener implements View.OnClickListener {

    public final FTDSmi2LikeMainActivity activity;
    public final String locale;

    public LanguageSwitchListener(FTDSmi2LikeMainActivity activity, String locale) {
        this.activity = activity;
        this.locale = locale;
    }

    @Override
    public void onClick(View v) {
        final String str = TemplateApplication.instance.getGameLocale();

        // The comparison ignores case, so "EN" and "en" count as equal and cause no restart; a
        // null current locale never matches, so it does cause one.
        if (!locale.equalsIgnoreCase(str)) {
            activity.getGameApplication().setGameLocale(locale);
            final Intent intent = activity.getIntent();
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
