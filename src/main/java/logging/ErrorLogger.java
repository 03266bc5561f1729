/*
 * Builds a JSON object from the caller's strings, the user id, the app version code and a device
 * description, then enqueues it through Retrofit's ChatService. The call runs asynchronously, so
 * log returns before the server answers. Every exception inside is swallowed, including failures
 * while setting up Retrofit.
 */
package logging;

import android.content.Context;
import android.os.Build;

import app.api.ChatService;
import app.api.RetrofitProvider;

import com.galritec.chatomat.app.App;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a log line to the server's crash log ("feed/crashlog"). Fire and forget: the answer is
 * ignored and no failure reaches the caller.
 */
public final class ErrorLogger {
    public static void log(Context context, String type, String className, String method, String message) {
        try {
            // Stays 0 when the package info cannot be read, so the log is still sent.
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception ignored) {
            }
            JsonObject params = new JsonObject();
            params.addProperty("type", type);
            params.addProperty("className", className);
            params.addProperty("method", method);
            params.addProperty("message", message);
            params.addProperty("userId", App.userId);
            params.addProperty("versionCode", versionCode);
            // Builds one line from the build constants, in the form maker, model, then "(API n)".
            params.addProperty("device", Build.MANUFACTURER + " " + Build.MODEL + " (API " + Build.VERSION.SDK_INT + ")");
            ChatService chatService = RetrofitProvider.getRetrofit(context).create(ChatService.class);
            // Both callbacks are empty, so the response and any network failure are dropped.
            chatService.sendCrashLog(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception ignored) {
        }
    }
}
