/*
 * Gives every instance the same random numeric ID, held in a static field and in private
 * SharedPreferences so it survives restarts. The first constructor call loads it, or generates and
 * stores one if none is saved; later constructions reuse the static value.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class DeviceIdProvider {
    /**
     * volatile so the unlocked null check sees a fully assigned value.
     */
    public static volatile String deviceId;

    public DeviceIdProvider(Context c) {
        if (deviceId == null) {
            // Rechecked under the class lock so two threads constructing at once cannot produce
            // different IDs.
            synchronized (DeviceIdProvider.class) {
                if (deviceId == null) {
                    SharedPreferences sharedPrefs = c.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);

                    deviceId = sharedPrefs.getString("device_id", null);
                    if (deviceId == null) {
                        deviceId = "" + Math.abs(new Random(System.currentTimeMillis()).nextLong());
                        // commit() writes synchronously, so the ID is stored before the
                        // constructor returns.
                        sharedPrefs.edit().putString("device_id", deviceId).commit();
                    }
                }
            }
        }

    }

    public String getDeviceId() {
        return deviceId;
    }

}
