/*
 * Declares the life of the update check: creation, one entry point for each kind of received
 * event, and hooks around new game data.
 */
package com.brirelin.common.update;

import android.content.Intent;

/**
 * The background update check. The application creates it last in its onCreate
 * (createUpdateSystem; null turns it off) and hands it the alarm, boot, network and inactivity
 * events its receivers get.
 */
public abstract class AUpdateSystem {

    public abstract void onCreate();

    public abstract void onReceiveAlarm(Intent intent);

    public abstract void onReceiveBoot();

    public abstract void onReceiveNetwork();

    public abstract void onReceiveInactivityAlarm(Intent intent);

    /**
     * Called before new game data replaces the current one, so that the values the checks depend
     * on can be compared afterwards.
     */
    public abstract void storeSomePreviousValuesBeforeNewGameDataApplied();

    /**
     * Decides from the values stored before the new game data was applied whether the update check
     * must be set up again.
     */
    public abstract boolean needRelaunchUpdateDueToNewGameConfigValues();

    public abstract void relaunchUpdateWithNewValues();
}
