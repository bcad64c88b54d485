package app.ftd;

import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import com.calravik.ftdiaa1.FTDActivity;

public class MatrixChangeListener implements f.a.a.a.d_2.d_3
{
	public final FTDActivity		activity;
	public final f.a.a.a.d_2	zoomController;

	public MatrixChangeListener(final FTDActivity activity, final f.a.a.a.d_2 zoomController)
	{
		super();
		this.activity = activity;
		this.zoomController = zoomController;
	}


	/**
	 * Mirrors changes made on either background to the other views, then sets the scale and
	 * realigns marks.
	 */
	@Override
	public void a(final RectF r)
	{
		// The other attacher's listener is detached while syncing so the change is not echoed back.
		if(zoomController.g() == activity.bgImage)
		{
			// The saved o is put back after b is called, so secondBgAttacher.o ends as it was.
			f.a.a.a.d_2.d_3 bgAttacherSaveLsiter = activity.secondBgAttacher.o;
			activity.secondBgAttacher.o = null;
			activity.secondBgAttacher.b(zoomController.d());
			activity.secondBgAttacher.o = bgAttacherSaveLsiter;
			activity.itemsAttacher.b(zoomController.d());
		}
		else if(zoomController.g() == activity.secondBgImage)
		{
			f.a.a.a.d_2.d_3 bgAttacherSaveLsiter = activity.bgAttacher.o;
			activity.bgAttacher.o = null;
			activity.bgAttacher.b(zoomController.d());
			activity.bgAttacher.o = bgAttacherSaveLsiter;
			activity.itemsAttacher.b(zoomController.d());
		}


		// Scale is set only while it is still 0, so later zooms keep it. Example: rect width 540
		// over image width 1080 gives 0.5.
		if (FTDActivity.getScaleXValue(activity) == 0)
		{
			FTDActivity.setScaleX(activity, r.width() / activity.getLevelImageWidth());
			FTDActivity.setScaleY(activity, r.height() / activity.getLevelImageHeight());
			Log.e("ftdiaa1 log:", "onMatrixChanged ratioW: " + FTDActivity.getScaleXBackup(activity) + " (" + r.width() + "/" + activity.getLevelImageWidth() + ")");
			Log.e("ftdiaa1 log:", "onMatrixChanged ratioH: " + FTDActivity.getScaleYValue(activity) + " (" + r.height() + "/" + activity.getLevelImageHeight() + ")");
		}

		// Runs on every change, whether or not a background was mirrored.
		activity.alignMarks();
	}
}
