/*
 * Declares only what callers may ask of the application. It keeps no state, and each
 * implementation decides how installed apps are found and cached and how the list screen opens.
 */
package core.game.rewards;

import android.app.Activity;

import java.util.Map;
import java.util.Set;

/**
 * What the apps-for-coins list needs from the application: installed apps, app titles and the
 * locale resource mapping, and opening the list screen.
 */
public interface AppsForCoinsHelper {

    void resetCacheInstalledApps();

    String getApplicationTitle(String packageId);

    void openAppsForCoins(Activity activity, boolean isScreenLockerOrCoinsWall);

    Set<String> getInstalledApps();

    boolean isAppInstalled(String packageId);

    Map<String, Set<String>> getLocaleResMapping();
}
