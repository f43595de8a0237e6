// Stand-in for an obfuscated Firebase transport (datatransport) internal named in app/AppUtilsKt.kt (b.d.b.a.j.s.a, the RetryStrategy type).
package b.d.b.a.j.s;

public interface a<TInput, TResult> {
}
