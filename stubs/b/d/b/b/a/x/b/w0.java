// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.a.x.b.w0, the ad debug-log updater): there is no server, so its update ends at once.
package b.d.b.b.a.x.b;

import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class w0 {
    public w0(Context context) {}

    public Future<Void> b() {
        return CompletableFuture.completedFuture(null);
    }
}
