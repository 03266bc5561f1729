package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import app.logging.AdLogger2;

import f6.i_2;

import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.ErrorReportModel;

import java.io.IOException;

import app.model.b0;
import app.model.c0_2;
import app.model.s_2;
import app.model.t_2;
import app.model.v_2;
import app.model.x_2;
import app.model.y_2;

import tb.f_2;

import app.config.ConfigHolder;

import app.sentry.SentryEventPayload;

public final class WebServices {

  @SuppressWarnings("SpellCheckingInspection")
  public static final t_2 jsonMediaType = t_2.a("application/json; charset=utf-8");

  /**
   * Shared callback that discards every outcome, so requests sent with it report nothing back to
   * their caller.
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
    bc.a_2.a_3 level = bc.a_2.a_3.NONE;

    v_2.b_2 builder = new v_2.b_2();

    bc.a_2 httpLoggingInterceptor = new bc.a_2();
    if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
    httpLoggingInterceptor.c = level;
    builder.a(httpLoggingInterceptor);

    // Every request on httpClient gets its User-Agent from ConfigHolder, or "Android-Agent" when
    // the config has none.
    builder.a(
        new s_2() {
          @NonNull
          @Override
          public c0_2 a(@NonNull f_2 chain) throws IOException {
            y_2 original = chain.e;
            y_2.a_2 requestBuilder = new y_2.a_2(original);
            String userAgent = ConfigHolder.getInstance().userAgent;
            if (userAgent == null) userAgent = "Android-Agent";
            requestBuilder.c.f("User-Agent", userAgent);
            requestBuilder.b(original.b, original.d); // adds method and body
            y_2 request = requestBuilder.a();
            return chain.a(request);
          }
        });

    // The interceptors are added before the client is built, so they apply to every call made
    // through this shared client.
    httpClient = new v_2(builder);
  }

  public static final v_2 httpClient;

  /**
   * Builds a JSON error report and posts it with emptyCallback. A null context leaves the app
   * package and version fields unset.
   */
  public static void sendErrorReport(Context context, String exceptionString) {

    AdLogger2.debug("WebServices", "sendErrorReport");

    y_2.a_2 builder = new y_2.a_2();
    builder.e("https://api.sdk.example/v2/sdk-error-log");
    t_2 mediaType = jsonMediaType;
    i_2 gson = new i_2();
    ErrorReportModel model = new ErrorReportModel();
    model.message = exceptionString;
    model.errorType = "PLUS_SHOW_ERROR";
    model.manufacturer = Build.MANUFACTURER;
    model.model = Build.MODEL;
    model.brand = Build.BRAND;
    model.fingerPrint = Build.FINGERPRINT;
    // The SDK level is also kept in sdkInt for the version-code branch below.
    int sdkInt = model.osSdkVersion = Build.VERSION.SDK_INT;
    model.sdkVersionName = "2.2.0";
    model.sdkVersionCode = 200200099;
    model.sdkPluginVersion = "0.0.0";
    model.sdkBuildType = "release";
    model.sdkPlatform = "android";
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
    // Gson serialises the model, including every field set above, into the JSON request body.
    String body = gson.j(model);
    b0 requestBody = b0.c(mediaType, body);
    builder.b("POST", requestBody);
    y_2 request = builder.a();
    x_2 call = x_2.e(httpClient, request, false);
    // The result goes to emptyCallback, so this method gives its caller no way to learn whether
    // the report arrived.
    call.a(emptyCallback);
  }

  /**
   * The caller supplies the url and the X-Sentry-Auth value. The payload is posted as JSON and the
   * outcome is discarded.
   */
  public static void sendSentryEvent(SentryEventPayload sentryEventPayload, String url, String authHeader) {
    AdLogger2.debug("WebServices", "sending sentry event payload");

    y_2.a_2 builder = new y_2.a_2();
    builder.e(url);
    builder.c.f("X-Sentry-Auth", authHeader);

    String json = new i_2().j(sentryEventPayload);
    b0 requestBody = b0.c(jsonMediaType, json);
    builder.b("POST", requestBody);
    y_2 request = builder.a();
    x_2.e(httpClient, request, false).a(emptyCallback);
  }
}
