/*
 * Holds one cloud-disk file or folder row on top of the base bean's listing fields, adding local
 * sync, transfer, cache, thumbnail and search state. Many accessors are aliases that read or write
 * the same field, so a value set under one name is read back under another. The sync state lives
 * mainly in dirty, opType and opTypeV2: the mark, clear and reset methods move it, and isModified,
 * isCloudPending, isDeleted and isPendingOperation read it. toContentValues and getOpTypeValues
 * turn the object into table columns, copyFrom clones another instance field by field, and
 * compareTo gives the listing order.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the cloud disk's cloudFileInfo table (content://com.huawei.hidisk.provider.DBank/
 * cloudFileInfo): a drive file or folder as this device knows it, with its local state. The
 * table stores its flags isDirectory, isRecycled, directlyRecycled, isDirty, isCloudExist and
 * is_auto_upload as 0 for true and 1 for false (see DatabaseUtil.buildFileFromCursor); isRiskFile
 * stores 1 for true. opType is 1 for a local create waiting for the cloud and 2 for a local change
 * waiting for the cloud. The fields that every listed file has are CommonFileBean's.
 */
public class CloudFileInfo extends CommonFileBean {
    /**
     * Fields declared here belong to this class. Fields such as mFileId, fileSha256, status and
     * mIsDirectory are inherited from the base bean and are written directly by the setters and
     * copyFrom below.
     */
    private String preFileId;
    private String fileMD5;
    private String createTime;
    private String lastViewTime;
    private long cacheTime = 0;
    private String localSha256;
    private String sha256Cache;
    private String contentVersion;
    private String localContentVersion;
    private String cacheVersion;
    private String lcdPath;
    /**
     * Read and written under two names each: getLocalPath or getLocalFilePath, and setLocalPath or
     * setLocalFilePath.
     */
    private String localPath;
    private String downloadPath;
    private String softLinkPath;
    private String userId;
    private String onLineViewLink;
    private String thumbnailDownloadLink;
    private String lcdThumbnailDownloadLink;
    private String riskWarnId;
    private String sourceDeviceId;
    private String notes;
    private String label;
    private String alternateName;
    /**
     * Stored in the table's version column by toContentValues.
     */
    private long cloudVersion = 0;
    /**
     * Written by both setCacheStatus and setCacheState.
     */
    private int cacheStatus = 0;
    private int uploadStatus = 0;
    private int downloadState = 0;
    /**
     * Sync operation of the row: 1 and 2 as the class comment gives, 3 read as deleted by
     * isDeleted, 0 once cleared. setModifyState and setConflictType also write this field.
     */
    private int opType = 0;
    /**
     * A bit set rather than a single code: setOpTypeFlag ORs bits in, isPendingOperation tests for
     * any bit, and getModifyFlag(s) and setModifyFlag(s) read and write it.
     */
    private int opTypeV2 = 0;
    private int syncStatus = 0;
    private int syncType = 0;
    private int fileStatus = 0;
    private int flags = 0;
    private int sourceFlags = 0;
    private int statusFlag = 0;
    private int rank = 0;
    private int rotation = 0;
    private int subCountState = 0;
    private int thumbnailState = 0;
    private int lcdStatus = 0;
    private int transferState = 0;
    private int saveState = 0;
    private int localState = 0;
    private int localChangeType = 0;
    private int directoryType = 0;
    private Object riskType;
    private int operation = 0;
    private int shareType = 0;
    private int fileSource = 0;
    private int albumType = 0;
    private int albumSubtype = 0;
    private int pathLevel = 0;
    private int insertMode = 0;
    private int errorDescId = 0;
    private int dirStatus = 0;
    private long uploadOrDownloadLen = 0;
    /**
     * Kept as Java booleans here. toContentValues turns each one that it writes into the table's
     * 0-for-true encoding through flag.
     */
    private boolean recycled = false;
    private boolean directlyRecycled = false;
    private boolean dirty = false;
    /**
     * Defaults to true, so a new instance counts as present on the cloud until
     * setCloudExist(false). With the default, toContentValues writes isCloudExist 0.
     */
    private boolean cloudExist = true;
    private boolean autoUpload = false;
    private boolean hidden = false;
    private boolean shareOwner = false;
    private boolean synced = false;
    private boolean newlyCreated = false;
    private boolean moved = false;
    private boolean defaultThumbnail = false;
    private boolean keepCache = false;
    private boolean ignored = false;
    private boolean searchSdkSync = false;
    private boolean subCountQueried = false;
    private boolean needRefresh = false;
    /**
     * childItem, shown and cloudFile also start as true, unlike the other flags here.
     */
    private boolean childItem = true;
    private boolean shown = true;
    private boolean cloudFile = true;
    private boolean localOnly = false;
    private boolean unchanged = false;
    private boolean changed = false;
    private boolean created = false;
    private boolean canceled = false;
    private boolean downloading = false;
    private boolean syncing = false;
    private boolean paused = false;
    private boolean modifying = false;
    private boolean needSync = false;
    private boolean needCreate = false;
    private boolean pendingOpen = false;
    private boolean favorites = false;
    private boolean folderUpload = false;
    private boolean fromUpload = false;
    private boolean onlineEdit = false;
    private boolean selected = false;
    private boolean transferStarted = false;
    private boolean recentOpenTime = false;
    /**
     * Set by two overloads: one takes a boolean, the other maps an Integer to a boolean.
     */
    private boolean uploadFlag = false;
    private boolean syncFlag = false;

    private int fileCreateType;

    private String operationInfo;

    /**
     * Set by setTransient and read by isTransient. copyFrom does not copy it.
     */
    private boolean transientRow;

    private boolean skipSoftDelete;

    private boolean dirUpdateSkipped;

    /**
     * Read together with searchSdkProcessed by needUpdateSearchIndex.
     */
    private boolean fromSearchSdk;

    private boolean searchSdkProcessed;

    /**
     * Starts as an empty list rather than null. setParentNames can still store null, and
     * getPathList and copyFrom both allow for that.
     */
    private List<String> parentNames = new ArrayList<>();

    public CloudFileInfo() {
    }

    public String getPreFileId() {
        return preFileId;
    }

    public void setPreFileId(String preFileId) {
        this.preFileId = preFileId;
    }

    /**
     * Writes the inherited field that toContentValues stores in the _fileParentId column.
     */
    public void setFileParentLocalId(int fileParentLocalId) {
        this.fileParentLocalId = fileParentLocalId;
    }

    /**
     * setSha256 and setHash both write the inherited fileSha256, the value toContentValues puts in
     * the fileSha256 column.
     */
    public void setSha256(String fileSHA256) {
        this.fileSha256 = fileSHA256;
    }

    public void setHash(String fileSHA256) {
        this.fileSha256 = fileSHA256;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastViewTime(String lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public void setRecycledTime(String recycledTime) {
        this.recycledTime = recycledTime;
    }

    public String getBatchOperTime() {
        return batchOperTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getLocalSha256() {
        return localSha256;
    }

    /**
     * Returns the same field as getLocalSha256, not the inherited fileSha256.
     */
    public String getLatestSha256() {
        return localSha256;
    }

    public void setLocalSha256(String localSha256) {
        this.localSha256 = localSha256;
    }

    public String getSha256Cache() {
        return sha256Cache;
    }

    public void setSha256Cache(String sha256Cache) {
        this.sha256Cache = sha256Cache;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public String getLocalContentVersion() {
        return localContentVersion;
    }

    public String getCacheVersion() {
        return cacheVersion;
    }

    public void setCacheVersion(String cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public void setLcdPath(String lcdPath) {
        this.lcdPath = lcdPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalFilePath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocalFilePath(String localPath) {
        this.localPath = localPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getSoftLinkPath() {
        return softLinkPath;
    }

    public void setSoftLinkPath(String softLinkPath) {
        this.softLinkPath = softLinkPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOnLineViewLink() {
        return onLineViewLink;
    }

    public void setOnLineViewLink(String onLineViewLink) {
        this.onLineViewLink = onLineViewLink;
    }

    public String getThumbnailDownloadLink() {
        return thumbnailDownloadLink;
    }

    /** The natural order of listed cloud files: newest first, then by name (the order of
     * HiDiskCommonUtil.compareByModifiedTime). */
    @Override
    public int compareTo(CommonFileBean other) {
        // Compares the last-modified times first. A larger value sorts earlier: with 200 against
        // 100, this returns -1, so this file comes first.
        long modified1 = getLastModified();
        long modified2 = other.getLastModified();
        if (modified1 != modified2) {
            return modified1 > modified2 ? -1 : 1;
        }
        // A null name is compared as the empty string, so a file without a name sorts before named
        // files that share its time and does not throw.
        String name1 = getFileName() == null ? "" : getFileName();
        String name2 = other.getFileName() == null ? "" : other.getFileName();
        // Both names are lower-cased with the English locale before the collator of the default
        // locale compares them, so equal names differing only in case compare as 0. A new Collator
        // instance is fetched on every call.
        return java.text.Collator.getInstance().compare(name1.toLowerCase(java.util.Locale.ENGLISH),
                name2.toLowerCase(java.util.Locale.ENGLISH));
    }

    /**
     * Returns the same field as getThumbnailDownloadLink.
     */
    public String getLargeThumbnailDownloadLink() {
        return thumbnailDownloadLink;
    }

    public void setThumbnailDownloadLink(String thumbnailDownloadLink) {
        this.thumbnailDownloadLink = thumbnailDownloadLink;
    }

    /**
     * Reads the inherited smallThumbnailDownloadLink. No setter for it is declared in this class,
     * but copyFrom copies it.
     */
    public String getSmallThumbnailDownloadLink() {
        return smallThumbnailDownloadLink;
    }

    public String getLcdThumbnailDownloadLink() {
        return lcdThumbnailDownloadLink;
    }

    /**
     * getLcdThumbnailLink, getLcdThumbnailDownloadLink and setLcdThumbnailLink all share the
     * lcdThumbnailDownloadLink field.
     */
    public String getLcdThumbnailLink() {
        return lcdThumbnailDownloadLink;
    }

    public void setLcdThumbnailLink(String lcdThumbnailLink) {
        this.lcdThumbnailDownloadLink = lcdThumbnailLink;
    }

    public String getRiskWarnId() {
        return riskWarnId;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    public String getNotes() {
        return notes;
    }

    public String getLabel() {
        return label;
    }

    public String getAlternateName() {
        return alternateName;
    }

    public long getCloudVersion() {
        return cloudVersion;
    }

    public void setCloudVersion(long cloudVersion) {
        this.cloudVersion = cloudVersion;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    /**
     * Alias of setCacheStatus.
     */
    public void setCacheState(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Alias of setUploadStatus. hasError reads this field.
     */
    public void setUploadState(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * Alias of setDownloadState.
     */
    public void setDownloadStatus(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getOpType() {
        return opType;
    }

    /**
     * getOpType, getoptype and getSyncOpType all return opType.
     */
    public int getoptype() {
        return opType;
    }

    public int getSyncOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getOpTypeV2() {
        return opTypeV2;
    }

    public void setOpTypeV2(int opTypeV2) {
        this.opTypeV2 = opTypeV2;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSyncState(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Alias of setFlags.
     */
    public void setFlag(int flags) {
        this.flags = flags;
    }

    /**
     * The modify-flag accessors read and write opTypeV2, not opType.
     */
    public int getModifyFlag() {
        return opTypeV2;
    }

    public int getModifyFlags() {
        return opTypeV2;
    }

    public void setModifyFlag(int modifyFlag) {
        this.opTypeV2 = modifyFlag;
    }

    public void setModifyFlags(int modifyFlag) {
        this.opTypeV2 = modifyFlag;
    }

    /**
     * Unlike setModifyFlag, this writes opType, so it changes what isModified, isCloudPending and
     * isDeleted report.
     */
    public void setModifyState(int modifyFlag) {
        this.opType = modifyFlag;
    }

    public int getSourceFlags() {
        return sourceFlags;
    }

    public void setSourceFlags(int sourceFlags) {
        this.sourceFlags = sourceFlags;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public int getRank() {
        return rank;
    }

    public int getRotation() {
        return rotation;
    }

    public int getSubCountState() {
        return subCountState;
    }

    public int getThumbnailState() {
        return thumbnailState;
    }

    public void setThumbnailStatus(int thumbnailState) {
        this.thumbnailState = thumbnailState;
    }

    public void setLcdStatus(int lcdStatus) {
        this.lcdStatus = lcdStatus;
    }

    public int getTransferState() {
        return transferState;
    }

    public int getTransferStatus() {
        return transferState;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    public void setTransferStatus(int transferState) {
        this.transferState = transferState;
    }

    public int getSaveState() {
        return saveState;
    }

    public int getLocalState() {
        return localState;
    }

    public int getLocalChangeType() {
        return localChangeType;
    }

    public int getDirectoryType() {
        return directoryType;
    }

    public void setDirectoryType(int directoryType) {
        this.directoryType = directoryType;
    }

    public Object getRiskType() {
        return riskType;
    }

    public void setRiskType(Object riskType) {
        this.riskType = riskType;
    }

    public int getOperation() {
        return operation;
    }

    /**
     * Writes the int operation field. The String overload below writes operationInfo, so the
     * argument type decides which field changes.
     */
    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Writes opType. A later setOpType, setModifyState or markSynced overwrites the value.
     */
    public void setConflictType(int conflictType) {
        this.opType = conflictType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setFileSource(int fileSource) {
        this.fileSource = fileSource;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setAlbumSubtype(int albumSubtype) {
        this.albumSubtype = albumSubtype;
    }

    public void setPathLevel(int pathLevel) {
        this.pathLevel = pathLevel;
    }

    public void setInsertMode(int insertMode) {
        this.insertMode = insertMode;
    }

    public void setErrorDescId(int errorDescId) {
        this.errorDescId = errorDescId;
    }

    public void setDirStatus(int dirStatus) {
        this.dirStatus = dirStatus;
    }

    public long getUploadOrDownloadLen() {
        return uploadOrDownloadLen;
    }

    /** The drive's content hash of the file, as the last download reported it. */
    private String contentHash;

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public void setUploadOrDownloadLen(long uploadOrDownloadLen) {
        this.uploadOrDownloadLen = uploadOrDownloadLen;
    }

    /**
     * Reads the inherited mIsDirectory, which toContentValues stores through flag in isDirectory.
     */
    public boolean isFolder() {
        return mIsDirectory;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public boolean isDirectlyRecycled() {
        return directlyRecycled;
    }

    public void setDirectlyRecycled(boolean directlyRecycled) {
        this.directlyRecycled = directlyRecycled;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setCloudExist(boolean cloudExist) {
        this.cloudExist = cloudExist;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    /**
     * Writes the inherited auto field, separate from autoUpload and its is_auto_upload column.
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Reads the inherited isFromShare field. This class declares no setter for it.
     */
    public boolean isFromShare() {
        return isFromShare;
    }

    public boolean isShareOwner() {
        return shareOwner;
    }

    public void setShareOwner(boolean shareOwner) {
        this.shareOwner = shareOwner;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isNewlyCreated() {
        return newlyCreated;
    }

    public void setNewlyCreated(boolean newlyCreated) {
        this.newlyCreated = newlyCreated;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public boolean isDefaultThumbnail() {
        return defaultThumbnail;
    }

    public void setDefaultThumbnail(boolean defaultThumbnail) {
        this.defaultThumbnail = defaultThumbnail;
    }

    public boolean isKeepCache() {
        return keepCache;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public boolean isSearchSdkSync() {
        return searchSdkSync;
    }

    public boolean isSubCountQueried() {
        return subCountQueried;
    }

    /**
     * Alias of isSubCountQueried. setSubCountReady writes the same field.
     */
    public boolean getSubCountReady() {
        return subCountQueried;
    }

    /**
     * Cleared by refreshStatus as well as by setNeedRefresh(false).
     */
    public boolean needsRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isChildItem() {
        return childItem;
    }

    public boolean isShown() {
        return shown;
    }

    public void setCloudFile(boolean cloudFile) {
        this.cloudFile = cloudFile;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setUnchanged(boolean unchanged) {
        this.unchanged = unchanged;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    /**
     * Alias of setCreated.
     */
    public void setLocalCreated(boolean created) {
        this.created = created;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setModifying(boolean modifying) {
        this.modifying = modifying;
    }

    /**
     * Alias of setModifying.
     */
    public void setModifyChecking(boolean modifying) {
        this.modifying = modifying;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setNeedCreate(boolean needCreate) {
        this.needCreate = needCreate;
    }

    /**
     * Alias of setNeedCreate.
     */
    public void setPendingCreate(boolean needCreate) {
        this.needCreate = needCreate;
    }

    public void setPendingOpen(boolean pendingOpen) {
        this.pendingOpen = pendingOpen;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public void setFolderUpload(boolean folderUpload) {
        this.folderUpload = folderUpload;
    }

    public void setFromUpload(boolean fromUpload) {
        this.fromUpload = fromUpload;
    }

    public void setOnlineEdit(boolean onlineEdit) {
        this.onlineEdit = onlineEdit;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTransferStarted(boolean transferStarted) {
        this.transferStarted = transferStarted;
    }

    public void setRecentOpenTime(boolean recentOpenTime) {
        this.recentOpenTime = recentOpenTime;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }

    /** The large (LCD) thumbnail's local path. */
    public void setLargeThumbnailPath(String path) {
        // Writes lcdPath, the same field setLcdPath writes and toContentValues puts in the lcdPath
        // column.
        this.lcdPath = path;
    }

    public void setSaveState(int saveState) {
        this.saveState = saveState;
    }

    public void setFileSha256(String sha256) {
        // Hands the value to the base bean's setFileSHA256 rather than writing fileSha256
        // directly, as setSha256 and setHash do.
        setFileSHA256(sha256);
    }

    /** The operation record of the file as the table keeps it. */
    public void setOperation(String operationInfo) {
        // Overloads setOperation(int): this one writes operationInfo, and the int form writes
        // operation.
        this.operationInfo = operationInfo;
    }

    /** Marks the row for a pass of local changes (opTypeV2 bits, such as 16 for recycle state). */
    public void setOpTypeFlag(int flag) {
        // Bits are only added, never removed. With opTypeV2 at 4, setOpTypeFlag(16) gives 20, and
        // a second call with 16 leaves it at 20. Only setOpTypeV2, setModifyFlag(s) or
        // clearOperation take bits away.
        this.opTypeV2 |= flag;
    }

    /** The operation columns of the row, for an update of them alone. */
    public ContentValues getOpTypeValues() {
        // Holds just the two operation columns. The values are the raw ints, with no 0-for-true
        // flipping.
        ContentValues values = new ContentValues();
        values.put("opType", opType);
        values.put("opTypeV2", opTypeV2);
        return values;
    }

    public void setSubCountReady(boolean ready) {
        // Writes subCountQueried, which isSubCountQueried and getSubCountReady read.
        this.subCountQueried = ready;
    }

    /** A row that stands for a moment only, while an operation runs on it. */
    public void setTransient(boolean transientRow) {
        this.transientRow = transientRow;
    }

    public boolean isTransient() {
        return transientRow;
    }

    public boolean shouldSkipSoftDelete() {
        return skipSoftDelete;
    }

    public boolean isDirUpdateSkipped() {
        return dirUpdateSkipped;
    }

    public boolean isFromSearchSdk() {
        return fromSearchSdk;
    }

    public boolean isSearchSdkProcessed() {
        return searchSdkProcessed;
    }

    /** The search index learns of a row that came from the search SDK and is not yet done. */
    public boolean needUpdateSearchIndex() {
        // True only when fromSearchSdk is true and searchSdkProcessed is false. Both fields start
        // false, so a new instance returns false.
        return fromSearchSdk && !searchSdkProcessed;
    }

    public int getFileCreateType() {
        return fileCreateType;
    }

    public void setFileCreateType(int fileCreateType) {
        this.fileCreateType = fileCreateType;
    }

    public void setUploadFlag(Integer flag) {
        // A null or 0 gives false, and any other value gives true: 1 or -1 both set the flag. A
        // bare null argument resolves to this overload, because the boolean one cannot take null.
        this.uploadFlag = flag != null && flag != 0;
    }

    /** isNotDirty true clears the dirty flag. */
    public void setNotDirty(boolean isNotDirty) {
        // The inverse of setDirty: setNotDirty(false) marks the row dirty.
        this.dirty = !isNotDirty;
    }

    public List<String> getParentNames() {
        return parentNames;
    }

    public void setParentNames(List<String> parentNames) {
        this.parentNames = parentNames;
    }

    /** The names of the folders above this one, from the top, then its own name. */
    public List<String> getPathList() {
        // Copies parentNames into a new list so that adding the own name leaves the stored list
        // unchanged. A null parentNames gives just the name. For example, parents [a, b] and name
        // c give [a, b, c]. A null file name is added as a null element.
        List<String> path = new ArrayList<>(parentNames == null ? new ArrayList<>() : parentNames);
        path.add(getFileName());
        return path;
    }

    /** No local change is waiting to go to the cloud. */
    public boolean isSameAsCloud() {
        // isSameAsCloud and isSameAsLocal both test only dirty, so they always return the same
        // value, and needUpdate is their negation.
        return !dirty;
    }

    /** The cloud copy brings no change that the local row lacks. */
    public boolean isSameAsLocal() {
        return !dirty;
    }

    /** A local change is waiting to go to the cloud. */
    public boolean needUpdate() {
        return dirty;
    }

    /** The last upload of this row failed. */
    public boolean hasError() {
        // Any non-zero uploadStatus counts, whatever the code.
        return uploadStatus != 0;
    }

    public boolean isModified() {
        // Requires both conditions: a dirty row with opType 1 is a pending cloud create, not a
        // modification. Clean rows return false whatever their opType.
        return dirty && opType == 2;
    }

    public boolean isCloudPending() {
        // After markCreated, dirty is true and opType is 1, so this returns true. After
        // markCloudCreated it returns false.
        return dirty && opType == 1;
    }

    public boolean isPendingOperation() {
        // True for any opTypeV2 bit, independent of dirty and opType.
        return opTypeV2 != 0;
    }

    public boolean hasSyncStatus() {
        return syncStatus != 0;
    }

    public boolean isStatusReady() {
        // Tests the inherited status, which resetState, resetStatus and initStatus set back to 0.
        return this.status != 0;
    }

    /** The row has a drive id, so it stands for a file on the drive. */
    public boolean isSyncFile() {
        // TextUtils.isEmpty treats both null and an empty string as no id, so a row without a
        // drive id returns false.
        return !TextUtils.isEmpty(mFileId);
    }

    public boolean isDeleted() {
        // Looks only at opType, not at the recycled or directlyRecycled flags.
        return opType == 3;
    }

    public void clearOperation() {
        // Clears both the operation code and every opTypeV2 bit. resetOpType below leaves opTypeV2
        // intact.
        this.opType = 0;
        this.opTypeV2 = 0;
    }

    public void resetOpType() {
        this.opType = 0;
    }

    public void clearSyncState() {
        this.syncStatus = 0;
    }

    public void resetSyncState() {
        // Unlike clearSyncState, this also drops the synced flag.
        this.syncStatus = 0;
        this.synced = false;
    }

    public void markSynced() {
        // Leaves opTypeV2 bits alone, so isPendingOperation can still be true after this.
        this.synced = true;
        this.dirty = false;
        this.opType = 0;
    }

    /** A folder made here that the cloud has yet to get. */
    public void markCreated() {
        // The three assignments together make isCloudPending true and isSameAsCloud false.
        // toContentValues then writes isDirty 0 and opType 1.
        this.created = true;
        this.dirty = true;
        this.opType = 1;
    }

    /** A folder that the cloud has made: it stands as synced. */
    public void markCloudCreated() {
        // Sets created and cloudExist first. markSynced then clears dirty and sets opType to 0,
        // undoing what markCreated set.
        this.created = true;
        this.cloudExist = true;
        markSynced();
    }

    public void resetProgress() {
        this.uploadOrDownloadLen = 0;
    }

    public void resetState() {
        // Resets the transfer state and the inherited status, but leaves syncStatus. initStatus
        // resets all three.
        this.transferState = 0;
        this.status = 0;
    }

    public void resetStatus() {
        this.status = 0;
    }

    public void initStatus() {
        this.status = 0;
        this.syncStatus = 0;
        this.transferState = 0;
    }

    public void refreshStatus() {
        // Only clears needRefresh, with no other status change.
        this.needRefresh = false;
    }

    /** Takes every field of other. */
    public CloudFileInfo copyFrom(CloudFileInfo other) {
        // Returns this so the call can be chained, for example new CloudFileInfo().copyFrom(row).
        // A null other throws NullPointerException at the first read. Mutable references such as
        // riskType end up shared between both objects. transientRow, skipSoftDelete,
        // dirUpdateSkipped and searchMultiFileInfo keep this object's own values.
        this.preFileId = other.preFileId;
        this.fileMD5 = other.fileMD5;
        this.createTime = other.createTime;
        this.lastViewTime = other.lastViewTime;
        this.cacheTime = other.cacheTime;
        this.localSha256 = other.localSha256;
        this.sha256Cache = other.sha256Cache;
        this.contentVersion = other.contentVersion;
        this.localContentVersion = other.localContentVersion;
        this.cacheVersion = other.cacheVersion;
        this.lcdPath = other.lcdPath;
        this.localPath = other.localPath;
        this.downloadPath = other.downloadPath;
        this.softLinkPath = other.softLinkPath;
        this.userId = other.userId;
        this.onLineViewLink = other.onLineViewLink;
        this.thumbnailDownloadLink = other.thumbnailDownloadLink;
        this.lcdThumbnailDownloadLink = other.lcdThumbnailDownloadLink;
        this.riskWarnId = other.riskWarnId;
        this.sourceDeviceId = other.sourceDeviceId;
        this.notes = other.notes;
        this.label = other.label;
        this.alternateName = other.alternateName;
        this.cloudVersion = other.cloudVersion;
        this.cacheStatus = other.cacheStatus;
        this.uploadStatus = other.uploadStatus;
        this.downloadState = other.downloadState;
        this.opType = other.opType;
        this.opTypeV2 = other.opTypeV2;
        this.syncStatus = other.syncStatus;
        this.syncType = other.syncType;
        this.fileStatus = other.fileStatus;
        this.flags = other.flags;
        this.sourceFlags = other.sourceFlags;
        this.statusFlag = other.statusFlag;
        this.rank = other.rank;
        this.rotation = other.rotation;
        this.subCountState = other.subCountState;
        this.thumbnailState = other.thumbnailState;
        this.lcdStatus = other.lcdStatus;
        this.transferState = other.transferState;
        this.saveState = other.saveState;
        this.localState = other.localState;
        this.localChangeType = other.localChangeType;
        this.directoryType = other.directoryType;
        this.riskType = other.riskType;
        this.operation = other.operation;
        this.shareType = other.shareType;
        this.fileSource = other.fileSource;
        this.albumType = other.albumType;
        this.albumSubtype = other.albumSubtype;
        this.pathLevel = other.pathLevel;
        this.insertMode = other.insertMode;
        this.errorDescId = other.errorDescId;
        this.dirStatus = other.dirStatus;
        this.uploadOrDownloadLen = other.uploadOrDownloadLen;
        this.recycled = other.recycled;
        this.directlyRecycled = other.directlyRecycled;
        this.dirty = other.dirty;
        this.cloudExist = other.cloudExist;
        this.autoUpload = other.autoUpload;
        this.hidden = other.hidden;
        this.shareOwner = other.shareOwner;
        this.synced = other.synced;
        this.newlyCreated = other.newlyCreated;
        this.moved = other.moved;
        this.defaultThumbnail = other.defaultThumbnail;
        this.keepCache = other.keepCache;
        this.ignored = other.ignored;
        this.searchSdkSync = other.searchSdkSync;
        this.subCountQueried = other.subCountQueried;
        this.needRefresh = other.needRefresh;
        this.childItem = other.childItem;
        this.shown = other.shown;
        this.cloudFile = other.cloudFile;
        this.localOnly = other.localOnly;
        this.unchanged = other.unchanged;
        this.changed = other.changed;
        this.created = other.created;
        this.canceled = other.canceled;
        this.downloading = other.downloading;
        this.syncing = other.syncing;
        this.paused = other.paused;
        this.modifying = other.modifying;
        this.needSync = other.needSync;
        this.needCreate = other.needCreate;
        this.pendingOpen = other.pendingOpen;
        this.favorites = other.favorites;
        this.folderUpload = other.folderUpload;
        this.fromUpload = other.fromUpload;
        this.onlineEdit = other.onlineEdit;
        this.selected = other.selected;
        this.transferStarted = other.transferStarted;
        this.recentOpenTime = other.recentOpenTime;
        this.uploadFlag = other.uploadFlag;
        this.syncFlag = other.syncFlag;
        // From here on, the copied fields are the inherited ones of the base bean.
        this.mFileId = other.mFileId;
        this.mFileParent = other.mFileParent;
        this.fileParentLocalId = other.fileParentLocalId;
        this.mFileSize = other.mFileSize;
        this.fileSha256 = other.fileSha256;
        this.modifyTime = other.modifyTime;
        this.recycledTime = other.recycledTime;
        this.batchOperTime = other.batchOperTime;
        this.mThumbnailPath = other.mThumbnailPath;
        this.nameForSort = other.nameForSort;
        this.shareId = other.shareId;
        this.shareCode = other.shareCode;
        this.signedDownloadLink = other.signedDownloadLink;
        this.smallThumbnailDownloadLink = other.smallThumbnailDownloadLink;
        this.mCloudFileType = other.mCloudFileType;
        this.mFileCategory = other.mFileCategory;
        this.status = other.status;
        this.mPosition = other.mPosition;
        this.dirCount = other.dirCount;
        this.mFileCount = other.mFileCount;
        this.scaState = other.scaState;
        this.fileTypeForSort = other.fileTypeForSort;
        this.mDateModify = other.mDateModify;
        this.mIsDirectory = other.mIsDirectory;
        this.mIsFile = other.mIsFile;
        this.riskFile = other.riskFile;
        this.isFromShare = other.isFromShare;
        this.auto = other.auto;
        this.mFileName = other.mFileName;
        this.mFilePath = other.mFilePath;
        this.mCachePath = other.mCachePath;
        this.srcPath = other.srcPath;
        this.mimeType = other.mimeType;
        this.localId = other.localId;
        this.operationType = other.operationType;
        this.deviceCategory = other.deviceCategory;
        this.isFromCloudDisk = other.isFromCloudDisk;
        this.isFromSearch = other.isFromSearch;
        this.mIsChecked = other.mIsChecked;
        this.mIsDownloaded = other.mIsDownloaded;
        this.upLoad = other.upLoad;
        this.uploadDownLoadStatus = other.uploadDownLoadStatus;
        this.fileCreateType = other.fileCreateType;
        this.operationInfo = other.operationInfo;
        this.contentHash = other.contentHash;
        this.fromSearchSdk = other.fromSearchSdk;
        this.searchSdkProcessed = other.searchSdkProcessed;
        // Copies the list itself, so later changes to either object's parentNames stay apart. A
        // null list stays null.
        this.parentNames = other.parentNames == null ? null : new ArrayList<>(other.parentNames);
        return this;
    }

    private static int flag(boolean value) {
        // The table's inverted boolean encoding: true becomes 0 and false becomes 1. For example,
        // a dirty row is written with isDirty 0.
        return value ? 0 : 1;
    }

    /** The row's columns, in the table's encoding (_id is left to the table). */
    public ContentValues toContentValues() {
        // Only the columns put here are written. Fields such as localPath, downloadState,
        // syncStatus and contentHash are not, so storing these values alone does not persist them.
        ContentValues values = new ContentValues();
        values.put("fileId", mFileId);
        values.put("preFileId", preFileId);
        values.put("fileName", getFileName());
        values.put("fileSize", mFileSize);
        values.put("fileSha256", fileSha256);
        values.put("fileMd5", fileMD5);
        values.put("modifyTime", modifyTime);
        values.put("fileParent", mFileParent);
        values.put("_fileParentId", fileParentLocalId);
        // Each boolean column uses flag, giving 0 for true, except isRiskFile further down.
        values.put("isDirectory", flag(mIsDirectory));
        values.put("isRecycled", flag(recycled));
        values.put("directlyRecycled", flag(directlyRecycled));
        values.put("fileType", mCloudFileType);
        values.put("fileCategory", mFileCategory);
        values.put("srcPath", getSrcPath());
        values.put("version", cloudVersion);
        values.put("contentVersion", contentVersion);
        values.put("lastViewTime", lastViewTime);
        values.put("cacheStatus", cacheStatus);
        values.put("uploadStatus", uploadStatus);
        values.put("cachePath", getCachePath());
        values.put("localSha256", localSha256);
        values.put("lcdPath", lcdPath);
        values.put("thumbnailPath", mThumbnailPath);
        values.put("opType", opType);
        values.put("opTypeV2", opTypeV2);
        values.put("isDirty", flag(dirty));
        values.put("isCloudExist", flag(cloudExist));
        values.put("recycledTime", recycledTime);
        // The folder_upload column takes batchOperTime, not the folderUpload boolean.
        values.put("folder_upload", batchOperTime);
        values.put("is_auto_upload", flag(autoUpload));
        values.put("nameForSort", nameForSort);
        values.put("operation_type", getOperationType());
        // The one boolean column stored as 1 for true, the opposite of the flag encoding above.
        values.put("isRiskFile", riskFile ? 1 : 0);
        values.put("device_category", getDeviceCategory());
        return values;
    }

    @Override
    public String toString() {
        // Shows only identity and sync fields, for logs, with no paths or links.
        return "CloudFileInfo{localId=" + getLocalId() + ", mFileId=" + mFileId + ", fileName=" + getFileName()
                + ", mFileParent=" + mFileParent + ", directory=" + mIsDirectory + ", recycled=" + recycled
                + ", dirty=" + dirty + ", opType=" + opType + ", version=" + cloudVersion + "}";
    }

    /**
     * The search results a file was opened from: the listed files, the one at position, the
     * keyword searched and how many files there are.
     */
    public static class SearchMultiFileInfo {
        /**
         * Index of the opened file within fileList.
         */
        public int position;

        public ArrayList<CloudFileInfo> fileList;

        public String searchKey;

        public int fileCount;

        /**
         * Not set anywhere in the shown code. Callers fill it in along with the other public
         * fields.
         */
        public boolean isSearchResult;
    }

    /**
     * copyFrom does not copy this field, so a copied row keeps its own value, null by default.
     */
    private SearchMultiFileInfo searchMultiFileInfo;

    public void setSearchMultiFileInfo(SearchMultiFileInfo searchMultiFileInfo) {
        this.searchMultiFileInfo = searchMultiFileInfo;
    }
}
