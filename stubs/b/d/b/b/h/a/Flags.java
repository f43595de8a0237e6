// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (co2.j.f): reads client flags, each at its default.
package b.d.b.b.h.a;

public final class Flags {
    Flags() {}

    public <T> T a(Flag<T> flag) {
        return flag.defaultValue;
    }
}
