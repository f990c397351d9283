/*
 * Hosts the app's fragment screens in content_frame and starts ads, remote config and download
 * notifications. onCreate places the list screen and then runs the consent flow. That flow
 * initialises the ads SDK through App when needed, asks for consent where required, and ends in
 * startAds, which prepares the interstitial once per activity and loads ads on every call. Remote
 * config values are copied into AppPrefs, where showInterstitialIfDue reads the interstitial
 * interval. Back presses at the root count launches for AppRater; elsewhere they pop the back
 * stack, which keeps the up button in step.
 */
package mnw.mcpe_maps;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdManager;
import app.ads.ConsentListener;
import app.ads.DownloadManager;
import app.ads.NotificationHelper;
import app.rater.AppPrefs;
import app.rater.AppRater;
import app.settings.MainSettingsFragment;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ActivityMain extends Hilt_ActivityMain implements FragmentManager.OnBackStackChangedListener {

    /**
     * Not set in this class; ActivityMain_MembersInjector assigns these package-access fields.
     */
    AdManager adManager;
    DownloadManager downloadManager;
    FirebaseAnalytics analytics;
    FirebaseCrashlytics crashlytics;
    FirebaseRemoteConfig remoteConfig;
    AppPrefs prefs;

    private final FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Guards initAds, so prepareInterstitialAd runs only on the first startAds call of this
     * activity instance.
     */
    private boolean adsInitialized = false;

    /**
     * Both paths end in checkConsent. When App is not yet initialised, onAdsInitialized calls
     * markInitialized on it before running the check.
     */
    public void startConsentFlow(){
        App app = ((App) getApplication());
        if (app.isInitialized()) {
            checkConsent();
        } else {
            adManager.initializeAds(this::onAdsInitialized);
        }
    }

    private void checkConsent() {

        // If the flag was never stored, the user counts as underage, and ads start at once without
        // a consent query.
        boolean is_underage = prefs.getBoolean("prefs_is_underage", Boolean.TRUE);
        if (is_underage) {
            applyConsent();
            startAds();
            return;
        }

        final ConsentInformation consentInfo = ConsentInformation.getInstance(this);
        consentInfo.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // When isRequestLocationInEeaOrUnknown() is false, both consent flags are stored as not required and granted
                // before ads start.
                if (!consentInfo.isRequestLocationInEeaOrUnknown()) {
                    prefs.putBoolean("ad_consent_required", false);
                    prefs.putBoolean("ad_consent_granted", true);
                    applyConsent();
                    startAds();
                } else {
                    prefs.putBoolean("ad_consent_required", true);
                    // For UNKNOWN, ads start later from the consent form's close or error
                    // callback. If showConsentForm throws, the exception is recorded and ads are
                    // not started on this path.
                    switch (consentStatus) {
                        case NON_PERSONALIZED:
                        case PERSONALIZED:
                            applyConsent();
                            startAds();
                            break;
                        case UNKNOWN:
                            try {
                                showConsentForm();
                            } catch (Exception e) {
                                crashlytics.recordException(e);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed consent lookup is logged with its description, and ads still start.
                Bundle params = new Bundle();
                params.putString("error_description", errorDescription);
                analytics.logEvent("MY_FAILED_TO_UPDATE_CONSENT_INFO", params);
                applyConsent();
                startAds();
            }
        });

    }

    /**
     * Kept as a field so onConsentFormLoaded can show it. build assigns it before load is called,
     * so the callback finds it set.
     */
    private ConsentForm consentForm;

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL is recorded, and privacyUrl reaches the builder as null.
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            // Handle privacy url error.
            crashlytics.recordException(e);
        }
        consentForm = new ConsentForm.Builder(ActivityMain.this, privacyUrl)
            .withListener(new ConsentListener(((App)getApplication())) {
                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // The ConsentListener parent handles the result before ads start; the error
                    // callback below keeps the same order.
                    super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                    startAds();
                }

                @Override
                public void onConsentFormError(String errorDescription) {
                    super.onConsentFormError(errorDescription);
                    startAds();
                }

                @Override
                public void onConsentFormLoaded() {
                    if (!ActivityMain.this.isFinishing()) {
                        consentForm.show();
                    }
                }

            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build();
        consentForm.load();
    }


    private void initAds() {
        adManager.prepareInterstitialAd(this);
        adsInitialized = true;
    }

    private void onAdsInitialized(InitializationStatus status) {
        ((App) getApplication()).markInitialized();
        checkConsent();
    }

    /**
     * Runs whether or not the fetch succeeded, so it copies whatever values are active, falling
     * back to the defaults set in setupRemoteConfig. Other code then reads them from AppPrefs.
     */
    private void onRemoteConfigFetched(Task task) {
        int events_until_show_interstitial = (int) remoteConfig.getLong("events_until_show_interstitial"); //this may be changed in remote config
        prefs.putInt("events_until_show_interstitial", events_until_show_interstitial);

        int native_ads_offset = (int) remoteConfig.getLong("native_ads_offset");
        prefs.putInt("native_ads_offset", native_ads_offset);

        boolean premium_maps_enabled = remoteConfig.getBoolean("premium_maps_enabled");
        prefs.putBoolean("premium_maps_enabled", premium_maps_enabled);
    }

    /**
     * Reached from several consent paths. The interstitial is prepared once, but ads load on every
     * call.
     */
    private void startAds() {
        if (!adsInitialized) {
            initAds();
        }
        adManager.loadInterstitialAd(ActivityMain.this);
        adManager.loadSecondaryNativeAd();
        adManager.loadNativeAds();
    }

    private BroadcastReceiver downloadReceiver;

    private void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        // An intent without the extra gives id 0.
                        long downloadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                        DownloadManager.DownloadInfo info = downloadManager.getDownloadInfo(downloadId);
                        if (info.isSuccessful()) { //only for completed
                            List<Fragment> fragments = fragmentManager.getFragments();
                            // If getFragments() returns an empty list, this throws and the catch below
                            // records it, so no notification is shown.
                            Fragment lastFragment = fragments.get(fragments.size() - 1);
                            Bundle args = lastFragment.getArguments();
                            // The notification is skipped only when a visible FragmDetails on top
                            // holds an "id" argument equal to the finished download's map id.
                            if (lastFragment instanceof FragmDetails && lastFragment.isVisible() && args != null) {
                                String opened_id = (String)args.get("id");
                                if (info.getMapId().equals(opened_id)) {
                                    //no notification if we already opened details with these map id on top
                                    return;
                                }
                            }
                            NotificationHelper.showDownloadNotification(ActivityMain.this, info.getTitle(), info.getFileName(), downloadId);
                        }
                    }
                } catch (Exception ex) {
                    crashlytics.recordException(ex);
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy, matching the activity's lifetime.
        registerReceiver(downloadReceiver, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * The call count is stored, so it carries across launches. With the default interval of 6,
     * calls 6, 12 and 18 show the ad. If no interstitial is loaded at that moment, the count still
     * advances and that turn passes.
     */
    public void showInterstitialIfDue() {
        if (prefs == null) {
            // Covers calls made before the prefs field is set, using the shared AppPrefs instance.
            prefs = AppPrefs.getInstance(this);
        }
        int calls = prefs.increment("int_ad_call_count", 0);
        int events_until_show_interstitial = prefs.getInt("events_until_show_interstitial", 6); //may be changed in remote config
        if (calls % events_until_show_interstitial == 0) {
            InterstitialAd interstitialAd = adManager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }

    /**
     * The extra arrives through ActivitySplash.openMain, which copies its own intent's extras onto
     * the intent that starts this activity.
     */
    public void handleDeepLink() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("DEEP_LINK_MAP_ID")) {
            openFragment(FragmDetails.newInstance(bundle.getString("DEEP_LINK_MAP_ID")));
        }
    }

    /**
     * With a 3600-second minimum interval, fetches within an hour of the last one reuse cached
     * values. onRemoteConfigFetched runs when the fetch completes either way.
     */
    public void setupRemoteConfig() {
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this::onRemoteConfigFetched);

    }

    public void setupToolbar() {
        Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.ab_background, null);
        // 255 makes the action bar background fully opaque.
        background.setAlpha(255);
        getSupportActionBar().setBackgroundDrawable(background);

    }

    @Override
    public void onBackPressed() {
        // When getBackStackEntryCount() is zero, a back press first counts a launch and may show the rating dialog.
        // Otherwise it takes two presses within 2000 ms to exit.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            AppRater.countLaunch(this);
            if (AppRater.shouldShowRate(this)) {
                // The dialog's buttons finish this activity, so exitPending is left unset on this
                // path.
                AppRater.showRateDialog(this, analytics);
            } else {
                if (exitPending) {
                    super.onBackPressed();
                } else {
                    exitPending = true;
                    Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(this::resetExitFlag, 2000);
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    boolean exitPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; tablets keep rotation.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            //so not tablet - can not rotate phones
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);

        // Registered before any fragment is placed, so every later stack change refreshes the up
        // button.
        fragmentManager.addOnBackStackChangedListener(this);

        setContentView(R.layout.layout_base);

        // The first fragment is placed with addToBackStack false, so a back press from it reaches
        // the exit path in onBackPressed. A recreated activity keeps the stack it restored.
        if (savedInstanceState == null) {
            replaceFragment(new FragmListTabs(),false);
        }

        // Sets the up button for the stack as it stands now, including a stack restored after
        // recreation.
        updateHomeButton();

        // Runs on every creation, including recreation; the App check in startConsentFlow decides
        // whether the SDK is initialised again.
        startConsentFlow();
        setupRemoteConfig();
        registerDownloadReceiver();
        // Handled after the list fragment is placed, so the details fragment opens over it through
        // openFragment; once only, as the restored stack already holds it.
        if (savedInstanceState == null) {
            handleDeepLink();
        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem searchItem;

        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.menu_fr_main, menu);

        searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.ab_search_hint));

        // On submit the search view collapses. If the top fragment is already a FragmSearch, it
        // receives the query; otherwise a new FragmSearch is pushed. Each submitted term is logged
        // as a "search" event.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchItem.collapseActionView();
                Fragment selectedFragment = null;
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments.size() > 0) {
                    selectedFragment = fragments.get(fragments.size() - 1);
                }
                if (selectedFragment instanceof FragmSearch) {
                    ((FragmSearch) selectedFragment).search(query);
                } else {
                    openFragment(FragmSearch.newInstance(query));
                }

                Bundle bundle = new Bundle();
                bundle.putString("search_term", query);
                analytics.logEvent("search", bundle);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView itself, so nothing is searched
                // before submit.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up button pops one screen when the stack has any entries. At the root it does
        // nothing but still reports the item as handled.
        if (id == android.R.id.home) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // An IllegalStateException from popBackStack() is ignored, and the item still counts as
                // handled.
                try {
                    fragmentManager.popBackStack();
                } catch (IllegalStateException ex) {
                    // ignored
                }
            }
            return true;
        }

        if (id == R.id.action_help) {
            openFragment(FragmHelp.newInstance());
            return true;
        }


        if (id == R.id.action_settings) {
            openFragment(MainSettingsFragment.newInstance());
            return true;
        }



        // Opens the privacy policy in whatever app handles the URL, and shows a long toast when no
        // app does.
        if (id == R.id.action_privacy_policy) {
            try {
                Uri uri = Uri.parse(getString(R.string.privacy_policy_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open URLs. Please install a web browser to open this page.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * addToBackStack(null) is applied only when addToBackStack is true. openFragment always passes
     * true.
     */
    public void replaceFragment(Fragment newFragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Replacing removes the fragment currently in content_frame. With the back stack entry
        // added, back brings that fragment back.
        transaction.replace(R.id.content_frame, newFragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * Posted by onBackPressed 2000 ms after the first back press at the root.
     */
    private void resetExitFlag() {
        exitPending = false;
    }

    private void applyConsent() {
        adManager.applyConsent();
    }

    @Override
    public void onBackStackChanged() {
        updateHomeButton();
    }

    /**
     * Called on every back-stack change, so it stays in step. It is enabled while
     * getBackStackEntryCount() is above zero.
     */
    public void updateHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(fragmentManager.getBackStackEntryCount() > 0);
    }

    /**
     * Every screen opened this way goes on the back stack, so back and the up button both return
     * to the previous screen.
     */
    public void openFragment(Fragment fragment) {
        replaceFragment(fragment, true);
    }
}
