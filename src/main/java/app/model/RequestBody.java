/*
 * Base OkHttp request body with factory methods that build a ByteArrayBody from a string or a byte
 * array. Subclasses must supply contentType and writeTo, and the default contentLength of -1 marks
 * the length as unknown.
 */
package app.model;

import okhttp3.MediaType;

import okio.BufferedSink;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import okhttp3.internal.Util;

public abstract class RequestBody extends okhttp3.RequestBody {
    public static ByteArrayBody create(@Nullable MediaType contentType, String content) {
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            charset = null;
            try {
                charset = contentType.charset();
            } catch (IllegalArgumentException e) {
                // Unknown or malformed charset: falls back to UTF-8 below.
            }
            // For example, "application/json" carries no charset, so the text is encoded as UTF-8
            // and the type becomes "application/json; charset=utf-8". A null type keeps UTF-8 and
            // leaves the body without a type.
            if (charset == null) {
                charset = StandardCharsets.UTF_8;

                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }

        return create(contentType, content.getBytes(charset));
    }

    public static ByteArrayBody create(@Nullable MediaType contentType, byte[] content) {
        int length = content.length;
        long arrayLength = content.length;
        long offset = 0;
        long byteCount = length;
        // Reading the field makes sure the utility class is initialized.
        byte[] bytes = Util.EMPTY_BYTE_ARRAY;
        // With offset 0 and byteCount equal to the array length, none of these conditions holds,
        // so the body always covers the whole array.
        if ((offset | byteCount) < 0L || offset > arrayLength || arrayLength - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return new ByteArrayBody(length, contentType, content);
    }

    public long contentLength() throws IOException {
        return -1L;
    }

    @Nullable
    public abstract MediaType contentType();

    public abstract void writeTo(BufferedSink bufferedSink) throws IOException;
}
