// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.sn1, shaded Guava's AbstractIterator): the parts of a split.
package b.d.b.b.h.a;

import java.util.Iterator;

public abstract class sn1 implements Iterator<String> {
}
