// Stand-in for an obfuscated Firebase transport (datatransport) internal named in app/AppUtilsKt.kt (b.d.b.a.i.d.b_2, the CCT backend's HttpResponse: code a, redirect URL b).
package b.d.b.a.i.d;

import java.net.URL;

public final class b_2 {
    public final int a;
    public final URL b;

    public b_2(int code, URL redirect) {
        this.a = code;
        this.b = redirect;
    }
}
