// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.a.x.b.b1, the SDK's view and display util).
package b.d.b.b.a.x.b;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class b1 {
    private b1() {}

    /** Whether the view's window may show over the lock screen. */
    public static boolean I(View view) {
        ViewGroup.LayoutParams params = view.getRootView().getLayoutParams();
        return params instanceof WindowManager.LayoutParams
                && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0;
    }

    /** The display metrics of the window manager's display. */
    public static DisplayMetrics b(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null) windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
