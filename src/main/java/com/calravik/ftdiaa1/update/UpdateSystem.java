/*
 * Runs the update checks. onCreate stores the current update server list as JSON and schedules the
 * alarms. Every receiver callback leads to requestVersion, whose answer comes back to postExecute
 * through the RestCallback methods. Before new game data is applied, the stored JSON is copied to
 * previousUpdateServers; afterwards the list is serialised again and compared, and only a changed
 * list is saved again and rescheduled. The chooser is created once per UpdateSystem, so its
 * unavailable marks last across retries for the life of this object.
 */
package com.calravik.ftdiaa1.update;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.VersionCheckCallback;
import app.ftd.UpdateServerProvider;

import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.GameVersion;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.common.update.AUpdateSystem;
import com.brirelin.common.update.persistance.ShownUpdates;
import com.brirelin.common.update.persistance.UpdateServers;
import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.FTDMainActivity;
import com.calravik.ftdiaa1.R;

/**
 * The game's background update check. The update alarm (daily, inexact), the boot broadcast and a
 * network change ask the update servers for the game config, with the request the game makes; a
 * game version newer than this one is notified once, ShownUpdates keeping the versions shown.
 * When the application enables it, the inactivity alarm, set again at each process start, posts a
 * reminder.
 * The update server list the alarms were set with is kept in the prefs as UpdateServers; new game
 * data with another list sets them again. The game data gives no interval or delay.
 */
public class UpdateSystem extends AUpdateSystem implements RestCallback {

    /**
     * Used as both the first delay and the repeat period of the update alarm.
     */
    public static final long UPDATE_INTERVAL = AlarmManager.INTERVAL_DAY;
    /**
     * Three days in milliseconds, counted from the moment of scheduling.
     */
    public static final long INACTIVITY_DELAY = 3 * AlarmManager.INTERVAL_DAY;
    /**
     * The same channel id on every notify; creating a channel that already exists does not change
     * its importance.
     */
    public static final String CHANNEL_ID = "updates";
    /**
     * The two ids differ, so an update notice and a reminder can be shown together. They also
     * serve as request codes for the tap intents, which keeps those PendingIntents apart.
     */
    public static final int UPDATE_NOTIFICATION_ID = 1;
    public static final int INACTIVITY_NOTIFICATION_ID = 2;

    public final FTDApplication application;
    public final UpdateServerProvider serverListProvider;
    public final ServerChooser<ServerInfo> serverChooser;
    /**
     * JSON read from the prefs before new game data is applied; null when nothing is stored, which
     * makes the later comparison report a change.
     */
    public String previousUpdateServers;

    public UpdateSystem(FTDApplication application) {
        this.application = application;
        // Kept as a field because getUpdateServersJson reads the provider's list directly, apart
        // from the chooser.
        serverListProvider = new UpdateServerProvider(application);
        serverChooser = new ServerChooser<ServerInfo>(serverListProvider);
    }

    @Override
    public void onCreate() {
        // Runs on every creation, so the stored list is refreshed and the alarms are set again
        // each time.
        saveUpdateServers();
        scheduleAlarms();
    }

    public void scheduleAlarms() {
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and the inexact repeat lets the system batch the alarm.
        // Scheduling again with an equal PendingIntent replaces the earlier alarm instead of
        // adding a second one.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + UPDATE_INTERVAL,
                UPDATE_INTERVAL, getBroadcast(UpdateHandler.class));
        // A one-shot alarm; each call replaces it, moving the reminder to three days after the
        // latest call.
        if (application.isInactivityEnabled())
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + INACTIVITY_DELAY,
                    getBroadcast(InactivityHandler.class));
    }

    public PendingIntent getBroadcast(Class receiver) {
        // Request code 0 for both receivers; the intents differ by component, so the two
        // PendingIntents stay separate.
        return PendingIntent.getBroadcast(application, 0, new Intent(application, receiver), PendingIntent.FLAG_IMMUTABLE);
    }

    public String getUpdateServersJson() {
        // Serialises the provider's current list, so the string changes whenever the game data
        // gives other servers.
        return application.getGson().toJson(new UpdateServers(serverListProvider.getServers()));
    }

    public void saveUpdateServers() {
        // commit writes synchronously, so the value is stored before scheduleAlarms runs.
        application.prefs.edit().putString("up_servers", getUpdateServersJson()).commit();
    }

    @Override
    public void onReceiveAlarm(Intent intent) {
        requestVersion();
    }

    @Override
    public void onReceiveBoot() {
        requestVersion();
    }

    @Override
    public void onReceiveNetwork() {
        // A check is made only when a network is connected.
        if (NetworkUtil.isNetworkOn(application))
            requestVersion();
    }

    @Override
    public void onReceiveInactivityAlarm(Intent intent) {
        notify(INACTIVITY_NOTIFICATION_ID, R.string.inactivity_reminder);
    }

    @Override
    public void storeSomePreviousValuesBeforeNewGameDataApplied() {
        previousUpdateServers = application.prefs.getString("up_servers", null);
    }

    @Override
    public boolean needRelaunchUpdateDueToNewGameConfigValues() {
        // Compares the JSON strings, so the same servers in another order count as a change.
        return !getUpdateServersJson().equals(previousUpdateServers);
    }

    @Override
    public void relaunchUpdateWithNewValues() {
        saveUpdateServers();
        scheduleAlarms();
    }

    public void requestVersion() {
        // The application builds the request around this system's own chooser; the answer arrives
        // in postExecute.
        RestProvider.getInstance().callRestRequest(application.getServerConfigCmd(serverChooser), this);
    }

    /**
     * The other RestCallback hooks do nothing, and inExecute returns null.
     */
    public void preExecute() {
    }

    public String inExecute() {
        return null;
    }

    public void cancelExecute() {
    }

    /**
     * A failed request moves on to the next update server, as the game's version check does; when
     * none is left the marks are cleared until the next check.
     */
    public void postExecute(String response) {
        // Example: with servers A and B, a failure on A marks it and retries on B. If B fails too,
        // no next server is left and the marks are cleared.
        if (response == null) {
            serverChooser.markCurrentServerAsUnavailable();
            if (serverChooser.choseNextServer())
                requestVersion();
            else
                serverChooser.clearUnavailableServers(true);
            return;
        }
        GameVersion gameVersion;
        try {
            // A parse failure is logged and dropped with no retry, since a server did answer.
            gameVersion = VersionCheckCallback.readGameVersion(application, response);
        } catch (Exception e) {
            Log.e("varrav_update", "cannot read the update answer e:" + e);
            return;
        }
        // Example: with local version 5, an answer of 5 or lower stops here, while 6 goes on.
        if (gameVersion == null || gameVersion.getGameVersion() <= application.getLocalVersion().getGameVersion())
            return;
        String json = application.prefs.getString("up_shown", null);
        // Shown versions are kept as a JSON map in the prefs; with nothing stored yet, an empty
        // one is used.
        ShownUpdates shownUpdates = json == null ? new ShownUpdates() : application.getGson().fromJson(json, ShownUpdates.class);
        String versionKey = String.valueOf(gameVersion.getGameVersion());
        // Each version is notified at most once while the prefs keep it, however many checks
        // return it.
        if (shownUpdates.getUp().containsKey(versionKey))
            return;
        // The version is marked and committed before notifying, so a failing notify does not
        // repeat the notice later.
        shownUpdates.getUp().put(versionKey, "shown");
        application.prefs.edit().putString("up_shown", application.getGson().toJson(shownUpdates)).commit();
        notify(UPDATE_NOTIFICATION_ID, R.string.new_version_available);
    }

    /**
     * Posts the text under the game's name; a tap opens the main menu.
     */
    public void notify(int id, int textId) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; the channel's name is the app's name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, application.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(application, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(application);
        }
        // Using id as the request code keeps the tap intents of the update notice and the reminder
        // apart.
        PendingIntent open = PendingIntent.getActivity(application, id, new Intent(application, FTDMainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notice once it is tapped; posting again with the same id
        // replaces a notice still shown.
        manager.notify(id, builder.setSmallIcon(R.drawable.ic_play)
                .setContentTitle(application.getAppName())
                .setContentText(application.getString(textId))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
