/*
 * Stand-in for the IAB Open Measurement SDK (not served): IAB Open Measurement SDK internals (tree walker, ad-session registry, device category, output-device status) used only by orphan app/view/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package measurement;

import org.json.JSONObject;

public class RectJsonFactory {
    public static JSONObject create(int p0, int p1, int p2, int p3) {
        return null;
    }
}
