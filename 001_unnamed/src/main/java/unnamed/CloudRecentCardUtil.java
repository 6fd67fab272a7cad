/*
 * Builds and maintains one recent-files card for cloud drive items. refreshCard first strips any
 * earlier type 23 card from the caller's list and asks shouldHideCard whether the card may show.
 * It then turns the drive service's selected items into FileItem2 entries on the shared
 * cloudRecentBean and appends that bean. Every path reports its outcome through ReportUtils.
 * getStaleRecentBean and getCloudRecentFiles read back what the last refresh stored, so they
 * depend on refreshCard having run first.
 */
package unnamed;

import android.content.Context;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.RecentFileBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callers reach one instance through getInstance. cloudService is static and looked up once when
 * the class loads, while the card bean and file list live on the instance and are overwritten by
 * each refresh.
 */
public class CloudRecentCardUtil {
    /**
     * TAG
     */
    private static final String TAG = "CloudRecentCardUtil";

    /**
     * INSTANCE
     */
    public static volatile CloudRecentCardUtil INSTANCE = null;

    /**
     * cloudService
     */
    public static DriveFileView cloudService = ServiceLocator.getInstance().getService(DriveFileView.class);

    /**
     * 云侧卡片信息
     */
    public RecentFileBean cloudRecentBean = new RecentFileBean();

    /**
     * cloud recent files
     */
    public CopyOnWriteArrayList<CloudFileInfo> cloudRecentFiles;

    /**
     * get instance
     * @return CloudRecentCardUtil
     */
    public static CloudRecentCardUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CloudRecentCardUtil();
        }
        return INSTANCE;
    }

    /**
     * 刷新云侧卡片
     * load cloud recent files
     * @param result 返回结果
     * @param isFromPick 是否从选取页面调用搜索
     */
    public void refreshCard(ArrayList<RecentFileBean> result, boolean isFromPick) {
        FilesLogger.i(TAG, "cloud recent card refresh start.");
        Context context = AppContextHolder.getContext();
        LinkedHashMap<String, String> optionsMap = new LinkedHashMap<>();
        long maxTime = 0;

        if (context == null) {
            FilesLogger.i(TAG, "context is null.");
            optionsMap.put("refreshFail", "context is null.");
            ReportUtils.report(200, "success", EventCodeMapper.getEventCode("09008"), "refreshFail",
                optionsMap);
            return;
        }
        // Drops every type 23 entry first, so the card from an earlier refresh never stays in
        // result, even when the card is then hidden or there are no files.
        result.removeIf(reslut -> reslut.getType() == 23);
        if (shouldHideCard(isFromPick, context, optionsMap)) {
            optionsMap.put("refreshFail", "cancelDisplay is true.");
            ReportUtils.report(200, "success", EventCodeMapper.getEventCode("09008"), "refreshFail",
                optionsMap);
            return;
        }
        Calendar currentCalendar = Calendar.getInstance();
        StringBuilder report = new StringBuilder();
        ArrayList<CloudFileInfo> items = cloudService.getSelectedItems();
        // Copies the returned items into a new list, but its elements are the same CloudFileInfo
        // objects, so the flags set below change them for any other holder too.
        cloudRecentFiles = new CopyOnWriteArrayList<>(items);
        if (AppUtils.isCollectionEmpty(cloudRecentFiles)) {
            FilesLogger.i(TAG, "cloudRecentFiles size is 0.");
            optionsMap.put("filesSize", "cloudRecentFiles size is 0");
            // With no files, nothing is added to result and the bean's file list becomes null,
            // which makes getStaleRecentBean return null.
            cloudRecentBean.setFileList(null);
        } else {
            FileItem2 fileItem;
            ArrayList<FileItem2> fileCaches = new ArrayList<FileItem2>(10);
            for (CloudFileInfo cloudFile : cloudRecentFiles) {
                long modifyTime = new DateTime(cloudFile.getModifyTime()).getValue();
                fileItem = new FileItem2(cloudFile);
                fileItem.setFileType((byte) 23);
                fileItem.setFileCategory(cloudFile.getFileCategory());
                fileItem.setFileCount(cloudFile.getFileCount());
                fileItem.setModifyTime(cloudFile.getModifyTime());
                fileItem.setDisplayModifyTime(AppUtils.formatTimeDisplay(modifyTime,
                        currentCalendar, false));
                fileItem.setLocalId(cloudFile.getLocalId());
                // Keeps the largest modify time seen; starting from 0, times of 5000 and 9000
                // leave maxTime at 9000.
                maxTime = maxTime <= modifyTime ? modifyTime : maxTime;
                boolean fileExist = false;
                String cachePath = fileItem.getCachePath();
                // fileExist stays false unless the item has a cache path and a file is found
                // there; the FileItem2 is marked only when it is true, while the CloudFileInfo
                // always receives fileExist.
                if (cachePath != null) {
                    fileExist = FileUtils.getFile(cachePath).exists();
                    if (fileExist) {
                        FilesLogger.d(TAG, "file exists.");
                        fileItem.setDownloaded(true);
                    }
                }
                cloudFile.setIsFile(true);
                cloudFile.setFromCloudDisk(true);
                cloudFile.setDownloaded(fileExist);
                fileCaches.add(fileItem);
                report.append("fileId:").append(fileItem.getFileId()).append(",name : ")
                    .append(fileItem.getFileName()).append(",category: ").append(fileItem.getFileCategory())
                    .append(",modifyTime: ").append(fileItem.getDisplayModifyTime()).append("/");
            }
            FilesLogger.d(TAG, "cloudRecentFiles size: " + cloudRecentFiles.size() + ", fileCaches size: "
                    + fileCaches.size()
                    + "maxModifiedTime: " + maxTime);
            cloudRecentBean.setType(23);
            cloudRecentBean.setTitle(context.getString(R.string.hidisk_my_drive));
            // Divides by 1000 with truncation, so a maxTime of 1700000000123 becomes 1700000000.
            long lastUpdateTime = maxTime / 1000L;
            cloudRecentBean.setLastUpdateTime(lastUpdateTime);
            cloudRecentBean.setFileList(fileCaches);
            cloudRecentBean.setType(23);
            cloudRecentBean.setPkgName("com.huawei.cloud");
            // Adds the same bean object on every refresh, so any list still holding it from
            // earlier sees the new values; the removal at the start keeps only one copy in result.
            result.add(cloudRecentBean);
            optionsMap.put("filesInfo", report.toString());
        }
        ReportUtils.report(200, "success", EventCodeMapper.getEventCode("09008"), "refreshCloudCard",
            optionsMap);
        FilesLogger.i(TAG, "cloud recent card refresh end.");
    }

    /**
     * 根据相关条件判断是否要显示云侧卡片
     *
     * @param isFromPick 是否从选取页面调用搜索
     * @param context 上下文
     * @param optionsMap 埋点信息
     * @return true:不展示，false:展示
     */
    public static boolean shouldHideCard(boolean isFromPick, Context context,
                                         LinkedHashMap<String, String> optionsMap) {
        // The checks run in a fixed order, and the first one that fails records a single reason in
        // optionsMap and returns true; a null cloudService counts as not logged in.
        if (!(cloudService != null && cloudService.checkLogStatus())) {
            FilesLogger.i(TAG, "cloud is not login.");
            optionsMap.put("isCloudLogin", "cloud is not login.");
            return true;
        }
        if (isFromPick) {
            FilesLogger.i(TAG, "isFromPick is true.");
            optionsMap.put("isFromPick", "isFromPick is true.");
            return true;
        }
        if (!AppUtils.canUseNetwork()) {
            FilesLogger.i(TAG, "ext service is disEnable");
            optionsMap.put("extServiceEnable", "extServiceEnable is false.");
            return true;
        }
        // 检测是否被屏蔽
        RecentShieldManager shieldManager = RecentShieldManager.getInstance(context);
        Map<String, String> shieldSource = shieldManager.getAllSources();
        // A null source map means nothing is shielded; the key checked is the same package name
        // that refreshCard puts on the bean.
        if (shieldSource != null && shieldSource.containsKey("com.huawei.cloud")) {
            FilesLogger.i(TAG, "cloud card is shield.");
            optionsMap.put("isShield", "cloud card is shield.");
            return true;
        }
        return false;
    }

    /**
     * 获取云侧卡片信息
     *
     * @return 存在满足时间条件的文件时返回云侧卡片信息，否则返回 null
     */
    public RecentFileBean getStaleRecentBean() {
        if (cloudRecentBean == null) {
            FilesLogger.i(TAG, "cloudRecentBean is null.");
            return null;
        }
        if (cloudRecentBean.getFileList() == null) {
            FilesLogger.i(TAG, "cloudRecentBean file list is null.");
            return null;
        }
        long currentTime = System.currentTimeMillis();
        // Returns the bean as soon as one file gives a positive getRemainingDays for the current
        // time and its modify time; an empty list, or no such file, gives null.
        for (FileItem2 fileItem : cloudRecentBean.getFileList()) {
            long fileModifyTime = new DateTime(fileItem.getModifyTime()).getValue();
            if (HiDiskCommonUtil.getRemainingDays(currentTime, fileModifyTime, false) > 0) {
                return cloudRecentBean;
            }
        }
        return null;
    }

    /**
     * Holds the list from the last refresh that got past the context and hide checks, and is null
     * until one has.
     */
    public CopyOnWriteArrayList<CloudFileInfo> getCloudRecentFiles() {
        return cloudRecentFiles;
    }

}
