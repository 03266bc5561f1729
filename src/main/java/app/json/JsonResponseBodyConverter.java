/*
 * Reads a response body as JSON with the given adapter and rejects documents that contain anything
 * after the first value.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

public final class JsonResponseBodyConverter<T> implements Converter {
    public final TypeAdapter<T> adapter;
    public final Gson retrofit;

    public JsonResponseBodyConverter(Gson retrofit, TypeAdapter<T> adapter) {
        this.retrofit = retrofit;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object rawBody) throws IOException {
        ResponseBody body = (ResponseBody) rawBody;
        Gson gson = retrofit;

        Reader reader = body.charStream();
        // Throws a NullPointerException here if the converter was built without a Gson instance.
        gson.getClass();
        JsonReader jsonReader = gson.newJsonReader(reader);
        Object result;
        try {
            result = adapter.read(jsonReader);
            // Trailing content after the first value, such as a second object, throws instead of
            // being silently dropped.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // Closing in finally releases the body whether reading succeeds, fails to parse, or
            // finds trailing data.
            body.close();
        }
        return result;
    }
}
