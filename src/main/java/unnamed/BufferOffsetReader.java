package unnamed;

import java.nio.ByteBuffer;

public final class BufferOffsetReader extends BufferTable {
   // Resolves the relative offset stored at the given position
   public static int getOffset(int offset, ByteBuffer buffer) {
      // The stored int is relative to its own position: value 12 at offset 40 gives 52.
      return buffer.getInt(offset) + offset;
   }
}
