/*
 * Converts dp to pixels using the system display density, adding 0.5 before truncating: 10 dp at
 * density 2.75 gives (int)(27.5 + 0.5) = 28.
 */
package com.raltedex.library.utils;

import android.content.res.Resources;

public class SDViewUtil
{

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public static int dp2px(float dp)
    {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
