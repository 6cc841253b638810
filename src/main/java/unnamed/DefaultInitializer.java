package unnamed;

/** Makes a new model for an initializer. */
public final class DefaultInitializer {
    public static final DefaultInitializer INSTANCE = new DefaultInitializer();

    public Object invoke() {
        return new ModelInstance();
    }
}
