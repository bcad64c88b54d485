/*
 * Runs a background tick loop for one scene. On each tick where the activity has a current round,
 * it advances a three-state machine in updateState, then posts that state's UI work to the main
 * thread in drawFrame. Each tick lasts at least 50 ms. setState sends handler message 0 on loading
 * and 1 on playing, and arms the restart countdown. pendingSteps is set by other tasks, counts
 * down by one on each playing tick, and drives the hint blink.
 */
package app.ftd;

import android.util.Log;
import android.widget.ImageView;

import com.calravik.ftdiaa1.FTDActivity;
import com.brirelin.template.zallavio.storage.Round;

public class GameLoop implements Runnable
{
	public           boolean running     = true;
	public           GameConstants.SceneState state;
	/**
	 * Ticks of hint display left; LevelPositionTask sets it to 80 and ActivityResetTask sets it to
	 * 0.
	 */
	public           int            pendingSteps;
	public           long       lastTickTime = 0;
	/**
	 * Volatile so the loop thread reads the current value when it checks whether it still owns the
	 * loop.
	 */
	public volatile  Thread     thread;
	public           FTDActivity  act;
	public           boolean    needsUpdate  = false;
	public           int        stateCounter;


	public GameLoop(final FTDActivity act, FindTheChangesView FindTheChangesView)
	{
		super();
		this.act = act;
		// setState runs before the thread starts, so the loading handler message is sent from the
		// constructing thread.
		setState(GameConstants.SceneState.SCENE_STATE_LOADING);

		needsUpdate = true;
		thread = new Thread(this);
		thread.start();
	}


	/**
	 * VisibilityUpdater uses this to read the count at the moment its posted task runs.
	 */
	public static int getPendingSteps(GameLoop loop)
	{
		return loop.pendingSteps;
	}

	public void updateState()
	{
		switch (state)
		{
			case SCENE_STATE_LOADING:
				// The scene leaves LOADING only after the activity reports at least two loaded
				// images.
				if (act.getLoadedImageCount() >= 2)
				{
					setState(GameConstants.SceneState.SCENE_STATE_RESTARTING);
				}
				break;

			case SCENE_STATE_PLAYING:
				// At 50 ms or more per tick, the 80 steps set by LevelPositionTask last at least
				// about 4 seconds.
				if (pendingSteps > 0)
				{
					pendingSteps--;
				}
				break;

			case SCENE_STATE_RESTARTING:
				// With stateCounter at 8, the eighth tick leaves RESTARTING, and only once a
				// current round exists.
				if (--stateCounter > 0 || act.getCurrentRound() == null)
				{
					break;
				}
				setState(GameConstants.SceneState.SCENE_STATE_PLAYING);
		}
	}

	@Override
	public void run()
	{
		// A loop whose thread was replaced (a quick stop and restart) ends, so one loop runs.
		while (running && thread == Thread.currentThread())
		{
			try
			{
				if (System.currentTimeMillis() - lastTickTime >= 1000)
				{
					lastTickTime = System.currentTimeMillis();
				}
				long timeStart = System.currentTimeMillis();

				if (act.getCurrentRound() != null)
				{
					{
						try
						{
							if (needsUpdate)
							{
								// A failing state update is printed, and the frame is still drawn
								// for the current state.
								updateState();
							}
						}
						catch (Throwable thr)
						{
							thr.printStackTrace();
						}

						drawFrame((Round) act.getCurrentRound());
					}
				}

				// Each tick lasts at least 50 ms.
				long elapsed = System.currentTimeMillis() - timeStart;

				if (elapsed < 50)
				{
					try
					{
						// Example: a tick whose work took 12 ms sleeps 38 ms.
						Thread.sleep(50 - elapsed);
					}
					catch (Throwable thr)
					{
						thr.printStackTrace();
					}
				}
			}
			catch (Throwable thr)
			{
				// Any throwable in a tick is printed and the loop goes on to the next tick.
				thr.printStackTrace();
			}
		}
	}

	public void reset()
	{
		setState(GameConstants.SceneState.SCENE_STATE_LOADING);
	}

	public final void setState(final GameConstants.SceneState state)
	{
		Log.d("ftdiaa1 log:", "Logic setState " + state);

		switch (state)
		{
			case SCENE_STATE_LOADING:
				act.sendHandlerMessage(0);
				break;

			case SCENE_STATE_PLAYING:
				act.sendHandlerMessage(1);
				break;

			case SCENE_STATE_RESTARTING:
				// 40 / 5 gives 8 ticks, at least 400 ms at the minimum tick length.
				stateCounter = 40;
				stateCounter /= 5;
				break;
		}
		// The field is assigned after the switch, so the handler message goes out before ticks see
		// the new state.
		this.state = state;
	}

	public void drawFrame(Round round)
	{
		switch (state)
		{
			case SCENE_STATE_LOADING:
				break;

			case SCENE_STATE_PLAYING:
				if (pendingSteps > 0)
				{
					ImageView negative = act.getHintOverlay();
					if (negative != null)
					{
						// Blink the image while steps are pending.
						if ((pendingSteps / 10) % 2 == 1)
						{
							// With 80 steps, 80 / 10 = 8 is even, so the image hides; 79 to 70
							// give 7, which is odd, so it shows; it flips every 10 ticks, about
							// half a second.
							negative.post(new VisibilityUpdater(this, negative));
						}
						else
						{
							negative.post(new HideImageTask(this, negative));
						}
					}
				}
				else
				{
					// With no steps pending, the idle task is posted on every playing tick.
					act.runOnUiThread(new PlayingIdleTask(this));
				}
				break;

			case SCENE_STATE_RESTARTING:
				// Posted on every tick while the countdown runs.
				act.runOnUiThread(new RestartingTask(this));
				break;
		}
	}
}
