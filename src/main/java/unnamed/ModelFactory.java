package unnamed;

/** Makes the model of the given class. */
public interface ModelFactory {
    ModelBase create(Class modelClass);
}
