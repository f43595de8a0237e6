// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt: what vf.g reports exceptions to.
package b.d.b.b.h.a;

public interface ExceptionReporter {
    void b(Throwable throwable, String tag);
}
