package app.core;

/**
 * App-wide defaults that BaseApplication hands to the UI on start: the default font is the
 * string resource naming the custom font (the one SnackbarHelper also asks ViewUtils for).
 */
public final class DataProvider {

    public static final DataProvider INSTANCE = new DataProvider();

    public final int defaultFont = R.string.customfont_opensans;

    private DataProvider() {
    }
}
