/*
 * Holds one file-list entry on top of the common file bean, filled from a local path, a File, a
 * path redirector or a cloud record, and carrying extra list state such as selection, counts,
 * media assets and sort fields. The init methods set the path, the file-or-folder flag, the name,
 * size, MIME or sort type and the modification time. The ones taking a FileRedirector or File end
 * in initFromPathInfo or initFromFile, which expect mFilePath and mIsFile to be set beforehand.
 * reset clears an instance for reuse, copyFrom copies another entry's fields into it, and the sort
 * name is computed lazily and cached in sortFileName, which several init methods clear.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;

import java.io.File;
import java.util.Map;

import ohos.media.medialibrary.asset.AudioAsset;
import ohos.media.medialibrary.asset.FileAsset;
import ohos.media.medialibrary.asset.ImageAsset;
import ohos.media.medialibrary.asset.VideoAsset;

public class FileInfo2 extends CommonFileBean {

    /**
     * Whether the folder has entries (1) or not (0), as CalculateSubFileTask found.
     */
    public int subFileState;

    /** The entry of a recycled item as it stood before the delete. */
    public FileInfo2 srcFileCache;

    public void setSubFileState(int subFileState) {
        this.subFileState = subFileState;
    }

    /**
     * Media-library assets for remote media items; getUri returns the URI of the first non-null
     * one in the order photo, audio, video, image.
     */
    public FileAsset photoAsset;
    public AudioAsset audioAsset;
    public VideoAsset videoAsset;
    public ImageAsset imageAsset;
    public String extraInfo;
    public String subtitle;
    public int bucketId;
    public int dirCount;
    public int fileCount;
    /**
     * Set to true only by markHasCount; nothing in this class sets it back to false, reset
     * included.
     */
    public boolean hasCount = false;
    /**
     * selectIndex and sortIndex start at -1, and reset leaves both unchanged, so an instance
     * reused after reset keeps its old positions until the setters run again.
     */
    public int selectIndex = -1;
    public String srcPath;
    public String version;
    public int status = 0;
    public int fileCategory;
    public Map<Integer, Integer> countMap;
    public boolean favorite = false;
    public boolean checked = false;
    public int sortIndex = -1;
    public String remotePath;
    public boolean clonePath = false;
    public boolean auto;
    public int deviceSort;
    public int sortPosition;

    /**
     * Sets up a folder entry from a path and display name without touching the file system: a null
     * path becomes a single space, the size is set to -2 and any sub-file list is dropped, while
     * mFile and the modification time keep whatever values they had.
     */
    public void setPathAndName(String path, String fileName) {
        if (path == null) {
            path = " ";
        }
        mFilePath = path;
        mIsFile = false;
        mFileSize = -2;
        mFileName = fileName;
        mSubFileInfo = null;
    }

    /**
     * Marks the entry as a file from the path alone: size and modification time are set to -1
     * instead of being read, and only the name is taken from the path, so no file system call is
     * made.
     */
    public final void initFileOnly(String path) {
        mFilePath = path;
        File file = new File(path);
        mIsFile = true;
        mFile = file;
        mFileSize = -1;
        mLastModified = -1;
        mFileName = file.getName();
    }

    /**
     * Like initFileOnly, but with from false the path and File fields keep their earlier values
     * and only the file flag, name, size and time change, the name still coming from the given
     * path.
     */
    public final void initFileLocal(String path, boolean from) {
        File file = new File(path);
        if (from) {
            mFilePath = path;
            mFile = file;
        }
        mIsFile = true;
        mFileSize = -1;
        mLastModified = -1;
        mFileName = file.getName();
    }

    public final void initFromPathString(String pathStr) {
        initFromPathCheckType(pathStr, true);
    }

    /**
     * Unlike initFileOnly, this asks the file system whether the path is a regular file. For files
     * the MIME type is resolved from mFilePath, which with from false is the path already held
     * rather than the argument; folders get sort type 0.
     */
    public final void initFromPathCheckType(String path, boolean from) {
        File file = new File(path);
        if (from) {
            mFilePath = path;
            mFile = file;
        }
        mIsFile = file.isFile();
        mFileSize = -1;
        mLastModified = -1;
        mFileName = file.getName();
        if (mIsFile) {
            mDefinedMimeType = MimeTypeUtils.resolveMimeType(mFilePath, false);
            mMineType = mDefinedMimeType.getMimeType();
            // Lowercasing first makes the .apk test ignore case, so App.APK is flagged as well.
            String lcName = mFileName.toLowerCase(EN_LOCALE);
            mIsAPK = lcName.endsWith(".apk");
        } else {
            fileTypeForSort = 0;
        }
    }

    /**
     * Takes isFile from the caller without checking it. Files get their size from
     * FileDeleter.computeSize and their MIME and sort type from the path; folders get size 0 and
     * sort type 0.
     */
    public final void initFromPath(String path, boolean isFile) {
        FileRedirector fileRedirector = new FileRedirector(path);
        mFilePath = path;
        mFile = fileRedirector.toFile();
        mIsFile = isFile;
        mFileName = fileRedirector.getName();
        if (isFile) {
            mFileSize = FileDeleter.computeSize(fileRedirector);
            MimeType mt = MimeTypeUtils.resolveMimeType(mFilePath, false);
            mMineType = mt.getMimeType();
            String lcName = mFileName.toLowerCase(EN_LOCALE);
            mIsAPK = lcName.endsWith(".apk");
            fileTypeForSort = mt.getFileType();
        } else {
            fileTypeForSort = 0;
            mFileSize = 0;
        }
        // The chained assignment puts the same time into mLastModified and sortModifyTime, so
        // sorting by time follows the redirector's modification time.
        sortModifyTime = mLastModified = fileRedirector.lastModified();
    }

    /**
     * Expects mIsFile and mFilePath to be set first, as initFromPathInfoRoot, initFromPathWithFile
     * and initFromPathName do: mIsFile picks the size and type handling, and mFilePath is copied
     * into mCachePath. Clearing sortFileName makes getSortFileName transliterate the new name on
     * its next call.
     */
    public void initFromPathInfo(FileRedirector pathInfo) {
        mCachePath = getFilePath();
        mFile = pathInfo.toFile();
        sortFileName = null;
        if (mIsFile) {
            mFileSize = FileDeleter.computeSize(pathInfo);
        } else {
            mFileSize = 0;
        }
        mFileName = pathInfo.getName();
        if (mIsFile) {
            String lcName = mFileName.toLowerCase(EN_LOCALE);
            mIsAPK = lcName.endsWith(".apk");
            MimeType mt = MimeTypeUtils.resolveMimeType(mFileName, false);
            fileTypeForSort = mt.getFileType();
        } else {
            fileTypeForSort = 0;
        }
        sortModifyTime = mLastModified = pathInfo.lastModified();
    }

    /**
     * Same steps as initFromPathInfo for a plain File, with the same need for mIsFile and
     * mFilePath to be set beforehand; the size comes from FileDeleter.computeFileSize and the sort
     * type from the file name alone.
     */
    public void initFromFile(File file) {
        mCachePath = getFilePath();
        mFile = file;
        sortFileName = null;
        if (mIsFile) {
            mFileSize = FileDeleter.computeFileSize(file);
        } else {
            mFileSize = 0;
        }
        mFileName = file.getName();
        if (mIsFile) {
            String lcName = mFileName.toLowerCase(EN_LOCALE);
            mIsAPK = lcName.endsWith(".apk");
            MimeType mt = MimeTypeUtils.resolveMimeType(mFileName, false);
            fileTypeForSort = mt.getFileType();
        } else {
            fileTypeForSort = 0;
        }
        sortModifyTime = mLastModified = file.lastModified();
    }

    /**
     * Forces the entry to count as a file and builds it through a new FileRedirector for the path,
     * so size and modification time are read through that redirector.
     */
    public final void initFromPathWithFile(File file, String path) {
        mFilePath = path;
        mIsFile = true;
        FileRedirector pathInfo = new FileRedirector(path);
        initFromPathInfo(pathInfo);
    }

    /**
     * After the path-based setup, mDateModify is overwritten with the given time, while
     * mLastModified and sortModifyTime still hold the time read through the path.
     */
    public void initFromCloud(File file, int fileType, long modifyTime, String path) {
        initFromPathWithFile(file, path);
        mDateModify = modifyTime;
    }

    /**
     * Lets the redirector decide whether the path is a file before the shared setup, so a folder
     * path ends up with size 0 and sort type 0.
     */
    public final void initFromPathName(String path) {
        mFilePath = path;
        FileRedirector pathInfo = new FileRedirector(path);
        mIsFile = pathInfo.isFile();
        initFromPathInfo(pathInfo);
    }

    /**
     * Copies a cloud record into this entry. A downloaded record points mFile at its local cache
     * path, any other uses the record's own File. The entry counts as a file exactly when the
     * record is not a cloud directory, and isFromCloudDisk is set to true.
     */
    public final void initFromCloudFile(CloudFileInfo cloudFile) {
        mFileId = cloudFile.getFileId();
        setId(cloudFile.getLocalId());
        mIsDownloaded = cloudFile.isDownloaded();
        mThumbnailPath = cloudFile.getThumbnailPath();
        mFileParent = cloudFile.getFileParent();
        fileSha256 = cloudFile.getFileSHA256();
        mFilePath = cloudFile.getFilePath();
        mCachePath = cloudFile.getCachePath();
        mIsDirectory = cloudFile.isCloudDirectory();
        mIsFile = !cloudFile.isCloudDirectory();
        mFile = cloudFile.isDownloaded() ? new File(mCachePath) : cloudFile.getFile();
        this.mFileCategory = cloudFile.getFileCategory();
        this.mCloudFileType = cloudFile.getCloudFileType();
        this.mFileType = cloudFile.getFileType();
        this.mCloudVersion = cloudFile.getCloudVersion();
        this.deviceCategory = cloudFile.getDeviceCategory();
        this.operation = cloudFile.getOperation();
        sortFileName = null;
        if (mIsFile) {
            // A folder's size is 0 whatever size the record reports.
            mFileSize = cloudFile.getFileSize();
        } else {
            mFileSize = 0;
        }
        mFileName = cloudFile.getFileName();
        if (mIsFile) {
            // A null name is treated as empty here, so such an entry is never flagged as an APK.
            String lcName = mFileName == null ? "" : mFileName.toLowerCase(EN_LOCALE);
            mIsAPK = lcName.endsWith(".apk");
            MimeType mt = MimeTypeUtils.resolveMimeType(mFileName, false);
            fileTypeForSort = mt.getFileType();
        } else {
            fileTypeForSort = 0;
        }
        mLastModified = cloudFile.getLastModified();
        sortModifyTime = cloudFile.getLastModified();
        this.isFromCloudDisk = true;
        setShareId(cloudFile.getShareId());
        setShareCode(cloudFile.getShareCode());
        setRiskFile(cloudFile.isRiskFile());
        setScaState(cloudFile.getScaState());
        setRiskFile(cloudFile.isRiskFile());
    }

    /**
     * Each key below names a column and each value comes from a getter, so an override of one of
     * those getters changes what is written into the row.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("fileName", getFileName());
        cv.put("filePath", getFilePath());
        cv.put("fileSize", getFileSize());
        cv.put("fileSha256", getFileSHA256());
        cv.put("modifyTime", getModifyTime());
        cv.put("fileParent", getFileParent());
        cv.put("isDirectory", isDeleteDirectory() ? 0 : 1);
        cv.put("filetype", getFileType());
        cv.put("dirCount", getDirCount());
        cv.put("fileCount", getFileCount());
        cv.put("fileCategory", getFileCategory());
        cv.put("srcpath", getSrcPath());
        cv.put("version", getVersion());
        cv.put("nameForSort", getNameForSort());
        cv.put("fileStatus", getStatus());
        cv.put("device", getDevice());
        return cv;
    }

    /**
     * Resets every setting on this VO, so it can safely be reused for a new file.
     */
    public void reset() {
        // Fields not cleared here, among them favorite, hasCount, selectIndex, sortIndex, status,
        // bannerItem and the audio, video and image assets, keep their values across reset.
        mFilePath = null;
        mFileName = null;
        mFileSize = 0;
        mIsChecked = false;
        mFile = null;
        mCanForward = false;
        mIsDrm = false;
        mDrmDcfType = -1;
        mDrmMimeType = null;
        mIsAvailable = false;
        mLastModified = 0;
        mHasCheckedDrm = false;
        mNeedGetLockImage = true;
        mIsFile = false;
        mIsCalculatedSubFile = false;
        mIsCreatingBitmap = false;
        mFileType = -1;
        mItemResource = 0;
        mIconRid = 0;
        mPosition = -1;
        mIsBig = false;
        mIsAPK = false;
        mApkIcon = null;
        mApkVersion = null;
        mApkName = null;
        mApkPackage = null;
        mSubFileInfo = null;
        mRoot = false;
        mSambaFile = false;
        mIsNoExist = false;
        clonePath = false;
        duration = 0;
        version = null;
        isRemote = false;
        srcPath = null;
        extraInfo = null;
        spSortInfoKey = null;
        checked = false;
        photoAsset = null;
        mWidth = 0;
        mHeight = 0;
        mCloudFileType = -1;
        mFileCount = -1;
        pinYinSection = null;
        mId = 0;
        mRid = 0;
        isFromSearch = false;
        mOrientation = 0;
        decodingImg = false;
        mIsFromRecent = false;
        setFromQuickAccess(false);
        setImgMaxScale(-1.0f);
        setCancelDownload(false);
        setFrom(From.UI);
        setDeviceName(null);
        setDataType(DataType.FILE);
        setDisplayMode(DisplayMode.UNKNOWN);
        setDeviceBean(new BaseDistributedDeviceBean());
        setRemoteDeviceType(null);
        setDevice(null);
        setVersion2(null);
        setFromCloudDisk(false);
        setSubFileInfo(null);
        setFromSpaceCleanBigFile(false);
        resolutionForImage = null;
        canEdited = true;
        srcFileCache = null;

    }

    /**
     * Copies all settings from another VO.
     */
    public FileInfo2 copyFrom(FileInfo2 sample) {
        // Plain field assignments share object references with sample, so mFile, mSubFileInfo, the
        // media assets and similar objects become the same instances in both entries. Some fields
        // are not copied, among them checked, favorite, srcPath, version, status, selectIndex and
        // sortIndex; they keep this entry's values. Returning this allows calls to be chained.
        mFileId = sample.mFileId;
        mFilePath = sample.mFilePath;
        mIsFile = sample.mIsFile;
        mFile = sample.mFile;
        mFileSize = sample.mFileSize;
        mFileName = sample.mFileName;
        mIsAPK = sample.mIsAPK;
        mApkIcon = sample.mApkIcon;
        mApkVersion = sample.mApkVersion;
        mApkName = sample.mApkName;
        mApkPackage = sample.mApkPackage;
        mId = sample.mId;
        mDateModify = sample.mDateModify;
        fileTypeForSort = sample.fileTypeForSort;
        mLastModified = sample.mLastModified;
        mFileType = sample.mFileType;
        mItemResource = sample.mItemResource;
        mIconRid = sample.mIconRid;
        mIsBig = sample.mIsBig;

        mSubFileInfo = sample.mSubFileInfo;
        mHasCheckedDrm = sample.mHasCheckedDrm;
        mDrmMimeType = sample.mDrmMimeType;
        mIsDrm = sample.mIsDrm;
        mDrmDcfType = sample.mDrmDcfType;
        mNeedGetLockImage = sample.mNeedGetLockImage;
        mRoot = sample.mRoot;
        mCanForward = sample.mCanForward;
        mIsAvailable = sample.mIsAvailable;
        mSambaFile = sample.mSambaFile;
        sortModifyTime = sample.sortModifyTime;
        clonePath = sample.clonePath;
        isFromCloudDisk = sample.isFromCloudDisk;
        mIsDownloaded = sample.mIsDownloaded;
        mCachePath = sample.mCachePath;
        mThumbnailPath = sample.mThumbnailPath;
        duration = sample.duration;
        mFileCategory = sample.mFileCategory;
        fileCategory = sample.fileCategory;
        sortPosition = sample.sortPosition;
        mMineType = sample.mMineType;
        mRid = sample.mRid;
        mIsThumbnailObtained = sample.mIsThumbnailObtained;
        isRemote = sample.isRemote;
        isFromSearch = sample.isFromSearch;
        mOrientation = sample.mOrientation;
        mIsDirectory = sample.mIsDirectory;
        isFromCloudDisk = sample.isFromCloudDisk;
        setDeviceBean(sample.getDeviceBean());
        setRemoteDeviceType(sample.getRemoteDeviceType());
        setDevice(sample.getDevice());
        setDeviceName(sample.getDeviceName());
        videoAsset = sample.videoAsset;
        audioAsset = sample.audioAsset;
        imageAsset = sample.imageAsset;
        photoAsset = sample.photoAsset;
        mFileCount = sample.mFileCount;
        isHarmonyApk = sample.isHarmonyApk;
        setShareCode(sample.getShareCode());
        setShareId(sample.getShareId());
        setImgMaxScale(sample.getImgMaxScale());
        setCloudFileType(sample.getCloudFileType());
        setSignedDownloadLink(sample.getSignedDownloadLink());
        setShareUserNickName(sample.shareUserNickName);
        setProfileLink(sample.getProfileLink());
        setExpirationDays(sample.getExpirationDays());
        setRiskFile(sample.isRiskFile());
        setScaState(sample.getScaState());
        setCanEdited(sample.isCanEdited());
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // The superclass result decides on its own except for a remote entry compared with another
        // FileInfo2, where the other's getRemotePath must also equal this entry's srcPath, both
        // being null counting as a match.
        boolean isEquals = super.equals(obj);
        if (isEquals) {
            if (obj instanceof FileInfo2 && this.isRemote) {
                String pathTwo = ((FileInfo2) obj).getRemotePath();
                if ((pathTwo != null && pathTwo.equals(this.srcPath)) || (pathTwo == null && this.srcPath == null)) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String getFileSuffix(String fileName) {
        // Returns the text after the last dot, or an empty string for null or a name with no dot:
        // photo.tar.gz gives gz, and notes. gives an empty string.
        String suffix = "";
        if (fileName == null) {
            return "";
        }
        if (!fileName.contains(".")) {
            return "";
        }
        int index = fileName.lastIndexOf(".");
        int len = fileName.length();
        if (index >= 0 && len >= index + 1) {
            suffix = fileName.substring(index + 1);
        }
        return suffix;
    }

    /**
     * Each constructor fills the entry through the matching root or cloud init method; the
     * no-argument one leaves every field at its declared default for later init or copyFrom calls.
     */
    public FileInfo2(FileRedirector pathInfo) {
        initFromPathInfoRoot(pathInfo);
    }

    public FileInfo2(File file) {
        initFromFileRoot(file);
    }

    public FileInfo2(CloudFileInfo cloudFile) {
        initFromCloudFile(cloudFile);
    }

    public FileInfo2() {
    }

    /**
     * Sets the path and the file flag from the redirector before calling initFromPathInfo, which
     * depends on both.
     */
    public final void initFromPathInfoRoot(FileRedirector pathInfo) {
        mFilePath = pathInfo.getPath();
        mIsFile = pathInfo.isFile();
        initFromPathInfo(pathInfo);
    }

    /**
     * The same for a File: the path comes from PathUtils.toPath and the file flag from the file
     * system.
     */
    public final void initFromFileRoot(File file) {
        mFilePath = PathUtils.toPath(file);
        mIsFile = file.isFile();
        initFromFile(file);
    }

    /**
     * Hash code based on the file path.
     */
    @Override
    public int hashCode() {
        // Entries with equal paths get equal hash codes. With a null path, or an exception while
        // reading it, the superclass hash is used, and in the exception case an error is logged
        // first.
        int hashCode = 0;
        try {
            if (getFilePath() == null) {
                return super.hashCode();
            }
            hashCode = getFilePath().hashCode();
        } catch (Exception exception) {
            FilesLogger.logError("FileCache", "hashCode ERROR --> " + exception.toString());
            hashCode = super.hashCode();
        }
        return hashCode;
    }

    public Uri getUri() {
        // Only remote entries yield a URI. A remote PC entry gets a FileProvider content URI for
        // its File under the app's share authority; other remote entries return the URI of the
        // first non-null asset in the order photo, audio, video, image. Local entries and remote
        // ones with no asset give null.
        if (isRemote) {
            if (getRemoteDeviceType() == DeviceType.PC) {
                return FileProvider.getUriForFile(AppContext2.getContext(),
                        "com.huawei.filemanager.share.fileprovider", getFile());
            } else {
                if (photoAsset != null) {
                    return photoAsset.getUri();
                }
                if (audioAsset != null) {
                    return audioAsset.getUri();
                }
                if (videoAsset != null) {
                    return videoAsset.getUri();
                }
                if (imageAsset != null) {
                    return imageAsset.getUri();
                }
            }
        }
        return null;
    }

    /**
     * Gets the file name used for sorting.
     *
     * @return The file name used for sorting.
     */
    public String getSortFileName() {
        // The transliterated name is cached. An empty or null cache, as left by the init methods
        // or by setSortFileName(null), causes mFileName to be transliterated again.
        if (TextUtils.isEmpty(sortFileName)) {
            sortFileName = HiDiskCommonUtil.transliterateName(mFileName);
        }
        return sortFileName;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean hasCount() {
        return hasCount;
    }

    public void setAudioAsset(AudioAsset audioAsset) {
        this.audioAsset = audioAsset;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setPhotoAsset(FileAsset photoAsset) {
        this.photoAsset = photoAsset;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setImageAsset(ImageAsset imageAsset) {
        this.imageAsset = imageAsset;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setCountMap(Map<Integer, Integer> countMap) {
        this.countMap = countMap;
    }

    public void markHasCount() {
        this.hasCount = true;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setDeviceSort(int deviceSort) {
        this.deviceSort = deviceSort;
    }

    public void setDirCount2(int dirCount) {
        this.dirCount = dirCount;
    }

    public AudioAsset getAudioAsset() {
        return audioAsset;
    }

    public void setFileCount2(int fileCount) {
        this.fileCount = fileCount;
    }

    public FileAsset getPhotoAsset() {
        return photoAsset;
    }

    public void setSrcPath2(String srcPath) {
        this.version = srcPath;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setVersion2(String version) {
        this.srcPath = version;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSortFileName(String sortFileName) {
        this.sortFileName = sortFileName;
    }

    public ImageAsset getImageAsset() {
        return imageAsset;
    }

    public void setStatus2(int status) {
        this.status = status;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setFileCategory2(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public Map<Integer, Integer> getCountMap() {
        return countMap;
    }

    public void setVideoAsset(VideoAsset videoAsset) {
        this.videoAsset = videoAsset;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public boolean isAuto() {
        return this.auto;
    }

    @Override
    public boolean isClonePath() {
        return this.clonePath;
    }

    public int getDeviceSort() {
        return this.deviceSort;
    }

    public int getDirCount2() {
        return this.dirCount;
    }

    public int getFileCount2() {
        return this.fileCount;
    }

    public String getSrcPath2() {
        return this.version;
    }

    // The path compared by equals for remote files.
    public String getRemotePath() {
        return this.srcPath;
    }

    public int getStatus2() {
        return this.status;
    }

    public int getFileCategory2() {
        return this.fileCategory;
    }

    public VideoAsset getVideoAsset() {
        return this.videoAsset;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setAuto(boolean isAuto) {
        this.auto = isAuto;
    }

    @Override
    public void setClonePath(boolean isClonePath) {
        this.clonePath = isClonePath;
    }

    @Override
    public void setSortPosition(int sortPos){
        this.sortPosition = sortPos;
    }

    @Override
    public int getSortPosition(){
        return this.sortPosition;
    }
    /** The recent page's banner that this card shows, or null for a file. */
    private BannerItem bannerItem;

    /** Thumbnails of this item are loaded each time, never taken from the cache. */
    private boolean cacheDisabled;

    public BannerItem getBannerItem() {
        return bannerItem;
    }

    public void setBannerItem(BannerItem bannerItem) {
        this.bannerItem = bannerItem;
    }

    public boolean isCacheDisabled() {
        return cacheDisabled;
    }

    /** The icon for the grid (true) or the list (false). */
    public int getItemRealResource(boolean isGrid) {
        return isGrid ? itemGridResource : mItemResource;
    }

    /** Whether the item is shown in the grid layout, with big icons. */
    public boolean isDisplayGrid() {
        return mIsBig;
    }

    public void setIsThumbnailObtained(boolean obtained) {
        mIsThumbnailObtained = obtained;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setSortName(String sortName) {
        setSortFileName(sortName);
    }

    public void setUploadStatus(int status) {
        setUploadDownLoadStatus(status);
    }
    public String getName() {
        return getFileName();
    }
    /** Which folder icon pair the item uses: -1 or 0 the plain one, others the alternate. */
    private int folderIconType = -1;

    /** Bytes used on the storage volume that this root item stands for. */
    private long usedSpace;

    private int fileExtensionType;

    public int getFolderIconType() {
        return folderIconType;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public void setFileExtensionType(int fileExtensionType) {
        this.fileExtensionType = fileExtensionType;
    }

    public void setItemGridResource(int itemGridResource) {
        this.itemGridResource = itemGridResource;
    }

    /**
     * The item as it stood before it went to the recycle bin (setSrcFileCache), else as its source
     * file (getSrcFile) now stands, or this item when it has none.
     */
    public FileInfo2 getSrcFileCache() {
        // When no cached entry was set, a new FileInfo2 is built from the source file on every
        // call, because the result is not stored back into srcFileCache.
        if (srcFileCache != null) {
            return srcFileCache;
        }
        File src = getSrcFile();
        return src == null ? this : new FileInfo2(src);
    }

    public void setSrcFileCache(FileInfo2 srcFileCache) {
        this.srcFileCache = srcFileCache;
    }

    public String getSortName() {
        return getSortFileName();
    }

    /**
     * Fills the type fields of an entry built from its name (remote media): its MIME type, its sort
     * type and, with needAddCategory, the category the category lists group it under.
     */
    public final void initFileSection(boolean needAddCategory) {
        // A null name leaves every type field untouched. When a category is requested, it is the
        // MIME type's file type, the same value stored as the sort type.
        if (mFileName == null) {
            return;
        }
        MimeType mt = MimeTypeUtils.resolveMimeType(mFileName, false);
        mDefinedMimeType = mt;
        fileTypeForSort = mt.getFileType();
        if (needAddCategory) {
            setFileCategory(mt.getFileType());
        }
    }
}
