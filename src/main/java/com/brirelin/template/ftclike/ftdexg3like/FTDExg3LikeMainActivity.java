/*
 * Main-screen variant that swaps in its own layout and, after the parent's onCreate has run,
 * attaches a PlayLevelClickListener to the start button.
 */
package com.brirelin.template.ftclike.ftdexg3like;

import android.os.Bundle;
import android.view.View;

import levels.listeners.PlayLevelClickListener;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.ftdtim2like.FTDTim2LikeMainActivity;

public abstract class FTDExg3LikeMainActivity extends FTDTim2LikeMainActivity
{
    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.ac_main_ftdexg3like_r1_w_flags_no_anclix_no_lvl_bttn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View startButton = this.findViewById(R.id.start);
        // The null check lets layouts without a start view load without failing.
        if (startButton != null)
        {
            startButton.setOnClickListener(new PlayLevelClickListener(this));
        }
    }
}
