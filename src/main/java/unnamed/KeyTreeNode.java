/*
 * Trie node keyed by the int segments of a TreeKey; insert recurses one level per segment index
 * from start to end inclusive, creating missing children, and stores the key on the last node, so
 * insert(key, 0, 2) stores it three levels below the root.
 */
package unnamed;

import android.util.SparseArray;

public final class KeyTreeNode {
   public final SparseArray children;
   public TreeKey key;

   public KeyTreeNode(int initCapacity) {
      this.children = new SparseArray(initCapacity);
   }

   public final void insert(TreeKey key, int start, int end) {
      int segment = key.segmentAt(start);
      SparseArray<KeyTreeNode> child = this.children;
      KeyTreeNode node = child == null ? null : (KeyTreeNode)child.get(segment);
      if (node == null) {
         node = new KeyTreeNode(1);
         child.put(key.segmentAt(start), node);
      }

      if (end > start) {
         node.insert(key, start + 1, end);
      } else {
         node.key = key;
      }

   }
}
