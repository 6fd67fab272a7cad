/*
 * Keeps a per-user index of cloud files in a device search service through one SearchServiceProxy:
 * it connects to the service, compares the service's index form version with the version stored in
 * shared preferences, clears or creates the form, and pushes updates and deletions keyed by file
 * id. connectSearchService must run first so that searchProxy is set, and most operations return
 * an empty, failed or null result while it is absent. Update and delete calls hand back the ids
 * the service did not apply, as plain lists on first pushes and as IndexesPushResultBean on
 * retries, so callers can queue them again. The shared state is the searchProxy field of the
 * singleton plus preference values for the local form version and full-index progress.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;
import com.huawei.hidisk.common.model.been.hisearch.IndexesPushResultBean;
import com.huawei.nb.searchmanager.client.SearchServiceProxy;
import com.huawei.nb.searchmanager.client.connect.ServiceConnectCallback;
import com.huawei.nb.searchmanager.client.model.IndexData;
import com.huawei.nb.searchmanager.client.model.IndexForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 索引操作
 */
public class HiSearchHelper {

    private static final String TAG = "HiSearchHelper";

    /**
     * Preference file holding the local form version and the full-index progress values written by
     * resetIndexMaintainState.
     */
    private static final String SP_HI_SEARCH_CONFIG = "sp_hi_search_config";

    /**
     * Holds the form version last created successfully, or -1 after the service form was cleared;
     * checkIndexFormVersion reads -1 as no stored version.
     */
    private static final String KEY_HI_SEARCH_LOCAL_VERSION = "key_hi_search_local_version";

    /**
     * Separate preference file whose maintain-status value resetIndexMaintainState sets back to 0.
     */
    private static final String DISK_HI_SEARCH = "disk_hi_search";

    private static final String HI_SEARCH_DISK_INDEX_MAINTAIN_STATUS =
        "hi_search_disk_index_maintain_status";

    /**
     * Package name passed to every proxy call, so the form, version and data are all registered
     * under it.
     */
    private static final String PACKAGE_NAME = "com.huawei.filemanager";

    /**
     * Key field of every index entry: deleteByTerm matches on it, and failed update entries are
     * turned back into file ids by reading it.
     */
    private static final String FIELD_UNIQUE_IDENTIFIER = "uniqueIdentifier";

    private static final String FIELD_GROUP_ID = "groupid";

    private static final String FIELD_CONTENT_TYPE = "contentType";

    private static final String FIELD_KIND = "kind";

    private static final String FIELD_SUFFIX = "suffix";

    private static final String FIELD_TITLE = "title";

    private static final String FIELD_SIZE = "size";

    private static final String FIELD_MODIFIED_DATE = "modifiedDate";

    private static final String FIELD_RAW_TITLE = "raw_title";

    /**
     * Value of the contentType field for directories; CONTENT_TYPE_FILE is used for everything
     * else.
     */
    private static final String CONTENT_TYPE_FOLDER = "folder";

    private static final String CONTENT_TYPE_FILE = "file";

    /**
     * Operation labels stored on retry records and result beans, telling the retry path which call
     * to repeat.
     */
    private static final String OPERATION_DELETE = "delete";

    private static final String OPERATION_UPDATE = "update";

    /**
     * Form version built by createIndexForm; checkIndexFormVersion clears the service form
     * whenever the service reports any other version.
     */
    private static final int LOCAL_VERSION = 5;

    /**
     * Group name used for every clear, update and delete call, so all entries of all users share
     * this one group and are told apart by the groupid field.
     */
    public final String defaultGroupName = "defaultGroup";

    /**
     * Set by connectSearchService and set back to null by disconnectHiSearch; it is public and not
     * synchronised, so any caller can replace it.
     */
    public SearchServiceProxy searchProxy;

    /**
     * hi search local version
     *
     */
    public void updateHiSearchSpVersion(int localVersion) {
        FilesLogger.logInfo(TAG, "searchSDK updateHiSearchSpVersion version: " + localVersion);
        // Writing -1 here makes the next checkIndexFormVersion skip the stored-version comparison
        // and rely on LOCAL_VERSION alone.
        PrefsUtil.putInt(AppContext2.getContext(), SP_HI_SEARCH_CONFIG,
            KEY_HI_SEARCH_LOCAL_VERSION, localVersion);
    }

    /**
     * Only checks the field; a non-null proxy may still be disconnected, which
     * isSearchServiceConnected checks instead.
     */
    public boolean isProxyNull() {
        return searchProxy == null;
    }

    /**
     * check indexFormVersion
     *
     */
    public int checkIndexFormVersion() {
        // Returns 1 when the service form was found out of date and cleared, 3 when the service
        // reports version 3, and 2 otherwise, including when there is no proxy or a call throws.
        int checkState;
        try {
            if (searchProxy == null) {
                FilesLogger.logInfo(TAG, "searchSDK "
                    + "checkHiSearchIndexFormVersion searchServiceProxy or context is null");
                return 2;
            } else {
                int indexFormVersion = searchProxy.getIndexFormVersion(PACKAGE_NAME);
                // Version 3 is returned before preferences are read or anything is cleared; the
                // connect callback answers it by resetting the service and all index data.
                if (indexFormVersion == 3) {
                    FilesLogger.logInfo(TAG, "searchSDK "
                        + "checkHiSearchIndexFormVersion indexFormVersion: " + indexFormVersion);
                    return 3;
                }
                // Reads -1 when no version was ever stored or after a reset.
                int hiSearchLocalVersion =
                    PrefsUtil
                        .getSharedPreferences(AppContext2.getContext(), SP_HI_SEARCH_CONFIG)
                        .getInt(KEY_HI_SEARCH_LOCAL_VERSION, -1);
                // Example: service 5 and stored 5 gives neither condition and returns 2; service 4
                // and stored -1 fails the LOCAL_VERSION test, so data and form are cleared and 1
                // is returned; service 5 and stored 4 also clears through the first condition.
                if ((hiSearchLocalVersion != -1 && indexFormVersion != hiSearchLocalVersion)
                    || indexFormVersion != LOCAL_VERSION) {
                    // Index data of the default group is cleared before the form itself is
                    // cleared.
                    searchProxy.clearIndex(defaultGroupName, PACKAGE_NAME, null);
                    int clearIndexFormResult = searchProxy.clearIndexForm(PACKAGE_NAME);
                    FilesLogger.logInfo(TAG, "searchSDK "
                        + "checkHiSearchIndexFormVersion clearIndexFormResult: "
                        + clearIndexFormResult);
                    // Local state is reset only when the form clear reports 1: stored version -1,
                    // full index state 1 and maintain values reset; otherwise it is left as is,
                    // but 1 is still returned, so onConnect still calls createIndexForm.
                    if (clearIndexFormResult == 1) {
                        updateHiSearchSpVersion(-1);
                        FullIndexStats.setIndexState(1);
                        resetIndexMaintainState();
                    }
                    checkState = 1;
                } else {
                    checkState = 2;
                }
            }
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "checkHiSearchIndexFormVersion exception: " + exception.getMessage());
            checkState = 2;
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "checkHiSearchIndexFormVersion throwable: " + throwable.getMessage());
            checkState = 2;
        }
        return checkState;
    }

    /**
     * clear all index data
     *
     */
    public void clearAllIndexData() {
        try {
            if (searchProxy != null) {
                // Clears entries of the default group under the package; the result code is only
                // logged and a missing proxy makes this a no-op.
                int clearIndex = searchProxy.clearIndex(defaultGroupName, PACKAGE_NAME, null);
                FilesLogger.logInfo(TAG, "searchSDK "
                    + "clearAllIndexData result: clearIndex = " + clearIndex);
            }
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "clearAllIndexData exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "clearAllIndexData throwable: " + throwable.getMessage());
        }
    }

    /**
     * clear all indexform
     *
     */
    public void clearAllIndexForm() {
        try {
            if (searchProxy != null) {
                // Removes the form registered for the package; the result code is only logged,
                // unlike checkIndexFormVersion, which resets local state on it.
                int clearIndexFormState = searchProxy.clearIndexForm(PACKAGE_NAME);
                FilesLogger.logInfo(TAG, "searchSDK "
                    + "clearAllIndexForm result: "
                    + "clearAllIndexForm = " + clearIndexFormState);
            }
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "clearAllIndexForm exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "clearAllIndexForm throwable: " + throwable.getMessage());
        }
    }

    /**
     * delete search data
     *
     */
    public List<String> deleteSearchData(List<String> fileIds) {
        try {
            // Returns an empty list, meaning nothing failed and nothing to retry, for null or
            // empty input and for a missing proxy.
            if (fileIds == null || fileIds.isEmpty()) {
                FilesLogger.logInfo(TAG, "searchSDK "
                    + "deleteSearchData fileIdArrayList is null or empty");
                return Collections.emptyList();
            }
            if (searchProxy == null) {
                FilesLogger.logInfo(TAG, "searchSDK deleteSearchData searchServiceProxy is null");
                return Collections.emptyList();
            }
            // Deletes every entry whose uniqueIdentifier equals one of the given ids; the returned
            // list holds the ids the service did not delete.
            List<String> deleteResult = searchProxy.deleteByTerm(defaultGroupName,
                PACKAGE_NAME, FIELD_UNIQUE_IDENTIFIER, fileIds);
            // A null or empty result is passed through unchanged, so callers can receive null
            // here.
            if (deleteResult == null || deleteResult.size() <= 0) {
                return deleteResult;
            }
            FilesLogger.logInfo(TAG, "searchSDK "
                + "deleteSearchData failedList size: " + deleteResult.size());
            return deleteResult;
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "deleteSearchData exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "deleteSearchData throwable: " + throwable.getMessage());
        }
        // Reached only after a throw, and then every input id is reported as failed so the caller
        // can retry the whole batch.
        return fileIds;
    }

    /**
     * create indexform
     *
     */
    public boolean createIndexForm() {
        boolean isSuccess = false;
        try {
            // Builds the eleven fields of the form; title is analyzed for search while raw_title
            // holds the lowercased name unanalyzed, and the two date fields are declared as long.
            List<IndexForm> indexFormList = new ArrayList<IndexForm>();
            // uniqueIdentifier is the only field built with true in the first boolean position.
            indexFormList.add(new IndexForm(FIELD_UNIQUE_IDENTIFIER, "noAnalyzed", true, true,
                false));
            indexFormList.add(new IndexForm(FIELD_GROUP_ID, "noAnalyzed", false, true, false));
            indexFormList.add(new IndexForm(FIELD_CONTENT_TYPE, "no", false, true, false));
            indexFormList.add(new IndexForm(FIELD_KIND, "no", false, true, false));
            indexFormList.add(new IndexForm(FIELD_SUFFIX, "noAnalyzed", false, true, false));
            indexFormList.add(new IndexForm(FIELD_TITLE, "analyzed", false, true, false));
            indexFormList.add(new IndexForm(FIELD_SIZE, "no", false, true, false));
            indexFormList.add(new IndexForm(FIELD_MODIFIED_DATE, "long", false, true, false));
            indexFormList.add(new IndexForm("deviceSource", "no", false, true, false));
            indexFormList.add(new IndexForm("lastUsedDate", "long", false, true, false));
            indexFormList.add(new IndexForm(FIELD_RAW_TITLE, "noAnalyzed", false, true, false));
            FilesLogger.logInfo(TAG, "searchSDK createIndexForm localVersion: " + LOCAL_VERSION);
            // With no proxy this throws a NullPointerException, which the catch turns into a false
            // result.
            int createIndexFormResult =
                searchProxy.setIndexForm(PACKAGE_NAME, LOCAL_VERSION, indexFormList);
            FilesLogger.logInfo(TAG, "searchSDK "
                + "createIndexForm result: " + createIndexFormResult);
            // Only result code 1 counts as success; the stored version then equals LOCAL_VERSION,
            // so later checks that also see LOCAL_VERSION from the service return 2.
            if (createIndexFormResult == 1) {
                updateHiSearchSpVersion(LOCAL_VERSION);
                isSuccess = true;
            }
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "createIndexForm exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "createIndexForm throwable: " + throwable.getMessage());
        }
        return isSuccess;
    }

    /**
     * isSearchServiceConnected
     *
     */
    public boolean isSearchServiceConnected() {
        boolean isConnected = false;
        try {
            // The null test short-circuits, so hasConnected is called only on an existing proxy.
            if (searchProxy != null && searchProxy.hasConnected()) {
                isConnected = true;
            }
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "hasSearchServiceProxyConnected exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "hasSearchServiceProxyConnected throwable: " + throwable.getMessage());
        }
        return isConnected;
    }

    /**
     * check indexformversion is 3
     *
     */
    public boolean isIndexFormVersion3() {
        boolean isVersion3 = false;
        try {
            // Asks the service each time rather than using a stored value; no proxy or any failure
            // gives false.
            if (searchProxy != null && searchProxy.getIndexFormVersion(PACKAGE_NAME) == 3) {
                isVersion3 = true;
            }
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "disConnectHiSearch exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "disConnectHiSearch throwable: " + throwable.getMessage());
        }
        return isVersion3;
    }

    /**
     * disconnect hisearch
     *
     */
    public void disconnectHiSearch() {
        try {
            if (searchProxy != null) {
                // The field is cleared only after disconnect returns; if disconnect throws,
                // searchProxy keeps the old proxy.
                searchProxy.disconnect();
                searchProxy = null;
            }
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "disConnectHiSearch exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "disConnectHiSearch throwable: " + throwable.getMessage());
        }
    }

    public void resetAllIndex() {
        // The service reset runs first, then clearAllIndexData, which does nothing when
        // searchProxy is null.
        HiSearchUtils.resetSearchService();
        clearAllIndexData();
    }

    public void resetIndexMaintainState() {
        // Sets the maintain status to 0, the full-index insert state to -1 and the full-index
        // cursor back to 0 across the two preference files.
        PrefsUtil.putInt(AppContext2.getContext(), DISK_HI_SEARCH,
            HI_SEARCH_DISK_INDEX_MAINTAIN_STATUS, 0);
        PrefsUtil.putInt(AppContext2.getContext(),
            SP_HI_SEARCH_CONFIG, "full_index_insert_state", -1);
        PrefsUtil.putLong(AppContext2.getContext(),
            SP_HI_SEARCH_CONFIG, "full_index_cursor", 0L);
    }

    /**
     * connect search service
     *
     */
    public void connectSearchService(Context context, final TaskCallback2 callback) {
        try {
            // When the device does not support the service, the method returns without touching
            // searchProxy, which keeps whatever it held before.
            if (!HiSearchUtils.supportsHwSearch(context)) {
                FilesLogger.logInfo(TAG, "searchSDK not supportHwSearchService");
                return;
            }
            // Replaces the field with a new proxy before connecting; the following null check runs
            // against this freshly constructed object.
            searchProxy = new SearchServiceProxy(context);
            // Lets the calling thread wait for onConnect, up to the 3000 ms given to await below.
            final CountDownLatch latch = new CountDownLatch(1);
            if (searchProxy == null) {
                FilesLogger.logInfo(TAG, "searchSDK searchServiceProxy is null");
                return;
            }
            searchProxy.connect(new ServiceConnectCallback() {
                @Override
                public void onConnect() {
                    FilesLogger.logInfo(TAG, "searchSDK onConnect");
                    // The latch is released before the version check, so the waiting thread can
                    // return while the check and any form creation still run in this callback.
                    latch.countDown();
                    // Goes through the singleton rather than this object; the two are the same
                    // when this helper is the singleton instance.
                    int version = HiSearchHelper.getInstance().checkIndexFormVersion();
                    // On 3 everything is reset and the method returns without calling onFinish; on
                    // 1 the form is created first; on 2 the code goes straight to onFinish.
                    if (version == 3) {
                        FilesLogger.logInfo(TAG, "searchSDK no permission");
                        HiSearchHelper.getInstance().resetAllIndex();
                        return;
                    } else if (version == 1) {
                        FilesLogger.logInfo(TAG, "checkVersionCode: " + version);
                        createIndexForm();
                    }
                    if (callback != null) {
                        FilesLogger.logInfo(TAG, "hiSearchOnConnect");
                        callback.onFinish();
                    }
                }

                @Override
                public void onDisconnect() {
                    // A lost connection is reported through onStart on the same callback object.
                    FilesLogger.logInfo(TAG, "searchSDK onDisconnect");
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
            // If onConnect never fires, await simply times out after 3000 ms and the method
            // returns; the callback may still arrive later.
            latch.await(3000, TimeUnit.MILLISECONDS);
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "connectSearchService exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "connectSearchService throwable: " + throwable.getMessage());
        }
    }

    /**
     * update search data
     */
    public List<IndexesPushRecordBean> updateSearchData(List<CloudFileInfo> fileModelList) {
        try {
            List<IndexesPushRecordBean> failedList = new ArrayList<>();
            // Null or empty input and a missing proxy both return an empty list, so nothing is
            // queued for retry.
            if (fileModelList == null || fileModelList.isEmpty()) {
                FilesLogger.logInfo(TAG, "updateSearchData fileModelList is null or empty");
                return Collections.emptyList();
            }
            if (searchProxy == null) {
                FilesLogger.logInfo(TAG, "updateSearchData searchServiceProxy is null");
                return Collections.emptyList();
            }
            // The current user id becomes the groupid of every entry.
            String groupId = AccountManager3.getInstance().getUserId();
            // Iterates over a copy, so changes to the caller's list during the push do not affect
            // this batch.
            CopyOnWriteArrayList<CloudFileInfo> fileModelSnapshot =
                new CopyOnWriteArrayList<>(fileModelList);
            List<IndexData> indexDataList = new ArrayList<>();
            // Models with a null entry, empty id, empty name or non-positive modify time are
            // dropped here without being reported as failed.
            prepareIndexData(groupId, CONTENT_TYPE_FOLDER, CONTENT_TYPE_FILE,
                fileModelSnapshot, indexDataList);
            // The user id is checked again after preparing; when it is empty nothing is sent and
            // an empty list comes back.
            if (TextUtils.isEmpty(AccountManager3.getInstance().getUserId())) {
                FilesLogger.logInfo(TAG, "updateSearchData uid null");
                return Collections.emptyList();
            }
            // The service returns the entries it did not apply, and a null or empty result means
            // all entries were applied.
            List<IndexData> updateResult = searchProxy.update(defaultGroupName,
                PACKAGE_NAME, indexDataList);
            if (updateResult == null || updateResult.size() <= 0) {
                return Collections.emptyList();
            }
            // Each failed entry becomes a record with its uniqueIdentifier, the update operation
            // and a retry count of 0.
            for (IndexData indexData : updateResult) {
                IndexesPushRecordBean record = new IndexesPushRecordBean();
                record.setFileId(indexData.getAsString(FIELD_UNIQUE_IDENTIFIER));
                record.setOperation(OPERATION_UPDATE);
                record.setRetryTimes(0);
                failedList.add(record);
            }
            FilesLogger.logInfo(TAG, "updateSearchData "
                + "fail size: " + failedList.size());
            return failedList;
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "updateSearchData exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "updateSearchData throwable: " + throwable.getMessage());
        }
        // Reached only after a throw; every model with a non-empty file id is then reported as a
        // failed update.
        return toFailedUpdateRecords(fileModelList);
    }

    /**
     * A null list gives an empty result; null models and empty ids are skipped, and duplicate ids
     * each get their own record.
     */
    private static List<IndexesPushRecordBean> toFailedUpdateRecords(
        List<CloudFileInfo> fileModelList) {
        List<IndexesPushRecordBean> records = new ArrayList<>();
        if (fileModelList == null) {
            return records;
        }
        for (CloudFileInfo fileModel : new CopyOnWriteArrayList<>(fileModelList)) {
            if (fileModel == null || TextUtils.isEmpty(fileModel.getFileId())) {
                continue;
            }
            IndexesPushRecordBean record = new IndexesPushRecordBean();
            record.setFileId(fileModel.getFileId());
            record.setOperation(OPERATION_UPDATE);
            record.setRetryTimes(0);
            records.add(record);
        }
        return records;
    }


    /**
     * Appends one entry per valid model to indexDataList and returns nothing; fileModelList must
     * not be null since its size is read directly.
     */
    public static void prepareIndexData(String groupId,
        String contentTypeFolder, String contentTypeFile,
        CopyOnWriteArrayList<CloudFileInfo> fileModelList, List<IndexData> indexDataList) {
        for (int i = 0; i < fileModelList.size(); i++) {
            CloudFileInfo fileModel = fileModelList.get(i);
            if (fileModel == null) {
                FilesLogger.logInfo(TAG, "updateSearchData fileModel is null");
                continue;
            }
            IndexData indexData = new IndexData();
            String fileName = fileModel.getFileName();
            // A parsed time of 0 or less marks the model invalid, and it is skipped below.
            long updateTime = TimeUtil.parseCloudTime(fileModel.getModifyTime());
            String fileType = fileModel.getFileSuffix(fileName);
            String fileId = fileModel.getFileId();
            boolean isDirectory = fileModel.isCloudDirectory();
            int category = fileModel.getFileCategory();
            long size = fileModel.getFileSize();
            FilesLogger.logDebug(TAG, "updateSearchData fileId: "
                + fileId + " directory: " + isDirectory + " name: " + fileName);
            if (TextUtils.isEmpty(fileId)) {
                FilesLogger.logInfo(TAG, "updateSearchData fileId null: " + fileName);
                continue;
            }
            if (TextUtils.isEmpty(fileName)) {
                FilesLogger.logInfo(TAG, "updateSearchData fileName null");
                continue;
            }
            if (updateTime <= 0) {
                FilesLogger.logInfo(TAG, "updateSearchData lastModified invalid: " + fileName);
                continue;
            }
            indexData.put(FIELD_UNIQUE_IDENTIFIER, fileId);
            indexData.put(FIELD_GROUP_ID, groupId);
            // Folders and files are told apart only by isCloudDirectory, using the two content
            // type strings passed in.
            indexData.put(FIELD_CONTENT_TYPE, isDirectory ? contentTypeFolder : contentTypeFile);
            // The category is stored as its decimal string, for example 3 becomes "3".
            indexData.put(FIELD_KIND, category + "");
            // Folders always get an empty suffix; files get whatever getFileSuffix returned for
            // the name.
            indexData.put(FIELD_SUFFIX, isDirectory ? "" : fileType);
            indexData.put(FIELD_TITLE, fileName);
            indexData.put(FIELD_SIZE, size);
            indexData.put(FIELD_MODIFIED_DATE, updateTime);
            // Lowercased with the default locale, so "Report.PDF" becomes "report.pdf" under an
            // English locale, while locales with special case rules can produce other letters.
            indexData.put(FIELD_RAW_TITLE, fileName.toLowerCase(Locale.getDefault()));
            indexDataList.add(indexData);
        }
    }

    /**
     * Builds the same entries as prepareIndexData for the retry path, but accepts a null or empty
     * list by adding nothing.
     */
    public static void prepareRetryIndexData(String groupId,
        String contentTypeFolder, String contentTypeFile,
        CopyOnWriteArrayList<CloudFileInfo> fileModelList, List<IndexData> indexDataList) {
        if (fileModelList != null && fileModelList.size() > 0) {
            for (int i = 0; i < fileModelList.size(); i++) {
                CloudFileInfo fileModel = fileModelList.get(i);
                if (fileModel != null) {
                    IndexData indexData = new IndexData();
                    String fileName = fileModel.getFileName();
                    long updateTime = TimeUtil.parseCloudTime(fileModel.getModifyTime());
                    String fileType = fileModel.getFileSuffix(fileName);
                    String fileId = fileModel.getFileId();
                    boolean isDirectory = fileModel.isCloudDirectory();
                    int category = fileModel.getFileCategory();
                    long size = fileModel.getFileSize();
                    FilesLogger.logDebug(TAG, "searchSDK HiSearchRetry "
                        + "updateExceptionSearchData fileId: " + fileId);
                    if (TextUtils.isEmpty(fileId)) {
                        FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                            + "updateExceptionSearchData fileId is null");
                        continue;
                    }
                    if (TextUtils.isEmpty(fileName)) {
                        FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                            + "updateExceptionSearchData fileName is null");
                        continue;
                    }
                    if (updateTime <= 0) {
                        FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                            + "updateExceptionSearchData lastModified invalid is error");
                        continue;
                    }
                    FilesLogger.logDebug(TAG, "searchSDK HiSearchRetry "
                        + "updateExceptionSearchData fileName: " + fileName);
                    indexData.put(FIELD_UNIQUE_IDENTIFIER, fileId);
                    indexData.put(FIELD_GROUP_ID, groupId);
                    indexData.put(FIELD_CONTENT_TYPE,
                        isDirectory ? contentTypeFolder : contentTypeFile);
                    indexData.put(FIELD_KIND, category + "");
                    indexData.put(FIELD_SUFFIX, isDirectory ? "" : fileType);
                    indexData.put(FIELD_TITLE, fileName);
                    indexData.put(FIELD_SIZE, size);
                    indexData.put(FIELD_MODIFIED_DATE, updateTime);
                    indexData.put(FIELD_RAW_TITLE, fileName.toLowerCase(Locale.getDefault()));
                    indexDataList.add(indexData);
                }
            }
        }
    }

    /**
     * Reads the file id back from an entry the service returned as failed.
     */
    public static String getUniqueIdentifier(IndexData indexData) {
        return indexData.getAsString(FIELD_UNIQUE_IDENTIFIER);
    }


    /**
     * update search data when retry
     */
    public IndexesPushResultBean updateExceptionSearchData(List<CloudFileInfo> fileModelList) {
        try {
            FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry updateExceptionSearchData start");
            // Without a proxy, every distinct input id is reported as a failed update; a null
            // input list throws here and ends in the catch.
            if (searchProxy == null) {
                FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                    + "updateExceptionSearchData searchServiceProxy is null");
                return new IndexesPushResultBean(false, OPERATION_UPDATE,
                    fileModelList.stream().map(CloudFileInfo::getFileId).distinct()
                        .collect(Collectors.toList()));
            }
            String groupId = AccountManager3.getInstance().getUserId();
            CopyOnWriteArrayList<CloudFileInfo> fileModelSnapshot =
                new CopyOnWriteArrayList<>(fileModelList);
            List<IndexData> indexDataList = new ArrayList<>();
            prepareRetryIndexData(groupId, CONTENT_TYPE_FOLDER, CONTENT_TYPE_FILE,
                fileModelSnapshot, indexDataList);
            // An empty user id likewise reports all distinct input ids as failed, after the
            // entries were already prepared.
            if (TextUtils.isEmpty(AccountManager3.getInstance().getUserId())) {
                FilesLogger.logInfo(TAG, "searchSDK checkUserId is null");
                return new IndexesPushResultBean(false, OPERATION_UPDATE,
                    fileModelList.stream().map(CloudFileInfo::getFileId).distinct()
                        .collect(Collectors.toList()));
            }
            // Models dropped during preparation are sent to neither the service nor the failed
            // list.
            List<IndexData> failedList = searchProxy.update(defaultGroupName,
                PACKAGE_NAME, indexDataList);
            // A null or empty failure list marks the whole retry as successful.
            if (failedList == null || failedList.size() <= 0) {
                FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                    + "updateExceptionSearchData failedList is null");
                return new IndexesPushResultBean(true, OPERATION_UPDATE, Collections.emptyList());
            }
            FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                + "updateExceptionSearchData failedList size: " + failedList.size());
            // Failed entries are turned back into ids and duplicates removed before being
            // reported.
            return new IndexesPushResultBean(false, OPERATION_UPDATE,
                failedList.stream().map(item -> getUniqueIdentifier(item)).distinct()
                    .collect(Collectors.toList()));
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "updateExceptionSearchData exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "updateExceptionSearchData throwable: " + throwable.getMessage());
        }
        // Null is returned only after a throw, so callers must handle it apart from a failure
        // result.
        return null;
    }

    /**
     * delete search data when retry
     */
    public IndexesPushResultBean deleteExceptionSearchData(List<String> fileIds) {
        try {
            FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry deleteExceptionSearchData start");
            if (searchProxy == null) {
                FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                    + "deleteExceptionSearchData searchServiceProxy is null");
                // The input list itself is handed back as the failed ids when there is no proxy.
                return new IndexesPushResultBean(false, OPERATION_DELETE, fileIds);
            }
            // Matches entries on uniqueIdentifier, as deleteSearchData does; the service returns
            // the ids it could not delete.
            List<String> failedList = searchProxy.deleteByTerm(defaultGroupName,
                PACKAGE_NAME, FIELD_UNIQUE_IDENTIFIER, fileIds);
            if (failedList == null || failedList.size() <= 0) {
                FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                    + "deleteExceptionSearchData failedList is null");
                return new IndexesPushResultBean(true, OPERATION_DELETE, Collections.emptyList());
            }
            FilesLogger.logInfo(TAG, "searchSDK HiSearchRetry "
                + "deleteExceptionSearchData failedList size: "
                + failedList.size());
            // Failed ids are reported as the service returned them, without removing duplicates.
            return new IndexesPushResultBean(false, OPERATION_DELETE, failedList);
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "searchSDK "
                + "deleteExceptionSearchData exception: " + exception.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.logError(TAG, "searchSDK "
                + "deleteExceptionSearchData throwable: " + throwable.getMessage());
        }
        // As on the update path, null signals that the call threw, not that ids failed.
        return null;
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which the JVM does once and
     * under its class-initialisation lock; HiSearchHelper declares no constructor, so other
     * instances can still be created.
     */
    public static class SingletonHolder {

        public static final HiSearchHelper INSTANCE = new HiSearchHelper();

        public static HiSearchHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Each call returns the holder's single instance, whose searchProxy field is shared by all
     * callers.
     */
    public static HiSearchHelper getInstance() {
        return SingletonHolder.getInstance();
    }
}
