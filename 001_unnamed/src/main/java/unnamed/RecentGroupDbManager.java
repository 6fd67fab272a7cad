/*
 * Builds and reads "recent files" groups from two content-provider tables: an item table at
 * MediaProjections.RECENT_ITEMS_URI and a group table at AppConfig.RECENT_GROUP_URI.
 * queryRecentGroups reads group rows, filters them and keys them by id; loadRecentGroupsFromDb
 * then runs one paged item query per media_type, and buildGroupsFromItems hands each item to the
 * group whose id matches its group_id. When the group table is empty, updateRecentGroupDb gives
 * every recent item row a group_id (same type, same day, same package or parent directory) and
 * writes the updates in batches of 500. An item row with a positive _rid keeps its path in
 * MediaIdPathMap, not on the bean, so getItemPath must be used to read it back.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MediaIdPathMap;
import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.common.model.been.RecentItemFileBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecentGroupDbManager {

    /**
     * Base columns shared by every item query. The queries for media_type 0, 1, 3, 4 and 5 use
     * only these.
     */
    public static final String[] IMAGE_PROJECTION = new String[] {"_id", "_rid", "group_id", "file_path", "mime_type"};
    /**
     * Base columns plus duration. queryVideoItems uses these, and queryItemsByType reads duration
     * only when fileType is 2.
     */
    public static final String[] AUDIO_PROJECTION = new String[] {"_id", "_rid", "group_id", "file_path", "mime_type", "duration"};
    /**
     * Base columns plus media_type, used for the catch-all query, whose rows keep their own
     * media_type instead of the fixed tag.
     */
    public static final String[] MEDIA_TYPE_PROJECTION = new String[] {"_id", "_rid", "group_id", "file_path", "mime_type", "media_type"};
    /**
     * Every column that queryItemsByType reads for fileType 22. The extra columns are mapped onto
     * share fields in buildGroupsFromItems.
     */
    public static final String[] FILE_PROJECTION = new String[] {"_id", "_rid", "group_id", "file_path", "mime_type", "file_size", "file_name", "date_modified", "cloud_file_id", "parent_path", "cloud_status", "file_thumbnail_path", "package", "is_cloud", "cloud_local_id"};
    /**
     * Evaluates to "date_added DESC". The 16 is only the builder's starting capacity, and it grows
     * to fit longer text.
     */
    public static final String DATE_ADDED_DESC = new StringBuilder(16).append("date_added").append(" DESC").toString();
    public static final String DATE_MODIFIED_DESC = new StringBuilder(16).append("date_modified").append(" DESC").toString();
    /**
     * The single shared instance, created by getInstance on first use. volatile makes a written
     * reference visible to other threads.
     */
    public static volatile RecentGroupDbManager instance;
    /**
     * The only per-instance state. setNativeAdList clears the old list before replacing it.
     */
    public List<INativeAd> nativeAdList;

    /**
     * The folder MIME type maps to 0. For any other type, the result comes from the file name
     * through MimeTypeUtils, and the mimeType argument is only used to spot folders.
     */
    public static int getFileTypeOf(String mimeType, String fileName) {
        return !"application/vnd.huawei-apps.folder".equals(mimeType) ? MimeTypeUtils.getMimeTypeByName(fileName, false).getFileType() : 0;
    }

    /**
     * Same choice as getFileTypeOf, passed through FileCategory.categoryOf. buildGroupsFromItems
     * treats category 7 as a cloud directory.
     */
    public static int getFileCategoryOf(String mimeType, String fileName) {
        return FileCategory.categoryOf(!"application/vnd.huawei-apps.folder".equals(mimeType) ? MimeTypeUtils.getMimeTypeByName(fileName, false).getFileType() : 0);
    }

    /**
     * Creates the instance on the first call and returns the same object on every call after that.
     */
    public static RecentGroupDbManager getInstance() {
        if (instance == null) {
            instance = new RecentGroupDbManager();
        }
        return instance;
    }

    /**
     * Looks in the map's values, not its keys. It uses first, or second when first is empty. A
     * true excluded value forces false. Example: first "", second "Download", excluded false gives
     * map.containsValue("Download").
     */
    public static boolean containsMappedValue(boolean excluded, Map<String, String> map, String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return map.containsValue(second) && !excluded;
        }
        return map.containsValue(first) && !excluded;
    }

    /**
     * Reads item rows with media_type 3 that are not marked deleted and whose parent_path is null
     * or neither of two fixed values. Each row is tagged as fileType 3. dateSelection follows an
     * "and", so it must be a complete condition.
     */
    public void queryAudioItems(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        queryItemsByType(cr, itemList, "media_type = 3 and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection, sortOrder, IMAGE_PROJECTION, 3, taskCancel);
    }

    public void queryImageItems(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        // Same filter shape as the other type queries, with media_type 0. Only the base columns
        // are read.
        String selection = "media_type = 0 and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection;
        FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB imageSelection: " + selection);
        queryItemsByType(cr, itemList, selection, sortOrder, IMAGE_PROJECTION, 0, taskCancel);
        FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB images: " + itemList.size());
    }

    /**
     * Loads items for the groups already in map, with each group keyed by its group id, and fills
     * each group's file list. dateSelection is appended to the date filter with no separator, so
     * it must start with " and ", as buildGroupIdClause output does; null means no group
     * restriction.
     */
    public void loadRecentGroupsFromDb(HashMap<Integer, RecentFileBean> map, String dateSelection, TaskCancel taskCancel) {
        FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB start");
        ContentResolver cr = AppManager.getInstance().getContext().getContentResolver();
        // Newest modification first, with _rid descending as a tiebreak. This gives
        // queryItemsByType's limit/offset paging a fixed order.
        String sortOrder = new StringBuilder(DATE_MODIFIED_DESC).append(",").append("_rid").append(" DESC").toString();
        // Gives "date_modified > N", where N is the cutoff computed by buildDateFilter.
        String selection = buildDateFilter("date_modified");
        if (dateSelection != null) {
            selection = new StringBuilder(selection).append(dateSelection).toString();
        }
        LinkedList<RecentItemFileBean> itemList = new LinkedList<>();
        // Every type query appends to the same list in this order. A cancellation inside any of
        // them clears the whole list, including items from earlier types.
        queryImageItems(cr, itemList, selection, sortOrder, taskCancel);
        queryVideoItems(cr, itemList, selection, sortOrder, taskCancel);
        queryType1Items(cr, itemList, selection, sortOrder, taskCancel);
        queryAudioItems(cr, itemList, selection, sortOrder, taskCancel);
        queryType4Items(cr, itemList, selection, sortOrder, taskCancel);
        queryType5Items(cr, itemList, selection, sortOrder, taskCancel);
        queryDocumentItems(cr, itemList, selection, sortOrder, taskCancel);
        queryOtherItems(cr, itemList, selection, sortOrder, taskCancel);
        // Consumes itemList: every item it handles is removed, whether it lands in a group or is
        // dropped.
        buildGroupsFromItems(map, itemList, taskCancel);
        FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB end: " + map.size());
    }

    /**
     * Pages through matching item rows and appends one RecentItemFileBean per row to itemList. It
     * stops at the first page with fewer than 10000 rows. Example: 23000 matching rows give
     * queries at offsets 0, 10000 and 20000, and the last returns 3000, so the loop ends.
     * Exceptions are logged and swallowed, and items read before the failure stay in the list.
     */
    public void queryItemsByType(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String baseSelection, String sortOrder, String[] columns, int fileType, TaskCancel taskCancel) {
        Cursor cursor = null;
        try {
            int offset = 0;
            while (true) {
                // Items are read in pages of 10000 rows
                String pagedSortOrder = sortOrder + " limit 10000 offset " + offset;
                FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB query start fileType: " + fileType);
                // cursor is replaced on each page. Each page's cursor is closed before the next
                // query, and the finally block closes the last one.
                cursor = cr.query(MediaProjections.RECENT_ITEMS_URI, columns, baseSelection, null, pagedSortOrder);
                FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB query end");
                int pageCount = 0;
                if (cursor != null) {
                    pageCount = cursor.getCount();
                }
                // getColumnIndex gives -1 for columns missing from the projection. Those indexes
                // are read only for the fileType whose projection holds them.
                if (cursor != null && cursor.getCount() != 0) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int ridIndex = cursor.getColumnIndex("_rid");
                    int groupIdIndex = cursor.getColumnIndex("group_id");
                    int filePathIndex = cursor.getColumnIndex("file_path");
                    int mimeTypeIndex = cursor.getColumnIndex("mime_type");
                    int durationIndex = cursor.getColumnIndex("duration");
                    int mediaTypeIndex = cursor.getColumnIndex("media_type");
                    int fileSizeIndex = cursor.getColumnIndex("file_size");
                    int fileNameIndex = cursor.getColumnIndex("file_name");
                    int dateModifiedIndex = cursor.getColumnIndex("date_modified");
                    int cloudFileIdIndex = cursor.getColumnIndex("cloud_file_id");
                    int parentPathIndex = cursor.getColumnIndex("parent_path");
                    int cloudStatusIndex = cursor.getColumnIndex("cloud_status");
                    int fileThumbnailPathIndex = cursor.getColumnIndex("file_thumbnail_path");
                    int packageIndex = cursor.getColumnIndex("package");
                    int isCloudIndex = cursor.getColumnIndex("is_cloud");
                    int cloudLocalIdIndex = cursor.getColumnIndex("cloud_local_id");
                    while (cursor.moveToNext()) {
                        if (!isTaskCancelled(taskCancel)) {
                            RecentItemFileBean itemFileBean = new RecentItemFileBean();
                            itemFileBean.setMediaType(fileType);
                            itemFileBean.setId(cursor.getInt(idIndex));
                            itemFileBean.setRid(cursor.getInt(ridIndex));
                            itemFileBean.setGroupId(cursor.getInt(groupIdIndex));
                            // With a positive _rid, the path goes into MediaIdPathMap keyed by
                            // _rid and the bean's filePath stays unset. getItemPath later chooses
                            // the source by the same test.
                            if (itemFileBean.getRid() > 0) {
                                MediaIdPathMap.addMediaIdAndPath(itemFileBean.getRid(), cursor.getString(filePathIndex));
                            } else {
                                itemFileBean.setFilePath(cursor.getString(filePathIndex));
                            }
                            itemFileBean.setMimeType(cursor.getString(mimeTypeIndex));
                            if (fileType == 2) {
                                itemFileBean.setDuration(cursor.getLong(durationIndex));
                            }
                            // The catch-all query is tagged 9, but each row's real media_type
                            // replaces the tag. Group matching in buildGroupsFromItems then
                            // compares the real type.
                            if (fileType == 9) {
                                itemFileBean.setMediaType(cursor.getInt(mediaTypeIndex));
                            }
                            // Only the FILE_PROJECTION query has these columns, so they are read
                            // for fileType 22 alone.
                            if (fileType == 22) {
                                itemFileBean.setSize(cursor.getLong(fileSizeIndex));
                                itemFileBean.setFileName(cursor.getString(fileNameIndex));
                                itemFileBean.setDateModify(cursor.getLong(dateModifiedIndex));
                                itemFileBean.setCloudFileId(cursor.getString(cloudFileIdIndex));
                                itemFileBean.setParentPath(cursor.getString(parentPathIndex));
                                itemFileBean.setCloudStatus(cursor.getInt(cloudStatusIndex));
                                itemFileBean.setFileThumbnailPath(cursor.getString(fileThumbnailPathIndex));
                                itemFileBean.setPackageName(cursor.getString(packageIndex));
                                itemFileBean.setIsCloud(cursor.getInt(isCloudIndex));
                                itemFileBean.setCloudLocalId(cursor.getInt(cloudLocalIdIndex));
                            }
                            itemList.add(itemFileBean);
                        } else {
                            // itemList is shared by all type queries, so clearing it here also
                            // drops what earlier queries added.
                            itemList.clear();
                            return;
                        }
                    }
                }
                DeviceUtils.closeCursor(cursor);
                FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB queryStart: " + offset + ", " + pageCount);
                // Advancing by the rows just read keeps the next page's offset in step with the
                // fixed sort order.
                offset += pageCount;
                if (pageCount < 10000) {
                    FilesLogger.logInfo("RecentGroupDbManager", "getRecentItemFromDB end " + itemList.size());
                    return;
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentGroupDbManager", "queryRecentItemFromDB exception: " + e.toString());
        } finally {
            DeviceUtils.closeCursor(cursor);
        }
    }

    /**
     * Covers every media_type outside 0 to 5 and 22, with the same deleted and parent_path rules.
     * The rows are tagged 9 until their own media_type is read.
     */
    public void queryOtherItems(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        queryItemsByType(cr, itemList, "media_type not in (0,1,2,3,4,5,22) and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection, sortOrder, MEDIA_TYPE_PROJECTION, 9, taskCancel);
    }

    /**
     * media_type 22 rows carry share data in their extra columns, so the full FILE_PROJECTION is
     * read.
     */
    public void queryDocumentItems(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        queryItemsByType(cr, itemList, "media_type = 22 and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection, sortOrder, FILE_PROJECTION, 22, taskCancel);
    }

    /**
     * media_type 2 rows are read with the duration column, which queryItemsByType copies only for
     * fileType 2.
     */
    public void queryVideoItems(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        queryItemsByType(cr, itemList, "media_type = 2 and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection, sortOrder, AUDIO_PROJECTION, 2, taskCancel);
    }

    /**
     * Does nothing unless needCheckFile is true. Otherwise it drops groups whose file list is null
     * or empty. For groups of type other than 22, it sorts the files by their natural order and
     * copies the first file's dateModify into the group's last update time if that value is
     * positive and different.
     */
    public final void removeEmptyGroups(ArrayList<RecentFileBean> list, boolean needCheckFile) {
        if (needCheckFile) {
            if (list != null && list.size() > 0) {
                ArrayList<RecentFileBean> emptyList = new ArrayList<>();
                Iterator<RecentFileBean> it = list.iterator();
                while (it.hasNext()) {
                    RecentFileBean recentFileBean = it.next();
                    if (recentFileBean.getFileList() != null && recentFileBean.getFileList().size() != 0) {
                        if (recentFileBean.getType() != 22) {
                            Collections.sort(recentFileBean.getFileList());
                            long lastModify = recentFileBean.getFileList().get(0).getDateModify();
                            if (lastModify > 0 && recentFileBean.getLastUpdateTime() != lastModify) {
                                FilesLogger.logInfo("RecentGroupDbManager", "update group time");
                                recentFileBean.setLastUpdateTime(lastModify);
                            }
                        }
                    } else {
                        // Removals are collected and applied after the loop, because removing from
                        // list while it is being iterated would break the iterator.
                        emptyList.add(recentFileBean);
                    }
                }
                list.removeAll(emptyList);
            }
        }
    }

    /**
     * When checking files, sets the size for file types 0, 1 and 2 and for zip MIME types from
     * File.length(), which is 0 for a missing file.
     */
    public final void setFileSizeIfNeeded(FileInfo2 info, File targetFile, boolean needCheckFile) {
        if (needCheckFile) {
            if (info.getFileType() == 0 || info.getFileType() == 2 || info.getFileType() == 1 || isZipFile(info)) {
                info.setFileSize(targetFile.length());
            }
        }
    }

    /**
     * The previous list is cleared before the reference is swapped, so anyone still holding it
     * sees it empty.
     */
    public void setNativeAdList(List<INativeAd> nativeAdList) {
        List<INativeAd> list = this.nativeAdList;
        if (list != null) {
            list.clear();
        }
        this.nativeAdList = nativeAdList;
    }

    /**
     * Assigns group ids to recent item rows and saves the resulting group list. New ids count up
     * from RecentFileUtil.getMaxGroupId of the existing groups. Existing groups are loaded only
     * when needDataBackup is true; otherwise every row starts from an empty list. The queued
     * updates are applied even after an exception. The return value is TextUtils.isEmpty(""),
     * which is true.
     */
    public final boolean updateRecentGroupDb(Handler handler, boolean needDataBackup, TaskCancel taskCancel) {
        FilesLogger.logInfo("RecentGroupDbManager", "updateRecentGroupDB:needGetRecentGroup:" + needDataBackup);
        ContentResolver cr = AppManager.getInstance().getContext().getContentResolver();
        String dateFilter = buildDateFilter("date_added");
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // Every item column is read, limited to rows added after the cutoff and ordered by
                // newest modification.
                cursor = cr.query(MediaProjections.RECENT_ITEMS_URI, null, dateFilter, null, DATE_MODIFIED_DESC);
                boolean hasData = cursor != null && cursor.getCount() != 0;
                if (hasData) {
                    ArrayList<RecentFileBean> dbGroupList = loadRecentGroups(handler, needDataBackup, taskCancel);
                    long groupId = RecentFileUtil.getMaxGroupId(dbGroupList);
                    int filePathIndex = cursor.getColumnIndex("file_path");
                    int parentPathIndex = cursor.getColumnIndex("parent_path");
                    int packageIndex = cursor.getColumnIndex("package");
                    int dateModifiedIndex = cursor.getColumnIndex("date_modified");
                    int mediaTypeIndex = cursor.getColumnIndex("media_type");
                    while (cursor.moveToNext()) {
                        final String filePath = cursor.getString(filePathIndex);
                        // Keeps the path up to and including its last separator: "/a/b/c.jpg"
                        // becomes "/a/b/". A path with no separator stays whole.
                        final String truncated = truncatePath(filePath, filePath.lastIndexOf(File.separator));
                        int fileType = cursor.getInt(mediaTypeIndex);
                        long lastModify = cursor.getLong(dateModifiedIndex);
                        final String pkgName = cursor.getString(packageIndex);
                        String parentName = cursor.getString(parentPathIndex);
                        Iterator<RecentFileBean> it = dbGroupList.iterator();
                        boolean isGroupExists = false;
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            RecentFileBean recentFileBean = it.next();
                            long existGroupId = recentFileBean.getGroupId();
                            // A group matches only if it has the same type and isSameDay holds for
                            // the row's modification time.
                            boolean isDateEquals = recentFileBean.isSameDay(lastModify);
                            if (fileType == recentFileBean.getType() && isDateEquals) {
                                // A row with a package matches only a group with an equal package
                                // name. It never falls back to the directory, and the scan goes on
                                // to later groups.
                                if (pkgName != null) {
                                    if (pkgName.equals(recentFileBean.getPkgName())) {
                                        isGroupExists = addGroupIdUpdate(operations, existGroupId, filePath);
                                        break;
                                    }
                                } else if (parentName != null && parentName.equals(recentFileBean.getPrimaryDirectory())) {
                                    isGroupExists = addGroupIdUpdate(operations, existGroupId, filePath);
                                    break;
                                }
                            }
                        }
                        // An unmatched row starts a new group with the next id. The row's own
                        // group_id update is still queued below.
                        if (!isGroupExists) {
                            groupId += 1;
                            RecentFileBean beanTmp = new RecentFileBean();
                            // Groups named by package keep an empty primary directory. Only
                            // package-less groups are keyed by directory.
                            if (!TextUtils.isEmpty(pkgName)) {
                                parentName = "";
                            }
                            beanTmp.setPrimaryDirectory(parentName);
                            beanTmp.setType(fileType);
                            beanTmp.setPkgName(pkgName);
                            beanTmp.setLastUpdateTime(lastModify);
                            beanTmp.setDateModified(lastModify);
                            beanTmp.setGroupId(groupId);
                            beanTmp.setPath(truncated);
                            addGroupIdUpdate(operations, groupId, filePath);
                            // Inserted at the front, so later rows check the newest groups first
                            // and rows from the same source and day join this group.
                            dbGroupList.add(0, beanTmp);
                        }
                    }
                    // Runs once after every row has been seen, before the database updates are
                    // applied.
                    RecentFileUtil.saveRecentGroupData(dbGroupList);
                }
            } catch (Exception e) {
                FilesLogger.logError("RecentGroupDbManager", "updateRecentGroupDB ERROR: " + e.toString());
                if (cursor != null) {
                    cursor.close();
                }
                // Updates queued before the failure are still written, so rows already matched
                // keep their new group_id.
                applyOperationsInBatches(cr, operations);
                return TextUtils.isEmpty("");
            }
            if (cursor != null) {
                cursor.close();
            }
            applyOperationsInBatches(cr, operations);
            return TextUtils.isEmpty("");
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Queues an update that sets group_id on every item row with this exact file_path. Both
     * branches return true, and a null list just queues nothing.
     */
    public final boolean addGroupIdUpdate(ArrayList<ContentProviderOperation> operations, long groupId, String filePath) {
        if (operations != null) {
            ContentValues cv = new ContentValues();
            cv.put("group_id", Long.valueOf(groupId));
            operations.add(ContentProviderOperation.newUpdate(MediaProjections.RECENT_ITEMS_URI).withValues(cv).withSelection("file_path = ?", new String[] {filePath}).build());
            return true;
        }
        return true;
    }

    /**
     * While checking files, a zip entry is kept only if it has a positive size (set earlier by
     * setFileSizeIfNeeded). Every other entry is always added.
     */
    public final void addFileIfNeeded(ArrayList<FileInfo2> files, FileInfo2 info, boolean needCheckFile) {
        if (needCheckFile && isZipFile(info)) {
            if (info.getFileSize() > 0) {
                files.add(info);
            }
        } else {
            files.add(info);
        }
    }

    /**
     * Applies the operations in chunks of up to 500. A chunk is sent when it is full, just before
     * the next operation is added. Example: 1200 operations go out as 500, 500 and 200. Each
     * chunk's failure is logged, and later chunks are still tried.
     */
    public final void applyOperationsInBatches(ContentResolver cr, ArrayList<ContentProviderOperation> operations) {
        if (operations != null) {
            ArrayList<ContentProviderOperation> subOperations = new ArrayList<>();
            for (ContentProviderOperation op : operations) {
                if (subOperations.size() == 500) {
                    try {
                        cr.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", subOperations);
                    } catch (RemoteException e) {
                        FilesLogger.logError("RecentGroupDbManager", "updateRecentItem RemoteException --> " + e.toString());
                    } catch (OperationApplicationException e) {
                        FilesLogger.logError("RecentGroupDbManager", "updateRecentItem  OperationApplicationException --> " + e.toString());
                    } catch (Exception e) {
                        FilesLogger.logError("RecentGroupDbManager", "updateRecentItem  Exception --> " + e.toString());
                    }
                    // Each chunk starts empty after it is sent, whether or not applyBatch
                    // succeeded.
                    subOperations.clear();
                }
                subOperations.add(op);
            }
            if (subOperations.size() > 0) {
                try {
                    cr.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", subOperations);
                } catch (RemoteException e) {
                    FilesLogger.logError("RecentGroupDbManager", "updateRecentItem RemoteException --> " + e.toString());
                } catch (OperationApplicationException e) {
                    FilesLogger.logError("RecentGroupDbManager", "updateRecentItem  OperationApplicationException --> " + e.toString());
                } catch (Exception e) {
                    FilesLogger.logError("RecentGroupDbManager", "updateRecentItem  Exception --> " + e.toString());
                }
            }
        }
    }

    /**
     * Returns the directory to show for path. If both the display name and the primary directory
     * are empty, one is computed from PathManager's display path. It then caches path to
     * displayName and lower-cased path to the chosen directory. An empty path returns
     * primaryDirectory unchanged and caches nothing.
     */
    public String cacheAppInfo(String path, String displayName, String primaryDirectory) {
        if (TextUtils.isEmpty(path)) {
            return primaryDirectory;
        }
        String pri = primaryDirectory;
        if (TextUtils.isEmpty(displayName) && TextUtils.isEmpty(primaryDirectory)) {
            pri = PathManager.getInstance().getDisplayPath(path, true, false, PathManager.getInstance().getPathConfig());
        }
        RecentFileUtil.getPathMap().put(path, displayName);
        // Locale.ENGLISH keeps the lower-case key the same whatever the device locale is.
        RecentFileUtil.getLowerPathMap().put(path.toLowerCase(Locale.ENGLISH), pri);
        return pri;
    }

    /**
     * Moves items from itemList into the file lists of their groups in map. Items with an unknown
     * group_id, a type unlike their group's, a white-directory path or a non-file path are
     * dropped. Every handled item is removed from itemList. If the task is cancelled, the
     * remaining items are cleared and it returns.
     */
    public void buildGroupsFromItems(HashMap<Integer, RecentFileBean> map, LinkedList<RecentItemFileBean> itemList, TaskCancel taskCancel) {
        FilesLogger.logInfo("RecentGroupDbManager", "getRecentGroupFromDB map size: " + MediaIdPathMap.getMediaIdPathSize());
        Iterator<RecentItemFileBean> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            if (!isTaskCancelled(taskCancel)) {
                RecentItemFileBean temp = iterator.next();
                RecentFileBean recentFileBean = map.get(temp.getGroupId());
                if (recentFileBean == null) {
                    iterator.remove();
                } else {
                    ArrayList<FileInfo2> fileList = recentFileBean.getFileList();
                    if (fileList == null) {
                        fileList = new ArrayList<>();
                        recentFileBean.setFileList(fileList);
                    }
                    String itemPath = getItemPath(temp);
                    int type = temp.getMediaType();
                    // A group holds one type only, and items of any other type are dropped even
                    // when the group id matches.
                    if (type != recentFileBean.getType()) {
                        iterator.remove();
                    } else if (type == 22) {
                        FileInfo2 shareFileInfo = new FileInfo2();
                        String name = temp.getFileName();
                        shareFileInfo.setFileName(name);
                        shareFileInfo.setFileSize(temp.getSize());
                        shareFileInfo.setFileType((byte) type);
                        String mimeType = temp.getMimeType();
                        int fileCategory = getFileCategoryOf(mimeType, name);
                        shareFileInfo.setCloudFileType(getFileTypeOf(mimeType, name));
                        shareFileInfo.setFileCategory(fileCategory);
                        shareFileInfo.setCloudDirectory(fileCategory == 7);
                        shareFileInfo.setLastModified(temp.getDateModify());
                        shareFileInfo.setFilePath(itemPath);
                        shareFileInfo.setFileId(temp.getCloudFileId());
                        shareFileInfo.setFromShare(true);
                        String filePrant = temp.getParentPath();
                        shareFileInfo.setFileParent(filePrant);
                        shareFileInfo.setShareId(itemPath);
                        shareFileInfo.setShareCode(filePrant);
                        shareFileInfo.setMultiShare(temp.getCloudStatus() == 1);
                        shareFileInfo.setSmallThumbnailDownloadLink(temp.getFileThumbnailPath());
                        shareFileInfo.setShareUserNickName(temp.getPackageName());
                        shareFileInfo.setShareStatus(temp.getIsCloud());
                        shareFileInfo.setExpirationDays(temp.getCloudLocalId());
                        fileList.add(shareFileInfo);
                        iterator.remove();
                    } else {
                        // The last argument is true when the path came from the row itself rather
                        // than from MediaIdPathMap.
                        FileInfo2 fileBeanFromPath = FileBeanConverter.createFileBean(itemPath, recentFileBean.isNeedCheckFile(), temp.getRid() <= 0);
                        if (RecentFileUtil.isInWhiteDirectory(itemPath, false)) {
                            iterator.remove();
                        } else if (fileBeanFromPath.isFile()) {
                            DrmHelper.updateDrmInfo(fileBeanFromPath);
                            fileBeanFromPath.setId(temp.getId());
                            fileBeanFromPath.setRid(temp.getRid());
                            fileBeanFromPath.setFromRecent(true);
                            File file = fileBeanFromPath.getFile();
                            // Times come from the file on disk, not the database. dateModify is
                            // the millisecond value divided by 1000, so 5000 ms gives 5.
                            fileBeanFromPath.setLastModified(file.lastModified());
                            fileBeanFromPath.setDateModify(fileBeanFromPath.getLastModified() / 1000);
                            fileBeanFromPath.setPicture(type == 0);
                            fileBeanFromPath.setFileType((byte) type);
                            fileBeanFromPath.setMimeType(temp.getMimeType());
                            // Here the category is the raw media type, unlike the type 22 branch,
                            // which derives it from the MIME type and name.
                            fileBeanFromPath.setFileCategory(type);
                            fileBeanFromPath.setBig(true);
                            setDurationOf(fileBeanFromPath, temp.getDuration());
                            setFileSizeIfNeeded(fileBeanFromPath, file, recentFileBean.isNeedCheckFile());
                            fileBeanFromPath.setIsFile(true);
                            addFileIfNeeded(fileList, fileBeanFromPath, recentFileBean.isNeedCheckFile());
                            iterator.remove();
                        } else {
                            iterator.remove();
                        }
                    }
                }
            } else {
                itemList.clear();
                return;
            }
        }
    }

    /**
     * Reads the path from wherever queryItemsByType stored it, chosen by the same positive-_rid
     * test.
     */
    public final String getItemPath(RecentItemFileBean itemFile) {
        return itemFile.getRid() > 0 ? MediaIdPathMap.getPathById(itemFile.getRid()) : itemFile.getFilePath();
    }

    /**
     * Caches path to package name in RecentFileUtil's path map. cacheAppInfo, called right after
     * with the same package name, writes the same key again.
     */
    public String resolvePkgName(String filePath, boolean isAssetMode, boolean isSetStorage) {
        String pkgName = RecentSourceCache.getSourcePkgName(filePath, false, isAssetMode, isSetStorage);
        RecentFileUtil.getPathMap().put(filePath, pkgName);
        return pkgName;
    }

    /**
     * Existing groups are read only when needDataBackup is true. That call runs with needCheck
     * true, which turns the white-list filter off, and hasDatabackup false, so no items are
     * loaded.
     */
    public final ArrayList<RecentFileBean> loadRecentGroups(Handler handler, boolean needDataBackup, TaskCancel taskCancel) {
        if (needDataBackup) {
            return queryRecentGroupsDefault(handler, 0, false, true, taskCancel);
        }
        return new ArrayList<>();
    }

    /**
     * Reads every group row, newest added first, and builds one bean per row with title, package
     * and directory. No file lists are loaded. A row is skipped when
     * HiDiskCommonUtil.containsEitherKey is true for its package and directory. Errors are logged,
     * and the rows built so far are returned.
     */
    public ArrayList<RecentFileBean> queryRecentCardList(ContentResolver cr) {
        Map<String, String> appPkgWhiteMap = AppPkgWhiteListManager.getInstance(AppManager.getInstance().getContext()).getWhiteMap();
        ArrayList<RecentFileBean> groupList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                FilesLogger.logInfo("RecentGroupDbManager", "updateRecentCardList getRecentGroup query start");
                cursor = cr.query(AppConfig.RECENT_GROUP_URI, MediaProjections.RECENT_PROJECTION, null, null, DATE_ADDED_DESC);
                if (cursor != null && cursor.getCount() != 0) {
                    FilesLogger.logInfo("RecentGroupDbManager", "updateRecentCardList getRecentGroup query end: " + cursor.getCount());
                    int idIndex = cursor.getColumnIndex("_id");
                    int dateAddedIndex = cursor.getColumnIndex("date_added");
                    int filePathIndex = cursor.getColumnIndex("file_path");
                    int fileTypeIndex = cursor.getColumnIndex("file_type");
                    int cardDateModifiedIndex = cursor.getColumnIndex("card_date_modified");
                    int primaryDirectoryIndex = cursor.getColumnIndex("primary_directory");
                    ProgressCallback pathConfig = PathManager.getInstance().getPathConfig();
                    Map<String, String> folderNameMap = HiDiskCommonUtil.getFolderCustomNameMap();
                    boolean isAssetMode = SpUtil.hasPathForClone();
                    boolean hasUserStoragePath = PathManager.getInstance().getUserStoragePath() != null;
                    while (cursor.moveToNext()) {
                        RecentFileBean beanTemp = new RecentFileBean();
                        int id = cursor.getInt(idIndex);
                        long lastModify = cursor.getLong(dateAddedIndex);
                        String filePath = cursor.getString(filePathIndex);
                        String pkgName = resolvePkgName(filePath, isAssetMode, hasUserStoragePath);
                        String primaryDirectory = cacheAppInfo(filePath, pkgName, cursor.getString(primaryDirectoryIndex));
                        beanTemp.setLastUpdateTime(lastModify);
                        int type = cursor.getInt(fileTypeIndex);
                        beanTemp.setGroupId(id);
                        beanTemp.setPath(filePath);
                        beanTemp.setType(type);
                        beanTemp.setTitle(RecentFileUtil.getSourceDisplayName(pkgName, primaryDirectory, pathConfig, folderNameMap));
                        beanTemp.setPrimaryDirectory(primaryDirectory);
                        beanTemp.setIsIdentifed(HiDiskCommonUtil.hasText(pkgName));
                        beanTemp.setPkgName(pkgName);
                        beanTemp.setDateModified(cursor.getLong(cardDateModifiedIndex));
                        if (!HiDiskCommonUtil.containsEitherKey(appPkgWhiteMap, pkgName, primaryDirectory)) {
                            groupList.add(beanTemp);
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                FilesLogger.logError("RecentGroupDbManager", "getRecentGroup  ERROR --> " + e.toString());
                if (cursor != null) {
                    cursor.close();
                }
            }
            FilesLogger.logInfo("RecentGroupDbManager", "updateRecentCardList getRecentGroup end");
            return groupList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Reads group rows, newest added first, and returns groups with their files loaded. On a
     * refresh, the first 10 accepted groups are loaded and sent to the handler at once, and the
     * rest follow into the returned list. If the group table is empty, it may rebuild the table
     * and retry. If nothing comes back from a non-empty table, it asks RecentItemTableManager to
     * rebuild the card list.
     */
    public ArrayList<RecentFileBean> queryRecentGroups(Handler handler, int retryTime, boolean hasDatabackup, boolean needCheck, MediaProjections.CheckMode mode, boolean isRefresh, boolean hasException, TaskCancel taskCancel) {
        FilesLogger.logInfo("RecentGroupDbManager", "getRecentGroupFromDB start");
        ArrayList<RecentFileBean> groupList = new ArrayList<>();
        HashMap<Integer, RecentFileBean> map = new HashMap<>();
        Context context = AppManager.getInstance().getContext();
        ContentResolver cr = context.getContentResolver();
        Map<String, String> appPkgWhiteMap = AppPkgWhiteListManager.getInstance(context).getWhiteMap();
        boolean isRecentScanCountTwo = RecentFileUtil.isRecentScanCountTwo();
        boolean needCheckFile = isNeedCheck(mode);
        boolean isFiltered = false;
        boolean hasGroupData = false;
        Cursor cursor = null;
        try {
            cursor = cr.query(AppConfig.RECENT_GROUP_URI, MediaProjections.RECENT_SIMPLE_PROJECTION, null, null, DATE_ADDED_DESC);
            boolean hasData = cursor != null && cursor.getCount() != 0;
            boolean isAssetMode = SpUtil.hasPathForClone();
            boolean hasUserStoragePath = PathManager.getInstance().getUserStoragePath() != null;
            ProgressCallback pathConfig = PathManager.getInstance().getPathConfig();
            if (!hasData) {
                FilesLogger.logInfo("RecentGroupDbManager", "getRecentGroupFromDB group has no data");
                // Callers here start at retryTime 0, so a rebuild happens at most twice. The
                // rebuild call passes needDataBackup false, so it does not start another group
                // query of its own.
                if (isRecentScanCountTwo && retryTime < 2) {
                    // Rebuild the group table from the items table, then query again
                    updateRecentGroupDb(handler, false, taskCancel);
                    return queryRecentGroups(handler, retryTime + 1, true, false, mode, isRefresh, hasException, taskCancel);
                }
            } else {
                FilesLogger.logInfo("RecentGroupDbManager", "getRecentGroupFromDB start query group end: " + cursor.getCount());
                hasGroupData = true;
                Map<String, String> folderNameMap = HiDiskCommonUtil.getFolderCustomNameMap();
                int colPath = cursor.getColumnIndex("file_path");
                int colPrimary = cursor.getColumnIndex("primary_directory");
                int colId = cursor.getColumnIndex("_id");
                int colDateAdded = cursor.getColumnIndex("date_added");
                int colType = cursor.getColumnIndex("file_type");
                String groupFilter = null;
                while (cursor.moveToNext()) {
                    // Cancellation returns whatever groupList holds, which is the flushed first
                    // page if one was sent.
                    if (isTaskCancelled(taskCancel)) {
                        return groupList;
                    }
                    RecentFileBean beanTemp = new RecentFileBean();
                    int id = cursor.getInt(colId);
                    long lastModify = cursor.getLong(colDateAdded);
                    int type = cursor.getInt(colType);
                    String filePath = cursor.getString(colPath);
                    String pkgName = resolvePkgName(filePath, isAssetMode, hasUserStoragePath);
                    // Rows for which RecentFileUtil.isPathShown is true are skipped before
                    // anything is cached for their directory.
                    if (RecentFileUtil.isPathShown(filePath, type, pkgName)) {
                        continue;
                    }
                    String primaryDirectory = cacheAppInfo(filePath, pkgName, cursor.getString(colPrimary));
                    // needCheck is passed as the excluded flag, so with needCheck true no group is
                    // filtered here. isFiltered keeps the value from the last row that reached
                    // this test.
                    isFiltered = containsMappedValue(needCheck, appPkgWhiteMap, pkgName, primaryDirectory);
                    if (isFiltered) {
                        FilesLogger.logInfo("RecentGroupDbManager", "pkgName: " + pkgName);
                        continue;
                    }
                    beanTemp.setLastUpdateTime(lastModify);
                    beanTemp.setGroupId(id);
                    beanTemp.setPath(filePath);
                    beanTemp.setType(type);
                    beanTemp.setTitle(RecentFileUtil.getSourceDisplayName(pkgName, primaryDirectory, pathConfig, folderNameMap));
                    beanTemp.setPrimaryDirectory(primaryDirectory);
                    beanTemp.setIsIdentifed(HiDiskCommonUtil.getCountByPath(filePath, isAssetMode, hasUserStoragePath));
                    beanTemp.setPkgName(pkgName);
                    beanTemp.setNeedCheckFile(needCheckFile);
                    map.put(id, beanTemp);
                    // setNeedCheckFile runs before this test, so in FIRST_PAGE_CHECK mode the
                    // first 10 groups are checked and every later group is not.
                    if (isFirstPageFull(needCheckFile, mode, map)) {
                        needCheckFile = false;
                    }
                    // The flush happens once at most. It needs exactly 10 groups, isRefresh true
                    // and groupFilter still null, and groupFilter is set right after the flush.
                    if (!shouldFlushBatch(map, isRefresh, groupFilter)) {
                        continue;
                    }
                    // The first page of groups is sent to the handler before the rest is loaded
                    ArrayList operatorBeanList = new ArrayList<>();
                    ArrayList brandMarketsBeanList = new ArrayList<>();
                    // With hasException true, no operator or brand beans are added to the message.
                    if (!hasException) {
                        operatorBeanList = RecentBannerManager.getInstance().getOperatorBeanList(AppManager.getInstance().getContext(), false);
                        brandMarketsBeanList = BrandMarketBeanLoader.getInstance().loadBrandMarketBeans(AppManager.getInstance().getContext(), false);
                    }
                    // Loads items only for the ids now in the map, through " and group_id
                    // in(...)".
                    loadRecentGroupsFromDb(map, buildGroupIdClause(map, "in"), taskCancel);
                    groupList.addAll(map.values());
                    // File lists are pruned only when hasDatabackup is true. Otherwise empty
                    // groups stay in the list.
                    removeEmptyGroups(groupList, hasDatabackup);
                    RecentItemTableManager.removeUnknownBeans(groupList);
                    FilesLogger.logInfo("RecentGroupDbManager", "getRecentGroupFromDB first size= " + groupList.size());
                    Message msg = Message.obtain();
                    msg.what = 32;
                    msg.arg1 = 28;
                    msg.arg2 = RecentFileUtil.getRecentScanCount();
                    // The message goes out only when groups remain. obj is a separate list with
                    // groups, operator beans and brand beans sorted together, so all of them must
                    // be mutually comparable.
                    if (!groupList.isEmpty()) {
                        ArrayList beanList = new ArrayList<>();
                        beanList.addAll(groupList);
                        FilesLogger.logInfo("RecentGroupDbManager", "operatorBeanList.size: " + operatorBeanList.size());
                        beanList.addAll(operatorBeanList);
                        FilesLogger.logInfo("RecentGroupDbManager", "brandMarketsBeanList.size: " + brandMarketsBeanList.size());
                        beanList.addAll(brandMarketsBeanList);
                        Collections.sort(beanList);
                        msg.obj = beanList;
                        // The handler's hashCode is the registry key, so a handler is needed on
                        // this path.
                        RecentHandlerRegistry.getInstance().dispatchMessage(handler.hashCode(), msg);
                    }
                    // Later item loading skips the groups already sent, and clearing the map
                    // leaves only the groups still to come.
                    groupFilter = buildGroupIdClause(map, "not in");
                    map.clear();
                }
                FilesLogger.logInfo("RecentGroupDbManager", "getRecentGroupFromDB mid");
                // Without hasDatabackup, the remaining groups are returned with no items loaded.
                // With no earlier flush, groupFilter is null and only the date filter applies.
                if (hasDatabackup && !isTaskCancelled(taskCancel)) {
                    loadRecentGroupsFromDb(map, groupFilter, taskCancel);
                }
                groupList.addAll(map.values());
                removeEmptyGroups(groupList, hasDatabackup);
                RecentItemTableManager.removeUnknownBeans(groupList);
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentGroupDbManager", "getRecentGroupFromDB ERROR: " + e.toString());
        } finally {
            DeviceUtils.closeCursor(cursor);
        }
        // Runs only if the table had rows, the result is empty, the scan count check holds, the
        // last tested row was not filtered and retryTime is under 2.
        if (groupList.size() == 0 && isRecentScanCountTwo && !isFiltered && hasGroupData && retryTime < 2) {
            FilesLogger.logInfo("RecentGroupDbManager", "item table has no data retryTime: " + (retryTime + 1));
            RecentItemTableManager recentItemTableManager = RecentItemTableManager.getInstance();
            try {
                recentItemTableManager.initRecentCardList(1, handler, hasException);
                recentItemTableManager.setNeedClean(true);
            } catch (Exception e) {
                FilesLogger.logError("RecentGroupDbManager", "initRecentCardList exception: " + e.toString());
            }
            // Runs even when initRecentCardList throws, because the exception is caught just
            // above.
            recentItemTableManager.resetStatus();
        }
        FilesLogger.logInfo("RecentGroupDbManager", "getRecentGroupFromDB end size= " + groupList.size());
        return groupList;
    }

    /**
     * Gives "column > N", with N from RecentFileUtil.getDateOffsetSeconds for the current time and
     * 30. For example, "date_added" becomes "date_added > N".
     */
    public final String buildDateFilter(String columnName) {
        long days = RecentFileUtil.getDateOffsetSeconds(System.currentTimeMillis(), 30);
        return new StringBuilder(24).append(columnName).append(" > ").append(days).toString();
    }

    /**
     * Builds " and group_id <operator>(ids)" with no space before the parenthesis. Keys 3 and 7
     * with "not in" give " and group_id not in(3,7)". The ids follow HashMap iteration order.
     */
    public final String buildGroupIdClause(HashMap<Integer, RecentFileBean> map, String operator) {
        int size;
        StringBuilder sb = new StringBuilder(" and ");
        sb.append("group_id");
        sb.append(" ");
        sb.append(operator);
        sb.append("(");
        int mapSize = map.size();
        int i = 0;
        for (Integer groupId : map.keySet()) {
            int count = i + 1;
            // A comma goes after every id except the last. size and mapSize are reassigned to the
            // same value, so the total never changes.
            if (count != mapSize) {
                sb.append(groupId);
                sb.append(",");
                size = mapSize;
            } else {
                size = mapSize;
                sb.append(groupId);
            }
            i = count;
            mapSize = size;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * True only in FIRST_PAGE_CHECK mode, while checking, once exactly 10 groups have been
     * collected.
     */
    public final boolean isFirstPageFull(boolean needCheck, MediaProjections.CheckMode mode, HashMap<Integer, RecentFileBean> map) {
        return needCheck && mode == MediaProjections.CheckMode.FIRST_PAGE_CHECK && map.size() == 10;
    }

    /**
     * media_type 5 rows, base columns only, tagged fileType 5.
     */
    public void queryType5Items(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        queryItemsByType(cr, itemList, "media_type = 5 and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection, sortOrder, IMAGE_PROJECTION, 5, taskCancel);
    }

    /**
     * media_type 1 rows, base columns only, tagged fileType 1.
     */
    public void queryType1Items(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        queryItemsByType(cr, itemList, "media_type = 1 and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection, sortOrder, IMAGE_PROJECTION, 1, taskCancel);
    }

    /**
     * media_type 4 rows, base columns only, tagged fileType 4.
     */
    public void queryType4Items(ContentResolver cr, LinkedList<RecentItemFileBean> itemList, String dateSelection, String sortOrder, TaskCancel taskCancel) {
        queryItemsByType(cr, itemList, "media_type = 4 and deleted <> 1 and (parent_path is null or (parent_path is not null and parent_path <> 'Netdisk' and parent_path <> '/Netdisk')) and " + dateSelection, sortOrder, IMAGE_PROJECTION, 4, taskCancel);
    }

    /**
     * A null TaskCancel counts as never cancelled.
     */
    public static boolean isTaskCancelled(TaskCancel taskCancel) {
        return taskCancel != null && taskCancel.isTaskCancelled();
    }

    public final void setDurationOf(FileInfo2 fileBean, long duration) {
        fileBean.setDuration(duration);
    }

    /**
     * lastSlash is the separator index from the caller, and -1 leaves the path whole.
     */
    public final String truncatePath(String path, int lastSlash) {
        return lastSlash != -1 ? path.substring(0, lastSlash + 1) : path;
    }

    public List<INativeAd> getNativeAdList() {
        return this.nativeAdList;
    }

    /**
     * NO_CHECK turns file checking off, and isRefresh false means no first-page flush or handler
     * message. hasException false means the operator and brand lists would be loaded.
     */
    public ArrayList<RecentFileBean> queryRecentGroupsDefault(Handler handler, int retryTime, boolean hasDatabackup, boolean needCheck, TaskCancel taskCancel) {
        return queryRecentGroups(handler, retryTime, hasDatabackup, needCheck, MediaProjections.CheckMode.NO_CHECK, false, false, taskCancel);
    }

    /**
     * Uses the bean's own MIME type definition, and null counts as not zip.
     */
    public final boolean isZipFile(FileInfo2 fileBean) {
        return fileBean.getDefinedMimeType() != null && fileBean.getDefinedMimeType().isZip();
    }

    /**
     * File checks apply in NEED_CHECK and FIRST_PAGE_CHECK modes only.
     */
    public final boolean isNeedCheck(MediaProjections.CheckMode mode) {
        return mode == MediaProjections.CheckMode.NEED_CHECK || mode == MediaProjections.CheckMode.FIRST_PAGE_CHECK;
    }

    /**
     * queryRecentGroups passes its isRefresh flag and its groupFilter here. A non-null groupFilter
     * means the first page has already been flushed.
     */
    public final boolean shouldFlushBatch(HashMap<Integer, RecentFileBean> map, boolean isFirstPage, String dateFilter) {
        return map.size() == 10 && dateFilter == null && isFirstPage;
    }
}
