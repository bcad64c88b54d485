/*
 * Broadcast receiver for notification clicks; its only effect is writing an info entry to the log.
 */
package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

public class NotificationClickReceiver extends BroadcastReceiver {

    public NotificationClickReceiver(FTCGameLikeApplication app) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("studio_tmplt_old", "BroadcastReceiver onNotificationClick.onReceive");
    }
}
