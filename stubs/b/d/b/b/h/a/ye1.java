// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.ye1): an ad configuration; I tells whether it may be checked against the package list.
package b.d.b.b.h.a;

public final class ye1 {
    public boolean I;
}
