/*
 * Tallies a list of file beans on a background thread: a recognised category adds the bean to one
 * of eight count and size pairs, and each non-empty suffix is lower-cased and counted. After the
 * loop the totals are written as strings into the report map, together with start and end times,
 * and the map is passed to three reporting calls. Counters are filled by countFile and read by
 * fillReport, so fillReport only gives meaningful values after the counting loop. A null or empty
 * list returns early and reports nothing.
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

/**
 * 文件个数和文件大小统计
 */
public class FileCountSizeThread extends Thread {
    public final List<CommonFileBean> mFiles;
    public final String mLinkId;
    /**
     * Per-category counts; the matching byte totals are the long fields below.
     */
    public int mImageCount = 0;
    public int mAudioCount = 0;
    public int mVideoCount = 0;
    public int mDocumentCount = 0;
    public int mArchiveCount = 0;
    public int mAppCount = 0;
    public int mDirectoryCount = 0;
    public int mOtherCount = 0;

    /**
     * Incremented for every non-null bean, including those whose category matches no case, so it
     * can exceed the sum of the eight category counts.
     */
    public int mFileCount = 0;
    /**
     * Sums of getFileSize per category, kept as long so large totals don't overflow an int.
     */
    public long mImageSize = 0;
    public long mAudioSize = 0;
    public long mVideoSize = 0;
    public long mDocumentSize = 0;
    public long mArchiveSize = 0;
    public long mAppSize = 0;
    public long mDirectorySize = 0;
    public long mOtherSize = 0;
    // 以文件后缀为key的文件计数
    public final Map<String, Integer> mSuffixCount = new HashMap<>();
    /**
     * If the caller supplies a map, it is written to directly, so the caller's map receives all
     * the report keys.
     */
    public LinkedHashMap<String, String> mReportParams;
    public final String mSource;
    public final String mMapKey;

    public FileCountSizeThread(String path, String mapKey, List<CommonFileBean> fileModels, String source,
                               LinkedHashMap<String, String> data) {
        // The path is kept as mLinkId and later used as the event name or id in the reporting
        // calls.
        mLinkId = path;
        mMapKey = mapKey;
        this.mFiles = fileModels;
        this.mSource = source;
        this.mReportParams = data;
    }

    @Override
    public void run() {
        String startTime = HiDiskCommonUtil.getCurrentTimeText();
        FilesLogger.logInfo("CountSizeAndNumThread", "share link CountSizeAndNumThread run begin");
        // Returning here sends no report at all, not even start and end times.
        if(mFiles == null || mFiles.isEmpty()){
            FilesLogger.logInfo("CountSizeAndNumThread", "share link CountSizeAndNumThread fileModels is empty");
            return;
        }
        for (CommonFileBean commonFileBean : mFiles) {
            countFile(commonFileBean);
        }
        // A null map is only replaced after counting, just before it is filled.
        if (mReportParams == null) {
            mReportParams = new LinkedHashMap<>();
        }
        fillReport();
        // startTime was taken before the loop and endTime after fillReport, so the span covers
        // counting and filling.
        mReportParams.put("startTime", startTime);
        mReportParams.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        HiDiskCommonUtil.reportEventWithName(mLinkId, mReportParams);
        UBAAnalyze.reportEvent("PVF", mLinkId, "1", "8", mReportParams);
        ReportUtils.report(0, "success", EventCodeMapper.getEventCode("09013"), mMapKey, mReportParams);
        FilesLogger.logInfo("CountSizeAndNumThread", "share link CountSizeAndNumThread run end");
    }

    public final void countFile(CommonFileBean commonFileBean) {
        // Null entries are skipped entirely and not counted in mFileCount.
        if (commonFileBean == null) {
            return;
        }
        mFileCount++;
        // Category 0 to 7 select image, audio, video, document, archive, app, other and directory;
        // for example a bean in category 2 of size 1500 adds 1 to mVideoCount and 1500 to
        // mVideoSize, while any other value only raises mFileCount.
        switch (FileCategoryUtil.getCategory(commonFileBean.getCloudFileType())) {
            case 0:
                mImageCount++;
                mImageSize += commonFileBean.getFileSize();
                break;
            case 1:
                mAudioCount++;
                mAudioSize += commonFileBean.getFileSize();
                break;
            case 2:
                mVideoCount++;
                mVideoSize += commonFileBean.getFileSize();
                break;
            case 3:
                mDocumentCount++;
                mDocumentSize += commonFileBean.getFileSize();
                break;
            case 4:
                mArchiveCount++;
                mArchiveSize += commonFileBean.getFileSize();
                break;
            case 5:
                mAppCount++;
                mAppSize += commonFileBean.getFileSize();
                break;
            case 6:
                mOtherCount++;
                mOtherSize += commonFileBean.getFileSize();
                break;
            case 7:
                mDirectoryCount++;
                mDirectorySize += commonFileBean.getFileSize();
                break;
            default:
                break;
        }

        String fileName = commonFileBean.getFileName();
        String suffix = commonFileBean.getFileSuffix(fileName);

        if (!TextUtils.isEmpty(suffix)) {
            // Lower-casing with Locale.US makes "JPG" and "jpg" share one key whatever the device
            // locale, avoiding cases such as Turkish dotted I.
            suffix = suffix.toLowerCase(Locale.US);
            // getOrDefault starts a new suffix at 0; files a.JPG and b.jpg give {jpg=2}.
            mSuffixCount.put(suffix, mSuffixCount.getOrDefault(suffix, 0) + 1);
        }
    }

    public final void fillReport() {
        mReportParams.put("imageFileCount", String.valueOf(mImageCount));
        mReportParams.put("audioFileCount", String.valueOf(mAudioCount));
        mReportParams.put("videoFileCount", String.valueOf(mVideoCount));
        mReportParams.put("documentFileCount", String.valueOf(mDocumentCount));
        mReportParams.put("archiveFileCount", String.valueOf(mArchiveCount));
        mReportParams.put("appFileCount", String.valueOf(mAppCount));
        mReportParams.put("directoryCount", String.valueOf(mDirectoryCount));
        mReportParams.put("otherFileCount", String.valueOf(mOtherCount));
        mReportParams.put("imageFilesSize", String.valueOf(mImageSize));
        mReportParams.put("audioFilesSize", String.valueOf(mAudioSize));
        mReportParams.put("videoFilesSize", String.valueOf(mVideoSize));
        mReportParams.put("documentFilesSize", String.valueOf(mDocumentSize));
        mReportParams.put("archiveFilesSize", String.valueOf(mArchiveSize));
        mReportParams.put("appFilesSize", String.valueOf(mAppSize));
        mReportParams.put("directorySize", String.valueOf(mDirectorySize));
        mReportParams.put("otherFilesSize", String.valueOf(mOtherSize));
        mReportParams.put("fileCount", String.valueOf(mFileCount));
        // mSource is stored as given, so a null source becomes a null value in the map.
        mReportParams.put("from", mSource);
        // HashMap's toString gives a form such as "{jpg=2, pdf=1}", with no guaranteed key order.
        mReportParams.put("suffixesCount", mSuffixCount.toString());
        // Summing the suffix counts gives the beans that had a non-empty suffix; {jpg=2, pdf=1}
        // yields 3, so fileCount minus this value is the number of counted beans without one.
        int fileCountWithSuffix = 0;
        for (Map.Entry<String, Integer> element : mSuffixCount.entrySet()) {
            fileCountWithSuffix += element.getValue();
        }
        mReportParams.put("fileCountWithSuffix", String.valueOf(fileCountWithSuffix));
    }
}
