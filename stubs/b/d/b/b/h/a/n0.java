// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.n0): the client flags it reads, all off by default.
package b.d.b.b.h.a;

public final class n0 {
    private n0() {}

    public static final Flag<Boolean> A4 = new Flag<>(false);
    public static final Flag<Boolean> B4 = new Flag<>(false);
    public static final Flag<String> C4 = new Flag<>("");
    public static final Flag<Integer> D4 = new Flag<>(0);
    public static final Flag<Boolean> E4 = new Flag<>(false);
    public static final Flag<Boolean> L1 = new Flag<>(false);
    public static final Flag<Boolean> M1 = new Flag<>(false);
    public static final Flag<Boolean> O3 = new Flag<>(false);
    public static final Flag<Boolean> w4 = new Flag<>(false);
}
