// Stand-in for Facebook Audience Network (not reachable here): the banner view. No ad network is
// reachable, so every load reports a no-fill error to the listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        InterstitialAd.noFill("AdView", this, listener);
    }

    public void destroy() {
    }
}
