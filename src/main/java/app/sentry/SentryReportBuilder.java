/*
 * Builds Sentry event objects from the state of the Android runtime. createMessage and
 * createCrashReport both fill a SentryEvent.Builder with a random id, a second-precision
 * timestamp, platform "java", the level's value and a fixed library manifest. They then attach the
 * DeviceContexts from collectDeviceInfo and the AppInfo from createAppInfo. The crash variant also
 * converts one throwable's stack into a single-entry ExceptionList. All methods are static and
 * keep no fields besides the log tag, so callers may invoke them in any order; collectDeviceInfo
 * reads build constants, configuration, connectivity, the sticky battery broadcast, memory,
 * package data and the file system.
 */
package app.sentry;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import contexts.App;
import contexts.Device;
import contexts.DeviceContexts;
import contexts.OperatingSystem;
import contexts.Sdk;
import event.AppInfo;
import event.SentryEvent;
import exception.ExceptionList;
import exception.SentryException;
import metadata.LibraryManifest;
import model.ErrorBody;
import stacktrace.StackFrame;
import stacktrace.StackTrace;

public final class SentryReportBuilder {

    private static final String TAG = "SentryReportBuilder";

    /**
     * Creates a simple {@link SentryEvent} message object
     * @param message The message that will be sent
     * @param level The {@link SentryLevel} of the message
     * @return The {@link SentryEvent} object with the given message
     */
    public static SentryEvent createMessage(
            final Activity activity,
            final String message,
            final SentryLevel level
    ) {
        Log.d(TAG, "createMessage");
        final SentryEvent.Builder builder = new SentryEvent.Builder();

        // A fresh random UUID per event, so two reports of the same crash still carry distinct
        // ids.
        builder.eventId = UUID.randomUUID().toString();
        // Local time with a numeric zone offset such as +0330 and no fractional seconds; a new
        // formatter is made per call, so no formatter is shared between threads.
        builder.timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                .format(Calendar.getInstance().getTime());
        builder.platform = "java";
        builder.level = level.getValue();
        final LibraryManifest.Builder manifestBuilder = new LibraryManifest.Builder();
        manifestBuilder.name = "sentry.java";
        manifestBuilder.version = "1.7.14";
        builder.sdk = new LibraryManifest(manifestBuilder);
        // The activity is used only as a Context by both helpers.
        builder.contexts = collectDeviceInfo(activity);
        final ErrorBody.Builder bodyBuilder = new ErrorBody.Builder();
        bodyBuilder.message = message;
        final ErrorBody body = new ErrorBody(bodyBuilder);
        builder.message = body;
        builder.appInfo = createAppInfo(activity);

        return new SentryEvent(builder);
    }

    /**
     * Creates a {@link SentryEvent} crash report object
     * @param ex The exception that occured
     * @param level The {@link SentryLevel} of the crash
     * @return The crash report object
     */
    public static SentryEvent createCrashReport(
            final Context context,
            final Throwable ex,
            final SentryLevel level
    ) {
        Log.d(TAG, "createCrashReport");
        StackTraceElement[] stackTraceElements;
        final SentryEvent.Builder eventBuilder = new SentryEvent.Builder();
        eventBuilder.eventId = UUID.randomUUID().toString();
        eventBuilder.timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                .format(Calendar.getInstance().getTime());
        eventBuilder.platform = "java";
        eventBuilder.level = level.getValue();
        final LibraryManifest.Builder manifestBuilder = new LibraryManifest.Builder();
        manifestBuilder.name = "sentry.java";
        manifestBuilder.version = "1.7.14";
        eventBuilder.sdk = new LibraryManifest(manifestBuilder);

        final ArrayList<SentryException> exceptions = new ArrayList<>();
        SentryException.Builder exceptionBuilder;
        // Only one level is unwrapped: when there is a cause, its type, message and stack replace
        // the wrapper's, and any deeper causes are dropped. Example: a RuntimeException wrapping
        // an IOException is reported as java.io.IOException.
        if (ex.getCause() == null) {
            exceptionBuilder = new SentryException.Builder();
            // getCanonicalName returns null for anonymous and local classes, so type can be null.
            exceptionBuilder.type = ex.getClass().getCanonicalName();
            exceptionBuilder.value = ex.getMessage();
            stackTraceElements = ex.getStackTrace();
        } else {
            exceptionBuilder = new SentryException.Builder();
            exceptionBuilder.type = ex.getCause().getClass().getCanonicalName();
            exceptionBuilder.value = ex.getCause().getMessage();
            stackTraceElements = ex.getCause().getStackTrace();
        }

        final ArrayList<StackFrame> frameList = new ArrayList<>();
        // Frames keep the Throwable order, innermost call first; getLineNumber is negative when
        // the line is unknown.
        for (final StackTraceElement st : stackTraceElements) {
            final StackFrame.Builder frameBuilder = new StackFrame.Builder();
            frameBuilder.fileName = st.getFileName();
            frameBuilder.function = st.getMethodName();
            frameBuilder.lineNumber = st.getLineNumber();
            frameBuilder.module = st.getClassName();
            frameBuilder.nativeMethod = st.isNativeMethod();
            final StackFrame frame = new StackFrame(frameBuilder);
            frameList.add(frame);
        }
        final StackTrace.Builder stackTraceBuilder = new StackTrace.Builder();
        stackTraceBuilder.frames = frameList;
        final StackTrace stacktrace = new StackTrace(stackTraceBuilder);
        exceptionBuilder.stacktrace = stacktrace;
        // The exception list therefore always holds exactly one entry.
        exceptions.add(new SentryException(exceptionBuilder));

        final ExceptionList.Builder exceptionListBuilder = new ExceptionList.Builder();
        exceptionListBuilder.values = exceptions;
        final ExceptionList exceptionEvents = new ExceptionList(exceptionListBuilder);

        eventBuilder.exception = exceptionEvents;
        eventBuilder.contexts = collectDeviceInfo(context);
        final ErrorBody.Builder bodyBuilder = new ErrorBody.Builder();
        // Picks the same throwable as above, so the message matches the reported exception; it may
        // be null.
        bodyBuilder.message = (ex.getCause() == null ? ex : ex.getCause()).getMessage();
        final ErrorBody body = new ErrorBody(bodyBuilder);
        eventBuilder.message = body;
        eventBuilder.appInfo = createAppInfo(context);

        return new SentryEvent(eventBuilder);
    }

    /**
     * A utility method for collecting device info
     * @param context The context used to read the device state
     * @return A {@link DeviceContexts} object containing the device infos
     */
    public static DeviceContexts collectDeviceInfo(final Context context) {
        final DeviceContexts.Builder deviceInfoBuilder = new DeviceContexts.Builder();
        final Device.Builder deviceBuilder = new Device.Builder();
        final Device device;

        final String manufacturer = Build.MANUFACTURER;
        final String brand = Build.BRAND;
        final String model = Build.MODEL;
        final String build = Build.ID;

        // name and model both end up as Build.MODEL, while modelId holds Build.ID.
        deviceBuilder.name = model;

        Boolean emulator;
        try {
            // Heuristic match on known emulator build values; for example a fingerprint starting
            // with "generic" yields true. If reading them throws, simulator is left null rather
            // than false.
            emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
                    Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (final Exception ignored) {
            emulator = null;
        }

        String orientation = "";
        try {
            // Stays "" if reading the configuration throws; becomes null when the orientation is
            // neither landscape nor portrait.
            orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? "landscape"
                    : context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                            ? "portrait"
                            : null;
        } catch (final Exception ignored) { }

        deviceBuilder.orientation = orientation;
        deviceBuilder.simulator = emulator;
        deviceBuilder.modelId = build;
        deviceBuilder.manufacturer = manufacturer;
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network info counts as offline.
        deviceBuilder.online = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        deviceBuilder.model = model;
        deviceBuilder.brand = brand;
        // Registering a null receiver only returns the last sticky battery broadcast without
        // registering anything. A missing status reads as -1, which counts as not charging, and a
        // full battery counts as charging.
        final int batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                .getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        deviceBuilder.charging = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
                || batteryStatus == BatteryManager.BATTERY_STATUS_FULL;
        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Level times 100 is computed in int, then divided as float; for example level 45 and
        // scale 100 give 45 * 100 / 100f = 45.0 percent.
        deviceBuilder.batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                * 100 / (float) batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        deviceBuilder.screenDensity = context.getResources().getDisplayMetrics().density;
        deviceBuilder.screenDpi = context.getResources().getDisplayMetrics().densityDpi;
        deviceBuilder.timezone = Time.getCurrentTimezone();
        device = new Device(deviceBuilder);

        // If the memory lookup throws, memInfo stays null and free memory, free storage and the
        // low-memory flag are never set on the device.
        ActivityManager.MemoryInfo memInfo = null;
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            memInfo = info;
        } catch (final Exception ignored) { }

        if (memInfo != null) {
            // These are applied through setters after the Device is built, unlike the builder
            // fields above.
            device.setFreeMemory(memInfo.availMem);
            device.setFreeStorage(Environment.getDataDirectory().getFreeSpace());
            device.setLowMemory(memInfo.lowMemory);
        }

        deviceInfoBuilder.device = device;

        final App.Builder appBuilder = new App.Builder();
        // The label is taken only when it is given as a literal string; otherwise the name becomes
        // "".
        final CharSequence nlf = context.getApplicationInfo().nonLocalizedLabel;
        appBuilder.name = nlf != null ? nlf.toString() : "";
        appBuilder.identifier = context.getPackageName();
        final PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            // versionName stays "" when the package cannot be found.
            versionName = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES)
                    .versionName;
        } catch (final PackageManager.NameNotFoundException ignored) { }
        appBuilder.version = versionName;
        deviceInfoBuilder.app = new App(appBuilder);

        final OperatingSystem.Builder osBuilder = new OperatingSystem.Builder();
        osBuilder.build = Build.DISPLAY;
        osBuilder.name = "Android";
        osBuilder.version = Build.VERSION.RELEASE;
        // Rooted when the build is signed with test keys or a known su binary / superuser app exists
        boolean rooted = true;
        final String tags = Build.TAGS;
        if (tags == null || !tags.contains("test-keys")) {
            rooted = false;
            final String[] suPaths = {"/data/local/bin/su", "/data/local/su", "/data/local/xbin/su", "/sbin/su", "/su/bin",
                    "/su/bin/su", "/system/app/SuperSU", "/system/app/SuperSU.apk", "/system/app/Superuser",
                    "/system/app/Superuser.apk", "/system/bin/failsafe/su", "/system/bin/su", "/system/sd/xbin/su",
                    "/system/xbin/daemonsu", "/system/xbin/su"};
            for (final String path : suPaths) {
                // Each path is checked in its own try, so an error on one path does not stop the
                // scan of the rest.
                try {
                    if (new File(path).exists()) {
                        rooted = true;
                        break;
                    }
                } catch (final Exception ignored) { }
            }
        }
        osBuilder.rooted = rooted;
        // Kernel version as reported by the JVM property os.version.
        osBuilder.kernelVersion = System.getProperty("os.version");
        deviceInfoBuilder.os = new OperatingSystem(osBuilder);

        final Sdk.Builder sdkBuilder = new Sdk.Builder();
        // These are fixed values, and "2.2.0" also appears as the version in createAppInfo.
        sdkBuilder.name = "2.2.0";
        sdkBuilder.versionCode = 200200099;
        sdkBuilder.build = "release";
        sdkBuilder.platform = "android";
        deviceInfoBuilder.sdk = new Sdk(sdkBuilder);

        return new DeviceContexts(deviceInfoBuilder);
    }

    /**
     * Reports the package id, target SDK version, device brand as name and a fixed version. If the
     * package lookup fails, the same object is built without a target SDK version, so that field
     * keeps its builder default.
     */
    public static AppInfo createAppInfo(final Context activity) {
        try {
            final AppInfo.Builder builder = new AppInfo.Builder();
            builder.id = activity.getPackageName();
            builder.targetSdkVersion = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0)
                    .applicationInfo
                    .targetSdkVersion;
            builder.name = Build.BRAND;
            builder.buildInfo = "android";
            builder.version = "2.2.0";
            return new AppInfo(builder);
        } catch (final PackageManager.NameNotFoundException ignored) {
            // Same fields as the success path except targetSdkVersion.
            final AppInfo.Builder builder = new AppInfo.Builder();
            builder.id = activity.getPackageName();
            builder.name = Build.BRAND;
            builder.buildInfo = "android";
            builder.version = "2.2.0";
            return new AppInfo(builder);
        }
    }

}
