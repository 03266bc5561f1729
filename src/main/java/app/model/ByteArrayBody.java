/*
 * Request body backed by a byte array. writeTo sends length bytes starting at offset, and
 * contentLength reports that same length, so the declared size and the written bytes match.
 */
package app.model;

import okhttp3.MediaType;

import okio.BufferedSink;

import java.io.IOException;

import javax.annotation.Nullable;

public final class ByteArrayBody extends RequestBody {
    public final byte[] content;
    public final int length;
    public final int offset;
    public final MediaType contentType;

    @Override
    public long contentLength() {
        return this.length;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(this.content, this.offset, this.length);
    }

    public ByteArrayBody(int length, MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.length = length;
        this.content = content;
        // The offset is always 0 here, so the body starts at the array's first byte.
        this.offset = 0;
    }
}
