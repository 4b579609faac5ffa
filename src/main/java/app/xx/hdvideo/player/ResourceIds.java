package app.xx.hdvideo.player;

/**
 * Attribute sets read by the custom views with obtainStyledAttributes.
 */
public final class ResourceIds {

    public static final class FontStyleable {
        /**
         * Index 0 is the font file name under assets/fonts/.
         */
        public static final int[] AppCompatTextView = {R.attr.customFont};
    }
}
