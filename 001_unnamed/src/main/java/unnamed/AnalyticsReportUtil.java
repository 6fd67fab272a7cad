package unnamed;

import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public class AnalyticsReportUtil {
    public static LinkedHashMap buildUserParams(String userId, String deviceId) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("userId", userId);
        map.put("deviceId", deviceId);
        return map;
    }

    public static String getDeviceIdForCurrentUser(String devInfo) {
        if (TextUtils.isEmpty(devInfo)) {
            return "";
        }
        try {
            Class<?> cls = Class.forName("android.os.UserHandle");
            Integer userId = (Integer) cls.getMethod("myUserId", new Class[0]).invoke(cls, new Object[0]);
            if (userId != null && userId.intValue() > 0) {
                devInfo = devInfo + "_" + userId.intValue();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("HiAnalyticsReportUtil", "getDeviceIdAsCurrentUser runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("HiAnalyticsReportUtil", "getDeviceIdAsCurrentUser error: " + e.toString());
        }
        return devInfo;
    }

    public static void reportAutoUploadEvent(String eventID, String appId) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportAboutAutoUpload eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = buildUserParams(userId, deviceID);
            map.put("appId", HiDiskCommonUtil.convertAppId(appId));
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportAutoUploadAccountChangeException(String eventID) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportAutoUploadAccountChangeException eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = buildUserParams(userId, deviceID);
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportAutoUploadExceptionFileCount(String eventID, int exceptionFileCount) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportAutoUploadExceptionFileCount eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = buildUserParams(userId, deviceID);
            map.put("exceptionFileCount", String.valueOf(exceptionFileCount));
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportAutoUploadFileCount(String eventID, String appId, String fileType, long fileSize, String filePath) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportAutoUploadFileCount eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        String emuiVersion = String.valueOf(EmuiUtils.getEmuiApiLevel());
        String fileSubType = TextUtils.isEmpty(filePath) || filePath.lastIndexOf(".") == -1 ? "" : filePath.substring(filePath.lastIndexOf("."));
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(emuiVersion) && !TextUtils.isEmpty("15.0.0.300")) {
            LinkedHashMap map = buildUserParams(userId, deviceID);
            map.put("EmuiVersion", emuiVersion);
            map.put("fileManagerVersion", "15.0.0.300");
            map.put("appId", HiDiskCommonUtil.convertAppId(appId));
            map.put("fileType", fileType);
            map.put("fileSubType", fileSubType);
            map.put("fileSize", String.valueOf(fileSize));
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportAutoUploadSwitch(String eventID, String appId, String hiDiskFormat) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportAutoUploadSwitch eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = buildUserParams(userId, deviceID);
            map.put("appId", appId);
            map.put("subFileType", hiDiskFormat);
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportDeviceId(String eventID) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportDeviceID eventID\uff1a" + eventID);
        if (!AppManager.getInstance().isOnboardingDone()) {
            FilesLogger.logInfo("HiAnalyticsReportUtil", "reportDeviceID eventID isNotAgreementConfirmed");
            return;
        }
        LinkedHashMap map = AnalyticsUtil.buildBaseParams(null);
        HiDiskCommonUtil.reportEventWithName(eventID, map);
        UBAAnalyze.D("CKF", eventID, map);
    }

    public static void reportDeviceInfo(final String eventID) {
        FileDeleter.execute(new Runnable() {
            @Override
            public final void run() {
                FilesLogger.logInfo("HiAnalyticsReportUtil", "reportDeviceInfo eventID\uff1a" + eventID);
                String deviceID = AccountManager3.getInstance().getDeviceId();
                String userId = AccountManager3.getInstance().getUserId();
                if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
                    LinkedHashMap map = AnalyticsUtil.buildBaseParams(userId);
                    map.put("deviceId", deviceID);
                    HiDiskCommonUtil.reportEventWithName(eventID, map);
                    UBAAnalyze.D("CKF", eventID, map);
                }
            }
        });
    }

    public static void reportSwitch(String eventID) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportSwitch eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = buildUserParams(userId, deviceID);
            AnalyticsUtil.addEventParams(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportFileDetail(String eventID, String appId, int serverType, long totleSize) {
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = AnalyticsUtil.buildBaseParams(userId);
            map.put("deviceId", deviceID);
            map.put("fileType", appId);
            map.put("fileSubType", String.valueOf(serverType));
            map.put("fileSize", String.valueOf(totleSize));
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportFileDetailWithSource(String eventID, String appId, String serverType, long totleSize, String source) {
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        int emuiVersion = EmuiUtils.getEmuiApiLevel();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = AnalyticsUtil.buildBaseParams(userId);
            map.put("deviceId", deviceID);
            map.put("EmuiVersion", String.valueOf(emuiVersion));
            map.put("fileManagerVersion", "15.0.0.300");
            map.put("fileType", appId);
            map.put("fileSubType", serverType);
            map.put("fileSize", String.valueOf(totleSize));
            map.put("isFrom", source);
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportPathLevel(String eventID, int level) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportPathLevel eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = AnalyticsUtil.buildBaseParams(userId);
            map.put("deviceId", deviceID);
            map.put("level", String.valueOf(level));
            HiDiskCommonUtil.reportEventWithName(eventID, map);
            UBAAnalyze.D("CKF", eventID, map);
        }
    }

    public static void reportRecentBanner(final String reportInfo) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportRecentBanner reportInfo\uff1a" + reportInfo);
        if (!UBAAnalyze.t() || !HiDiskCommonUtil.isReportEnabled()) {
            return;
        }
        TaskScheduler3.getInstance().execute(new BannerReportTask(reportInfo));
    }

    public static void reportSafeBox(final String reportInfo) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportSafeBox reportInfo\uff1a" + reportInfo);
        if (!UBAAnalyze.t() || !HiDiskCommonUtil.isReportEnabled()) {
            return;
        }
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("reportInfo", reportInfo);
            map.put("pn", "com.huawei.hidisk\u0001_safebox");
            AnalyticsUtil.reportEvent(EventCodeMapper.getEventCode("08001"), map, true);
        } catch (Exception e) {
            FilesLogger.logInfo("HiAnalyticsReportUtil", "reportSafeBox exception: " + e.toString());
        }
    }

    public static void reportSensitiveOper(final String reportInfo, final String eventId) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportSensitiveOper reportInfo\uff1a" + reportInfo);
        if (!UBAAnalyze.t() || !HiDiskCommonUtil.isReportEnabled()) {
            return;
        }
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("userId", AccountManager3.getInstance().getUserId());
            map.put("reportInfo", reportInfo);
            map.put("pn", "com.huawei.hidisk\u0001_sensitiveoper");
            AnalyticsUtil.reportEvent(EventCodeMapper.getEventCode(eventId), map, true);
        } catch (Exception e) {
            FilesLogger.logInfo("HiAnalyticsReportUtil", "reportSensitiveOper exception: " + e.toString());
        }
    }

    public static void reportSwitchPvf(String eventID) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportSwitch eventID\uff1a" + eventID);
        String deviceID = AccountManager3.getInstance().getDeviceId();
        String userId = AccountManager3.getInstance().getUserId();
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(userId)) {
            LinkedHashMap map = buildUserParams(userId, deviceID);
            AnalyticsUtil.addEventParams(eventID, map);
            UBAAnalyze.G("PVF", eventID, "1", "8", map);
        }
    }

    public static void reportUsingTime(String eventID, Date sign_in_date) {
        FilesLogger.logInfo("HiAnalyticsReportUtil", "reportUsingTime eventID\uff1a" + eventID);
        Date sign_out_date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String sign_in_time = format.format(Long.valueOf(sign_in_date.getTime()));
        String sign_out_time = format.format(Long.valueOf(sign_out_date.getTime()));
        int duration = (int) ((sign_out_date.getTime() - sign_in_date.getTime()) / 1000);
        String timeZoneId = TimeZone.getDefault().getID();
        LinkedHashMap map = new LinkedHashMap();
        map.put("start_time", sign_in_time);
        map.put("end_time", sign_out_time);
        map.put("duration", Integer.valueOf(duration));
        map.put("timeZone", timeZoneId);
        AnalyticsUtil.addEventParams(eventID, map);
        UBAAnalyze.D("CKF", eventID, map);
    }
}
