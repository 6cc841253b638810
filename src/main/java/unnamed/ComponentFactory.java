package unnamed;

/** Builds a wrapper around data of one class. */
public interface ComponentFactory {
    Class getTargetClass();

    Object build(Object data);
}
