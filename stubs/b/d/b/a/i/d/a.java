// Stand-in for an obfuscated Firebase transport (datatransport) internal named in app/AppUtilsKt.kt (b.d.b.a.i.d.a, the CCT backend's HttpRequest: URL a, body b, API key c).
package b.d.b.a.i.d;

import java.net.URL;

public final class a {
    public final URL a;
    public final Object b;
    public final String c;

    public a(URL url, Object body, String apiKey) {
        this.a = url;
        this.b = body;
        this.c = apiKey;
    }
}
