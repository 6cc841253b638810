/*
 * Value for one pending list change: a type flag, a start position and an item count. For MOVE,
 * equality treats an update as equal to its mirror when the two positions differ by exactly one.
 * hashCode follows that by combining the smaller and larger position.
 */
package unnamed;

public final class PendingUpdate {
    /**
     * Each type is a distinct single bit.
     */
    static final int ADD = 1;
    static final int DELETE = 2;
    static final int UPDATE = 4;
    static final int MOVE = 8;

    public int type;
    public int startPosition;
    public int itemCount;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PendingUpdate)) return false;

        PendingUpdate other = (PendingUpdate) obj;
        if (type != other.type) return false;

        // check for move symmetry
        if (type == MOVE) {
            // Example: mv s:3 c:4 equals mv s:4 c:3 because the two positions are one apart, while
            // s:3 c:5 only equals another s:3 c:5.
            int dist = Math.abs(itemCount - startPosition);
            if (dist == 1
                    && itemCount == other.startPosition
                    && startPosition == other.itemCount) {
                return true;
            }
        }

        if (itemCount != other.itemCount) return false;
        if (startPosition != other.startPosition) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = type;
        // Order-free over the two positions, so adjacent moves that equals matches hash alike.
        result = 31 * result + Math.min(startPosition, itemCount);
        result = 31 * result + Math.max(startPosition, itemCount);
        return result;
    }

    @Override
    public String toString() {
        String typeStr;
        switch (type) {
            case ADD: typeStr = "add"; break;
            case DELETE: typeStr = "rm"; break;
            case UPDATE: typeStr = "up"; break;
            case MOVE: typeStr = "mv"; break;
            default: typeStr = "??"; break;
        }
        StringBuilder sb = new StringBuilder();
        // Prefixed with the identity hash in hex, so equal updates still print differently.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append("[");
        sb.append(typeStr);
        sb.append(",s:");
        sb.append(startPosition);
        sb.append("c:");
        sb.append(itemCount);
        sb.append(",p:null]");
        return sb.toString();
    }
}
