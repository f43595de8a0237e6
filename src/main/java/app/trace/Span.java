/*
 * Holds no state; its constructor ignores the value it receives.
 */
package app.trace;

public final class Span {

    public Span(long ignored) {

    }
}
