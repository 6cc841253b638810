package unnamed;

/** Holds the view whose references are refreshed on a layout request. */
public final class ListHost {
    public ReferenceHelper target;
}
