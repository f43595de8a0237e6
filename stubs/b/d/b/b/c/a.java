// Stand-in for an obfuscated Mobile Ads internal (b.d.b.b.c.a, the SDK's static log helpers) named in app/AppUtilsKt.kt: logs under the tag "Ads".
package b.d.b.b.c;

import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class a {
    private static final String TAG = "Ads";

    private a() {}

    /** Error with a cause. */
    public static void q2(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    /** Warning with a cause. */
    public static void v2(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }

    /** Debug message. */
    public static void H2(String message) {
        Log.d(TAG, message);
    }

    /** Warning. */
    public static void I2(String message) {
        Log.w(TAG, message);
    }

    /** Logs the failure of a finished background job, under [tag]. */
    public static void l1(Future<?> job, String tag) {
        if (!job.isDone()) return;
        try {
            job.get();
        } catch (ExecutionException | InterruptedException | RuntimeException e) {
            Log.e(TAG, tag, e);
        }
    }

    /** Whether the "Ads" tag logs at [level]. */
    public static boolean O(int level) {
        return Log.isLoggable(TAG, level);
    }
}
