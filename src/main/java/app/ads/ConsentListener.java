/*
 * Takes the result of the consent form and stores it as the ad_consent_granted preference, logging
 * an analytics event for the two explicit choices. It then has AdManager reapply consent. After a
 * form error nothing is stored, and the value already stored is applied again.
 */
package app.ads;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.rater.AppPrefs;

import mnw.mcpe_maps.App;

public class ConsentListener extends ConsentFormListener {

    private final App app;
    private FirebaseAnalytics analytics;
    private AppPrefs preferences;

    public ConsentListener(App app) {
        this.app = app;
        this.analytics = FirebaseAnalytics.getInstance(app);
        this.preferences = AppPrefs.getInstance(app);
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        switch (consentStatus) {
            case PERSONALIZED:
                this.analytics.logEvent("PERSONALIZED_ADS_AGREED", null);
                preferences.putBoolean("ad_consent_granted", true);
                break;

            case NON_PERSONALIZED:
                this.analytics.logEvent("PERSONALIZED_ADS_REJECTED", null);
                preferences.putBoolean("ad_consent_granted", false);
                break;

            // UNKNOWN stores false without an event, so requests become non-personalized just as
            // after a rejection.
            case UNKNOWN:
                preferences.putBoolean("ad_consent_granted", false);
                break;
        }
        // Runs for every status, so SDK privacy flags always match the value just written.
        refreshAds();
    }

    private void refreshAds() {
        AdManager adManager = AdManager.getInstance(app);
        adManager.applyConsent();
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        refreshAds();
    }
}
