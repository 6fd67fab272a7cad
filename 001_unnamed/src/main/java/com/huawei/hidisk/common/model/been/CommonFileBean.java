/*
 * Holds every attribute a file list entry may need as public mutable fields with getter and setter
 * pairs, so callers can read or write either way and no accessor checks or copies anything. The
 * behaviour lies in a few places. compareTo orders newer entries first using two time fields. The
 * Parcelable pair writes, and reads back in the same order, only the path, name, file flag, size
 * and last-modified time. The directory checks combine mIsFile and mIsDirectory in different ways,
 * and the extension helpers lower-case with a fixed English locale.
 */
package com.huawei.hidisk.common.model.been;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;

import java.io.File;
import java.util.Locale;

import unnamed.DeviceType;

/**
 * One file or folder as the lists show it: local, cloud, samba, recent or shared. Sizes and times
 * read -1 until known; the subclasses fill the fields from a file, a cloud entry or a cursor.
 */
public class CommonFileBean implements Comparable<CommonFileBean>, Parcelable {
    public static final Locale EN_LOCALE = Locale.ENGLISH;

    /**
     * Where the entry was built; it is held in the public field from and is set through setFrom.
     */
    public enum From {
        DEFAULT, PRE_LOAD, UI
    }

    /** What an entry stands for; a plain file is FILE. */
    public enum DataType {
        FILE
    }

    /**
     * Held in displayMode through setDisplayMode; a new bean starts with null there, not UNKNOWN,
     * since enum fields default to null.
     */
    public enum DisplayMode {
        UNKNOWN, LIST, GRID
    }

    /**
     * Every field here is public, so the accessors below are one way in among two. Several fields,
     * such as mIsDrm, mDrmDcfType, mDrmMimeType, mIsAvailable, itemGridResource,
     * resolutionForImage, recycledTime, playPath and realFileId, have only a getter, so direct
     * assignment is the only way to set them.
     */
    public String mFilePath;
    public String mFileName;
    /**
     * mIsFile and mIsDirectory are independent flags. isDirectory() negates mIsFile alone,
     * isCloudDirectory() reads only mIsDirectory, and isLocalOrCloudDirectory() is true when
     * either one says directory.
     */
    public boolean mIsFile;
    public boolean mIsDirectory;
    /**
     * Returned by both getFileSize and getSize; the parcel carries it.
     */
    public long mFileSize;
    public File mFile;
    /**
     * This is the time the parcel carries; compareTo does not read it and orders by mDateModify
     * and sortModifyTime instead.
     */
    public long mLastModified;
    public String mCachePath;
    public String mSubFileInfo;
    /**
     * One of two separate MIME fields: getMineType and setMineType use mMineType, getMimeType and
     * setMimeType use mimeType, and setting one leaves the other as it was.
     */
    public String mMineType;
    public String mimeType;
    public String mFileId;
    public boolean mIsDownloaded;
    public String mThumbnailPath;
    public boolean mCanForward;
    public boolean mIsDrm;
    public int mDrmDcfType;
    public String mDrmMimeType;
    public boolean mIsAvailable;
    public boolean mHasCheckedDrm;
    public boolean mNeedGetLockImage;
    public byte mFileType;
    public int mItemResource;
    public int itemGridResource;
    public int mIconRid;
    public boolean mIsBig;
    public Drawable mApkIcon;
    public String mApkVersion;
    public String mApkName;
    public String mApkPackage;
    public boolean mRoot;
    public boolean mSambaFile;
    public long duration;
    public int mFileCount;
    public int dirCount;
    public int mId;
    public int mRid;
    public boolean isFromSearch;
    public int mOrientation;
    public int fileTypeForSort;
    public boolean mIsAPK;
    /**
     * Second key of compareTo, consulted only when two entries have equal mDateModify.
     */
    public long sortModifyTime;
    public String sortFileName;
    public String nameForSort;
    public boolean isRemote;
    public boolean isFromCloudDisk;
    public int mFileCategory;
    public boolean mIsThumbnailObtained;
    public boolean isHarmonyApk;
    /**
     * First key of compareTo; larger values sort earlier.
     */
    public long mDateModify;
    public String mFileParent;
    public String fileSha256;
    /**
     * The one private field in this block, reached only through getFileMD5 and setFileMD5, unlike
     * the public fileSha256 beside it.
     */
    private String fileMd5;
    public boolean mIsChecked;
    public boolean mIsCalculatedSubFile;
    public boolean mIsCreatingBitmap;
    public int mPosition;
    public boolean mIsNoExist;
    public String spSortInfoKey;
    public int mWidth;
    public int mHeight;
    public int mCloudFileType;
    public String pinYinSection;
    public boolean decodingImg;
    public boolean mIsFromRecent;
    public boolean isFromQuickAccess;
    public boolean isFromRecentlyDeleted;
    public boolean isFromShare;
    public boolean isFromSpaceCleanBigFile;
    public String resolutionForImage;
    public boolean canEdited;
    public boolean upLoad;
    public boolean auto;
    public boolean clonePath;
    public int sortPosition;
    public MimeType mDefinedMimeType;
    public int localId;
    public int fileParentLocalId;
    public String modifyTime;
    public String srcPath;
    public String version;
    public String device;
    public String deviceName;
    public String deviceCategory;
    public DeviceType remoteDeviceType;
    public boolean picture;
    public long addedDate;
    public long dateTaken;
    public int status;
    public String shareCode;
    public String shareId;
    public boolean deleteDirectory;
    public int operationType;
    public String batchOperTime;
    public int uploadDownLoadStatus;
    public String recycledTime;
    public File srcFile;
    public String lruFileKeyParams;
    public int scaState;
    public float imgMaxScale;
    public String signedDownloadLink;
    public String profileLink;
    public int expirationDays;
    public boolean riskFile;
    public boolean cancelDownload;
    public boolean multiShare;
    public String smallThumbnailDownloadLink;
    public String shareUserNickName;
    public int shareStatus;
    public String playPath;
    public long realFileId;
    public String thumbCacheKey;
    public String sourcePath;
    public String rootPath;
    public String lastModifiedText;
    public Drawable appIcon;
    public String appIconPath;
    /**
     * Public and settable through setFrom; a bean built by CREATOR leaves it null.
     */
    public From from;
    public DisplayMode displayMode;

    /**
     * Set through setDataType; null until then.
     */
    public DataType dataType;

    /** The version of the cloud copy, -1 when unknown. */
    public long mCloudVersion = -1L;

    /** The pending cloud operation on this entry. */
    public int operation;
    /**
     * The distributed device this entry belongs to, stored by reference through setDeviceBean.
     */
    public BaseDistributedDeviceBean deviceBean;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String value) {
        this.mFilePath = value;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String value) {
        this.mFileName = value;
    }

    public boolean isFile() {
        return mIsFile;
    }

    public void setIsFile(boolean value) {
        this.mIsFile = value;
    }

    /**
     * Reads mIsDirectory only; a bean with mIsFile false but mIsDirectory false reports false here
     * while isDirectory() reports true.
     */
    public boolean isCloudDirectory() {
        return mIsDirectory;
    }

    public void setCloudDirectory(boolean value) {
        this.mIsDirectory = value;
    }

    /**
     * Same field as getSize(); the two are interchangeable.
     */
    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long value) {
        this.mFileSize = value;
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File value) {
        this.mFile = value;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(long value) {
        this.mLastModified = value;
    }

    public String getCachePath() {
        return mCachePath;
    }

    public void setCachePath(String value) {
        this.mCachePath = value;
    }

    public String getSubFileInfo() {
        return mSubFileInfo;
    }

    public void setSubFileInfo(String value) {
        this.mSubFileInfo = value;
    }

    /**
     * Returns mMineType, not mimeType; see getMimeType for the other field.
     */
    public String getMineType() {
        return mMineType;
    }

    public void setMineType(String value) {
        this.mMineType = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String value) {
        this.mFileId = value;
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public void setDownloaded(boolean value) {
        this.mIsDownloaded = value;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public void setThumbnailPath(String value) {
        this.mThumbnailPath = value;
    }

    /**
     * No setter exists, so this reports whatever code last assigned to the public mIsDrm field,
     * false on a new bean.
     */
    public boolean isDrm() {
        return mIsDrm;
    }

    public int getDrmDcfType() {
        return mDrmDcfType;
    }

    public String getDrmMimeType() {
        return mDrmMimeType;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public byte getFileType() {
        return mFileType;
    }

    public void setFileType(byte value) {
        this.mFileType = value;
    }

    public int getItemResource() {
        return mItemResource;
    }

    public void setItemResource(int value) {
        this.mItemResource = value;
    }

    public int getItemGridResource() {
        return itemGridResource;
    }

    public int getIconRid() {
        return mIconRid;
    }

    public void setIconRid(int value) {
        this.mIconRid = value;
    }

    public boolean isBig() {
        return mIsBig;
    }

    public void setBig(boolean value) {
        this.mIsBig = value;
    }

    public void setAPKIcon(Drawable value) {
        this.mApkIcon = value;
    }

    public Drawable getAPKIcon() {
        return mApkIcon;
    }

    public String getAPKVersion() {
        return mApkVersion;
    }

    public String getAPKName() {
        return mApkName;
    }

    public void setAPKName(String value) {
        this.mApkName = value;
    }

    public void setAPKVersion(String value) {
        this.mApkVersion = value;
    }

    public boolean isRoot() {
        return mRoot;
    }

    public void setRoot(boolean value) {
        this.mRoot = value;
    }

    public boolean isSambaFile() {
        return mSambaFile;
    }

    public void setSambaFile(boolean value) {
        this.mSambaFile = value;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long value) {
        this.duration = value;
    }

    public int getFileCount() {
        return mFileCount;
    }

    public void setFileCount(int value) {
        this.mFileCount = value;
    }

    public int getDirCount() {
        return dirCount;
    }

    public void setDirCount(int value) {
        this.dirCount = value;
    }

    public int getId() {
        return mId;
    }

    public void setId(int value) {
        this.mId = value;
    }

    public int getRid() {
        return mRid;
    }

    public void setRid(int value) {
        this.mRid = value;
    }

    public void setFromSearch(boolean value) {
        this.isFromSearch = value;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int value) {
        this.mOrientation = value;
    }

    public void setFileTypeForSort(int value) {
        this.fileTypeForSort = value;
    }

    public boolean isApk() {
        return mIsAPK;
    }

    public void setAPK(boolean value) {
        this.mIsAPK = value;
    }

    public void setSortModifyTime(long value) {
        this.sortModifyTime = value;
    }

    /**
     * Lists of files sort newest first: by the media store's modify time, then by the time kept
     * for sorting (files read from disk have only that one).
     */
    @Override
    public int compareTo(CommonFileBean other) {
        // The arguments are swapped so that larger times come first. With this.mDateModify at 100
        // and the other's at 200, Long.compare(200, 100) is 1, so this entry sorts after the
        // other. Long.compare also avoids the overflow that subtracting two longs and casting to
        // int could give.
        int byDate = Long.compare(other.getDateModify(), getDateModify());
        // sortModifyTime decides only when mDateModify is equal, again in descending order. When
        // both keys match the result is 0 even for different beans, and since List.sort is stable
        // such entries keep their incoming order.
        return byDate != 0 ? byDate : Long.compare(other.sortModifyTime, sortModifyTime);
    }

    public String getNameForSort() {
        return nameForSort;
    }

    public void setNameForSort(String value) {
        this.nameForSort = value;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public void setRemote(boolean value) {
        this.isRemote = value;
    }

    public boolean isFromCloudDisk() {
        return isFromCloudDisk;
    }

    public void setFromCloudDisk(boolean value) {
        this.isFromCloudDisk = value;
    }

    public int getFileCategory() {
        return mFileCategory;
    }

    public void setFileCategory(int value) {
        this.mFileCategory = value;
    }

    /**
     * Read by compareTo on both sides, so changing it on a bean already in a sorted list leaves
     * that list out of order until it is sorted again.
     */
    public long getDateModify() {
        return mDateModify;
    }

    public void setDateModify(long value) {
        this.mDateModify = value;
    }

    public String getFileParent() {
        return mFileParent;
    }

    public void setFileParent(String value) {
        this.mFileParent = value;
    }

    public String getFileSHA256() {
        return fileSha256;
    }

    public void setFileSHA256(String value) {
        this.fileSha256 = value;
    }

    public String getFileMD5() {
        return fileMd5;
    }

    public void setFileMD5(String value) {
        this.fileMd5 = value;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean value) {
        this.mIsChecked = value;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int value) {
        this.mPosition = value;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int value) {
        this.mWidth = value;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int value) {
        this.mHeight = value;
    }

    public int getCloudFileType() {
        return mCloudFileType;
    }

    public void setCloudFileType(int value) {
        this.mCloudFileType = value;
    }

    public boolean isDecodingImg() {
        return decodingImg;
    }

    public void setDecodingImg(boolean value) {
        this.decodingImg = value;
    }

    public boolean isFromRecent() {
        return mIsFromRecent;
    }

    public void setFromRecent(boolean value) {
        this.mIsFromRecent = value;
    }

    public boolean isFromQuickAccess() {
        return isFromQuickAccess;
    }

    public void setFromQuickAccess(boolean value) {
        this.isFromQuickAccess = value;
    }

    public boolean isFromRecentlyDeleted() {
        return isFromRecentlyDeleted;
    }

    public void setFromRecentlyDeleted(boolean value) {
        this.isFromRecentlyDeleted = value;
    }

    public void setFromShare(boolean value) {
        this.isFromShare = value;
    }

    public void setFromSpaceCleanBigFile(boolean value) {
        this.isFromSpaceCleanBigFile = value;
    }

    public String getResolutionForImage() {
        return resolutionForImage;
    }

    public boolean isCanEdited() {
        return canEdited;
    }

    public boolean isUpLoad() {
        return upLoad;
    }

    public void setUpLoad(boolean value) {
        this.upLoad = value;
    }

    public boolean isAuto() {
        return auto;
    }

    /** Bytes uploaded or downloaded so far (CloudFileInfo keeps its own). */
    private long transferredLen;

    /**
     * Reads the private transferredLen declared just above; a copy rebuilt from a parcel starts at
     * 0 because writeToParcel leaves it out.
     */
    public long getUploadOrDownloadLen() {
        return transferredLen;
    }

    public void setUploadOrDownloadLen(long len) {
        this.transferredLen = len;
    }

    public void setAuto(boolean value) {
        this.auto = value;
    }

    public boolean isClonePath() {
        return clonePath;
    }

    public void setClonePath(boolean value) {
        this.clonePath = value;
    }

    public int getSortPosition() {
        return sortPosition;
    }

    public void setSortPosition(int value) {
        this.sortPosition = value;
    }

    public MimeType getDefinedMimeType() {
        return mDefinedMimeType;
    }

    public void setCanEdited(boolean value) {
        this.canEdited = value;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int value) {
        this.localId = value;
    }

    public int getFileParentLocalId() {
        return fileParentLocalId;
    }

    public void setFileParentLocalId(int value) {
        this.fileParentLocalId = value;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String value) {
        this.modifyTime = value;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String value) {
        this.srcPath = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String value) {
        this.device = value;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String value) {
        this.deviceCategory = value;
    }

    public DeviceType getRemoteDeviceType() {
        return remoteDeviceType;
    }

    public void setRemoteDeviceType(DeviceType value) {
        this.remoteDeviceType = value;
    }

    public boolean isPicture() {
        return picture;
    }

    public void setPicture(boolean value) {
        this.picture = value;
    }

    public long getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(long value) {
        this.addedDate = value;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long value) {
        this.dateTaken = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String value) {
        this.shareCode = value;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String value) {
        this.shareId = value;
    }

    public boolean isDeleteDirectory() {
        return deleteDirectory;
    }

    public void setDeleteDirectory(boolean value) {
        this.deleteDirectory = value;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int value) {
        this.operationType = value;
    }

    public void setBatchOperTime(String value) {
        this.batchOperTime = value;
    }

    public int getUploadDownLoadStatus() {
        return uploadDownLoadStatus;
    }

    public void setUploadDownLoadStatus(int value) {
        this.uploadDownLoadStatus = value;
    }

    public String getRecycledTime() {
        return recycledTime;
    }

    public File getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(File value) {
        this.srcFile = value;
    }

    public String getLruFileKeyParams() {
        return lruFileKeyParams;
    }

    public int getScaState() {
        return scaState;
    }

    public void setScaState(int value) {
        this.scaState = value;
    }

    public float getImgMaxScale() {
        return imgMaxScale;
    }

    public void setImgMaxScale(float value) {
        this.imgMaxScale = value;
    }

    public String getSignedDownloadLink() {
        return signedDownloadLink;
    }

    public void setSignedDownloadLink(String value) {
        this.signedDownloadLink = value;
    }

    public String getProfileLink() {
        return profileLink;
    }

    public void setProfileLink(String value) {
        this.profileLink = value;
    }

    public int getExpirationDays() {
        return expirationDays;
    }

    public void setExpirationDays(int value) {
        this.expirationDays = value;
    }

    public boolean isRiskFile() {
        return riskFile;
    }

    public void setRiskFile(boolean value) {
        this.riskFile = value;
    }

    public void setCancelDownload(boolean value) {
        this.cancelDownload = value;
    }

    public void setMultiShare(boolean value) {
        this.multiShare = value;
    }

    public void setSmallThumbnailDownloadLink(String value) {
        this.smallThumbnailDownloadLink = value;
    }

    public void setShareUserNickName(String value) {
        this.shareUserNickName = value;
    }

    public void setShareStatus(int value) {
        this.shareStatus = value;
    }

    public String getPlayPath() {
        return playPath;
    }

    public long getRealFileId() {
        return realFileId;
    }

    public void setThumbCacheKey(String value) {
        this.thumbCacheKey = value;
    }

    public void setSourcePath(String value) {
        this.sourcePath = value;
    }

    public void setRootPath(String value) {
        this.rootPath = value;
    }

    public void setLastModifiedText(String value) {
        this.lastModifiedText = value;
    }

    /**
     * Returns appIcon, a field apart from mApkIcon behind getAPKIcon; no setter exists, so the
     * public field is assigned directly.
     */
    public Drawable getmAppIcon() {
        return appIcon;
    }

    /**
     * Paired with appIcon but kept separately; neither is derived from the other here.
     */
    public String getAppIconPath() {
        return appIconPath;
    }

    public void setFrom(From value) {
        this.from = value;
    }

    public void setDataType(DataType value) {
        this.dataType = value;
    }

    public void setDisplayMode(DisplayMode value) {
        this.displayMode = value;
    }

    public void setSpSortInfoKey(String value) {
        spSortInfoKey = value;
    }

    public BaseDistributedDeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(BaseDistributedDeviceBean value) {
        this.deviceBean = value;
    }

    /**
     * Derived from mIsFile only, not mIsDirectory: a fresh bean, whose mIsFile is false, reports
     * true here, and a bean with mIsFile true reports false even after setCloudDirectory(true).
     */
    public boolean isDirectory() {
        return !mIsFile;
    }

    /**
     * Same value as getFileSize().
     */
    public long getSize() {
        return mFileSize;
    }

    /**
     * With mIsFile true and mIsDirectory true this returns true while isDirectory() returns false;
     * it returns false only for mIsFile true together with mIsDirectory false.
     */
    public boolean isLocalOrCloudDirectory() {
        return !mIsFile || mIsDirectory;
    }

    /**
     * Uses no instance state, only EN_LOCALE, so it works on any name passed in, not just this
     * bean's own.
     */
    public String getFileSuffix(String fileName) {
        // A null name maps to -1, like a name without a dot, so both give the empty string.
        // lastIndexOf finds the final dot, so "a.tar.gz" yields "gz".
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // A leading dot counts, so ".nomedia" gives "nomedia". A trailing dot, as in "name.",
        // gives the empty string from substring(dot + 1).
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(EN_LOCALE);
    }

    /** The file name's extension, lower-cased, without the dot; empty without one. */
    public String getFileExtension() {
        // Calls getFileName() rather than reading the field, so a subclass that overrides
        // getFileName changes what is parsed; a null name gives the empty string.
        return getFileSuffix(getFileName());
    }

    /** The lists hand results on in bundles ("List"); a parcel keeps the path, name, kind, size and time. */
    public static final Creator<CommonFileBean> CREATOR = new Creator<CommonFileBean>() {
        @Override
        public CommonFileBean createFromParcel(Parcel in) {
            // A plain CommonFileBean built with the default constructor, so field initialisers
            // run: mCloudVersion comes back as -1, and every field the parcel does not carry is 0,
            // false or null.
            CommonFileBean bean = new CommonFileBean();
            // Reads must follow writeToParcel's exact order and types: two strings, an int, then
            // two longs. Adding a field means changing both methods together, or later values are
            // read from the wrong bytes.
            bean.mFilePath = in.readString();
            bean.mFileName = in.readString();
            // The boolean travels as an int, and any nonzero value reads back as true.
            // mIsDirectory is not carried, so after the trip the directory checks depend on
            // mIsFile alone.
            bean.mIsFile = in.readInt() != 0;
            bean.mFileSize = in.readLong();
            bean.mLastModified = in.readLong();
            return bean;
        }

        @Override
        public CommonFileBean[] newArray(int size) {
            // Part of the Creator contract; returns an array of nulls for the framework to fill.
            return new CommonFileBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in CREATOR; the flags argument is not consulted.
        dest.writeString(mFilePath);
        dest.writeString(mFileName);
        // Encoded as 1 or 0 because it is read back as an int compared with zero.
        dest.writeInt(mIsFile ? 1 : 0);
        dest.writeLong(mFileSize);
        dest.writeLong(mLastModified);
    }
}
