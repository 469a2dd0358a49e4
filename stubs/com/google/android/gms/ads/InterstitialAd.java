// Stand-in for the ads SDK's interstitial (play-services-ads is not served here). It makes no
// network call: loadAd marks it loaded, and show() clears that and closes the ad at once, so the
// listener's onAdClosed runs as when a user dismisses the ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fires onAdClosed even when nothing is loaded; the real SDK then shows nothing and calls no
     * listener.
     */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
