// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.vn1, shaded Guava's Supplier).
package b.d.b.b.h.a;

public interface vn1<T> {
    T get();
}
