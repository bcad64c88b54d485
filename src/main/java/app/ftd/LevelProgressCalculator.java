/*
 * Computes the found differences across all levels as a fraction of their total maximum.
 */
package app.ftd;

import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.LevelSD;

import app.zallavio.ui.LevelStorageHolder;

import java.util.List;

public class LevelProgressCalculator implements LevelStorageHolder<LevelSD>
{
	public LevelProgressCalculator(final FTDApplication application)
	{
		super();
	}


	@Override
	@SuppressWarnings("unchecked")
	public float calculateFoundRatio(
			final List<LevelSD> levels)
	{
		int foundSum = 0, maxSum = 0;
		for (LevelSD level : levels)
		{
			foundSum += level.getFoundDiff();
			maxSum += level.getMaxDiff();
		}

		// Example: 3 of 5 and 2 of 5 give 5 / 10 = 0.5; an empty list gives 0 / 0, which is NaN in
		// float.
		return (float) foundSum / (float) maxSum;
	}
}
