/*
 * A TextView that swaps its typeface for a font loaded from the app's assets in every constructor,
 * so views built from XML or from code look the same; drawing is left to TextView.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Handle_Font_TextView_XX extends TextView {

    public Handle_Font_TextView_XX(Context context) {
        super(context);
        // Typeface.createFromAsset throws if the asset cannot be found, so the view cannot be
        // built without it.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.otf"));
    }

    public Handle_Font_TextView_XX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.otf"));
    }

    public Handle_Font_TextView_XX(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.otf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
