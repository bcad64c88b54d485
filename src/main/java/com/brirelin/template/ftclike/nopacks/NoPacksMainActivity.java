/*
 * Main menu for games without level packs, whose notice refresh also writes a passed-over-total
 * level counter.
 */
package com.brirelin.template.ftclike.nopacks;

import android.view.View;
import android.widget.TextView;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

@SuppressWarnings("UnnecessaryLocalVariable")
public class NoPacksMainActivity extends FTCGameLikeMainActivity
{
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.ac_main_no_packs);
	}

	@Override public void refresh()
	{
		manageNotice();
	}

	@Override public void manageNotice()
	{
		super.manageNotice();

		// Shows text such as "7 / 40"; a layout without the counter view is left unchanged.
		View txtLevelsPassed = findViewById(R.id.text_levels_passed);
		if ( txtLevelsPassed != null ) {
			((TextView) txtLevelsPassed).setText(getPassedLevels() + " / " + getTotalLevels());
		}
	}

	public int getTotalLevels()
	{
		return getGameApplication().getLevelCount(null);
	}

	public int getPassedLevels()
	{
		return getGameApplication().getFinishedCount(null);
	}

}
