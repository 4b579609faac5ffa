// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): ads report
// loaded and showing one changes nothing.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onLoggingImpression(Ad ad);
}
