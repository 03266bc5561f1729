/*
 * Copies an input stream into an output stream in 1024-byte chunks and closes streams while
 * swallowing IOException; copy calls closeQuietly in its finally block, so when closeStreams is
 * true both streams close whether copying finishes or throws.
 */
package app.util;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

@Deprecated
public final class IoUtils {
    /**
     * Null is ignored and an IOException from close is swallowed; other exceptions still
     * propagate.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    @Deprecated
    public static long copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream, boolean closeStreams) throws IOException {
        byte[] buffer = new byte[1024];
        long bytesCopied = 0;
        try {
            while (true) {
                // Returns -1 at end of stream, so an empty input yields 0.
                int read = inputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    return bytesCopied;
                }
                // A long total avoids int overflow past about 2 GB.
                bytesCopied += (long) read;
                outputStream.write(buffer, 0, read);
            }
        } finally {
            if (closeStreams) {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }
}
