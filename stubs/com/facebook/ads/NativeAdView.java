// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): ads report
// loaded and showing one changes nothing.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }
}
