package unnamed;

/** The companion of ReadOnlyList; it holds no state. */
public final class ListCompanion {
    public ListCompanion(Object marker) {
    }
}
