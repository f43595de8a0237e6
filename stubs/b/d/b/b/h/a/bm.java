// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.bm): the debug-log update flag and its lock.
package b.d.b.b.h.a;

public final class bm {
    private bm() {}

    public static final Object b_4 = new Object();
    public static boolean c;
}
