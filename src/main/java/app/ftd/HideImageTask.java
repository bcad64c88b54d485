/*
 * Runnable posted to an image view that makes the view invisible; the GameLoop argument is not
 * kept.
 */
package app.ftd;

import android.view.View;
import android.widget.ImageView;

public class HideImageTask implements Runnable
{
	public final ImageView	imageView;


	public HideImageTask(final GameLoop loop, final ImageView imageView)
	{
		super();
		this.imageView = imageView;
	}


	@Override
	public void run()
	{
		imageView.setVisibility(View.INVISIBLE);
	}
}
