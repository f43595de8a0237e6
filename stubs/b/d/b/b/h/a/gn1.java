// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.gn1, shaded Guava's CharMatcher.is): matches one character.
package b.d.b.b.h.a;

public final class gn1 {
    final char match;

    public gn1(char match) {
        this.match = match;
    }
}
