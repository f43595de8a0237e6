// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (co2.j.a): the pixel to display-unit (dp) conversion.
package b.d.b.b.h.a;

import android.content.Context;

public final class ClientUtil {
    ClientUtil() {}

    public int h(Context context, int pixels) {
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }
}
