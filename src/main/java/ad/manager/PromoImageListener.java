package ad.manager;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Waits for the promo image to load, then replaces the first dialog with a new one built from
 * builder, using the bitmap as its icon.
 */
public class PromoImageListener implements ImageLoadingListener {

    public final SelfPromoController host;

    public final AlertDialog dialog;
        public final AlertDialog.Builder builder;
        public PromoImageListener(SelfPromoController owner, AlertDialog dialog, AlertDialog.Builder builder) {
            this.host = owner;
            this.dialog = dialog;
            this.builder = builder;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            try {
                // The first dialog is dismissed only on success; failed or cancelled loads leave
                // it as it is.
                dialog.dismiss();
                // A null activity skips the icon, but the new dialog is still shown.
                if (host.activity != null) {
                    builder.setIcon(new BitmapDrawable(host.activity.getResources(), bitmap));
                }
                // builder.show creates a new dialog each time, and its cancel listener reaches the
                // host through this listener.
                builder.show().setOnCancelListener(new DialogCancelListener(this));
            } catch (Exception e) {
                Log.e("promo_ads_old", "ImageLoadingListener DM EX onLoadingComplete s:" + s + " view:" + view + " bitmap:" + bitmap + " e:" + e, e);
            }
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason b) {
        }
        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    }
