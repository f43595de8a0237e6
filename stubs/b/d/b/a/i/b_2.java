// Stand-in for an obfuscated Firebase transport (datatransport) internal named in app/AppUtilsKt.kt (b.d.b.a.i.b_2, the retried Function).
package b.d.b.a.i;

public interface b_2<TInput, TResult, TException extends Throwable> {
    TResult a(TInput input) throws TException;
}
