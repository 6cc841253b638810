package unnamed;

/** Base of keys whose equality is their class. */
public abstract class KeyBase {
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
