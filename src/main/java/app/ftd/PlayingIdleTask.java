/*
 * Keeps only the loop and, when run, calls hideHint on its act without touching the step counter.
 */
package app.ftd;

/**
 * Posted on every tick while playing with no hint blink steps left: keeps the hint hidden.
 */
public class PlayingIdleTask implements Runnable
{
	public final GameLoop loop;


	public PlayingIdleTask(final GameLoop loop)
	{
		super();
		this.loop = loop;
	}


	@Override
	public void run()
	{
		loop.act.hideHint();
	}
}
