/*
 * Packs up to four device fields into a JSON string of the form {"deviceInfo":[...]}, with one
 * object per non-empty argument, each tagged with its own deviceType code.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {
    public static String getDeviceInfo(String deviceID, String deviceName, String customizedName,
            String customizedHeadImage) {
        // Returns null only when all four arguments are null or empty.
        if (TextUtils.isEmpty(deviceID) && TextUtils.isEmpty(deviceName) && TextUtils
                .isEmpty(customizedName) && TextUtils.isEmpty(customizedHeadImage)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject deviceObject;
        JSONArray deviceInfo = new JSONArray();
        try {
            // Entries keep argument order, and every value goes under the key deviceID; a deviceID
            // of "a" alone gives {"deviceInfo":[{"deviceType":"0","deviceID":"a"}]}.
            if (!TextUtils.isEmpty(deviceID)) {
                deviceObject = new JSONObject();
                deviceObject.put("deviceType", "0");
                deviceObject.put("deviceID", deviceID);
                deviceInfo.put(deviceObject);
            }
            if (!TextUtils.isEmpty(deviceName)) {
                deviceObject = new JSONObject();
                deviceObject.put("deviceType", "6");
                deviceObject.put("deviceID", deviceName);
                deviceInfo.put(deviceObject);
            }
            if (!TextUtils.isEmpty(customizedName)) {
                deviceObject = new JSONObject();
                deviceObject.put("deviceType", "8");
                deviceObject.put("deviceID", customizedName);
                deviceInfo.put(deviceObject);
            }
            if (!TextUtils.isEmpty(customizedHeadImage)) {
                deviceObject = new JSONObject();
                deviceObject.put("deviceType", "9");
                deviceObject.put("deviceID", customizedHeadImage);
                deviceInfo.put(deviceObject);
            }
            jsonObject.put("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            // On a JSONException the error is logged and the object built so far is still
            // returned, which may lack deviceInfo.
            AccountLog.logError("DeviceUtil", "getDeviceInfo JSONException", true);
        }

        return jsonObject.toString();
    }
}
