package unnamed;

/** Source handed to holders that keep no state. */
public final class SourceData {
}
