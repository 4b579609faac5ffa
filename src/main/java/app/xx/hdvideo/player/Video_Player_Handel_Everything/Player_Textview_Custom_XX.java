/*
 * A TextView that renders its text as HTML and can take its typeface from an asset named in XML.
 * Every constructor passes its attributes to applyCustomFont, which reads the font name from the
 * styleable in ResourceIds and loads that file from the assets fonts folder.
 */
package app.xx.hdvideo.player.Video_Player_Handel_Everything;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import app.xx.hdvideo.player.ResourceIds;

public class Player_Textview_Custom_XX extends TextView {

    public Player_Textview_Custom_XX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public Player_Textview_Custom_XX(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }


    public Player_Textview_Custom_XX(Context context) {
        super(context);

        applyCustomFont(null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Player_Textview_Custom_XX(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(attrs);
    }


    private void applyCustomFont(AttributeSet attrs) {
        // Views built from code have no attributes and keep the default typeface.
        if (attrs != null) {

            TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.FontStyleable.AppCompatTextView);
            // Index 0 is the first attribute of that styleable; a null name leaves the typeface
            // unchanged.
            String fontName = array.getString(0);


            if (fontName != null) {
                // A missing or unreadable font asset is only logged, and the default typeface
                // stays.
                try {
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Recycled whether or not a font was found, since TypedArray instances are pooled and
            // must be returned after use.
            array.recycle();
        }
    }


    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Every text passes through Html.fromHtml, so markup becomes styled spans: "<b>5</b> min"
        // shows a bold 5.
        super.setText(Html.fromHtml(text.toString()), type);
    }
}
