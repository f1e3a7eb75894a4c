/*
 * Shows banner and interstitial ads and collects the ad consent choice that both of them use. The
 * banner first loads a Facebook view into a given LinearLayout; if that fails it loads an AdMob
 * view, and if that also fails it shows a rotating image that opens a store page. Each listener
 * swaps which of the three views is in the container, and they share handler, runRequestAds and
 * CurrentAd with the rotation and with destroy. Interstitials try AdMob first and Facebook second.
 * The consent form saves its answer through ConsentAppSharedPreference, and createAdRequest reads
 * that answer for every AdMob request. Call setupAdBanner before showBanner, setupInterstitial
 * before showInterstitial, and LoadConsentForm before ShowConsentForm.
 */
package com.valbenia.supercarwallpapershd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.valbenia.util.Utils;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;

public class AdHelper {
    private com.facebook.ads.InterstitialAd mInterstitialAdFacebook;
    private InterstitialAd mInterstitialAdAdmob;
    //ad ADMOB
    private com.google.android.gms.ads.AdView mAdViewAdMob;
    //ad FACEBOOK
    private AdView adViewFaceBook;

    public static final String fanMain = "aWSXlHCBaVuArp3RixqsyMzW3uPvMaqGrF3UqQyITVgr4U/1IxgrLqChyaTK8H+/";
    public static final String fanDetail = "aWSXlHCBaVuArp3RixqsyLnvT0pf1qYunFqCn0iC8AcrH9vv4D2om7CpTHQygXmF";
    public static final String fanInter = "aWSXlHCBaVuArp3RixqsyORZsNnVUwHXZEy57FR8aNy/WF4dLUgsE87Z1VLesCrR";

    public static String B_MAIN = "";
    public static String B_DETAIL = "";
    public static String A_INTE = "";

    /**
     * Once set to true, a closed interstitial of either network is not loaded again.
     */
    private boolean onBackPress = false;
    private boolean RUN_FAN = false;

    public static boolean PRIORITY_FAN = false;
    public static boolean ONLY_FAN = false;
    public static boolean ONLY_ADMOB = true;

    private Context mContext;
    private android.os.Handler handler;
    private Runnable runRequestAds;
    /**
     * CurrentAd is the index chosen by the last rotation step; the click listener reads the same
     * index to pick the package to open.
     */
    private int QtyAd = 0, CurrentAd = 0;

    private ConsentForm form;

    public AdHelper(Context context) {
        mContext = context;
    }

    /**
     * Builds both banner views and the fallback image but loads nothing; showBanner starts the
     * chain. isMain chooses between the main and detail unit and placement IDs.
     */
    public void setupAdBanner(final LinearLayout container, boolean isMain) {
        // Admob
        mAdViewAdMob = new com.google.android.gms.ads.AdView(mContext);
        mAdViewAdMob.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdViewAdMob.setAdSize(AdSize.SMART_BANNER);
        // The AdMob unit ID is the value returned by Flickr.Decode(Flickr.PUID) with B_MAIN or
        // B_DETAIL appended, so those static fields must be set before this runs.
        mAdViewAdMob.setAdUnitId(Flickr.Decode(Flickr.PUID)
                + (isMain ? B_MAIN : B_DETAIL));

        String placementId = isMain ? Flickr.Decode(fanMain) : Flickr.Decode(fanDetail);
        adViewFaceBook = new AdView(mContext, placementId,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // The fallback image is 50 dp high, which matches the Facebook banner height.
        final ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) convertDpToPixel(50)));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: URI needs a store app to handle it; without one, startActivity
                // throws ActivityNotFoundException and the web page is opened instead.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + Flickr.packageAd[CurrentAd])));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + Flickr.packageAd[CurrentAd])));
                }
            }
        });

        mAdViewAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The rotation is cancelled so that it stops reloading an image that is no longer
                // shown.
                container.removeView(imageView);
                if (handler != null && runRequestAds != null) {
                    handler.removeCallbacks(runRequestAds);
                }
                // Every candidate view is removed before addView, because adding a view that
                // already has a parent throws IllegalStateException.
                container.removeView(mAdViewAdMob);
                container.removeView(adViewFaceBook);
                container.addView(mAdViewAdMob);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // When Flickr.isAds is false, a failed AdMob load hides the whole container and no
                // fallback is shown.
                if (Flickr.isAds) {
                    container.removeView(imageView);
                    // This must run before rotateAds, which replaces handler and runRequestAds.
                    // After that the old loop could no longer be cancelled and two rotations would
                    // run.
                    if (handler != null && runRequestAds != null) {
                        handler.removeCallbacks(runRequestAds);
                    }
                    container.removeView(adViewFaceBook);
                    container.removeView(mAdViewAdMob);
                    container.addView(imageView);
                    container.setVisibility(View.VISIBLE);
                    rotateAds(imageView);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        });

        // The Facebook banner is tried first; its failure is what leads to an AdMob load.
        adViewFaceBook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.removeView(adViewFaceBook);
                container.removeView(mAdViewAdMob);
                container.removeView(imageView);

                if (handler != null && runRequestAds != null) {
                    handler.removeCallbacks(runRequestAds);
                }
                // Rotation is stopped and the container emptied before the AdMob request, so the
                // AdMob listener starts from a known state.
                mAdViewAdMob.loadAd(createAdRequest());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.removeView(imageView);
                if (handler != null && runRequestAds != null) {
                    handler.removeCallbacks(runRequestAds);
                }
                container.removeView(adViewFaceBook);
                container.removeView(mAdViewAdMob);
                container.addView(adViewFaceBook);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

    }

    /**
     * Starts an endless loop on a new Handler: after 500 ms, and then every 15000 ms, it picks a
     * random index by calling Utils.randInt(0, QtyAd - 1) and loads Flickr.linksAd at that index
     * into the image. If linksAd is null, nothing is scheduled and the image stays empty. The loop
     * stops only when removeCallbacks is called.
     */
    private void rotateAds(final ImageView img) {
        if (Flickr.linksAd != null) {
            QtyAd = Flickr.linksAd.length;
            handler = new android.os.Handler();
            runRequestAds = new Runnable() {
                @Override
                public void run() {
                    CurrentAd = Utils.randInt(0, QtyAd - 1);
                    if (Flickr.linksAd[CurrentAd] != null)
                        Picasso.with(mContext)
                                .load(Flickr.linksAd[CurrentAd]).fit().into(img);
                    // The runnable posts itself again, which keeps the loop going until a listener
                    // or destroy removes it.
                    handler.postDelayed(runRequestAds, 15000);
                }
            };
            handler.postDelayed(runRequestAds, 500);
        }
    }

    /**
     * Scales by density relative to 160 dpi; for example, on a 480 dpi screen 50 dp gives 50 * 3 =
     * 150 pixels.
     */
    public float convertDpToPixel(float dp) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public void showBanner() {
        // Nothing loads while Flickr.SHOW is false.
        if (Flickr.SHOW) {
                try {
                    if (adViewFaceBook != null) {
                        adViewFaceBook.loadAd();
                    }
                } catch (NullPointerException e) {
                    // If the Facebook load throws NullPointerException, the AdMob banner is loaded
                    // directly instead of waiting for onError.
                    if (mAdViewAdMob != null)
                        mAdViewAdMob.loadAd(createAdRequest());
                }
        }
    }

    /**
     * Wires AdMob to fall back to Facebook and starts only the AdMob load. A Facebook interstitial
     * is loaded only after an AdMob failure or after a Facebook one is dismissed.
     */
    public void setupInterstitial() {
        // ADMOB
        mInterstitialAdAdmob = new InterstitialAd(mContext);
        mInterstitialAdAdmob.setAdUnitId(Flickr.Decode(Flickr.PUID) + A_INTE);

        // FACEBOOK
        String placementId = Flickr.Decode(fanInter);
        mInterstitialAdFacebook = new com.facebook.ads.InterstitialAd(mContext, placementId);

        mInterstitialAdAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int error) {
                // On an AdMob failure, the Facebook interstitial is loaded so that
                // showInterstitial has a second candidate.
                mInterstitialAdFacebook.loadAd();
            }

            @Override
            public void onAdClosed() {
                // After an interstitial closes, the next one is requested right away unless
                // setOnBackPress was called.
                if (!onBackPress)
                    mInterstitialAdAdmob.loadAd(createAdRequest());
            }

        });

        mInterstitialAdFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (!onBackPress)
                    mInterstitialAdFacebook.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Load
        mInterstitialAdAdmob.loadAd(createAdRequest());

    }

    /**
     * Prefers a loaded AdMob interstitial, and otherwise a loaded Facebook one. If neither is
     * ready, it does nothing and nothing is queued.
     */
    public void showInterstitial() {
        if (mInterstitialAdAdmob != null) {
                    if (mInterstitialAdAdmob.isLoaded())
                        mInterstitialAdAdmob.show();
                    else if (mInterstitialAdFacebook != null
                            && mInterstitialAdFacebook.isAdLoaded())
                        mInterstitialAdFacebook.show();
        }
    }

    public void setOnBackPress() {
        onBackPress = true;
    }

    /**
     * resume and pause act only on the AdMob banner.
     */
    public void resume() {
        if (mAdViewAdMob != null) {
            mAdViewAdMob.resume();
        }
    }

    public void pause() {
        if (mAdViewAdMob != null) {
            mAdViewAdMob.pause();
        }
    }

    public void destroy() {
        if (mInterstitialAdFacebook != null)
            mInterstitialAdFacebook.destroy();

        if (adViewFaceBook != null)
            adViewFaceBook.destroy();

        if (mAdViewAdMob != null) {
            mAdViewAdMob.destroy();
        }
        // Cancelling the rotation stops the handler from posting to the image after the ads are
        // destroyed.
        if (handler != null && runRequestAds != null) {
            handler.removeCallbacks(runRequestAds);
        }
    }

    /**
     * Returns true when the consent SDK places the request in the EEA or cannot tell.
     */
    public boolean checkLocationEEA(Context context){
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        return consentInformation.isRequestLocationInEeaOrUnknown();
    }

    /**
     * Builds the form with both the personalized and the non-personalized option and starts
     * loading it. form is assigned only here, so ShowConsentForm must come after this call.
     */
    public void LoadConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://www.your.com/privacyurl");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        form = new ConsentForm.Builder(mContext, privacyUrl)
                .withListener(new ConsentFormListener() {

                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    // Every branch saves a choice and then calls showBanner, so the banner load
                    // waits for the form to close.
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.

                        switch (consentStatus)
                        {
                            case PERSONALIZED:
                                // Save response for personalized ads.
                                ConsentAppSharedPreference.setAllowConsent(mContext,true);
                                AdHelper.this.showBanner();
                                break;
                            case NON_PERSONALIZED:
                                // Save response for non-personalized ads.
                                ConsentAppSharedPreference.setAllowConsent(mContext,false);
                                AdHelper.this.showBanner();
                                break;
                            case UNKNOWN:
                                // An unknown status counts as allowed only when the location is
                                // known to be outside the EEA; otherwise it is saved as not
                                // allowed.
                                if (!ConsentInformation.getInstance(mContext).isRequestLocationInEeaOrUnknown()) {
                                    ConsentAppSharedPreference.setAllowConsent(mContext,true);
                                    AdHelper.this.showBanner();
                                }else{
                                    ConsentAppSharedPreference.setAllowConsent(mContext,false);
                                    AdHelper.this.showBanner();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();

    }

    public void ShowConsentForm(){
        form.show();
    }

    /**
     * A stored false means non-personalized, and that is also the default before any answer has
     * been saved.
     */
    private AdRequest createAdRequest() {
        if (!ConsentAppSharedPreference.getAllowConsent(mContext)) {
            return requestAdNonPersonalized();
        }
        else {
            return requestAdPersonalized();
        }
    }

    private AdRequest requestAdPersonalized() {
        return new AdRequest.Builder().addTestDevice("CEDB8C715CA649F58D53FBDF9ED3A111").build();
    }

    private AdRequest requestAdNonPersonalized() {
        Bundle extras = new Bundle();
        // The npa extra set to "1" marks the AdMob request as non-personalized.
        extras.putString("npa", "1");
        return new AdRequest.Builder().addTestDevice("CEDB8C715CA649F58D53FBDF9ED3A111").
                addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
}
