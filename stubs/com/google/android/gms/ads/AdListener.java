// Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt here): ads report loaded
// and showing one changes nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
