// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.yf): the exception reporter that drops everything.
package b.d.b.b.h.a;

public final class yf implements ExceptionReporter {
    @Override
    public void b(Throwable throwable, String tag) {}
}
