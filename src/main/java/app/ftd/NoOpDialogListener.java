/*
 * Dialog button listener whose onClick does nothing, so the click has no effect beyond the
 * dialog's own handling.
 */
package app.ftd;

import android.content.DialogInterface;

import com.calravik.ftdiaa1.FTDActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener
{
	public NoOpDialogListener(final FTDActivity activity)
	{
		super();
	}


	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
	}
}
