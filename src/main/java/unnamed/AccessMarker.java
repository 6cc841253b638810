package unnamed;

/** Marks a SyncCallback's constructor call; it carries nothing. */
public final class AccessMarker {
}
