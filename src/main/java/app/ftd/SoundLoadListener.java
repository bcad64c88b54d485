/*
 * Sets the activity's two ready flags as the miss and found sounds finish loading in the
 * SoundPool.
 */
package app.ftd;

import android.media.SoundPool;

import com.calravik.ftdiaa1.FTDActivity;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
	public final FTDActivity activity;


	public SoundLoadListener(final FTDActivity activity)
	{
		super();
		this.activity = activity;
	}


	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
	{
		if (sampleId == FTDActivity.getMissSoundId(activity))
		{
			FTDActivity.setSceneReadyFlag(activity, true);
		}
		// This is a separate if, not an else-if, so a sample id equal to both ids sets both flags.
		if (sampleId == FTDActivity.getFoundSoundId(activity))
		{
			FTDActivity.setSecondReadyFlag(activity, true);
		}
	}
}
