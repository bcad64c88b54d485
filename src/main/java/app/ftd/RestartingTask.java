/*
 * Resets the loop's pendingSteps to 0 and then hides the hint through the loop's act, on every
 * run.
 */
package app.ftd;

/**
 * Posted on every tick while a round restarts: a hint of the round before stops blinking and stays
 * hidden.
 */
public class RestartingTask implements Runnable
{
	public final GameLoop loop;


	public RestartingTask(final GameLoop loop)
	{
		super();
		this.loop = loop;
	}


	@Override
	public void run()
	{
		loop.pendingSteps = 0;
		loop.act.hideHint();
	}
}
