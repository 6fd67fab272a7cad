/*
 * Singleton that forwards analytics events to a MeasurementClient on two channels, operation (0)
 * and maintain (1). report chooses the channel, or both, from the event tag, and for some tags it
 * also forces an immediate flush with onReport. uploadEvent and uploadEventToHA need the core app
 * context and differ only in whether addBaseInfo adds device and time fields first.
 * uploadEventToHAOnlyOperation is gated by privacy consent instead, adds base info and udid, and
 * writes only to the operation channel.
 */
package com.huawei.hms.trace;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.PrivacyInterceptorHelper;

import java.util.LinkedHashMap;
import java.util.Random;

public class HmsHiAnalyticsClient {

    public static final String TAG = "ha_client";

    /**
     * Starts true, so cpinfo events go to the maintain channel until setHashCodeChanged(false) is
     * called; volatile so a change from one thread is seen by another.
     */
    public volatile boolean isHashCodeChanged = true;

    public static final int HIANALYTICS_OPERATION = 0;

    public static final int HIANALYTICS_MAINTAIN = 1;

    public static final int RANDOM_SEED = 10000;

    /**
     * Double-checked locking in getInstance depends on this field being volatile, so no thread
     * sees a partly built instance.
     */
    public static volatile HmsHiAnalyticsClient instance;

    public static volatile MeasurementClient measurementClient;

    /**
     * Each construction replaces the static measurementClient shared by every instance.
     */
    public HmsHiAnalyticsClient() {
        measurementClient = new MeasurementClient();
    }

    public static HmsHiAnalyticsClient getInstance() {
        if (null == instance) {
            synchronized (HmsHiAnalyticsClient.class) {
                if (null == instance) {
                    instance = new HmsHiAnalyticsClient();
                }
            }
        }
        return instance;
    }

    /**
     * Routing by tag: viewtime and switchsetting go to operation only; kitloadinfo and unknown
     * tags go to maintain only; cpinfo, kitInfo and upgrade go to both; ram goes to the maintain
     * stream API.
     */
    private void report(String eventTag, LinkedHashMap<String, String> eventMap) {

        switch (eventTag) {
            case "viewtime":
            case "switchsetting":
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, eventMap);
                break;
            case "cpinfo":
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, eventMap);
                Logger.v(TAG, "onOperation eventTag is: " + eventTag);
                // Maintain reporting for cpinfo happens when the hash flag is set; otherwise
                // nextInt(10000) == 0 sends about 1 event in 10000 as a sample.
                if (this.isHashCodeChanged || ((new Random()).nextInt(RANDOM_SEED) == 0)) {
                    measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, eventMap);
                }
                break;
            case "kitInfo":
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, eventMap);
                Logger.v(TAG, "onOperation eventTag is: " + eventTag);
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, eventMap);
                break;
            case "upgrade":
                // Filled before the first onEvent, so both channels get the same map with the
                // defaults already in place.
                upgradeEvent(eventMap); // Filling upgrade eventMap
                measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, eventMap);
                // Flushes the operation channel right after the upgrade event is queued, before
                // the maintain copy is added.
                measurementClient.onReport(HIANALYTICS_OPERATION); // report immediately
                Logger.v(TAG, "onOperation eventTag is: " + eventTag);
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, eventMap);
                break;
            case "hmsdeviceinfo":
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, eventMap);
                measurementClient.onReport(HIANALYTICS_MAINTAIN); // report immediately
                break;
            case "kitloadinfo":
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, eventMap);
                break;
            case "ram":
                // Only the ram tag uses onStreamEvent rather than onEvent.
                measurementClient.onStreamEvent(HIANALYTICS_MAINTAIN, eventTag, eventMap);
                break;
            default:
                measurementClient.onEvent(HIANALYTICS_MAINTAIN, eventTag, eventMap);
                Logger.v(TAG, "eventTag is: " + eventTag);
                break;
        }
        Logger.v(TAG, "eventTag is: " + eventTag);
        Logger.v(TAG, "eventTag with a map : " + eventMap);
    }

    /**
     * Changes the caller's map in place and returns that same map; existing values under these
     * keys are overwritten.
     */
    public static LinkedHashMap<String, String> addBaseInfo(LinkedHashMap<String, String> eventMap) {
        eventMap.put("current_time", DateUtil.getCurrentTime());
        eventMap.put("fwuuid", ProfilerUtil.getFwkUuid());
        eventMap.put("is_system_app ", ProfilerUtil.isHmsSystemApp());
        eventMap.put("is_priv_app", ProfilerUtil.isPrivilegedApp());
        eventMap.put("device_brand", ProfilerUtil.getSystemInfoByKey(Build.BRAND));
        eventMap.put("device_manufacturer", ProfilerUtil.getSystemInfoByKey(Build.MANUFACTURER));
        eventMap.put("OS", ProfilerUtil.getSystemInfoByKey(Build.VERSION.RELEASE));
        return eventMap;
    }

    /**
     * Each expected upgrade key that is missing gets "none"; keys that are already present keep
     * their values, even when those are empty.
     */
    private void upgradeEvent(LinkedHashMap<String, String> eventMap) {
        if (!eventMap.containsKey("kit_package_name")) {
            eventMap.put("kit_package_name", "none");
        }
        if (!eventMap.containsKey("error_code")) {
            eventMap.put("error_code", "none");
        }
        if (!eventMap.containsKey("kit_version")) {
            eventMap.put("kit_version", "none");
        }
        if (!eventMap.containsKey("kit_upgrade_type")) {
            eventMap.put("kit_upgrade_type", "none");
        }
        if (!eventMap.containsKey("kit_filesize")) {
            eventMap.put("kit_filesize", "none");
        }
        if (!eventMap.containsKey("kit_download_time")) {
            eventMap.put("kit_download_time", "none");
        }
        if (!eventMap.containsKey("network_type")) {
            eventMap.put("network_type", "none");
        }
    }

    /**
     * set HashCodeChanged for CP Information
     *
     * @param isHashCodeChanged true or false: set HashCodeChanged
     */
    public void setHashCodeChanged(boolean isHashCodeChanged) {
        this.isHashCodeChanged = isHashCodeChanged;
    }

    /**
     * upload Event to HiAnalytics
     *
     * @param eventTag event name
     * @param eventMap event content
     */
    public void uploadEvent(String eventTag, LinkedHashMap<String, String> eventMap) {

        // Events are silently dropped until the core app context is available.
        if (null == HmsCoreApkInfoUtils.getCoreAppContext()) {
            return;
        }

        // eventTag is dereferenced directly here, so callers must pass a non-null tag; an empty
        // tag or map is ignored.
        if (eventTag.isEmpty() || eventMap == null || eventMap.isEmpty()) {
            return;
        }

        if (measurementClient == null) {
            Logger.w(TAG, "Measurement Client is not ready");
            return;
        }

        report(eventTag, eventMap);
    }

    /**
     * upload Event to HiAnalytics with base information added
     *
     * @param eventTag event name
     * @param eventMap event content
     */
    public void uploadEventToHA(String eventTag, LinkedHashMap<String, String> eventMap) {

        if (null == HmsCoreApkInfoUtils.getCoreAppContext()) {
            return;
        }

        if (eventTag.isEmpty() || eventMap == null || eventMap.isEmpty()) {
            return;
        }

        if (measurementClient == null) {
            Logger.w(TAG, "Measurement Client is not ready");
            return;
        }

        // Base fields are added after validation, so an empty input map is never filled and sent.
        eventMap = addBaseInfo(eventMap);

        report(eventTag, eventMap);
    }

    /**
     * upload Event to the operation channel only, with base information and udid added
     *
     * @param eventTag event name
     * @param eventMap event content
     */
    public void uploadEventToHAOnlyOperation(String eventTag, LinkedHashMap<String, String> eventMap) {

        // Unlike the other upload methods, this gate is the first privacy consent rather than the
        // core app context.
        boolean isFirstPrivacyAgreed = PrivacyInterceptorHelper.isFirstPrivacyAgreed();
        if (!isFirstPrivacyAgreed) {
            Logger.i(TAG, "isFirstPrivacyAgreed is "
                + isFirstPrivacyAgreed + ", do not report");
            return;
        }
        if (TextUtils.isEmpty(eventTag) || eventMap == null || eventMap.isEmpty()) {
            return;
        }

        if (measurementClient == null) {
            Logger.w(TAG, "Measurement Client is not ready");
            return;
        }
        eventMap = addBaseInfo(eventMap);
        // Only this path adds udid, and the event then goes to the operation channel alone.
        eventMap.put("udid", SettlementCollectionUtil.getUDIDByReflect()); // add udid
        measurementClient.onEvent(HIANALYTICS_OPERATION, eventTag, eventMap);
        if ("hmsdeviceinfo".equals(eventTag)) {
            measurementClient.onReport(HIANALYTICS_OPERATION); // report immediately
            Logger.d(TAG, "reportOnlyOperation eventTag is: " + eventTag + ", Immediately report.");
        }

        Logger.d(TAG, "reportOnlyOperation eventTag is: " + eventTag);
    }
}
