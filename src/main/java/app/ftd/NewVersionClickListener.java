package app.ftd;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import ad.manager.RewardManager;

import com.calravik.ftdiaa1.FTDActivity;
import com.brirelin.common.Constants;

public class NewVersionClickListener implements View.OnClickListener
{
	public final FTDActivity activity;
	public final String newVersionId;


	public NewVersionClickListener(final FTDActivity activity, final String newVersionId)
	{
		super();
		this.activity = activity;
		this.newVersionId = newVersionId;
	}


	@Override
	public void onClick(final View v)
	{
		// Each step has its own try, so a failed reward wait still opens the store page.
		try
		{
			((RewardManager)activity.getFtdApplication().getAdManager().getRewardManager())
					.waitForReward(newVersionId, 0, null, Constants.AD_WHERE.NEW_VER_NOTICE.getId());
		}
		catch (Exception e)
		{
			Log.e("ftdiaa1 log:", "FTDActivity manageCommingSoon cannot waitForReward newVerId:" + newVersionId + " e: " + e);
		}

		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newVersionId)));
		}
		catch (Exception e)
		{
			Log.e("ftdiaa1 log:", "FTDActivity manageCommingSoon cannot startActivity newVerId:" + newVersionId + " e: " + e);
		}
	}
}
