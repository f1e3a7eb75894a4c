// Stand-in for Google Mobile Ads (not reachable here): the interstitial. Every load reports no
// fill, so it never is loaded and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill("InterstitialAd", request, listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
