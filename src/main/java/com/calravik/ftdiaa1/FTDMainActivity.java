/*
 * Fills in the template main menu for this game: which packs screen to open, the game's name, and
 * a progress title built from the application's star count.
 */
package com.calravik.ftdiaa1;

import android.widget.TextView;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

/**
 * The game's main menu, its launcher. The progress title shows the stars won over all there are.
 */
public class FTDMainActivity extends FTDSmi2LikeMainActivity
{
    /**
     * Stars change while the other screens are open, so the title is read again on every refresh.
     */
    @Override
    public void refreshExtras()
    {
        // The view is looked up on every refresh. A layout without this id returns null, and
        // setText then throws.
        TextView progressTitle = (TextView) findViewById(R.id.belsania_menu_progress_title);
        progressTitle.setText(getProgressTitle());
    }

    @Override
    public Class getLevelPacksActivityClass()
    {
        return FTDSmi2LikeLevelPacksActivity.class;
    }

    @Override
    public String getGameName()
    {
        return getString(R.string.app_name);
    }

    /**
     * For example "Stars: 4/9".
     */
    @Override
    public String getProgressTitle()
    {
        // The maximum is computed, not stored: pack count times stars per pack, 3 * 3 = 9 with the
        // current application.
        return getString(R.string.stars) + " " + getGameApplication().getTotalStars() + "/"
                + (getGameApplication().getZallaVioCount() * getGameApplication().getStarsPerPack());
    }
}
