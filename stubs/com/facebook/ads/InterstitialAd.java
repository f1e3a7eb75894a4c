// Stand-in for Facebook Audience Network (not reachable here): the interstitial. No ad network is
// reachable, so every load reports a no-fill error to the listener and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        noFill("InterstitialAd", this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    static void noFill(String kind, final Ad ad, final AdListener listener) {
        Log.i("Ads", "Facebook " + kind + " load: " + AdError.NO_FILL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
