// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.im): the SDK version info, from K().
package b.d.b.b.h.a;

public final class im {
    private static final im INSTANCE = new im();

    private im() {}

    public static im K() {
        return INSTANCE;
    }
}
