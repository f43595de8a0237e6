// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.vf): the exception reporter (to the log, tag "Ads"), its shared instance g and lock f_3.
package b.d.b.b.h.a;

import android.content.Context;
import android.util.Log;

public final class vf implements ExceptionReporter {
    public static final Object f_3 = new Object();
    public static ExceptionReporter g;

    public vf(Context context, im versionInfo) {}

    @Override
    public void b(Throwable throwable, String tag) {
        Log.w("Ads", tag, throwable);
    }
}
