/*
 * Static helpers. The two logEvent overloads build a HashMap of parameters and pass it to
 * FlurryAgent.logEvent. The other two ask the Context for a drawable id or a permission result.
 */
package core.util.common;

import android.content.Context;
import android.os.Process;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Event logging to Flurry, and lookups of the app's own resources and permissions.
 */
public final class AppUtils {

    /**
     * Logs the event with one parameter, e.g. ("Feedback", "Rate dialog", "yes").
     */
    public static void logEvent(String event, String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        // A null key or value is stored as given, since HashMap allows nulls.
        params.put(key, value);
        FlurryAgent.logEvent(event, params);
    }

    /**
     * Logs the event with keys[i] set to values[i].
     */
    public static void logEvent(String event, String[] keys, String[] values) {
        Map<String, String> params = new HashMap<String, String>();
        // The loop runs over keys, so values must be at least as long; extra values are ignored. A
        // repeated key keeps its last value: keys {a, a} with values {1, 2} logs a=2.
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        FlurryAgent.logEvent(event, params);
    }

    /**
     * @return the id of the drawable called name in package pkgId, or 0 when the app does not
     * bundle it. Callers always pass true for the last argument, which changes nothing.
     */
    public static int getIconResId(Context context, String name, String pkgId, boolean always) {
        return context.getResources().getIdentifier(name, "drawable", pkgId);
    }

    /**
     * @return 0 (PackageManager.PERMISSION_GRANTED) when this process holds the permission
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
