/*
 * Builds one shared OkHttpClient and uses it to send fire-and-forget JSON POST requests. The
 * static block adds a logging interceptor set to NONE and an interceptor that sets the User-Agent
 * header on every request. sendErrorReport and sendSentryEvent each serialize a model with Gson
 * and enqueue it with emptyCallback, so callers never learn whether delivery succeeded.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import logging.AdLogger2;

import com.google.gson.Gson;

import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.ErrorReportModel;

import java.io.IOException;

import app.model.RequestBody;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import config.ConfigHolder;

import event.SentryEvent;

public final class WebServices {

  @SuppressWarnings("SpellCheckingInspection")
  public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

  /**
   * Ignores every outcome; its concrete type arguments are what JsonCallback's reflection needs
   * when this instance is created.
   */
  public static final JsonCallback<Void, DefaultErrorModel> emptyCallback =
      new JsonCallback<Void, DefaultErrorModel>() {
        @Override
        public void onSuccess(Void data) {}

        @Override
        public void onError(DefaultErrorModel error) {}

        @Override
        public void onFailure(Throwable t) {}
      };

  static {
    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
    httpLoggingInterceptor.setLevel(level);
    builder.addInterceptor(httpLoggingInterceptor);

    builder.addInterceptor(
        new Interceptor() {
          @NonNull
          @Override
          public Response intercept(@NonNull Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            // The user agent is read on each request, so later changes to ConfigHolder apply to
            // later calls; a null value falls back to "Android-Agent".
            String userAgent = ConfigHolder.getInstance().userAgent;
            if (userAgent == null) userAgent = "Android-Agent";
            requestBuilder.header("User-Agent", userAgent);
            requestBuilder.method(original.method(), original.body()); // adds method and body
            Request request = requestBuilder.build();
            return chain.proceed(request);
          }
        });

    // Static initializers run in textual order, so jsonMediaType and emptyCallback already exist
    // here, and this block assigns the final field declared below it.
    httpClient = builder.build();
  }

  public static final OkHttpClient httpClient;

  public static void sendErrorReport(Context context, String exceptionString) {

    AdLogger2.debug("WebServices", "sendErrorReport");

    Request.Builder builder = new Request.Builder();
    builder.url("https://api.sdk.example/v2/sdk-error-log");
    MediaType mediaType = jsonMediaType;
    Gson gson = new Gson();
    ErrorReportModel model = new ErrorReportModel();
    model.message = exceptionString;
    model.errorType = "PLUS_SHOW_ERROR";
    model.manufacturer = Build.MANUFACTURER;
    model.model = Build.MODEL;
    model.brand = Build.BRAND;
    model.fingerPrint = Build.FINGERPRINT;
    // The chained assignment stores the API level in the model and keeps it locally for the
    // version-code choice below.
    int sdkInt = model.osSdkVersion = Build.VERSION.SDK_INT;
    model.sdkVersionName = "2.2.0";
    model.sdkVersionCode = 200200099;
    model.sdkPluginVersion = "0.0.0";
    model.sdkBuildType = "release";
    model.sdkPlatform = "android";
    // With a null context, the package name and the app version fields are never set.
    if (context != null) {
      model.appPackageName = context.getPackageName();
      try {
        PackageInfo packageInfo =
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // getLongVersionCode() exists from API 28 on
        model.appVersionCode =
            sdkInt >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        model.appVersion = packageInfo.versionName;
        model.appTargetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
      } catch (PackageManager.NameNotFoundException e) {
        String errorMessage = e.getMessage();
        AdLogger2.log(false, 3, AdLogger2.createTag(""), errorMessage, null);
      }
    }
    String body = gson.toJson(model);
    RequestBody requestBody = RequestBody.create(mediaType, body);
    builder.method("POST", requestBody);
    Request request = builder.build();
    Call call = httpClient.newCall(request);
    // enqueue runs the request on OkHttp's dispatcher threads and returns at once.
    call.enqueue(emptyCallback);
  }

  /**
   * Posts a Gson-serialized event to the given URL, sending authHeader as X-Sentry-Auth; the
   * result is discarded through emptyCallback.
   */
  public static void sendSentryEvent(SentryEvent sentryEventPayload, String url, String authHeader) {
    AdLogger2.debug("WebServices", "sending sentry event payload");

    Request.Builder builder = new Request.Builder();
    builder.url(url);
    builder.header("X-Sentry-Auth", authHeader);

    String json = new Gson().toJson(sentryEventPayload);
    RequestBody requestBody = RequestBody.create(jsonMediaType, json);
    builder.method("POST", requestBody);
    Request request = builder.build();
    httpClient.newCall(request).enqueue(emptyCallback);
  }
}
