// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.k2): holds a boolean setting, off.
package b.d.b.b.h.a;

public final class k2 {
    private k2() {}

    public static final BooleanSetting e = new BooleanSetting(false);
}
