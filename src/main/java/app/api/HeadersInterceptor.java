/*
 * Adds app-wide headers to every outgoing request and reacts to special status codes in the reply.
 * Header values come from App statics read at request time plus the version code fixed at
 * construction; after the call proceeds, codes 435, 436, 401, 422, 437 and 480 each post a
 * runnable to the UI thread of the held context, which must then be an Activity. The response
 * itself is returned unchanged.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.dispatch.LifecycleRunnable;
import app.dispatch.PermanentBanRunnable;
import app.dispatch.SocketConnectDialogRunnable;

import com.galritec.chatomat.app.App;

import java.io.IOException;

import logging.ErrorLogger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ui.StatusRunnable;

public final class HeadersInterceptor implements Interceptor {
    public final int versionCode;
    /**
     * Not final: RetrofitProvider swaps in the newest Activity so posted UI work targets it.
     */
    public Context context;

    public HeadersInterceptor(int versionCode, Context context) {
        this.versionCode = versionCode;
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Here we are getting the original request and from that
        // We are getting the Builder which will help to add our
        // Custom headers

        Context finalContext = context;
        Request originRequest = chain.request();
        Request.Builder requestBuilder = originRequest.newBuilder();

        // header() replaces any existing value of the same name rather than adding a second one.
        requestBuilder.header( "versionCode", String.valueOf( versionCode ) );
        requestBuilder.header( "serverApiCode", "3.2" );
        requestBuilder.header( "accept-language", App.language );
        requestBuilder.header( "androidD", App.androidId );
        requestBuilder.header( "GeminiManCode", App.selectedIndex );

        // A null authToken yields the value "hi null" through string concatenation.
        requestBuilder.header( "Authorization", "hi " + App.authToken );
        String socketId = App.socketId;
        // OkHttp rejects null header values, so socketId is added only when set.
        if (socketId != null) {
            requestBuilder.header( "socketId", socketId );
        }

        Response originResponse = chain.proceed( requestBuilder.build() );
        Log.i("TAGGGG", originRequest.url() + " ---- " + originResponse.code());

        // Now checking the status code of the response

        if ( originResponse.code() == 435 ) {
            ( ( Activity ) finalContext ).runOnUiThread(new ForceUpdateRunnable( finalContext ) );
        } else if ( originResponse.code() == 436 ) {
            ( ( Activity ) finalContext ).runOnUiThread(new StatusRunnable( finalContext, 2 ) );
        } else if ( originResponse.code() == 401 ) {
            ( ( Activity ) finalContext ).runOnUiThread(new LifecycleRunnable( finalContext, 1 ) );
        } else if ( originResponse.code() == 422 ) {
            ( ( Activity ) finalContext ).runOnUiThread(new ActionRunnable( finalContext, 0 ) );
        } else if ( originResponse.code() == 437 ) {
            ( ( Activity ) finalContext ).runOnUiThread(new PermanentBanRunnable( finalContext, 1 ) );
        } else if ( originResponse.code() == 480 ) {

            // The flag is set before posting, so further 480 replies skip the log and dialog until
            // other code resets it.
            if ( !App.isDialogShowing ) {
                ErrorLogger.log( finalContext, "log", "Api",
                        "response.code() == 480", "show connection lost dialog" );
                App.isDialogShowing = true;
                ( ( Activity ) finalContext ).runOnUiThread(new SocketConnectDialogRunnable( finalContext, 1 ) );
            }
        }


        // Returning the response
        return originResponse;
    }
}
