package unnamed;

/** A model made by DefaultInitializer. */
public class ModelInstance extends ModelBase {
}
