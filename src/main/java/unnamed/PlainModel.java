package unnamed;

/** A model with no state of its own. */
public final class PlainModel extends ModelBase {
}
