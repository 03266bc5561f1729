package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

import app.prefs.PreferenceStore;

/**
 * The id the server knows this device by at login: the device's ANDROID_ID, kept under
 * "ANDROID_ID" (the key MainActivity also caches it under). A device without one gets a random id,
 * kept the same way.
 */
public final class DeviceIdProvider {
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = PreferenceStore.getString(context, "ANDROID_ID");
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            }
            PreferenceStore.putString(context, "ANDROID_ID", deviceId);
        }
        return deviceId;
    }
}
