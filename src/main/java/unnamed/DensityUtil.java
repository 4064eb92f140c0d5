/*
 * Converts a dp value to whole pixels by multiplying by the display density and adding 0.5 before
 * truncating.
 */
package unnamed;

import android.content.Context;

public final class DensityUtil{

    public static int dpToPx(Context context, double d)
    {
        float f = context.getResources().getDisplayMetrics().density;
        return (int)((d * (double)f) + 0.5);
    }
}
