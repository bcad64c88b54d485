/*
 * Static helpers that build AlertDialogs with AlertDialog.Builder, wrapping each Runnable in a
 * listener from app.dialog, and that decode asset images with BitmapFactory. Nothing is cached:
 * each call opens a new dialog or stream.
 */
package core.helpers.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.dialog.RunnableClickListener;
import app.dialog.RunnableConfirmListener;
import app.dialog.RunnableDismissListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Confirm and message dialogs whose buttons run Runnables, and bitmaps read from the assets.
 */
public final class UiUtils {

    /**
     * Shows a two-button dialog: yesLabel runs yes, noLabel runs no. A null Runnable only closes
     * the dialog.
     */
    public static void showConfirmDialog(Context context, String title, String message, Runnable yes, Runnable no,
                                         String yesLabel, String noLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The no button gets a RunnableDismissListener and the yes button a
        // RunnableConfirmListener. Closing the dialog with back or an outside tap is a cancel and
        // presses neither button.
        builder.setNegativeButton(noLabel, new RunnableDismissListener(no));
        builder.setPositiveButton(yesLabel, new RunnableConfirmListener(yes));
        // show builds and displays the dialog at once, so context must be able to host a window,
        // such as an Activity.
        builder.show();
    }

    /**
     * Shows a one-button dialog whose button runs ok. A null Runnable only closes the dialog.
     */
    public static void showMessageDialog(Context context, String title, String message, Runnable ok, String okLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okLabel, new RunnableClickListener(ok));
        builder.show();
    }

    /**
     * @return the decoded asset, or null when it is missing or cannot be decoded, so callers can
     * try the next name
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
        // try-with-resources closes the asset stream once decoding ends, and also when decoding
        // fails.
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
