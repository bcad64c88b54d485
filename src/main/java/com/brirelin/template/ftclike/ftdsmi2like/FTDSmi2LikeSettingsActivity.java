/*
 * Reuses the BelsaNia settings screen as it is and only narrows the return type of
 * getGameApplication to this family's application class.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

/**
 * Settings screen of this game family: sound, progress reset, consent and the ad-removal tiers,
 * on the same layout and listeners as the BelsaNia screen but with this family's application.
 */
public class FTDSmi2LikeSettingsActivity extends BelsaNiaSettingsActivity
{
    @Override
    public FTDSmi2LikeApplication getGameApplication()
    {
        // The application must be an FTDSmi2LikeApplication, or this cast throws.
        return (FTDSmi2LikeApplication) getApplication();
    }
}
