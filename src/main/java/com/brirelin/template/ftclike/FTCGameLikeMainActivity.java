/*
 * Runs the main menu screen: it shows an update or new-levels notice, a server promo message
 * picked at random by weight, and an exit promo on back. onCreate wires the optional buttons and
 * creates exitAdDialog. onResume and versionLoaded both rebuild the notices through manageNotice.
 * For each promo message, getWeight sets its share of the draw: zero for a locale that doesn't
 * match, an app already installed, or one whose reward can't be granted. The version listener is
 * added in onCreate and removed in onDestroy. The consent listener is set in onResume and removed
 * in onPause.
 */
package com.brirelin.template.ftclike;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.rewards.RewardListener;
import ad.manager.SelfPromoController;
import ad.manager.RewardManager;

import app.ConfirmActionListener;
import app.EasterEggClickListener;
import app.ActivityAltHandlerRunnable;
import app.ActivityHandlerRunnable;
import app.LicenseLinkClickListener;
import app.OpenLinkClickListener;
import app.OpenMainMenuClickListener;
import app.PlayOrRateClickListener;
import app.PrivacyPolicyClickListener;
import app.PromoNoticeClickListener;
import app.RateAppClickListener;

import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.ads.storage.v2.AdPartLoc;
import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.storage.GameVersion;
import com.brirelin.common.storage.PromoMessage;
import com.brirelin.template.ASimpleMainActivity;
import com.brirelin.template.R;

import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class FTCGameLikeMainActivity extends ASimpleMainActivity<FTCGameLikeZallaVioActivity> implements IVersionListener, IConsentUpdateStatusListener{

    /**
     * Seeded from the clock in onCreate and used only for the weighted promo draw in manageNotice.
     */
    public Random random;

    public int promoIndex;

    public ImageButton cooperateButton;

    /**
     * Exit promo shown on back. It is registered with the ad manager in onCreate, then
     * unregistered, destroyed and nulled in onDestroy.
     */
    public SelfPromoController exitAdDialog;

    @Override
    public void loadZallaVio() {
        getGameApplication().setCurrentZallaVioId(null);
    }

    @Override
    public void setContentLayout(){
        setContentView(R.layout.ac_main_cc);
    }

    public Class<FTCGameLikeZallaVioActivity> getZallaVioActivityClass(){
        return FTCGameLikeZallaVioActivity.class;
    }

    /**
     * Rebuilds the notice area from scratch on each call, so a notice or listener from an earlier
     * call can't linger. The update notice takes priority over the new-levels notice. The promo
     * message is handled on its own and can show alongside either one.
     */
    public void manageNotice() {
        hideOverlays();
        ImageButton noticeBtn = (ImageButton) findViewById(R.id.notice_bttn);
        TextView noticeTxt = (TextView) findViewById(R.id.notice_txt);
        TextView serverMsgTxt = (TextView) findViewById(R.id.server_message);
        noticeBtn.setVisibility(View.INVISIBLE);
        noticeTxt.setVisibility(View.INVISIBLE);
        serverMsgTxt.setVisibility(View.INVISIBLE);
        noticeBtn.setOnClickListener(null);
        serverMsgTxt.setOnClickListener(null);
        if(getGameApplication().hasNewServerOrGameVersion()){
            noticeBtn.setVisibility(View.VISIBLE);
            noticeTxt.setVisibility(View.VISIBLE);
            noticeTxt.setText(R.string.update_the_game);
            noticeBtn.setOnClickListener(new RateAppClickListener(this));
        }
        else if (getGameApplication().hasNewLevelPacks()) {
            noticeBtn.setVisibility(View.VISIBLE);
            noticeTxt.setVisibility(View.VISIBLE);
            noticeTxt.setText(R.string.new_levels_are_available);
            noticeBtn.setOnClickListener(new PlayOrRateClickListener(this));
        }
        // The promo needs remote version data, so nothing is shown until a version is loaded.
        GameVersion remoteVersion = getGameApplication().getRemoteVersion();
        if(remoteVersion != null){
            PromoMessage promoMessage = null;
            String carrierLetters = LocaleUtils.getLocale(getGameApplication());
            List<PromoMessage> promoMessages = remoteVersion.getPromoMessages();
            // getWeight turns this value's ordinal into how much weight an unrewardable promo
            // keeps.
            Constants.NOT_REWARDABLE_PROCESS curRewUnitProcess = Constants.NOT_REWARDABLE_PROCESS.DEVIDE;
            // pick a promo message at random, proportionally to its weight
            if(promoMessages != null){
                // The total is summed first, then a second pass walks running sums. Both passes
                // call getWeight, so they assume it returns the same value each time; otherwise
                // the walk can end with no message picked.
                int totalWeight = 0;
                for(PromoMessage promoMessageTmp : promoMessages)
                    totalWeight += getWeight(promoMessageTmp, curRewUnitProcess, carrierLetters);
                if(totalWeight > 0){
                    // Example: weights 3, 0, 5 give a total of 8 and running sums 3, 3, 8. A
                    // remainder of 0 to 2 picks the first message and 3 to 7 picks the third. A
                    // zero-weight message never raises the sum, so it can't be picked.
                    int weightRemainder = Math.abs(random.nextInt()) % totalWeight;
                    int leftMargin = 0;
                    for(PromoMessage tmp : promoMessages){
                        leftMargin += getWeight(tmp, curRewUnitProcess, carrierLetters);
                        if(weightRemainder < leftMargin){
                            promoMessage = tmp;
                            break;
                        }
                    }
                }
            }
            if(promoMessage != null){
                serverMsgTxt.setVisibility(View.VISIBLE);
                String color = promoMessage.getColor();
                // When no color is given, the text keeps whatever color it already had.
                if(color != null){
                    try{
                        serverMsgTxt.setTextColor(Color.parseColor(color));
                    }catch (Exception e){
                        Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity manageNotice bad color:"+color);
                        try{
                            // An unparsable color falls back to opaque red, so the message still
                            // shows.
                            serverMsgTxt.setTextColor(0xFFFF0000); // RED
                        }catch (Exception e1){
                        }
                    }
                }
                Map<String, String> msgTxt = promoMessage.getText();
                if(msgTxt != null){
                    try {
                        serverMsgTxt.setText(LocaleUtils.localize(carrierLetters, promoMessage.getText(), null));
                    } catch (Exception e){
                        Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity manageNotice bad text:" + msgTxt);
                    }
                }
                String link = promoMessage.getLink();
                // A message with a link opens it. Without one, the click goes to a handler that
                // gets the whole message.
                if(link != null)
                    serverMsgTxt.setOnClickListener(new OpenLinkClickListener(this, link));
                else {
                    serverMsgTxt.setOnClickListener(new PromoNoticeClickListener(this, promoMessage));
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes the help if it is open. Only otherwise does it try the exit promo.
        if(!hideHelp()){
            hideOverlays();
            Constants.AD_TYPE adType = exitAdDialog.tryInstallPromo().getAdType();
            // With a self-game promo the activity stays open. The base back action runs later
            // through callSuperOnBackPressed.
            if(adType != Constants.AD_TYPE.SELF_GAME)
                super.onBackPressed();
        }
    }

    /**
     * Gives the message's weight for the promo draw, or 0 when it must not be shown. A null
     * message, a failed locale filter or an already installed package all give 0.
     */
    public final int getWeight(PromoMessage promoMessage, Constants.NOT_REWARDABLE_PROCESS curRewUnitProcess, String carrierLetters) {
        if(promoMessage == null)
            return 0;
        AdPartLoc loc = promoMessage.getLoc();
        // An "in" location shows the message only in the listed locales, and an "out" location
        // hides it there. The code compares the lowercased locale against the list. If the check
        // throws, it is logged and the filter is ignored, so the message keeps its weight.
        if(loc != null){
            try{
                if(loc.getLocType().equalsIgnoreCase("in")){
                    if(!loc.getLocs().contains(carrierLetters.toLowerCase()))
                        return 0;
                }else if(loc.getLocType().equalsIgnoreCase("out")){
                    if(loc.getLocs().contains(carrierLetters.toLowerCase()))
                        return 0;
                }
            }catch (Exception e){
                Log.e("varrav_advar_old", "while getWeight promoMessage:"+promoMessage+"locale:"+carrierLetters+" e:"+e, e);
            }
        }
        String packageId = promoMessage.getPackageId();
        if(packageId != null && !packageId.isEmpty()){
            if(getGameApplication().isAppInstalled(packageId))
                return 0;
            try{
                RewardListener rewardManager = getGameApplication().getAdManager().getRewardManager();
                // When the package's install can't be rewarded, the process ordinal decides the
                // weight. Ordinal 0 drops the message, 2 keeps the full weight, and 1 or any other
                // cuts it to a sixth by integer division (20 gives 3, and 5 gives 0).
                if(!((RewardManager) rewardManager).canAward(packageId))
                    switch (curRewUnitProcess.ordinal()){
                        case 0:
                            return 0;
                        case 1:
                            return promoMessage.getWeight()/6;
                        case 2:
                            return promoMessage.getWeight();
                        default:
                            return promoMessage.getWeight()/6;
                    }
            }catch (Exception e){
                // A failure here logs the error and falls through to the full weight.
                Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity getWeight promoMessage:"+promoMessage+" e:"+e, e);
            }
        }
        return promoMessage.getWeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        random = new Random(System.currentTimeMillis());

        getGameApplication().addVersionListener(this);

        // The announcement dialog only has a confirm button.
        if(getGameApplication().shouldAnnounceMoreLevels())
            new AlertDialog.Builder(getDialogContext()).setTitle(getString(R.string.new_levels)).setMessage(getString(R.string.new_levels_desc)).
                    setPositiveButton(getString(R.string.yes), new ConfirmActionListener(this)).show();

        // Each of these views is looked up and wired only if the current layout contains it.
        ImageButton LicBttn = (ImageButton) findViewById(R.id.license_bttn);
        if(LicBttn != null)
            LicBttn.setOnClickListener(new LicenseLinkClickListener(this));
        TextView LicBttnTxt = (TextView) findViewById(R.id.textView_lic);
        if(LicBttnTxt != null)
            LicBttnTxt.setOnClickListener(new EasterEggClickListener(this));
        View levels = findViewById(R.id.more_levels);
        if(levels != null)
            levels.setOnClickListener(new OpenMainMenuClickListener(this));

        View pp = findViewById(R.id.bttn_pp);
        if(pp != null)
            pp.setOnClickListener(new PrivacyPolicyClickListener(this));
        cooperateButton = ((ImageButton) findViewById(R.id.cooperate_bttn));
        // The cooperate button starts hidden. Nothing here shows it again.
        if(cooperateButton != null)
            cooperateButton.setVisibility(View.INVISIBLE);

        // The two runnables let the promo act on this activity once it closes.
        exitAdDialog = new SelfPromoController(Constants.AD_WHERE.EXIT_GAME_TEXT_DIALOG, null, this, getGameApplication().getAdManager(), getGameApplication(),
                new ActivityHandlerRunnable(this), new ActivityAltHandlerRunnable(this));
        getGameApplication().getAdManager().addAdVarListener(exitAdDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getGameApplication().removeVersionListener(this);
        getGameApplication().getAdManager().removeAdVarListener(exitAdDialog);
        // The dialog is unregistered from the ad manager before it is destroyed, so the manager
        // doesn't call into a destroyed dialog.
        exitAdDialog.onDestroy();
        exitAdDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with setConsentUpdateListener in onResume, so consent callbacks only reach the
        // menu while it is in the foreground.
        getGameApplication().removeConsentUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getGameApplication().setConsentUpdateListener(this);
        getGameApplication().tryToUpdateConsentStatus();
        getGameApplication().setUserActivity(true);
        // Promo installs made while away are rewarded when the menu comes back to the front, so
        // the installed-apps list is read afresh first.
        getGameApplication().resetCacheInstalledApps();
        getGameApplication().processPendingRewards();
        manageNotice();
        // manageNotice has already drawn with the cached version. Newer data reaches the screen
        // through versionLoaded.
        getGameApplication().checkForUpdates(true);
    }

    @Override
    public void versionLoaded() {
        try {
            // A failure while rebuilding the notices is caught here so the consent status is still
            // updated.
            manageNotice();
        } catch (Exception e){
            e.printStackTrace();
        }
        getGameApplication().tryToUpdateConsentStatus();
    }

    @Override
    public void consentStatusUpdated() {
        // Once the consent status is known, the application may show the consent prompt over this
        // activity.
        getGameApplication().tryToCallConsent(this);
    }

    @Override
    public FTCGameLikeApplication getGameApplication(){
        return (FTCGameLikeApplication) getApplication();
    }

    /**
     * Back as the menu handles it without the exit promo. The promo's runnables call it once the
     * promo is closed.
     */
    public static void callSuperOnBackPressed(FTCGameLikeMainActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Skips this class's onBackPressed, so the exit promo isn't tried again.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }

}
