/*
 * Runs on its own thread, builds the install offers and reports back to TemplateApplication. An
 * empty or failed result sets the ignore flag. A non-empty result is posted to the application's
 * handler as OffersReadyRunnable, so installOffers is replaced on the main thread. The fetching
 * flag is cleared in finally, so another fetch can start whatever the outcome. buildOffers also
 * moves taken offers from pref 1 to 2, which hands them over to the award step.
 */
package b.g.a;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import b.g.a.b.PromoInfo;

import com.bravaren.template.TemplateApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Builds the install offers off the main thread. getInstallPackages() maps a locale to the package
 * ids offered in it; the offers of the game locale (the default locale while none is chosen) are
 * taken. An offer's title and description are the app's string resources named after the package
 * id with dots as underscores, the description with "_desc" added (e.g. com_example_app and
 * com_example_app_desc); a package without both is not offered.
 */
public class OffersFetcher extends Thread {
    public final TemplateApplication application;

    public OffersFetcher(TemplateApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            List<PromoInfo> offers = buildOffers();
            // With no offers the application ignores them until a fetch that does not check the
            // flag finds some.
            TemplateApplication.setIgnoreOffers(application, offers.isEmpty());
            if (!offers.isEmpty()) {
                TemplateApplication.getHandler(application).post(new OffersReadyRunnable(application, offers));
            }
        } catch (Exception e) {
            // Any exception, for example while reading resources, is treated like an empty result.
            TemplateApplication.setIgnoreOffers(application, true);
        } finally {
            TemplateApplication.setFetchingOffers(application, false);
        }
    }

    /**
     * Also moves the pref of an offer the user took (1) to 2 once its app is installed, so that
     * grantPendingAwards pays for it.
     */
    public List<PromoInfo> buildOffers() {
        List<PromoInfo> offers = new ArrayList<PromoInfo>();
        String locale = application.getGameLocale() != null ? application.getGameLocale() : application.getDefaultLocale();
        Set<String> packages = application.getInstallPackages().get(locale);
        // A locale with no entry yields an empty list, which run treats as no offers.
        if (packages == null) {
            return offers;
        }
        Resources res = application.getResources();
        for (String packageId : packages) {
            String name = packageId.replace('.', '_');
            // getIdentifier returns 0 when no resource has that name, and the check below relies
            // on this.
            int titleId = res.getIdentifier(name, "string", application.getPackageName());
            int descriptionId = res.getIdentifier(name + "_desc", "string", application.getPackageName());
            if (titleId == 0 || descriptionId == 0) {
                continue;
            }
            PromoInfo promo = new PromoInfo();
            promo.packageId = packageId;
            promo.title = res.getString(titleId);
            promo.description = res.getString(descriptionId);
            promo.installed = isInstalled(packageId);
            // Only pref value 1 changes. A value already at 2, or any other value, is left alone,
            // so repeated fetches do not move it again.
            if (promo.installed && application.getPrefInt(packageId) == 1) {
                application.setPrefInt(packageId, 2);
            }
            offers.add(promo);
        }
        return offers;
    }

    public boolean isInstalled(String packageId) {
        try {
            // getPackageInfo throws NameNotFoundException for a package not on the device; flags 0
            // asks for no extra details.
            application.getPackageManager().getPackageInfo(packageId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
