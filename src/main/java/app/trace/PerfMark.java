/*
 * Picks the tracer once, at class load: it loads a tracer class by name and builds it with
 * Tracer.rootTag, falling back to a plain Tracer if either step fails. Any error is logged once,
 * after the choice: a missing class at FINE, anything else at WARNING.
 */
package app.trace;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PerfMark {

    /**
     * Set in the static block below to a non-null tracer in every case.
     */
    public static Tracer impl;

    static {
        Tracer tracer = null;
        Throwable maybeError = null;
        Level maybeErrorLevel = Level.WARNING;
        Class<?> clazz = null;
        try {
            clazz = Class.forName("io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl");
        } catch (ClassNotFoundException notFoundException) {
            maybeError = notFoundException;
            // A missing class is treated as a normal case, so it is logged quietly.
            maybeErrorLevel = Level.FINE;
        } catch (Throwable throwable) {
            maybeError = throwable;
        }
        if (clazz != null) {
            try {
                // asSubclass rejects a class that is not a Tracer, and the class must have a
                // constructor taking a Tag; any such failure is caught and leads to the fallback.
                tracer = clazz.asSubclass(Tracer.class).getConstructor(Tag.class).newInstance(Tracer.rootTag);
            } catch (Throwable throwable) {
                maybeError = throwable;
            }
        }
        if (tracer != null) {
            impl = tracer;
        } else {
            impl = new Tracer(Tracer.rootTag);
        }
        if (maybeError != null) {
            Logger.getLogger(PerfMark.class.getName()).log(maybeErrorLevel, "Error during PerfMark.<clinit>", maybeError);
        }
    }

    public static Span getRootSpan() {
        // Only checks that impl was set; the root span returned is the same shared one whichever
        // tracer was chosen.
        Objects.requireNonNull(impl);
        return Tracer.rootSpan;
    }
}
