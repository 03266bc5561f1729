package app.json;

import jsonmapping.TypeAdapter;
import jsonmapping.Gson;
import jsonmapping.JsonIOException;

import jsonstream.JsonReader;
import jsonstream.JsonToken;

import restclient.Converter;

import java.io.IOException;
import java.io.Reader;

import app.model.ResponseBody;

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
        gson.getClass();
        JsonReader jsonReader = new JsonReader(reader);
        // The reader takes the mapper's lenient setting, so both parse input the same way.
        jsonReader.lenient = gson.lenient;
        Object result;
        try {
            result = adapter.read(jsonReader);
            // Rejects anything after the first value. For example, "{}{}" fails instead of
            // returning the first object.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether reading succeeds or throws.
            body.close();
        }
        return result;
    }
}
