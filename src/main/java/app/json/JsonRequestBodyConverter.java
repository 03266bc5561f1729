/*
 * Serializes a value to JSON in an in-memory buffer and returns the bytes as a request body whose
 * media type names JSON in UTF-8.
 */
package app.json;

import okio.Buffer;
import okio.ByteString;

import com.google.gson.TypeAdapter;
import com.google.gson.Gson;

import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class JsonRequestBodyConverter<T> implements Converter {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final TypeAdapter<T> adapter;
    public final Gson retrofit;

    public JsonRequestBodyConverter(Gson retrofit, TypeAdapter<T> adapter) {
        this.retrofit = retrofit;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes characters as UTF-8, which matches the charset declared in
        // JSON_MEDIA_TYPE, so the header and the bytes agree.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = retrofit.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing the JSON writer flushes its buffered text into the buffer; reading the bytes
        // before this could return an incomplete body.
        jsonWriter.close();
        MediaType mediaType = JSON_MEDIA_TYPE;
        // readByteString drains the whole buffer, so the request body holds every byte the adapter
        // wrote and the buffer is left empty.
        ByteString content = buffer.readByteString();
        return RequestBody.create(mediaType, content);
    }
}
