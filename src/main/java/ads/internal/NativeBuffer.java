/*
 * Contract for a ByteBuffer-backed buffer that is attached, seeked by range, flushed, released and
 * closed. EMPTY_BUFFER is a shared zero-capacity direct buffer in native byte order.
 */
package ads.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface NativeBuffer {
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    void attachBuffer(ByteBuffer buffer);

    boolean seekRange(int index, int length, int flags) throws UnhandledFormatException;

    int getCapacity();

    void reset();

    ByteBuffer getBuffer();

    void flush();

    void release();

    void close();

    boolean isMapped();

    boolean isEmpty();
}
