// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.rn1, shaded Guava's splitter strategy): splits at a gn1 character.
package b.d.b.b.h.a;

public final class rn1 {
    final gn1 separator;

    public rn1(gn1 separator) {
        this.separator = separator;
    }
}
