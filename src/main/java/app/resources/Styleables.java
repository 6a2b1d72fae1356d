package app.resources;

/**
 * Holds the attribute arrays of the custom views, copied from R.styleable in this package.
 */
public final class Styleables {
    public static final int[] AspectRatioFrameLayout = R.styleable.AspectRatioFrameLayout;
    /**
     * Index of height_percent inside the AspectRatioFrameLayout array, used for TypedArray
     * lookups.
     */
    public static final int AspectRatioFrameLayout_height_percent = R.styleable.AspectRatioFrameLayout_height_percent;
}
