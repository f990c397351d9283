/*
 * When an interstitial is shown, clears AdManager's stored ad and at once loads the next one,
 * using the context held by the load callback.
 */
package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialShowCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.adManager.interstitialAd = null;
        loadCallback.adManager.loadInterstitialAd(loadCallback.context);
    }
}
