package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.json.JsonConverterFactory;

public final class RetrofitProvider {
    public static Retrofit retrofit = null;
    private static HeadersInterceptor headersInterceptor = null;

    /** The server's address: the system property app.server when set, else the host the caller names. */
    public static String serverUrl( String host ) {
        return System.getProperty( "app.server", host );
    }

    public static Retrofit getRetrofit(final Context context) {

        // Falls back to 0 if the package lookup fails, and 0 is then sent as versionCode.
        int versionCode = 0;

        try {

            versionCode = context.getPackageManager()
                    .getPackageInfo( context.getPackageName(), 0 )
                    .versionCode;

        } catch ( PackageManager.NameNotFoundException e ) {

            e.printStackTrace();

        }

        // Per-request timeouts taken from the CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers
        Interceptor interceptor = new Interceptor (){

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request originRequest = chain.request();

                // The client's own timeouts, in seconds like the header values below.
                int connectTimeout = chain.connectTimeoutMillis() / 1000;
                int readTimeout = chain.readTimeoutMillis() / 1000;
                int writeTimeout = chain.writeTimeoutMillis() / 1000;

                String connectNew = originRequest.header( "CONNECT_TIMEOUT" );
                String readNew = originRequest.header( "READ_TIMEOUT" );
                String writeNew = originRequest.header( "WRITE_TIMEOUT" );

                // Header values are whole seconds; a non-numeric value throws
                // NumberFormatException from Integer.valueOf and fails the call.
                if ( !TextUtils.isEmpty( connectNew ) ) {
                    connectTimeout = Integer.valueOf( connectNew );
                }

                if ( !TextUtils.isEmpty( readNew ) ) {
                    readTimeout = Integer.valueOf( readNew );
                }

                if ( !TextUtils.isEmpty( writeNew ) ) {
                    writeTimeout = Integer.valueOf( writeNew );
                }

                // The request goes on through a new chain carrying the chosen timeouts in seconds,
                // so an override affects only this call.
                return chain
                        .withConnectTimeout( connectTimeout, TimeUnit.SECONDS )
                        .withReadTimeout( readTimeout, TimeUnit.SECONDS )
                        .withWriteTimeout( writeTimeout, TimeUnit.SECONDS )
                        .proceed( originRequest );

            }
        };

        // Add interceptor that will add the headers in all requests,
        // No need to add Auth tokens in every call

        // We are Building an OkHttp Client here and attach it with above interceptor
        // so that above interceptor is also linked to our OkHttpClient

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Default 15 second timeouts for calls that carry no timeout headers.
        okHttpClientBuilder.connectTimeout( 15L, TimeUnit.SECONDS );
        okHttpClientBuilder.writeTimeout( 15L, TimeUnit.SECONDS );
        okHttpClientBuilder.readTimeout( 15L, TimeUnit.SECONDS );
        // The timeout interceptor is added before HeadersInterceptor.
        okHttpClientBuilder.addInterceptor( interceptor );
        if ( retrofit == null ) {
            headersInterceptor = new HeadersInterceptor( versionCode, context );
        } else if ( context instanceof Activity ) {
            // Status handling runs on the Activity of the latest call, not on a finished one.
            headersInterceptor.context = context;
        }
        okHttpClientBuilder.addInterceptor( headersInterceptor );

        //Defining the Retrofit using Builder
        // If retrofit already exists then return
        // else build a new Retrofit class

        if ( retrofit == null ) {

            // Only the first call builds the client; on later calls the version code and builder
            // made above are discarded; HeadersInterceptor takes the Context of each later Activity call.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl( serverUrl( "https://app.messenger.example" ) + "/api/v3.2/" );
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
