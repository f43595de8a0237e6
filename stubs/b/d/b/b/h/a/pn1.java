// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.pn1, shaded Guava's Splitter): holds its strategy b_4.
package b.d.b.b.h.a;

public final class pn1 {
    public final rn1 b_4;

    public pn1(rn1 strategy) {
        this.b_4 = strategy;
    }
}
