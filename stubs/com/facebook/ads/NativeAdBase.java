// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): ads report
// loaded and showing one changes nothing.
package com.facebook.ads;

/** Holds the media cache flags of loadAds. */
public class NativeAdBase {
    public enum MediaCacheFlag {
        ALL
    }
}
