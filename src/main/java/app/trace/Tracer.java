/*
 * Holds the shared root tag and root span.
 */
package app.trace;

public class Tracer {

    public static final Tag rootTag = new Tag("", Long.MIN_VALUE);

    public static final Span rootSpan = new Span(Long.MIN_VALUE);

    public Tracer(Tag rootTag) {
        // Compares by identity, so only the exact rootTag instance passes, and any other tag
        // throws.
        if (rootTag != Tracer.rootTag) {
            throw new AssertionError("nope");
        }
    }
}
