// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): ads report
// loaded and showing one changes nothing.
package com.facebook.ads;

public interface Ad {
}
