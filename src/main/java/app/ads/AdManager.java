/*
 * Process-wide singleton that ties the ad SDKs to stored preferences. The underage flag picks ad
 * unit IDs and privacy tags, and the consent flag decides whether requests are marked
 * non-personalized. The constructor builds two native loaders once. The primary one keeps
 * refilling a pool until it holds five ads, and populateNativeAdView picks from that pool at
 * random. The secondary one keeps only its latest ad and passes it to a single registered
 * listener. Interstitials arrive through InterstitialLoadCallback, which writes the public field.
 * prepareInterstitialAd must run before loadInterstitialAd so the unit ID is set.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.rater.AppPrefs;

public class AdManager {

    private static AdManager instance;

    /**
     * Filled only by the primary loader; nothing in this class removes ads, so the same ads can be
     * shown many times.
     */
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    private final Context context;
    private final AppPrefs preferences;
    private final AdLoader primaryNativeLoader;
    private final AdLoader secondaryNativeLoader;
    private final FirebaseAnalytics analytics;
    public InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private String interstitialAdUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeAdListener;
    /**
     * Latest ad from the secondary loader. It is cleared when a new secondary load starts and
     * replayed to a listener that registers later.
     */
    private NativeAd lastNativeAd;

    private AdManager(Context context) {
        this.context = context;
        this.preferences = AppPrefs.getInstance(context);
        this.analytics = FirebaseAnalytics.getInstance(context);

        AdLoader.Builder primaryLoaderBuilder;
        AdLoader.Builder secondaryLoaderBuilder;
        // A missing underage flag reads as true, so the first pair of unit IDs is used until the
        // flag is stored as false.
        if (AppPrefs.getInstance(context).getBoolean("prefs_is_underage", Boolean.TRUE)) {
            secondaryLoaderBuilder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID_1");
            primaryLoaderBuilder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID_2");
        } else {
            secondaryLoaderBuilder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID_3");
            primaryLoaderBuilder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID_4");
        }
        primaryNativeLoader = primaryLoaderBuilder
                .forNativeAd(this::onNativeAdPrefetched).build();
        secondaryNativeLoader = secondaryLoaderBuilder
                .forNativeAd(this::onSecondaryNativeAdLoaded).build();
    }

    /**
     * Only the context from the first call is kept; later calls get the existing instance,
     * whatever context they pass.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Consent defaults to false, so until consent is stored every request carries npa=1 for AdMob.
     * Only the secondary native loader passes true for the Facebook native-banner extras.
     */
    public static AdRequest buildAdRequest(Context context, boolean includeFacebookExtras) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!AppPrefs.getInstance(context).getBoolean("ad_consent_granted", Boolean.FALSE)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (includeFacebookExtras) {
            builder.addNetworkExtrasBundle(FacebookAdapter.class, new FacebookExtras()
                    .setNativeBanner(true)
                    .build());
        }
        return builder.build();
    }

    private void onNativeAdPrefetched(NativeAd nativeAd) {
        nativeAds.add(nativeAd);
        // Each prefetched ad triggers one more single-ad load while the pool is under five. For
        // example, after the first ad the size is 1 and another load starts; at the fifth the
        // chain stops.
        if (nativeAds.size() < 5) {
            loadNativeAds();
        }
    }

    private void onSecondaryNativeAdLoaded(NativeAd nativeAd) {
        // Stored before notifying, so a listener set later through setNativeAdListener still
        // receives this ad.
        lastNativeAd = nativeAd;
        if (nativeAdListener != null) {
            nativeAdListener.onNativeAdLoaded(nativeAd);
        }
    }

    public static void loadRewardedAd(Context context, RewardedAdLoadCallback callback) {
        String rewardedAdUnitId;
        if (AppPrefs.getInstance(context).getBoolean("prefs_is_underage", Boolean.TRUE)) {
            rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID_1";
        } else {
            rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID_2";
        }
        RewardedAd.load(context, rewardedAdUnitId, buildAdRequest(context, false),
                callback);
    }

    private void applyAgeRestrictions() {
        // Reads the same underage flag as unit selection, defaulting to true, and pushes it to
        // AppLovin, Facebook and the AdMob request configuration.
        boolean isUnderage = preferences.getBoolean("prefs_is_underage", Boolean.TRUE);

        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUnderage, context);
        AdSettings.setMixedAudience(isUnderage);
        // Starts from the current global configuration and overwrites the test device list and
        // both child and consent tags each time it runs.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID_1", "YOUR_TEST_DEVICE_ID_2"))
                .setTagForChildDirectedTreatment(isUnderage ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .setTagForUnderAgeOfConsent(isUnderage ? RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE : RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .build();
        // This replaces the global configuration for all later AdMob requests, including ones from
        // the static load methods.
        MobileAds.setRequestConfiguration(configuration);
    }

    public void setNativeAdListener(NativeAd.OnNativeAdLoadedListener listener) {
        nativeAdListener = listener;

        // Replays a secondary ad that arrived before the listener was set; setting the listener
        // again delivers the same ad again.
        if (lastNativeAd != null) {
            listener.onNativeAdLoaded(lastNativeAd);
        }
    }

    public void initializeAds(OnInitializationCompleteListener adInitializationCompleteListener) {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AppLovinSdk.getInstance(context).getSettings().setTestDeviceAdvertisingIds(Arrays.asList("YOUR_TEST_ADVERTISING_ID_1", "YOUR_TEST_ADVERTISING_ID_2"));
        // Initialized with the application context so the SDK does not hold on to the caller's
        // context.
        MobileAds.initialize(context.getApplicationContext(), adInitializationCompleteListener);
    }

    public void prepareInterstitialAd(Context context) {
        if (AppPrefs.getInstance(context).getBoolean("prefs_is_underage", Boolean.TRUE)) {
            interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
        } else {
            interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        }
        loadInterstitialAd(context);
    }

    public void loadSecondaryNativeAd() {
        if (secondaryNativeLoader.isLoading()) {
            return;
        }
        // Cleared before loading so a listener registering mid-load does not receive the previous
        // ad.
        lastNativeAd = null;
        secondaryNativeLoader.loadAd(buildAdRequest(context, true));
    }

    public void loadNativeAds() {
        // Skipped while a load is running, which also stops the prefetch chain from starting
        // overlapping loads.
        if (primaryNativeLoader.isLoading()) {
            return;
        }
        primaryNativeLoader.loadAds(buildAdRequest(context, false), 1);
    }

    public void populateNativeAdView(NativeAdView adView, NativeAd nativeAd) {
        if (adView == null)
            return;

        if (nativeAd == null) {
            // With a null ad the pool must be non-empty (see hasNativeAds); nextInt(0) throws on
            // an empty pool.
            nativeAd = randomNativeAd();
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called after the views are filled, binding the ad to the view so clicks and impressions
        // go to this ad.
        adView.setNativeAd(nativeAd);
    }

    public void applyConsent() {
        // Consent defaults to false here as in buildAdRequest, so SDK flags and request extras
        // agree while nothing is stored.
        boolean granted = preferences.getBoolean("ad_consent_granted", Boolean.FALSE);
        analytics.setUserProperty("allow_personalized_ads", granted ? "true" : "false");
        FacebookSdk.setAutoLogAppEventsEnabled(granted);
        FacebookSdk.setAdvertiserIDCollectionEnabled(granted);
        AppLovinPrivacySettings.setHasUserConsent(granted, context);
        // Age settings are applied on every consent change, so both sets of privacy flags are
        // refreshed together.
        applyAgeRestrictions();
    }

    public void clearNativeAdListener() {
        nativeAdListener = null;
    }

    public NativeAd randomNativeAd() {
        // A new Random is made per call and picks uniformly over the pool, so the same ad can
        // appear twice in a row.
        return nativeAds.get(new Random().nextInt(nativeAds.size()));
    }

    public int getNativeAdsOffset() {
        // Returns 6 when no offset has been stored.
        return preferences.getInt("native_ads_offset", 6);
    }

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    public void loadInterstitialAd(Context context) {
        InterstitialAd.load(
                context,
                interstitialAdUnitId,
                buildAdRequest(context, false),
                new InterstitialLoadCallback(this, context)
        );
    }

    public boolean hasNativeAds() {
        return !nativeAds.isEmpty();
    }
}
