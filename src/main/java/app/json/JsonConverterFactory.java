package app.json;

import jsonmapping.TypeAdapter;
import jsonmapping.Gson;

import restclient.RestClient;
import restclient.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jsonreflect.TypeToken;

import app.model.ResponseBody;

/**
 * Builds JSON converters for request and response bodies from the mapper's type adapter for each
 * declared type.
 */
public final class JsonConverterFactory extends Converter.Factory {
    public final Gson retrofit;

    public JsonConverterFactory(Gson retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public final Converter requestBodyConverter(Type type) {
        // The adapter is looked up per call, and both converters share the same mapper instance.
        TypeAdapter<Object> adapter = retrofit.getAdapter(new TypeToken<>(type));
        return new JsonRequestBodyConverter(retrofit, adapter);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, RestClient retrofitInstance) {
        TypeAdapter<Object> adapter = retrofit.getAdapter(new TypeToken<>(type));
        return new JsonResponseBodyConverter(retrofit, adapter);
    }
}
