package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import app.json.JsonConverterFactory;

public final class GistRetrofitProvider {

    public static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Only the passthrough interceptor is added, so these calls carry none of the headers
        // HeadersInterceptor adds.
        okHttpClientBuilder.addInterceptor( new RequestPassthroughInterceptor() );

        //Defining the Retrofit using Builder
        // If retrofit already exists then return
        // else build a new Retrofit class

        if ( retrofit == null ) {

            // Built once; on later calls the cached instance is returned and the client builder
            // above goes unused.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl( RetrofitProvider.serverUrl( "https://sv1.mirror.example" ) + "/" );
            retrofitBuilder.client( okHttpClientBuilder.build() );
            // Callbacks run on the main thread as Retrofit does on Android; under Robolectric Retrofit
            // does not detect Android and would call back on OkHttp's threads.
            retrofitBuilder.callbackExecutor( new Handler( Looper.getMainLooper() )::post );

            Gson gson = new Gson();
            JsonConverterFactory converterFactory = new JsonConverterFactory( gson );
            retrofitBuilder.addConverterFactory( converterFactory );
            retrofit = retrofitBuilder.build();
        }

        return retrofit;

    }
}
