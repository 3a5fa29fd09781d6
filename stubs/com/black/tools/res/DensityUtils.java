// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.res;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel: 40 dp at
     * density 2.0 gives 80 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
