/*
 * Adapts Google's consent SDK to the app's IConsentManager, translating Google's PERSONALIZED,
 * NON_PERSONALIZED and UNKNOWN to the manager's OPT_IN, OPT_OUT and UNKNOWN and back. One shared
 * instance is made by initialize and read through getInstance. setPublisherInfo must run first:
 * updateStatus sends nothing without publisher IDs, and callConsentForm parses the stored privacy
 * URL. updateStatus hands the request a ConsentInfoListener that updates consentInfoReady and
 * consentStatusUpdating, while callConsentForm builds and loads a form whose ConsentFormCallback
 * shows it once loaded. The status queries read ConsentInformation afresh on every call instead of
 * caching.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.brirelin.common.consent.IConsentFormListener;
import com.brirelin.common.consent.IConsentManager;
import com.brirelin.common.consent.IConsentUpdateStatusListener;

import java.net.URL;

public class ConsentManager implements IConsentManager<Activity> {
    /**
     * The application context is kept so this long-lived instance does not hold on to the Activity
     * or other context that was passed in.
     */
    public final Context context;
    /**
     * Replaced on each callConsentForm call; ConsentFormCallback reads it to show the form after
     * it loads.
     */
    public ConsentForm consentForm;
    /**
     * Null until setPublisherInfo runs; while null, updateStatus sends no request.
     */
    public String[] publisherIds;
    public String privacyUrl;
    /**
     * Null until initialize runs, so getInstance returns null before then.
     */
    public static ConsentManager instance;
    /**
     * Set true by ConsentInfoListener once a consent info update succeeds.
     */
    public boolean consentInfoReady;
    /**
     * True from the moment updateStatus sends a request until ConsentInfoListener reports success
     * or failure.
     */
    public boolean consentStatusUpdating;
    /**
     * Set while the consent form is open (see core.game.support.ConsentFormListener).
     */
    public boolean consentFormShowing;

    public ConsentManager(Context context) {
        this.context = context.getApplicationContext();
        consentInfoReady = false;
        consentStatusUpdating = false;
    }

    /**
     * Synchronized together with getInstance so concurrent first calls create one instance; later
     * calls are ignored, whatever context they pass.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
    }

    public boolean isEeaOrUnknown(){
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    public static synchronized ConsentManager getInstance() {
        return instance;
    }

    public void setPublisherInfo(String[] publisherIds, String formUrl, String appPrivacyPolicyUrl) {
        Log.e("varrav_tmplt_2z", "init: publisherIds:" + publisherIds + " formFileUrl:" + formUrl + " appPrivacyUrl:" + appPrivacyPolicyUrl);
        this.publisherIds = publisherIds;
        this.privacyUrl = appPrivacyPolicyUrl;
    }

    @Override
    public void callConsentForm(final IConsentFormListener listener, Activity activity) {
        URL privacyURL = null;
        // A null or malformed privacyUrl lands in this catch, leaving privacyURL null when the
        // builder receives it.
        try {
            privacyURL = new URL(privacyUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The form offers both the personalized and the non-personalized choice; the caller's
        // listener, which may be null, is wrapped so form events reach it.
        consentForm = new ConsentForm.Builder(activity, privacyURL).withListener(new ConsentFormCallback(this, listener))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Only starts loading; the form is shown later from
        // ConsentFormCallback.onConsentFormLoaded, not here.
        consentForm.load();
    }

    @Override
    public void updateStatus(IConsentUpdateStatusListener listener) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // Without publisher IDs nothing is requested, consentStatusUpdating is left as it was and
        // the listener is never called.
        if (publisherIds != null) {
            // Raised before the request goes out so the flag is already set even if the result
            // arrives quickly.
            consentStatusUpdating = true;
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoListener(this, listener));
        } else {
            Log.e("varrav_tmplt_2z", "consent : no pub id!");
        }
    }

    @Override
    public ConsentStatus getStatus() {
        return toManagerStatus(ConsentInformation.getInstance(context).getConsentStatus());
    }

    /**
     * Maps PERSONALIZED to OPT_IN, NON_PERSONALIZED to OPT_OUT and UNKNOWN to UNKNOWN; a null
     * input, or any constant not listed, gives null.
     */
    public static ConsentStatus toManagerStatus(com.google.ads.consent.ConsentStatus googleCS) {
        if (googleCS == null) {
            return null;
        }
        switch (googleCS) {
            case PERSONALIZED: {
                return ConsentStatus.OPT_IN;
            }
            case NON_PERSONALIZED: {
                return ConsentStatus.OPT_OUT;
            }
            case UNKNOWN: {
                return ConsentStatus.UNKNOWN;
            }
        }
        return null;
    }

    @Override
    public boolean shouldBeAbleToChangeConsent() {
        // Only a settled choice can be changed: OPT_IN or OPT_OUT gives true, while UNKNOWN or
        // null gives false.
        ConsentStatus currentConsentStatus = toManagerStatus(ConsentInformation.getInstance(context).getConsentStatus());
        if (currentConsentStatus == ConsentStatus.OPT_IN || currentConsentStatus == ConsentStatus.OPT_OUT) {
            Log.e("varrav_tmplt_2z", "shouldBeAbleToChangeConsent true currentConsentStatus:" + currentConsentStatus);
            return true;
        } else {
            Log.e("varrav_tmplt_2z", "shouldBeAbleToChangeConsent false currentConsentStatus:" + currentConsentStatus);
            return false;
        }
    }

    @Override
    public void setStatus(ConsentStatus consentStatus) {
        // Stays null for a null argument or an unlisted value, in which case the SDK is left
        // untouched and only a log line is written.
        com.google.ads.consent.ConsentStatus googleStatus = null;
        if (consentStatus != null) {
            switch (consentStatus) {
                case OPT_IN: {
                    googleStatus = com.google.ads.consent.ConsentStatus.PERSONALIZED;
                    break;
                }
                case OPT_OUT: {
                    googleStatus = com.google.ads.consent.ConsentStatus.NON_PERSONALIZED;
                    break;
                }
                case UNKNOWN: {
                    googleStatus = com.google.ads.consent.ConsentStatus.UNKNOWN;
                    break;
                }
            }
        }

        if (googleStatus != null) {
            ConsentInformation.getInstance(context).setConsentStatus(googleStatus);
        } else {
            Log.e("varrav_tmplt_2z", "consent : null googleStatus in setStatus status:" + consentStatus);
        }
    }

    @Override
    public boolean needInitialConsent() {
        com.google.ads.consent.ConsentStatus gcs = ConsentInformation.getInstance(context).getConsentStatus();

        // Both parts must hold: an UNKNOWN status outside the EEA gives false, and so does a
        // NON_PERSONALIZED status inside it.
        if ((gcs == com.google.ads.consent.ConsentStatus.UNKNOWN) && isEeaOrUnknown()) {
            Log.e("varrav_tmplt_2z", "needInitialConsent true consentStatus: " + gcs + " isEeaOrUnknownUser:" + isEeaOrUnknown());
            return true;
        } else {
            Log.e("varrav_tmplt_2z", "needInitialConsent false consentStatus: " + gcs + " isEeaOrUnknownUser:" + isEeaOrUnknown());
            return false;
        }
    }

    @Override
    public boolean isAffectedByGDPR() {
        ConsentStatus currentStatus = toManagerStatus(ConsentInformation.getInstance(context).getConsentStatus());
        // OPT_OUT counts as affected wherever the user is; otherwise the answer comes from
        // needInitialConsent, so OPT_IN gives false and UNKNOWN in, or possibly in, the EEA gives
        // true.
        if (currentStatus == ConsentStatus.OPT_OUT) {
            Log.e("varrav_tmplt_2z", "isAffectedByGDPR true due to OPT_OUT currentStatus:" + currentStatus);
            return true;
        } else if (needInitialConsent()) {
            Log.e("varrav_tmplt_2z", "isAffectedByGDPR true due to needInitialConsent currentStatus:" + currentStatus);
            return true;
        } else {
            Log.e("varrav_tmplt_2z", "isAffectedByGDPR false currentStatus:" + currentStatus);
            return false;
        }
    }
}
