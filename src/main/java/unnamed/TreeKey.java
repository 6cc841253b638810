package unnamed;

/** A key read segment by segment when it is put in a KeyTreeNode tree. */
public interface TreeKey {
    int segmentAt(int index);
}
