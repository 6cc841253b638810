/*
 * Key that equals only other LockKey instances, as KeyBase judges them, and takes its hash from
 * KeyHolder.key.
 */
package unnamed;

public final class LockKey extends KeyBase {
    public LockKey() {}

    @Override
    public final boolean equals(Object o) {
        if (o instanceof LockKey) {
            return super.equals(o);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return KeyHolder.key.hashCode();
    }
}
