package unnamed;

/** A piece of content handed to a view, read through its source. */
public final class ContentPayload {
    public final ContentSource source;

    public ContentPayload(ContentSource source) {
        this.source = source;
    }
}
