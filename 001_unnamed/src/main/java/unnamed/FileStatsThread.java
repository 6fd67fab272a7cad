/*
 * Tallies a list of file beans by category and by lower-cased suffix on a background thread, then
 * reports the totals. run feeds each bean to countFile, which raises one count/size pair and the
 * suffix map. putStatsIntoParams then copies those fields into params as strings, and run adds
 * start and end times before passing the map to three reporting calls. The counters only mean
 * something after every bean has been counted, so putStatsIntoParams has to follow the loop.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileStatsThread extends Thread {
    /**
     * Passed as the first argument to AppUtils.reportEventWithMap and as the second argument to
     * UBAAnalyze.a.
     */
    public final String shareId;

    public final String requestId;

    public final List<CommonFileBean> fileModels;

    public final String source;

    /**
     * Not final: run swaps in a new map when the caller passed null, and putStatsIntoParams
     * overwrites any of the caller's keys that share a name.
     */
    public LinkedHashMap<String, String> params;

    public int imageCount = 0;

    public int audioCount = 0;

    public int videoCount = 0;

    public int documentCount = 0;

    public int archiveCount = 0;

    public int appCount = 0;

    public int directoryCount = 0;

    public int otherCount = 0;

    /**
     * Counts every non-null bean, including those whose category matches no case, so it can exceed
     * the sum of the category counts.
     */
    public int fileCount = 0;

    public long imageSize = 0L;

    public long audioSize = 0L;

    public long videoSize = 0L;

    public long documentSize = 0L;

    public long archiveSize = 0L;

    public long appSize = 0L;

    public long directorySize = 0L;

    public long otherSize = 0L;

    /**
     * Keyed by lower-cased suffix; beans with a null or empty suffix are left out.
     */
    public final Map<String, Integer> suffixCounts = new HashMap<>();

    public FileStatsThread(String shareId, String requestId, List<CommonFileBean> fileModels, String source,
        LinkedHashMap<String, String> params) {
        this.shareId = shareId;
        this.requestId = requestId;
        this.fileModels = fileModels;
        this.source = source;
        this.params = params;
    }

    /**
     * Writes numbers as decimal strings and the suffix map in its toString form, whose entry order
     * HashMap does not fix.
     */
    public final void putStatsIntoParams() {
        params.put("imageFileCount", String.valueOf(imageCount));
        params.put("audioFileCount", String.valueOf(audioCount));
        params.put("videoFileCount", String.valueOf(videoCount));
        params.put("documentFileCount", String.valueOf(documentCount));
        params.put("archiveFileCount", String.valueOf(archiveCount));
        params.put("appFileCount", String.valueOf(appCount));
        params.put("directoryCount", String.valueOf(directoryCount));
        params.put("otherFileCount", String.valueOf(otherCount));
        params.put("imageFilesSize", String.valueOf(imageSize));
        params.put("audioFilesSize", String.valueOf(audioSize));
        params.put("videoFilesSize", String.valueOf(videoSize));
        params.put("documentFilesSize", String.valueOf(documentSize));
        params.put("archiveFilesSize", String.valueOf(archiveSize));
        params.put("appFilesSize", String.valueOf(appSize));
        params.put("directorySize", String.valueOf(directorySize));
        params.put("otherFilesSize", String.valueOf(otherSize));
        params.put("fileCount", String.valueOf(fileCount));
        params.put("from", source);
        params.put("suffixesCount", suffixCounts.toString());
        // The sum equals the number of counted beans with a non-empty suffix; for example, {jpg=2,
        // pdf=1} gives 3.
        int totalCountWithSuffix = 0;
        for (Map.Entry<String, Integer> entry : suffixCounts.entrySet()) {
            totalCountWithSuffix += entry.getValue();
        }
        params.put("fileCountWithSuffix", String.valueOf(totalCountWithSuffix));
    }

    @Override
    public void run() {
        // Taken before the empty check, so it marks when the thread began; on empty input nothing
        // is reported anyway.
        String beginCountTime = HiDiskCommonUtil.getCurrentTimeText();
        FilesLogger.info("CountSizeAndNumThread", "share link CountSizeAndNumThread run begin");
        // Null or empty input ends the thread with no report at all, rather than a report of
        // zeros.
        if (fileModels == null || fileModels.isEmpty()) {
            FilesLogger.info("CountSizeAndNumThread", "share link CountSizeAndNumThread fileModels is empty");
            return;
        }
        for (CommonFileBean fileModel : fileModels) {
            countFile(fileModel);
        }
        // Only reached after counting, so a null map still yields a report holding just this
        // thread's keys.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        putStatsIntoParams();
        params.put("startTime", beginCountTime);
        params.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        AppUtils.reportEventWithMap(shareId, params);
        UBAAnalyze.a("PVF", shareId, "1", "8", params);
        // Result code 0 with "success" is sent whenever counting finishes; the request id links
        // the result to the caller's request.
        ReportUtils.reportResult(0, "success", EventCodeMapper.getEventCode("09013"), requestId, params);
        FilesLogger.info("CountSizeAndNumThread", "share link CountSizeAndNumThread run end");
    }

    public final void countFile(CommonFileBean fileModels) {
        if (fileModels == null) {
            return;
        }
        fileCount++;
        // Category codes 0 to 7 each select one count/size pair, and any other code raises only
        // fileCount. Sizes add up in longs, so large totals don't overflow an int.
        switch (FileCategoryUtil.getCategory(fileModels.getCloudFileType())) {
            case 0:
                imageCount++;
                imageSize += fileModels.getFileSize();
                break;
            case 1:
                audioCount++;
                audioSize += fileModels.getFileSize();
                break;
            case 2:
                videoCount++;
                videoSize += fileModels.getFileSize();
                break;
            case 3:
                documentCount++;
                documentSize += fileModels.getFileSize();
                break;
            case 4:
                archiveCount++;
                archiveSize += fileModels.getFileSize();
                break;
            case 5:
                appCount++;
                appSize += fileModels.getFileSize();
                break;
            case 6:
                otherCount++;
                otherSize += fileModels.getFileSize();
                break;
            case 7:
                directoryCount++;
                directorySize += fileModels.getFileSize();
                break;
            default:
                break;
        }
        String suffix = fileModels.getFileSuffix(fileModels.getFileName());
        // TextUtils.isEmpty treats null and "" the same, so both skip the tally.
        if (!TextUtils.isEmpty(suffix)) {
            // Locale.US keeps lower-casing independent of the device locale (for example, Turkish
            // dotless i), so "JPG" and "jpg" share one key.
            suffix = suffix.toLowerCase(Locale.US);
            // getOrDefault starts an unseen suffix at 0, so its first sighting stores 1.
            suffixCounts.put(suffix, suffixCounts.getOrDefault(suffix, 0) + 1);
        }
    }
}
