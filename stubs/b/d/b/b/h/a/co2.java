// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.co2): the client singleton holding the flags (f) and the display util (a).
package b.d.b.b.h.a;

public final class co2 {
    public static final co2 j = new co2();

    public final Flags f = new Flags();
    public final ClientUtil a = new ClientUtil();

    private co2() {}
}
