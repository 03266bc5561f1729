/*
 * Holds a reusable ByteBuffer with metadata and a sequence number. reset clears the flags and the
 * buffer's position and limit but keeps its storage.
 */
package ads.internal;

import java.nio.ByteBuffer;

public final class ReusableBuffer extends BaseBuffer {
    public ByteBuffer buffer;
    public final BufferMetadata state = new BufferMetadata();
    public long sequence;

    public final void reset() {
        flags = 0;
        ByteBuffer buffer = this.buffer;
        if (buffer != null) {
            buffer.clear();
        }
    }

    public final void checkCapacity(int size) {
        // A null buffer counts as capacity 0, so any positive size throws and size 0 passes. For
        // example, capacity 16 with size 32 throws "16 < 32".
        int capacity = this.buffer == null ? 0 : this.buffer.capacity();
        if (capacity < size) {
            throw new IllegalStateException("Buffer too small (" + capacity + " < " + size + ")");
        }
    }
}
