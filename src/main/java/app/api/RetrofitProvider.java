package app.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import f6.i_2;

import ic.d0_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.model.c0_2;
import app.model.s_2;
import app.model.v_2;
import app.model.y_2;

public final class RetrofitProvider {
    public static d0_2 retrofit = null;


    public static d0_2 getRetrofit(final Context context) {

        // Falls back to 0 if the package lookup fails, and 0 is then sent as versionCode.
        int versionCode = 0;

        try {

            versionCode = context.getPackageManager()
                    .getPackageInfo( context.getPackageName(), 0 )
                    .versionCode;

        } catch ( PackageManager.NameNotFoundException e ) {

            e.printStackTrace();

        }

        final int finalVersionCode = versionCode;

        // Per-request timeouts taken from the CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers
        s_2 interceptor = new s_2 (){

            @Override
            public c0_2 a(tb.f_2 chain) throws IOException {

                y_2 originRequest = chain.e;

                int connectTimeout = chain.g;
                int readTimeout = chain.h;
                int writeTimeout = chain.i;

                String connectNew = originRequest.a( "CONNECT_TIMEOUT" );
                String readNew = originRequest.a( "READ_TIMEOUT" );
                String writeNew = originRequest.a( "WRITE_TIMEOUT" );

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
                return new tb.f_2(
                        chain.a, chain.b, chain.c, chain.d, chain.e, chain.f,
                        qb.d_2.c( connectTimeout, TimeUnit.SECONDS ),
                        qb.d_2.c( readTimeout, TimeUnit.SECONDS ),
                        qb.d_2.c( writeTimeout, TimeUnit.SECONDS ) )
                        .a( originRequest );

            }
        };

        // Add interceptor that will add the headers in all requests,
        // No need to add Auth tokens in every call

        // We are Building an OkHttp Client here and attach it with above interceptor
        // so that above interceptor is also linked to our OkHttpClient

        v_2.b_2 okHttpClientBuilder = new v_2.b_2();
        // Default 15 second timeouts for calls that carry no timeout headers.
        okHttpClientBuilder.y = qb.d_2.c( 15L, TimeUnit.SECONDS );
        okHttpClientBuilder.A = qb.d_2.c( 15L, TimeUnit.SECONDS );
        okHttpClientBuilder.z = qb.d_2.c( 15L, TimeUnit.SECONDS );
        // The timeout interceptor is added before HeadersInterceptor.
        okHttpClientBuilder.a( interceptor );
        okHttpClientBuilder.a( new HeadersInterceptor( finalVersionCode, context ) );

        //Defining the Retrofit using Builder
        // If retrofit already exists then return
        // else build a new Retrofit class

        if ( retrofit == null ) {

            // Only the first call builds the client; on later calls the version code and builder
            // made above are discarded, and the Context from the first call stays bound to
            // HeadersInterceptor.
            d0_2.b_2 retrofitBuilder = new d0_2.b_2();
            retrofitBuilder.a( "https://app.messenger.example/api/v3.2/" );
            retrofitBuilder.b = new v_2( okHttpClientBuilder );

            i_2 gson = new i_2();
            jc.a_2 converterFactory = new jc.a_2( gson );
            retrofitBuilder.d.add( converterFactory );
            retrofit = retrofitBuilder.b();
        }

        return retrofit;

    }
}
