// Stand-in for an obfuscated Mobile Ads internal named in app/AppUtilsKt.kt (b.d.b.b.h.a.qn1, shaded Guava's splitting iterator): the parts of a text between its separators.
package b.d.b.b.h.a;

import java.util.NoSuchElementException;

public final class qn1 extends sn1 {
    private final char separator;
    private final CharSequence text;
    private int start;

    public qn1(rn1 strategy, pn1 splitter, CharSequence text) {
        this.separator = strategy.separator.match;
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return start <= text.length();
    }

    @Override
    public String next() {
        if (!hasNext()) throw new NoSuchElementException();
        int end = start;
        while (end < text.length() && text.charAt(end) != separator) end++;
        String part = text.subSequence(start, end).toString();
        start = end + 1;
        return part;
    }
}
