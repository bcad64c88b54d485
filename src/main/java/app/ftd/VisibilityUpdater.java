/*
 * Runnable posted to the hint image that shows the image if the loop still has pending steps when
 * it runs, and hides it otherwise.
 */
package app.ftd;

import android.view.View;
import android.widget.ImageView;

public class VisibilityUpdater implements Runnable
{
	public final GameLoop loop;
	public final ImageView imageView;


	public VisibilityUpdater(final GameLoop loop, final ImageView imageView)
	{
		super();
		this.loop = loop;
		this.imageView = imageView;
	}


	@Override
	public void run()
	{
		// The check is repeated at run time because steps may reach 0 between posting and running.
		if(GameLoop.getPendingSteps(loop) > 0)
		{
			imageView.setVisibility(View.VISIBLE);
		}
		else
		{
			imageView.setVisibility(View.INVISIBLE);
		}
	}
}
