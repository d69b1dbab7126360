// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ads and
// reaches no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    // The smart banner's height follows the screen's: 32 dp up to 400 dp, 50 dp up to 720 dp,
    // 90 dp above.
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }
}
