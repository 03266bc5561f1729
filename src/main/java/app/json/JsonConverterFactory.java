/*
 * Retrofit converter factory that maps request and response bodies to and from JSON through one
 * Gson instance. For each declared type it asks Gson for a type adapter and passes Gson and that
 * adapter to a request or response converter.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;

public final class JsonConverterFactory extends Converter.Factory {
    public final Gson retrofit;

    public JsonConverterFactory(Gson retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofitInstance) {
        // The annotations are ignored, so the converter depends only on the declared type.
        TypeAdapter adapter = retrofit.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter(retrofit, adapter);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofitInstance) {
        TypeAdapter adapter = retrofit.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter(retrofit, adapter);
    }
}
