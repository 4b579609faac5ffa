// Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt here): ads report loaded
// and showing one changes nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner: a plain view, 50 dp high. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    /** There is nothing to fetch. */
    public void loadAd(AdRequest request) {
    }
}
