/*
 * Converts between density-independent pixels and screen pixels using the display density from the
 * given Context's resources.
 */
package tv.bvn.app.utils;

import android.content.Context;

/**
 * Converts between DIP and pixels
 */

public class SizeConverter {


    public static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int convertDiptoPix(final int dips, final Context context) {
        // Adding 0.5 before the cast rounds to nearest: 3 dips at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 pixels.
        return (int) (dips * getDensity(context) + 0.5f);
    }

    public static int convertPixtoDip(final int px, final Context context) {
        return (int) ((px - 0.5f) / getDensity(context));
    }

}
