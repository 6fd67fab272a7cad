/*
 * Supplies the memory thresholds that MemoryMonitor reads and fills them from a JSON config.
 * getMemoryThresholdMap seeds defaults for the two end stages into a shared static map.
 * parseMemoryMonitorConfig reads an array stored under "MemoryMonitorConfig", and getIntValue
 * falls back to a default for any missing or unreadable number.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemoryMonitorConfig
{
    public static final String TAG = "MemoryMonitorConfig";

    /**
     * Also the value that getMemoryThresholdMap puts in for "mem_kit_act_2".
     */
    public static final int DEFAULT_ACTIVITY_START_THRESHOLD = 20480;

    /**
     * Also the value that getMemoryThresholdMap puts in for "mem_kit_api_2".
     */
    public static final int DEFAULT_API_CALL_THRESHOLD = 10240;

    public static final String MEMORY_THRESHOLD = "MemoryMonitorConfig";

    public static final String ACTIVITY_START_THRESHOLD = "activityStartRamThreshold";

    public static final String API_CALL_THRESHOLD = "apiCallRamThreshold";

    /**
     * Static and shared: MemoryMonitor keeps a reference to this same object after init.
     */
    public static HashMap<String, Integer> thresholdMap = new HashMap();

    /**
     * Returns defaultValue when obj is null, when the key is absent or when getInt throws, for
     * example on a non-numeric string. Otherwise it returns the parsed value, so a stored 0 comes
     * back as 0 and is not replaced by the default.
     */
    public static int getIntValue(JSONObject obj, String key, int defaultValue)
    {
        if (obj == null)
        {
            Logger.e(TAG, "getIntValue object is null");
            return defaultValue;
        }
        int value = 0;
        if (obj.has(key)) {
            try
            {
                value = obj.getInt(key);
                return value;
            }
            catch (Exception e)
            {
                Logger.e(TAG, "getIntValue Exception:", e.getMessage());
            }
        }else{
            Logger.w(TAG, "can not find " + key);
        }
        return defaultValue;
    }

    public static HashMap<String, Integer> getMemoryThresholdMap()
    {
        // Defaults are added only while the map is empty. Once it holds any entry, even one put by
        // parserMemoryThreshold, nothing is added here.
        if (thresholdMap.isEmpty())
        {
            thresholdMap.put("mem_kit_act_2", Integer.valueOf(DEFAULT_ACTIVITY_START_THRESHOLD));
            thresholdMap.put("mem_kit_api_2", Integer.valueOf(DEFAULT_API_CALL_THRESHOLD));
        }
        return thresholdMap;
    }

    /**
     * Expects an object such as {"MemoryMonitorConfig":[...]}. A missing key leaves the map
     * unchanged, and malformed JSON or a non-array value is logged and ignored.
     */
    public static void parseMemoryMonitorConfig(String content)
    {
        try
        {
            JSONObject obj = new JSONObject(content);
            if (obj.has(MEMORY_THRESHOLD))
            {
                JSONArray memoryConfigArray = obj.getJSONArray(MEMORY_THRESHOLD);
                parserMemoryThreshold(memoryConfigArray);
            }
        }
        catch (Exception e)
        {
            Logger.w(TAG, "failed to parse parseMemoryMonitorConfig. Exception:", e.getMessage());
        }
    }

    /**
     * Each element overwrites the values from earlier ones, so the last element wins. For
     * [{"activityStartRamThreshold":30000},{}], the stored activity value ends as 20480, the
     * default taken for the second element. A failing element is logged and the loop continues.
     */
    public static void parserMemoryThreshold(JSONArray memoryConfigArray)
    {
        for (int i = 0; i < memoryConfigArray.length(); i++)
        {
            try
            {
                JSONObject obj = memoryConfigArray.getJSONObject(i);
                int activityStartThreshold = getIntValue(obj, "activityStartRamThreshold", DEFAULT_ACTIVITY_START_THRESHOLD);

                int apiCallThreshold = getIntValue(obj, "apiCallRamThreshold", DEFAULT_API_CALL_THRESHOLD);
                thresholdMap.put("activityStartRamThreshold", Integer.valueOf(activityStartThreshold));
                thresholdMap.put("apiCallRamThreshold", Integer.valueOf(apiCallThreshold));
            }
            catch (Exception e)
            {
                Logger.w(TAG, "parserMemoryThreshold Exception:", e.getMessage());
            }
        }
    }
}
