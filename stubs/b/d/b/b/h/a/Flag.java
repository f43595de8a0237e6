// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt: a client flag with its default value (no server sets others).
package b.d.b.b.h.a;

public final class Flag<T> {
    final T defaultValue;

    Flag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
