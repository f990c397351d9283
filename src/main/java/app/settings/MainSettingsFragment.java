/*
 * Shows the main settings screen: a privacy entry, an ad-personalization entry and the app
 * version. Once the activity exists it pads the list below the action bar. It then binds the
 * preferences using the injected AppPrefs, whose ad consent flags decide what is shown. Tapping ad
 * personalization builds and loads a consent form, which shows itself once loaded. When the form
 * closes, the entry's On/Off summary is reread from prefs. Each resume logs a screen_view
 * analytics event.
 */
package app.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.MalformedURLException;
import java.net.URL;

import app.ads.ConsentListener;
import app.rater.AppPrefs;
import mnw.mcpe_maps.ActivityMain;
import mnw.mcpe_maps.App;
import mnw.mcpe_maps.R;

public class MainSettingsFragment extends Hilt_MainSettingsFragment {
    private Preference adPersonalizationPref;
    private ConsentForm consentForm;
    /**
     * Stops a second consent form from opening while one is up. The listener's onConsentFormOpened() callback is the
     * only place that clears it.
     */
    private boolean consentFormShowing;
    /**
     * The host, cast to ActivityMain in onActivityCreated; it is null before that.
     */
    private ActivityMain activity;

    /**
     * Filled by the members injector during onAttach, so these are set before onActivityCreated
     * and onResume use them.
     */
    AppPrefs prefs;
    FirebaseAnalytics analytics;
    FirebaseCrashlytics crashlytics;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_main, rootKey);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ActivityMain) getActivity();
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // If the theme defines no actionBarSize, the padding stays 0. Otherwise the dimension is
        // converted to pixels for this display.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        getView().setPadding(0, actionBarHeight, 0, 0);
        setupPreferences();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any menu items, so this screen shows no options.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle params = new Bundle();
        params.putString("screen_name", "Settings");
        params.putString("screen_class", getClass().getSimpleName());
        analytics.logEvent("screen_view", params);
    }

    private void setupPreferences() {
        Preference adPersonalizationCategory = findPreference("pref_cat_ad_personalization");
        // The category stays hidden unless ad_consent_required was stored true; the default is
        // false.
        adPersonalizationCategory.setVisible(prefs.getBoolean("ad_consent_required", false));

        Preference pref = findPreference("pref_privacy");
        pref.setOnPreferenceClickListener(this::onPrivacyClicked);


        adPersonalizationPref = findPreference("pref_ad_personalization");
        // The summary mirrors ad_consent_granted, defaulting to Off when the key is missing.
        adPersonalizationPref.setSummary(prefs.getBoolean("ad_consent_granted", false) ? "On" : "Off");
        adPersonalizationPref.setOnPreferenceClickListener(this::onAdPersonalizationClicked);

        Preference version = findPreference("pref_version");
        try {
            // Shows the version name; if the package lookup fails, the summary is left unchanged.
            version.setSummary(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private boolean onPrivacyClicked(Preference pref) {
        activity.openFragment(PrivacySettingsFragment.newInstance());
        return true;
    }

    private boolean onAdPersonalizationClicked(Preference pref) {
        // A tap while the flag is set is ignored but still reported as handled.
        if (consentFormShowing) return true;
        consentFormShowing = true;
        showConsentForm();

        return true;
    }

    private void showConsentForm() {
        // A malformed URL string is sent to Crashlytics, and the builder then receives a null URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            crashlytics.recordException(e);
        }
        // The field is assigned before load() runs, so the onConsentFormLoaded() callback can reach consentForm.
        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentListener(((App)activity.getApplication())) {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        super.onConsentFormClosed(consentStatus, userPrefersAdFree);

                        // Rereads the consent flag from prefs after the superclass handler runs,
                        // so the summary matches what is now stored.
                        adPersonalizationPref.setSummary(MainSettingsFragment.this.prefs.getBoolean("ad_consent_granted", false) ? "On" : "Off");
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        consentFormShowing = false;
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Starts loading only; show() is called from onConsentFormLoaded.
        consentForm.load();
    }

    public static MainSettingsFragment newInstance() {
        return new MainSettingsFragment();
    }
}
