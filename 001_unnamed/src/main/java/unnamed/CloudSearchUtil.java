/*
 * Searches the cloud file table behind CloudFileInfoContract.CLOUD_FILE_INFO_URI by file name and
 * turns the matching rows into CloudFileInfo objects. searchCloudItems either matches over the
 * whole table or first calls getSubFolders. getSubFolders loads every directory row, groups the
 * rows by parent and walks them with collectSubFolders, then turns the collected folders into a
 * parent clause through buildParentSelection and buildInClause. The keyword passes through
 * escapeLike before either query, and results come newest first. The folder scan and the result
 * loop share isCanceled, and cacheManager fills in cache state for each result.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CloudSearchUtil {
    /**
     * Application context captured at construction; every content resolver query in this class
     * goes through it.
     */
    public Context context = AppManager.getInstance().getContext();

    /**
     * Read after each row by getSubFolders and searchCloudItems, which then stop early and keep
     * what they have so far.
     */
    public boolean isCanceled = false;

    /**
     * Looked up once at construction. When it is null, searchCloudItems returns no items and
     * readCloudItem marks files as not downloaded.
     */
    public CloudDiskService2 cacheManager = createCacheManager();
    /**
     * Bit mask: addFlags ORs bits in, so adding 1 and then 4 gives 5, and reset clears it to zero.
     */
    public int flags = 0;

    public static CloudSearchUtil createInstance() {
        return new CloudSearchUtil();
    }

    public CloudDiskService2 createCacheManager() {
        return ServiceLocator.getInstance().getService(CloudDiskService2.class);
    }

    public int getFlags() {
        return flags;
    }

    public void reset() {
        flags = 0;
    }

    public void setCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void addFlags(int flag) {
        flags |= flag;
    }

    /**
     * Builds one where clause with no bound arguments from three parts: the parent clause, the
     * isRecycled test and a fileName LIKE. For isRecycled 1 and value x, the clause appended after
     * the parent clause is " and isRecycled = 1 and fileName like '%x%' escape'\'". The escape
     * clause lets the backslashes added by escapeLike stand for literal underscores and percent
     * signs.
     */
    public final String buildSearchSelection(String selectionOne, String isRecycled, String searchValue) {
        // single quotes are doubled so the value stays inside the SQL string literal
        String quotedValue = searchValue == null ? null : searchValue.replace("'", "''");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(selectionOne);
        stringBuilder.append(" and ");
        stringBuilder.append("isRecycled").append(" = ").append(isRecycled);
        stringBuilder.append(" and ");
        stringBuilder.append("fileName").append(" like '%").append(quotedValue + "%").append("' escape'\\'");
        return stringBuilder.toString();
    }

    /**
     * Turns folder nodes into an OR of two IN clauses, so that rows whose parent is any collected
     * folder match. Cloud ids are tested against fileParent and local row ids against
     * _fileParentId. A node gives its fileId when that is non-empty and not yet listed; otherwise
     * it gives its local id unless that is -1. For example, nodes A, B and one with an empty
     * fileId and local id 7 yield fileParent in ( "A","B" ) or _fileParentId in ( "7" ), inside
     * parentheses.
     */
    public final String buildParentSelection(ArrayList<FileNode> nodes) {
        ArrayList<String> selectionArgs = new ArrayList();
        ArrayList<String> idArgs = new ArrayList();
        for (FileNode node : nodes) {
            String fileId = node.getFileId();
            long parentId = node.getLocalId();
            if (!TextUtils.isEmpty(fileId) && !selectionArgs.contains(fileId)) {
                selectionArgs.add(fileId);
            } else if (parentId != -1 && !idArgs.contains(String.valueOf(parentId))) {
                idArgs.add(String.valueOf(parentId));
            }
        }
        String selectionId = buildInClause("fileParent", selectionArgs);
        String selectionLocalId = buildInClause("_fileParentId", idArgs);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" ( ").append(selectionId);
        // The OR is added only when both lists are non-empty. With one list empty, buildInClause
        // returns an empty string for it and the other clause stands alone.
        if (selectionArgs.size() > 0 && idArgs.size() > 0) {
            stringBuilder.append(" or ");
        }
        stringBuilder.append(selectionLocalId);
        stringBuilder.append(" ) ");
        return stringBuilder.toString();
    }

    /**
     * An empty list returns an empty string so that the caller can drop the clause. Otherwise each
     * value is wrapped in double quotes and the values are comma-joined, so column fileParent with
     * a and b gives fileParent in ( "a","b" ).
     */
    public final String buildInClause(String columnName, ArrayList<String> selectionArgs) {
        String arg = "";
        int size = selectionArgs.size();
        if (size > 0) {
            StringBuilder selectionLocalId = new StringBuilder();
            selectionLocalId.append(columnName).append(" in ( ");
            for (int x = 0; x < size; x++) {
                selectionLocalId.append("\"").append(selectionArgs.get(x)).append("\"");
                if (x != size - 1) {
                    selectionLocalId.append(",");
                }
            }
            selectionLocalId.append(" ) ");
            arg = selectionLocalId.toString();
        }
        return arg;
    }

    /**
     * True only when a row with this local _id and isRecycled 1 exists. A null resolver, a failed
     * query or an empty cursor all give false, and the cursor is closed in every case.
     */
    public boolean checkCloudItemExists(int localFileId) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError("SearchCloudUtil", "checkCloudItemExists(String parent) ContentResolver is null");
            } else {
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, "_id = ? AND isRecycled = ? ", new String[]{String.valueOf(localFileId), "1"}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    isExists = true;
                }
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("SearchCloudUtil", "checkCloudItemExists(String parent) RuntimeException error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("SearchCloudUtil", "checkCloudItemExists(String parent) error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExists;
    }

    /**
     * One folder in the tree built by getSubFolders. fileId and fileParent are cloud ids, localId
     * is the row's own _id, and parentId is its _fileParentId.
     */
    public static class FileNode {
        public String fileId;
        public String fileParent;
        public long localId;
        public long parentId;

        public String getFileId() {
            return this.fileId;
        }

        public long getLocalId() {
            return this.localId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileParent(String fileParent) {
            this.fileParent = fileParent;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public void setLocalId(long localId) {
            this.localId = localId;
        }
    }

    /**
     * Puts a backslash before each underscore and percent sign so that they match literally under
     * escape'\', turning a_b% into a\_b\%. Null or empty input comes back unchanged.
     */
    public final String escapeLike(String query) {
        String keyword = query;
        if (!TextUtils.isEmpty(query)) {
            // A replaceAll replacement treats the backslash as special, so the four-backslash
            // literal puts one backslash in the output.
            keyword = query.replaceAll("_", "\\\\_").replaceAll("%", "\\\\%");
        }
        return keyword;
    }


    /**
     * Builds the clause for rows under the folder with cloud id parent or local id parentId,
     * including every folder below it. Directory rows are grouped by parent key, and
     * collectSubFolders then walks those groups from a start node seeded with both ids. With rows
     * A under P and B under A, the nodes are P, A and B. An empty result or a failure leaves only
     * the start node.
     */
    public final String getSubFolders(String parent, int parentId) {
        String selection = "";
        HashMap<String, ArrayList<FileNode>> nodesByParent = new HashMap();
        ArrayList<FileNode> nodes = new ArrayList();
        FileNode initNode = new FileNode();
        initNode.setFileId(parent);
        initNode.setFileParent(parent);
        initNode.setLocalId((long) parentId);
        initNode.setParentId((long) parentId);
        nodes.add(initNode);

        Cursor cursor = null;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            if (contentResolver != null) {
                // isDirectory 0 selects folders, which matches readCloudItem treating 0 as a
                // directory.
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, "isDirectory = ? and isRecycled = ? ", new String[]{"0", "1"}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String subFolderId = cursor.getString(cursor.getColumnIndex("fileId"));
                        String subFileParent = cursor.getString(cursor.getColumnIndex("fileParent"));
                        long subLocalId = cursor.getLong(cursor.getColumnIndex("_id"));
                        long subParentId = (long) cursor.getInt(cursor.getColumnIndex("_fileParentId"));
                        FileNode subFileNode = new FileNode();
                        subFileNode.setFileId(subFolderId);
                        subFileNode.setFileParent(subFileParent);
                        subFileNode.setLocalId(subLocalId);
                        subFileNode.setParentId(subParentId);

                        // Rows without a cloud parent id are keyed by their _fileParentId as a
                        // string, which is the key that collectSubFolders falls back to.
                        String parentKey = TextUtils.isEmpty(subFileParent)
                                ? String.valueOf(subParentId) : subFileParent;
                        ArrayList<FileNode> fileNodeList = nodesByParent.get(parentKey);
                        if (fileNodeList == null) {
                            fileNodeList = new ArrayList();
                            nodesByParent.put(parentKey, fileNodeList);
                        }
                        fileNodeList.add(subFileNode);
                        // The tree walk runs once, after the last row or on cancel, so a canceled
                        // scan uses only the rows read so far.
                        if (!cursor.moveToNext() || this.isCanceled) {
                            collectSubFolders(nodes, initNode, nodesByParent);
                            break;
                        }
                    } while (true);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("SearchCloudUtil", "getSubFolders error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        FilesLogger.logInfo("SearchCloudUtil", "getSubFolders size " + nodes.size());
        // The clause is built even after a failure, from whatever nodes were gathered.
        selection = buildParentSelection(nodes);
        return selection;
    }

    /**
     * Appends each child list of preNode to nodes and recurses into every child, which gathers the
     * whole subtree depth-first. Children are looked up under the cloud fileId first. Only when
     * that finds nothing and the local id is not -1 does the lookup use the local id as a string.
     */
    public final void collectSubFolders(ArrayList<FileNode> nodes, FileNode preNode, HashMap<String, ArrayList<FileNode>> nodesByParent) {
        String fileId = preNode.getFileId();
        long parentId = preNode.getLocalId();
        ArrayList<FileNode> fileNodeList = nodesByParent.get(fileId);
        if (fileNodeList == null && parentId != -1) {
            fileNodeList = nodesByParent.get(String.valueOf(parentId));
        }
        if (fileNodeList != null) {
            nodes.addAll(fileNodeList);
            Iterator it = fileNodeList.iterator();
            while (it.hasNext()) {
                collectSubFolders(nodes, (FileNode) it.next(), nodesByParent);
            }
        }
    }

    /**
     * Copies the current row into a CloudFileInfo flagged as from the cloud disk and from search.
     * The cursor must be positioned on a row that has every column read here. isDirectory 0 marks
     * a directory and isDirty 0 marks the item not dirty. Only non-directories become files, are
     * prepared by HiDiskCommonUtil and get a downloaded state. The risk flag is set only when its
     * column is not null.
     */
    public final CloudFileInfo readCloudItem(Cursor cursor) {
        boolean isNotDirty = false;
        CloudFileInfo cloudFileInfo = new CloudFileInfo();
        cloudFileInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
        cloudFileInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        cloudFileInfo.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        cloudFileInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        cloudFileInfo.setFileMD5(cursor.getString(cursor.getColumnIndex("fileMd5")));
        cloudFileInfo.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        cloudFileInfo.setFileSHA256(cursor.getString(cursor.getColumnIndex("fileSha256")));
        cloudFileInfo.setLocalSha256(cursor.getString(cursor.getColumnIndex("localSha256")));
        cloudFileInfo.setCloudDirectory(cursor.getInt(cursor.getColumnIndex("isDirectory")) == 0);
        cloudFileInfo.setModifyTime(cursor.getString(cursor.getColumnIndex("modifyTime")));
        cloudFileInfo.setCloudFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        cloudFileInfo.setFileCategory(cursor.getInt(cursor.getColumnIndex("fileCategory")));
        cloudFileInfo.setCachePath(cursor.getString(cursor.getColumnIndex("cachePath")));
        cloudFileInfo.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
        cloudFileInfo.setOpType(cursor.getInt(cursor.getColumnIndex("opType")));
        cloudFileInfo.setOpTypeV2(cursor.getInt(cursor.getColumnIndex("opTypeV2")));
        if (cursor.getInt(cursor.getColumnIndex("isDirty")) == 0) {
            isNotDirty = true;
        }
        cloudFileInfo.setNotDirty(isNotDirty);
        cloudFileInfo.setContentVersion(cursor.getString(cursor.getColumnIndex("contentVersion")));
        cloudFileInfo.setFromCloudDisk(true);
        cloudFileInfo.setFromSearch(true);
        if (!cloudFileInfo.isCloudDirectory()) {
            cloudFileInfo.setIsFile(true);
            HiDiskCommonUtil.prepareFileInfo(cloudFileInfo);
            cloudFileInfo.setDownloaded(this.cacheManager == null ? false : this.cacheManager.isDownloaded());
        }
        if (!cursor.isNull(cursor.getColumnIndex("isRiskFile"))) {
            boolean isRiskFile;
            if (cursor.getInt(cursor.getColumnIndex("isRiskFile")) == 1) {
                isRiskFile = true;
            } else {
                isRiskFile = false;
            }
            cloudFileInfo.setRiskFile(isRiskFile);
        }
        return cloudFileInfo;
    }

    /**
     * With isRoot, the name match runs over all rows with isRecycled 1 using bound arguments.
     * Otherwise it is limited to the subtree found by getSubFolders. Rows that share a non-empty
     * fileId are kept once, taking the first in modifyTime desc order; rows with an empty fileId
     * are all kept. A failure or a cancel returns the items gathered so far.
     */
    public ArrayList<CloudFileInfo> searchCloudItems(String fParent,  int fParentId,  boolean isRoot,  String searchValue) {
        FilesLogger.logInfo("SearchCloudUtil", "getCloudSearchItems start,fileParent = " + fParent + ";fileParentId = " + fParentId);
        // Clears any earlier cancel, so only a setCanceled(true) made while this call runs stops
        // it.
        this.isCanceled = false;
        ArrayList<CloudFileInfo> cloudSearchItems = new ArrayList();
        Cursor cursor = null;
        String newSearchValue = escapeLike(searchValue);
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            if (contentResolver != null) {
                String sortOrderValue = buildSortOrder();
                if (isRoot) {
                    cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, "isRecycled = ? and fileName like ? escape'\\'", new String[]{"1", "%" + newSearchValue + "%"}, sortOrderValue);
                } else {
                    String recycleType = "1";
                    String selectionId = buildSearchSelection(getSubFolders(fParent, fParentId), recycleType, newSearchValue);
                    FilesLogger.logInfo("SearchCloudUtil", "getCloudSearchItems id = " + selectionId);
                    cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selectionId, null, sortOrderValue);
                }
                // A null cursor, no rows or a null cacheManager leaves the list empty.
                if (cursor != null && cursor.moveToFirst() && this.cacheManager != null) {
                    HashSet<String> fileIdSet = new HashSet();
                    FilesLogger.logInfo("SearchCloudUtil", "getCloudSearchItems mid,cursorCount = " + cursor.getCount());
                    // Runs once per search, before any row is read or given to cacheManager.
                    this.cacheManager.loadCacheStatus();
                    FilesLogger.logInfo("SearchCloudUtil", "getCloudSearchItems cacheStatus end ");
                    do {
                        CloudFileInfo cloudFileInfo = readCloudItem(cursor);
                        String fileId = cloudFileInfo.getFileId();
                        if (TextUtils.isEmpty(fileId) || !fileIdSet.contains(fileId)) {
                            if (!TextUtils.isEmpty(fileId)) {
                                fileIdSet.add(fileId);
                            }
                            if (cloudFileInfo.isCloudDirectory()) {
                                this.cacheManager.fillDirectoryInfo(cloudFileInfo,  contentResolver);
                            } else {
                                this.cacheManager.fillFileInfo(cloudFileInfo);
                            }
                            cloudSearchItems.add(cloudFileInfo);
                        }
                    } while (cursor.moveToNext() && !this.isCanceled);
                }
            } else {
                FilesLogger.logError("SearchCloudUtil", "getCloudSearchItems(String parent, String query) ContentResolver is null");
                return cloudSearchItems;
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("SearchCloudUtil", "getCloudSearchItems(String parent, String query) error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("SearchCloudUtil", "getCloudSearchItems(String parent, String query) error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        FilesLogger.logInfo("SearchCloudUtil", "getCloudSearchItems end = " + cloudSearchItems.size() + ",isCanceled = " + this.isCanceled);
        return cloudSearchItems;
    }


    /**
     * Returns "modifyTime desc", the sort order for both search queries.
     */
    public final String buildSortOrder() {
        StringBuilder sortOrder = new StringBuilder();
        sortOrder.append("modifyTime").append(" desc");
        return sortOrder.toString();
    }
}
