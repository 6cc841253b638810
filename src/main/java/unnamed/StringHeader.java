/*
 * Immutable wrapper around one String whose equality and hash follow that string, so two headers
 * with the same text are interchangeable in sets or as map keys.
 */
package unnamed;

public final class StringHeader {
    public final String value;

    public StringHeader(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StringHeader)) return false;
        StringHeader other = (StringHeader) obj;
        return value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return "StringHeaderFactory{value='" + value + "'}";
    }
}
