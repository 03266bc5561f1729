package app.api;

import f6.i_2;

import ic.d0_2;

import app.model.v_2;

public final class GistRetrofitProvider {

    public static d0_2 retrofit = null;

    public static d0_2 getRetrofit() {

        v_2.b_2 okHttpClientBuilder = new v_2.b_2();
        // Only the passthrough interceptor is added, so these calls carry none of the headers
        // HeadersInterceptor adds.
        okHttpClientBuilder.a( new RequestPassthroughInterceptor() );

        //Defining the Retrofit using Builder
        // If retrofit already exists then return
        // else build a new Retrofit class

        if ( retrofit == null ) {

            // Built once; on later calls the cached instance is returned and the client builder
            // above goes unused.
            d0_2.b_2 retrofitBuilder = new d0_2.b_2();
            retrofitBuilder.a( "https://sv1.mirror.example/" );
            retrofitBuilder.b = new v_2( okHttpClientBuilder );

            i_2 gson = new i_2();
            jc.a_2 converterFactory = new jc.a_2( gson );
            retrofitBuilder.d.add( converterFactory );
            retrofit = retrofitBuilder.b();
        }

        return retrofit;

    }
}
