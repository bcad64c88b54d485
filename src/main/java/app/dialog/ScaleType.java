/*
 * The constants carry no fields; only which one is passed selects the case.
 */
package app.dialog;

/**
 * How FTCGameLikeActivity.loadScaledBitmap fits a bitmap into the target size.
 */
public enum ScaleType {
    AS_IS,
    FIT,
    CROP
}
