/*
 * Provides an abstract main menu for bonus-pack games with a bulb indicator and a bonus-levels
 * button; each notice refresh recomputes the bulb from the bonus pack list.
 */
package com.brirelin.template.ftclike.pfd;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.pfd.BonusLevelsClickListener;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;
import com.brirelin.template.zallavio.storage.PFDZallaVio;

import java.util.List;

public abstract class PFDMainActivity extends FTCGameLikeMainActivity
{
	public ImageView bulbView;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.ac_main_pfd);
	}

	// Accessor used by the bonus levels listener
	public static FTCGameLikeApplication getApp(PFDMainActivity act)
	{
		return act.getGameApplication();
	}

	@Override public void manageNotice()
	{
		super.manageNotice();


		try
		{
			// Hidden first so the bulb stays visible only when the scan below finds a match.
			bulbView.setVisibility(View.INVISIBLE);

			List<PFDZallaVio> pfdPacks = getGameApplication().getLevelPacksFiltered(true, false).getPfdPacks();
			if ( pfdPacks != null )
			{
				// Show the bulb while some pack is neither purchased nor has saved data
				loop:
				for ( PFDZallaVio pack : pfdPacks )
				{
					if ( !getGameApplication().isPurchased(pack.getId()) && !getGameApplication().hasSavedData(pack.getId()) )
					{
						bulbView.setVisibility(View.VISIBLE);
						// One matching pack is enough to decide visibility, so the scan stops
						// there.
						break loop;
					}
				}
			}
		}
		catch ( Exception e )
		{
			// A failure is logged instead of thrown, so the base notice refresh above still
			// stands.
			Log.e("varrav_tmplt_old", "PFDMainActivity cannot manage bulb e: " + e, e);
		}
	}

	public Class<PFDZallaVioActivity> getPfdZallaVioActivityClass()
	{
		return PFDZallaVioActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		bulbView = (ImageView) findViewById(R.id.pfd_bulb);
		bulbView.setVisibility(View.INVISIBLE);

		View vipBttn = findViewById(R.id.pfd_bttn);
		vipBttn.setOnClickListener(new BonusLevelsClickListener(this));
	}
}
