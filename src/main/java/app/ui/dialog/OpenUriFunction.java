/*
 * Provides a one-argument Kotlin function. It parses a string into a Uri and asks an
 * ExternalLinkRouter to open it from the stored activity. Router and activity are stored untyped
 * and cast on each call, so they must be those types.
 */
package app.ui.dialog;

import android.app.Activity;
import android.net.Uri;

import app.ui.dialog.ExternalLinkRouter;

public final class OpenUriFunction extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {

    public final int kind;
    public final Object router;
    public final Object activity;

    public OpenUriFunction(int i, Object obj, Object obj2) {
        // Passing 1 declares this lambda's arity as one argument.
        super(1);
        this.kind = i;
        this.router = obj;
        this.activity = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kinds 0 and 1 behave identically. The string is parsed as a URI and passed to the router
        // with the activity, then Unit is returned. Any other kind throws NullPointerException.
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                String str2 = (String) value;
                // A null string is rejected here, before parsing.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "it");
                Uri uri = Uri.parse(str2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(it)");
                ((ExternalLinkRouter) this.router).openTargetActivity((Activity) this.activity, uri);
                return kotlin.Unit.INSTANCE;
            }
            throw null;
        }
        // The argument must be a String, or the cast throws ClassCastException.
        String str3 = (String) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "it");
        Uri uri2 = Uri.parse(str3);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri2, "Uri.parse(it)");
        ((ExternalLinkRouter) this.router).openTargetActivity((Activity) this.activity, uri2);
        return kotlin.Unit.INSTANCE;
    }
}
