/*
 * Builds, once per class load, a set of parallel lists with one slot per nested container process
 * numbered from START up to START + NEST_PROCESS_NUM - 1, so slot i always describes container i +
 * START. Each slot holds a process type, provider URI, container key, process name, stub-name
 * pattern, stub key and a stub-name list. The stub-name lists are filled from the asset
 * config/stubConfig.json, and containers left empty take the entry keyed "container". The getters
 * pair up lists by the shared index into insertion-ordered maps or look up one slot, so every list
 * must keep the same length and order.
 */
package com.huawei.hms.fwkit.kams;

import unnamed.AppContext2;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.ProviderUtil;
import com.huawei.hms.fwkcom.utils.RomPropertiesReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NestStubConstants {
    public static final String TAG = "NestStubConstants";

    public static final int START = 31;
    /**
     * Read once at class initialisation; if this comes out zero or negative the loop in init adds
     * nothing, every list stays empty and every getter returns an empty map, empty list or null.
     */
    public static final int NEST_PROCESS_NUM = RomPropertiesReader.getContainerProcessNum() - 3;
    public static final String CONTAINER = ".container";
    public static final String kcsProviderPrefix =
        "content://" + ProviderUtil.getProviderPrefix() + ".runtimekit.kitcontainerservice.";
    public static final String corePackageName = AppContext2.getContext().getPackageName();
    /**
     * These seven lists are parallel: init appends to all of them in the same iteration, and the
     * getters read one list by another list's index.
     */
    public static ArrayList<String> sKcsProviderList = new ArrayList<>();
    public static ArrayList<Integer> sProcessTypeList = new ArrayList<>();
    public static ArrayList<String> sContainerKeyList = new ArrayList<>();
    public static ArrayList<String> sContainerProcessList = new ArrayList<>();

    public static ArrayList<Pattern> sStubPatternList = new ArrayList<>();
    public static ArrayList<String> sStubKeyList = new ArrayList<>();
    public static ArrayList<List<String>> sNestStubList = new ArrayList<>();

    /**
     * Set at the end of init even when loading the JSON failed, so a later init call never
     * retries.
     */
    public static boolean initialized = false;

    static {
        // Runs at class load, so later public calls to init return at once.
        init();
    }

    /**
     * Keys each container process name to its stub key, e.g. corePackageName + ".container31" to
     * "process_container31".
     */
    public static LinkedHashMap<String, String> getStubContainerMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < sContainerProcessList.size(); i++) {
            map.put(sContainerProcessList.get(i), sStubKeyList.get(i));
        }
        Log.i(TAG, "getNestStubContainerMap");
        return map;
    }

    public static LinkedHashMap<String, String> getNestKcsProviderMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < sKcsProviderList.size(); i++) {
            map.put(sContainerProcessList.get(i), sKcsProviderList.get(i));
        }
        Log.i(TAG, "getNestKcsProviderMap");
        return map;
    }

    public static LinkedHashMap<String, String> getNestAllProcess() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < sContainerProcessList.size(); i++) {
            map.put(sContainerKeyList.get(i), sContainerProcessList.get(i));
        }
        Log.i(TAG, "getNestAllProcess");
        return map;
    }

    /**
     * Pattern does not override equals, so each key matches only by identity and callers are
     * expected to iterate the entries rather than look a pattern up.
     */
    public static LinkedHashMap<Pattern, String> getNestPatternMap() {
        LinkedHashMap<Pattern, String> map = new LinkedHashMap<>();
        for (int i = 0; i < sStubPatternList.size(); i++) {
            map.put(sStubPatternList.get(i), sContainerProcessList.get(i));
        }
        return map;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes what later callers see;
     * an unknown key gets a fresh empty list.
     */
    public static List<String> getStubListByProcessKey(String key) {
        int index = sStubKeyList.indexOf(key);
        if (index >= 0) {
            return sNestStubList.get(index);
        }
        return new ArrayList<>();
    }

    /**
     * The priority is matched against the process type values, e.g. 32 gives slot 1 and that
     * container's process name; a value outside the range gives null.
     */
    public static String getNestProcessNameFromPriority(int originPriority) {
        Log.i(TAG, "getNestProcessNameFromPriority: priority" + originPriority);
        int index = sProcessTypeList.indexOf(originPriority);
        return index >= 0 ? sContainerProcessList.get(index) : null;
    }

    public static void init() {
        if (initialized) {
            return;
        }

        // For processValue 31 this adds ".container31", the provider URI ending
        // "KitProcessAgent31Provider", corePackageName + ".container31", the pattern
        // ".*31(|NE)(|NR)(Stub|Transparent).*", the key "process_container31" and an empty stub
        // list.
        for (int processValue = START; processValue < START + NEST_PROCESS_NUM; processValue++) {
            String containerKey = CONTAINER + processValue;
            sProcessTypeList.add(processValue);
            sKcsProviderList.add(kcsProviderPrefix + String
                .format(Locale.ROOT, "KitProcessAgent%dProvider", processValue));
            sContainerKeyList.add(containerKey);
            sContainerProcessList.add(corePackageName + containerKey);
            sStubPatternList.add(Pattern.compile(
                String.format(Locale.ROOT, ".*%d(|NE)(|NR)(Stub|Transparent).*", processValue)));
            sStubKeyList.add(String.format(Locale.ROOT, "process_container%d", processValue));
            sNestStubList.add(new ArrayList<>());
        }

        // load from stubConfig.json
        try {
            String jsonStr = parseJson(AppContext2.getContext().getAssets(),
                "config" + File.separator + "stubConfig.json");
            JSONArray jsonArray = new JSONArray(jsonStr);
            // The first array entry is the default until an entry whose key is "container"
            // replaces it.
            JSONObject defaultContainer = (JSONObject) jsonArray.get(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                // Only the first key of each object is looked at.
                String containerKey = obj.keys().next();
                if (containerKey.equalsIgnoreCase("container")) {
                    defaultContainer = obj;
                } else {
                    // The number after "container" is the level, e.g. "container33" gives 33 and
                    // slot 2; a level outside the range throws IndexOutOfBoundsException, which
                    // addStubsToList does not catch, so it ends loading at the catch below.
                    addStubsToList(obj, containerKey,
                        Integer.parseInt(containerKey.split("container")[1]));
                }
            }

            // all the container without stub list use default container
            for (int i = 0; i < sNestStubList.size(); i++) {
                if (sNestStubList.get(i).size() == 0) {
                    // Slot i belongs to level i + START; if the default object has no "container"
                    // array, addStubsToList logs the JSONException and the slot stays empty.
                    addStubsToList(defaultContainer, "container", i + START);
                }
            }
        } catch (Exception e) {
            // Whatever was added before the failure stays in the lists; the slots built by the
            // loop above are always present.
            Log.w(TAG, "init: error " + e.getMessage());
        }
        initialized = true;
    }

    /**
     * Returns an empty string when the manager is null, the path is empty or the asset cannot be
     * read, which then fails JSON parsing in init.
     */
    public static String parseJson(AssetManager am, String path) {
        StringBuilder jsonStr = new StringBuilder();
        if (am != null && !TextUtils.isEmpty(path)) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(am.open(path), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, which JSON parsing tolerates unless a
                    // line break was part of a string value.
                    jsonStr.append(line);
                }
            } catch (IOException e) {
                Logger.w("NestStubConstants", path + " not found");
            }
        }

        return jsonStr.toString();
    }

    public static void addStubsToList(JSONObject json, String containerKey, int level) {
        try {
            // Only the first object of the container's array is read; its keys are component
            // names.
            JSONObject obj = (JSONObject) json.getJSONArray(containerKey).get(0);
            Iterator<String> ite = obj.keys();
            while (ite.hasNext()) {
                String componentName = ite.next();
                // for activity & transparent_activity
                if (componentName.contains("Activity")) {
                    JSONObject componentObj = (JSONObject) obj.get(componentName);
                    sNestStubList.get(level - START).addAll(generateActivityStubs(componentObj, level, componentName));
                }
                // for service & job service
                if (componentName.contains("Service")) {
                    List<String> result = sNestStubList.get(level - START);
                    // A value that is not an Integer throws ClassCastException, which is not
                    // caught here and ends loading in init.
                    int size = (Integer) obj.get(componentName);
                    List<String> serviceStub = new ArrayList<>();
                    String serviceType = componentName.contains("Job") ? "JobService" : "Service";
                    String[] serviceClassName = componentName.contains("Job")
                        ? componentName.split("JobService")
                        : componentName.split("Service");
                    String modelName;
                    if (serviceClassName.length > 0) {
                        // The text before "Service" or "JobService" is the model name; a key that
                        // is exactly "Service" splits into an empty array, giving "".
                        modelName = serviceClassName[0];
                    } else {
                        modelName = "";
                    }
                    for (int i = 1; i <= size; i++) {
                        componentName = componentName.substring(0, 1)
                            .toUpperCase(Locale.ROOT) + componentName.substring(1);
                        // E.g. key "fooJobService" with count 2 at level 31 gives
                        // "C31fooStubJobService1" and "C31fooStubJobService2".
                        String serviceStubName = "C" + level + modelName + "Stub"
                            + serviceType + i;
                        serviceStub.add(serviceStubName);
                    }
                    result.addAll(serviceStub);
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "addStubToList: error " + e.getMessage());
        }
    }

    /**
     * Each key of the given object is an activity model name whose integer value is how many
     * numbered stubs to make for it.
     */
    public static List<String> generateActivityStubs(JSONObject json, int level,
        String componentName) {
        List<String> activityStub = new ArrayList<>();
        String stubName = componentName.contains("TransparentActivity")
            ? "TransparentActivity"
            : "Activity";
        String modelName;
        // As with services, the text before "TransparentActivity" or "Activity" becomes the model
        // name, and an exact match gives "".
        String[] activityName = componentName.contains("TransparentActivity")
            ? componentName.split("TransparentActivity")
            : componentName.split("Activity");
        try {
            if (activityName.length > 0) {
                modelName = activityName[0];
            } else {
                modelName = "";
            }
            Iterator<String> ite = json.keys();
            while (ite.hasNext()) {
                String activityModelName = ite.next();
                int size = (Integer) json.get(activityModelName);
                for (int i = 1; i <= size; i++) {
                    StringBuilder tempStubName = new StringBuilder();
                    // The first letter of the model name is upper-cased; doing it again on each
                    // pass changes nothing after the first.
                    activityModelName = activityModelName.substring(0, 1)
                        .toUpperCase(Locale.ROOT) + activityModelName.substring(1);
                    // E.g. component "TransparentActivity", key "dialog" with count 1 at level 32
                    // gives "DialogC32TransparentActivity1"; a plain "Activity" component would
                    // give "DialogC32StubActivity1".
                    if (stubName.startsWith("TransparentActivity")) {
                        tempStubName.append(activityModelName).append("C").append(level)
                            .append(modelName).append(stubName);
                    } else {
                        tempStubName.append(activityModelName).append("C").append(level).append(modelName)
                            .append("Stub").append(stubName);
                    }
                    tempStubName.append(i);
                    activityStub.add(tempStubName.toString());
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "generateActivity error: " + e.getMessage());
        }
        return activityStub;
    }
}
