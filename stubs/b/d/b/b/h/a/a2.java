// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.a2): holds a boolean setting, off.
package b.d.b.b.h.a;

public final class a2 {
    private a2() {}

    public static final BooleanSetting a = new BooleanSetting(false);
}
