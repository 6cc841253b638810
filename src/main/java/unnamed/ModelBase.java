package unnamed;

/** Base of the models a ModelFactory makes. */
public abstract class ModelBase {
}
