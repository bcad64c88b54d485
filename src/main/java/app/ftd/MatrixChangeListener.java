package app.ftd;

import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import com.calravik.ftdiaa1.FTDActivity;

import zoomable.image.view.attacher.ImageAttacher;

public class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener
{
	public final FTDActivity		activity;
	public final ImageAttacher	zoomController;

	public MatrixChangeListener(final FTDActivity activity, final ImageAttacher zoomController)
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
	public void onMatrixChanged(final RectF r)
	{
		// The other attacher's listener is detached while syncing so the change is not echoed back.
		if(zoomController.getImageView() == activity.bgImage)
		{
			// The saved listener is put back after setDisplayMatrix, so the second one ends as it was.
			ImageAttacher.OnMatrixChangedListener bgAttacherSaveLsiter = activity.secondBgAttacher.matrixChangeListener;
			activity.secondBgAttacher.matrixChangeListener = null;
			activity.secondBgAttacher.setDisplayMatrix(zoomController.getDisplayMatrix());
			activity.secondBgAttacher.matrixChangeListener = bgAttacherSaveLsiter;
			activity.itemsAttacher.setDisplayMatrix(zoomController.getDisplayMatrix());
		}
		else if(zoomController.getImageView() == activity.secondBgImage)
		{
			ImageAttacher.OnMatrixChangedListener bgAttacherSaveLsiter = activity.bgAttacher.matrixChangeListener;
			activity.bgAttacher.matrixChangeListener = null;
			activity.bgAttacher.setDisplayMatrix(zoomController.getDisplayMatrix());
			activity.bgAttacher.matrixChangeListener = bgAttacherSaveLsiter;
			activity.itemsAttacher.setDisplayMatrix(zoomController.getDisplayMatrix());
		}


		// Scale is set only while it is still 0, so later zooms keep it. Example: rect width 360
		// over the level image's target width 720 gives 0.5.
		if (FTDActivity.getScaleXValue(activity) == 0)
		{
			FTDActivity.setScaleX(activity, r.width() / activity.getTargetWidth());
			FTDActivity.setScaleY(activity, r.height() / activity.getTargetHeight());
			Log.e("ftdiaa1 log:", "onMatrixChanged ratioW: " + FTDActivity.getScaleXBackup(activity) + " (" + r.width() + "/" + activity.getTargetWidth() + ")");
			Log.e("ftdiaa1 log:", "onMatrixChanged ratioH: " + FTDActivity.getScaleYValue(activity) + " (" + r.height() + "/" + activity.getTargetHeight() + ")");
		}

		// Runs on every change, whether or not a background was mirrored.
		activity.alignMarks();
	}
}
