/*
 * Load callback for interstitials. On success it stores the ad in AdManager's public field and
 * attaches a show callback that loads the next one. On failure it clears the field, so callers see
 * null until a later load succeeds.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    InterstitialLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        adManager.interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adManager.interstitialAd = null;
    }
}
