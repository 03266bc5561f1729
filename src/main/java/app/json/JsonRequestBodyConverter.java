package app.json;

import iobuffer.BufferOutputStream;
import iobuffer.Buffer;
import iobuffer.ByteString;

import jsonmapping.TypeAdapter;
import jsonmapping.Gson;

import jsonstream.JsonWriter;

import restclient.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import app.model.MediaType;
import app.model.ByteStringRequestBody;

/**
 * Serializes one value into a JSON request body encoded as UTF-8.
 */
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
        // Characters pass through a UTF-8 stream writer into an in-memory buffer, not to the
        // network.
        OutputStreamWriter writer = new OutputStreamWriter(new BufferOutputStream(buffer), UTF_8);
        JsonWriter jsonWriter = retrofit.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing before the buffer is read lets the writers push pending characters into it.
        // Reading first could give a truncated body.
        jsonWriter.close();
        MediaType mediaType = JSON_MEDIA_TYPE;
        ByteString content = buffer.readByteString();
        return new ByteStringRequestBody(mediaType, content);
    }
}
