/*
 * Holds a static application Context and a value type for one device's manufacturer, market name,
 * codename and model. A DeviceModel is built either from four strings or from a JSON object with
 * matching keys.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceHolder {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static final class DeviceModel {

        public final String model;

        public final String codename;

        @Deprecated
        public final String manufacturer;

        public final String marketName;

        /**
         * Parameter order (manufacturer, market name, codename, model number) differs from field
         * order, so swapped arguments still compile.
         */
        public DeviceModel(String manufacturer, String marketName, String codeName, String modelNumber) {

            this.manufacturer = manufacturer;
            this.marketName = marketName;
            this.codename = codeName;
            this.model = modelNumber;

        }

        public DeviceModel(JSONObject jsonObject) throws JSONException {

            // getString throws JSONException when a key is missing, so all four keys must be
            // present.
            manufacturer = jsonObject.getString("manufacturer");
            marketName = jsonObject.getString("market_name");
            codename = jsonObject.getString("codename");
            model = jsonObject.getString("model");

        }

    }

}
