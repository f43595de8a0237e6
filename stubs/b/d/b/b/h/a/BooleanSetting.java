// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt: a boolean setting read with a(), off here.
package b.d.b.b.h.a;

public final class BooleanSetting {
    private final boolean value;

    BooleanSetting(boolean value) {
        this.value = value;
    }

    public boolean a() {
        return value;
    }
}
