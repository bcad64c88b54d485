/*
 * Holds the scene's GameLoop; init creates it, which starts its thread, while setActive and reset
 * do nothing.
 */
package app.ftd;

import android.util.Log;

import com.calravik.ftdiaa1.FTDActivity;

public class FindTheChangesView
{
	public GameLoop gameLoop;

	public void init(FTDActivity act)
	{
		Log.d("ftdiaa1 log:", "FindTheChangesView init");
		gameLoop = new GameLoop(act, this);
	}

	public void setActive(boolean active)
	{
	}

	public void reset()
	{
	}
}
