// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): ads report
// loaded and showing one changes nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The row of native ads: a plain view of the type's height. */
public class NativeAdScrollView extends View {
    private final NativeAdView.Type type;

    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (type.heightDp * getResources().getDisplayMetrics().density));
    }
}
