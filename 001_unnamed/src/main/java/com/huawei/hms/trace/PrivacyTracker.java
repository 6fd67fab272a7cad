/*
 * Uploads analytics events about settings switches and about how long a protocol was viewed.
 * trace(Context) reads the WLAN update switch from a content provider and, when its key exists,
 * the analytics switch from Config, and reports each through trace(String, String, boolean). That
 * method sends a "switchsetting" event, and on its first successful upload it stores the switch
 * type in shared preferences. While that stored value is non-empty, later trace(Context) calls do
 * nothing. The view-time overload sends a "viewtime" event. Every event map starts with the
 * current time from getMapAndSetBasicInfo.
 */
package com.huawei.hms.trace;

import unnamed.AppContext2;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.SharedPrefUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

public class PrivacyTracker
{

    public static final String TAG = "privacy_SwitchTracker";

    public static final String SP_PRIVACY_INFO = "privacy_info";

    /**
     * Set by each trace(Context) call and read by the switch overload when it saves the marker. It
     * stays null if only the other overloads have run, and then no marker is saved.
     */
    public static Context context;

    /**
     * Process-wide flag: only the first successful switch upload saves the marker. When both
     * switches are traced, the stored value is "autoupdateSwitch".
     */
    public static boolean isNeedSaveSP = true;

    public static LinkedHashMap<String, String> getMapAndSetBasicInfo()
    {
        // Insertion order is kept, so "current_time" comes first in every event map whenever
        // DateUtil returns a non-empty time.
        LinkedHashMap<String, String> map = new LinkedHashMap();

        String time = DateUtil.getCurrentTime();
        if (!StringUtils.isEmpty(time))
        {
            map.put("current_time", time);
        }
        return map;
    }

    /**
     * True only when the setting parses to exactly 1. A missing value, a non-numeric value such as
     * "on", or a missing key all give false.
     */
    public static boolean getSwitchStatus(String statisticsSwitch)
    {
        try
        {
            String status = Config.getString("SETTINGS", statisticsSwitch);
            if (status == null)
            {
                return false;
            }
            return Integer.parseInt(status) == 1;
        }
        catch (NumberFormatException e)
        {
            Logger.v(TAG, "parseInt failed, Key is " + statisticsSwitch + ". " + "Exception: " + StringUtils.getExceptionMsg(e));
        }
        catch (IllegalArgumentException e)
        {
            Logger.v(TAG, "Switch setting value not found, Key is " + statisticsSwitch + ". " + "Exception: " + StringUtils.getExceptionMsg(e));
        }
        return false;
    }

    public static boolean getWlanUpdateSwitchStatus()
    {
        Uri uri = Uri.parse(PrivacyConstants.GET_WLAN_UPDATE_URI);

        // Uses the global context from AppContext2, not the static context field.
        Cursor cursor = AppContext2.getContext().getContentResolver().query(uri, null, null, null, null);

        if (cursor == null)
        {
            Logger.v(TAG, "query is WlanUpdateSwitchOn: cursor is null");
            return false;
        }
        // Exactly one row is required; zero or several rows count as off.
        if (cursor.getCount() != 1)
        {
            cursor.close();
            return false;
        }
        cursor.moveToFirst();
        int statsticsSwitch = cursor.getInt(0);
        cursor.close();
        return statsticsSwitch == 1;
    }

    /**
     * Tells an absent setting apart from one that is present but off, so trace(Context) reports
     * the analytics switch only when a value exists.
     */
    public static boolean isKeyExists(String statisticsSwitch)
    {
        String status;
        try
        {
            status = Config.getString("SETTINGS", statisticsSwitch);
        }
        catch (IllegalArgumentException e)
        {
            Logger.v(TAG, "Switch setting value not found, Key is " + statisticsSwitch + ". " + "Exception: " + StringUtils.getExceptionMsg(e));
            return false;
        }
        return status != null;
    }

    /**
     * Only reads the "click_type" extra; returns null for a null intent or an empty extra.
     */
    public static String setClickType(SafeIntent safeIntent)
    {
        if (safeIntent == null)
        {
            Logger.v(TAG, "safeIntent is null");
            return null;
        }
        String source = safeIntent.getStringExtra("click_type");
        if (TextUtils.isEmpty(source))
        {
            Logger.v(TAG, "click_type is null");
            return null;
        }
        Logger.v(TAG, "source is: " + source);
        return source;
    }

    /**
     * Same as setClickType, but for the "protocol_type" extra.
     */
    public static String setProtocolType(SafeIntent safeIntent)
    {
        if (safeIntent == null)
        {
            Logger.v(TAG, "safeIntent is null");
            return null;
        }
        String source = safeIntent.getStringExtra("protocol_type");
        if (TextUtils.isEmpty(source))
        {
            Logger.v(TAG, "protocol_type is null");
            return null;
        }
        Logger.v(TAG, "protocol is: " + source);
        return source;
    }

    /**
     * A null context is logged and stops tracing. A non-empty marker under "switchsetting"
     * stops all tracing.
     */
    public static void trace(Context mContext)
    {
        context = mContext;
        if (context == null)
        {
            Logger.v(TAG, "context is null, no need to trace!");
            return;
        }
        if (!TextUtils.isEmpty(SharedPrefUtil.getStringFromSP(context, SP_PRIVACY_INFO, "switchsetting")))
        {
            Logger.v(TAG, "switch setting event is already traced, no need to trace again!");
            return;
        }
        // Always reported once the marker check passes, with click type "background".
        trace("autoupdateSwitch", "background", getWlanUpdateSwitchStatus());

        String statisticsSwitch = "statisticsSwitch";
        String analyticsKey = "hw_app_analytics_state";

        if (isKeyExists(analyticsKey))
        {
            // The analytics key is read, but the event reports it under the "statisticsSwitch"
            // type.
            boolean statisticsSwitchOn = getSwitchStatus(analyticsKey);
            trace(statisticsSwitch, "background", statisticsSwitchOn);
        }
    }

    public static void trace(String sType, String clickType, boolean sStatus)
    {
        if (TextUtils.isEmpty(sType))
        {
            Logger.v(TAG, "trace switch setting failed, switch type is empty!");
            return;
        }
        try
        {
            LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
            map.put("switch_type", sType);
            if (!TextUtils.isEmpty(clickType))
            {
                map.put("click_type", clickType);
            }
            // The boolean is sent as the text "on" or "off".
            map.put("switch_status", sStatus ? "on" : "off");

            HmsHiAnalyticsClient.getInstance().uploadEvent("switchsetting", map);
            // The marker is written only after uploadEvent returns, so a thrown upload leaves no
            // marker, and a later trace(Context) tries again.
            if (isNeedSaveSP && context != null)
            {
                SharedPrefUtil.saveStringToSP(context, SP_PRIVACY_INFO, "switchsetting", sType);
                isNeedSaveSP = false;
            }
        }
        catch (Exception e)
        {
            Logger.w(TAG, "traceSwitchSetting Exception: ", e);
        }
        catch (Error error)
        {
            Logger.e(TAG, "traceSwitchSetting Error: ", error);
        }
    }

    public static void trace(String protocolType, String clickType, int viewTimeSec)
    {
        if (TextUtils.isEmpty(protocolType))
        {
            Logger.v(TAG, "trace view time failed, protocol type is empty!");
            return;
        }
        try
        {
            LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
            map.put("protocol_type", protocolType);
            if (!TextUtils.isEmpty(clickType))
            {
                map.put("click_type", clickType);
            }
            // Seconds are sent as decimal text, for example 12 becomes "12". No marker is saved
            // for view-time events.
            map.put("time_distribution", String.valueOf(viewTimeSec));

            HmsHiAnalyticsClient.getInstance().uploadEvent("viewtime", map);
        }
        catch (Exception e)
        {
            Logger.w(TAG, "traceViewTime Exception: ", e);
        }
        catch (Error error)
        {
            Logger.e(TAG, "traceViewTime Error: ", error);
        }
    }
}
