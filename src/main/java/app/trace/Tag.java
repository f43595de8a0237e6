package app.trace;

/**
 * A named, numbered marker for a trace, as Tracer's root tag is built: a name and an id.
 */
public final class Tag {

    final String tagName;

    final long tagId;

    public Tag(String tagName, long tagId) {
        this.tagName = tagName;
        this.tagId = tagId;
    }
}
