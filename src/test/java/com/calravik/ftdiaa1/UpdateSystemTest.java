package com.calravik.ftdiaa1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.VersionCheckCallback;

import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.rest.RestProvider;
import com.calravik.ftdiaa1.update.InactivityHandler;
import com.calravik.ftdiaa1.update.UpdateHandler;
import com.calravik.ftdiaa1.update.UpdateSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import server.StandInServer;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The background update system of the application the manifest names, driven by the
 * broadcasts its manifest receivers get, asking the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSystemTest {

    private FTDApplication app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    /** Answers the update system got from its requests. */
    private final AtomicInteger answered = new AtomicInteger();

    @Before
    public void setUp() {
        // Stopped first so the first check in each test meets a server that is down, whatever an
        // earlier test left running.
        StandInServer.stop();
        app = (FTDApplication) RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The real provider is kept for forwarding, and the static instance is replaced, so
        // requests made through RestProvider.instance go through the counting wrapper.
        final RestProvider rest = RestProvider.getInstance();
        RestProvider.instance = new RestProvider() {
            @Override
            public void callRestRequest(String url, final RestCallback callback) {
                rest.callRestRequest(url, new RestCallback() {
                    public void preExecute() {
                        callback.preExecute();
                    }

                    // The wrapper does no work of its own here or in cancelExecute; only
                    // postExecute passes the real response on.
                    public String inExecute() {
                        return null;
                    }

                    public void cancelExecute() {
                    }

                    public void postExecute(String response) {
                        // The count rises only after the real callback returns, so a test that
                        // waits on it sees that callback's effects.
                        callback.postExecute(response);
                        answered.incrementAndGet();
                    }
                });
            }
        };
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Sends the broadcast and waits until the update request it starts is answered. */
    private void receive(Intent intent, int answers) {
        app.sendBroadcast(intent);
        // answers is the running total expected since setUp, not the count for this call alone:
        // the tests pass 1, 2, 3 and 4 in turn.
        assertTrue(intent.toString(), ScreenDriver.await(() -> answered.get() == answers, 10000));
    }

    @Test
    public void alarmBootAndNetworkNotifyANewVersionOnce() throws Exception {
        // One repeating alarm a day, whose immutable PendingIntent targets UpdateHandler.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UpdateHandler.class.getName(), fired.getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isImmutable());

        // Server down: no notice, the chooser is left ready for the next check.
        receive(fired, 1);
        assertEquals(0, notifications.size());

        // With the server up, the same alarm intent leads to one notification on the update
        // channel, which opens the main menu.
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        receive(fired, 2);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(UpdateSystem.UPDATE_NOTIFICATION_ID);
        assertEquals(UpdateSystem.CHANNEL_ID, notification.getChannelId());
        assertEquals(app.getString(R.string.new_version_available), shadowOf(notification).getContentText());
        assertEquals(FTDMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The same version is not notified again.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Boot and connectivity broadcasts each start a check and get answered, but the version
        // already notified is not posted again.
        receive(new Intent(Intent.ACTION_BOOT_COMPLETED), 3);
        receive(new Intent("android.net.conn.CONNECTIVITY_CHANGE"), 4);
        assertEquals(0, notifications.size());

        app.sendBroadcast(new Intent(app, InactivityHandler.class));
        // The result of await is not checked; the assert below fails instead if the reminder never
        // arrives.
        ScreenDriver.await(() -> notifications.size() == 1, 1000);
        assertEquals(app.getString(R.string.inactivity_reminder),
                shadowOf(notifications.getNotification(UpdateSystem.INACTIVITY_NOTIFICATION_ID)).getContentText());
    }

    @Test
    public void newGameDataWithOtherUpdateServersSchedulesAgain() {
        // A single-quoted JSON template whose gameData gets a different fragment in each call.
        String config = "{'serverVersion':1,'gameVersion':1,'levelPacksVersion':1,'gameData':{%s}}";
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.getScheduledAlarms().get(0).operation);
        // Game data without updateServers schedules nothing.
        new VersionCheckCallback(app).postExecute(String.format(config, "'newVerId':'x'"));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // Game data that names update servers schedules the alarm again and stores those servers
        // under "up_servers" in the preferences.
        new VersionCheckCallback(app).postExecute(String.format(config, "'updateServers':[{'url':'http://127.0.0.1:1/'}]"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(app.prefs.getString("up_servers", "").contains("127.0.0.1:1"));
    }
}
