/*
 * Shared base for game activities of this family: it narrows the application to
 * FTDSmi2LikeApplication and, after the parent hides the company logo, wires the levels button to
 * a StartActivityClickListener.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import android.view.View;

import app.menu.StartActivityClickListener;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;

public abstract class FTDSmi2LikeActivity<L extends ILevel, LSD extends ILevelSD> extends FTCGameLikeActivity<L, LSD>
{
    @Override
    public FTDSmi2LikeApplication getGameApplication()
    {
        // The cast throws ClassCastException if the running application object is another class.
        return (FTDSmi2LikeApplication) this.getApplication();
    }

    @Override
    public void hideCompanyLogo()
    {
        super.hideCompanyLogo();

        View llButton = this.findViewById(R.id.bttn_levels);
        if (llButton != null)
        {
            llButton.setOnClickListener(new StartActivityClickListener(this));
        }
    }
}
