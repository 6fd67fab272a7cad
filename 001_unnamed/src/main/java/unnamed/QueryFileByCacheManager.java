/*
 * Builds category file lists from two sources and delivers them to an ItemsCallback: rows from a
 * media-store query, and filtered files from RecentFileUtil's cache. getMediaData either merges
 * both sources or replays a preloaded list carried in a Message in batches. For category 5, media
 * rows whose path is already listed are skipped. Loops check the fragment's sort-changed flag:
 * batch replay restarts on a sorted list, while cursor analysis abandons its pass. The preload
 * media count for each position is read from and saved back to CategoryFileScanTask.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MediaStoreFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.view.adapter.file.FileListAdapter;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QueryFileByCacheManager {
    /**
     * Cached files matching the category are added first, even when no context is available. The
     * external files URI is then queried and its rows are appended through analyseMediaStoreCursor
     * with UI delivery suppressed, so this method never calls the callback. The column array named
     * selectionArgs goes in the projection slot; category 2 adds duration. Query errors are
     * logged, and entries already added are kept.
     */
    public static void attachNoMediaFileBySelection(ArrayList<FileInfo2> filesList, int category, ItemsCallback uiBatchRefresh, String humanSelection, Map<String, String> filetypeMap, String extraParam, Integer position) {
        filesList.addAll(scanNoMediaFiles(category, extraParam, filetypeMap));
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        String selection = FileQueryManager.buildNoMediaSelection(category, humanSelection);
        if (selection == null || selection.isEmpty()) {
            FilesLogger.logError("QueryFileByCacheManager", "attachNoMediaFile selection is empty");
            return;
        }
        String[] selectionArgs = null;
        if (category == 2) {
            selectionArgs = new String[]{"mime_type", "media_type", "_data", "_id", "date_modified", "_display_name", "_size", "duration"};
        } else {
            selectionArgs = new String[]{"mime_type", "media_type", "_data", "_id", "date_modified", "_display_name", "_size"};
        }
        try {
            LinkedList<MediaStoreFileBean> mediaStoreFileBeans = new LinkedList<>();
            MediaFileBeanUtil.queryMediaFiles(context.getContentResolver(), MediaProjections.EXTERNAL_FILES_URI, selectionArgs, selection, null, "", mediaStoreFileBeans, null);
            analyseMediaStoreCursor(filesList, mediaStoreFileBeans, category, uiBatchRefresh, false, true, position);
        } catch (Exception e) {
            FilesLogger.logError("QueryFileByCacheManager", "attachNoMediaFile Exception: " + e.toString());
        }
    }

    /**
     * Takes items from preloadTmpList, emptying it, or from msg.obj when that list is null. Only
     * entries whose file exists as a regular file are kept. The first batch is sent at 200 items,
     * later ones at 1000 or at the last item, each starting a fresh list. Example: 1500 valid
     * items go out as 200, 1000 and 300. Because a fresh list follows the final batch, the
     * returned list is then empty. Empty input is delivered once as a final batch.
     */
    public static ArrayList<FileInfo2> batchDisplayPreloadData(ItemsCallback uiBatchRefresh, Message msg, ArrayList<FileInfo2> queryResultFilesList, ArrayList<FileInfo2> preloadTmpList) {
        ArrayList<FileInfo2> tmp = copyPreloadList(msg, preloadTmpList);
        FilesLogger.logInfo("QueryFileByCacheManager", "batchDisplayPreloadData： " + tmp.size());
        int allMediaCount = msg.getData().getInt("preloadMediaCount");
        String category = msg.getData().getString("name");
        int tmpCount = tmp.size();
        if (tmpCount == 0) {
            if (uiBatchRefresh != null) {
                uiBatchRefresh.onItemsLoaded(queryResultFilesList, true, true, allMediaCount);
            }
            return queryResultFilesList;
        }
        boolean needRefreshFirst = true;
        for (int i = 0; i < tmpCount; i++) {
            // When the flag is raised mid-delivery, the whole input, including items already sent,
            // is sorted and replayed from the start with the flag cleared. Items that came from
            // msg.obj pass through copyFrom first. A sort exception is logged and the unsorted
            // list is replayed.
            if (CategoryFileListFragment.isSortChanged()) {
                ArrayList<FileInfo2> showList = getPreloadData(tmp, preloadTmpList == null);
                try {
                    Collections.sort(showList);
                } catch (Exception e) {
                    FilesLogger.logError("QueryFileByCacheManager", category + " sort error;" + e.toString());
                }
                queryResultFilesList.clear();
                CategoryFileListFragment.setSortChanged(false);
                return batchDisplayPreloadData(uiBatchRefresh, msg, queryResultFilesList, showList);
            }
            FileInfo2 fileInfo2 = new FileInfo2().copyFrom(tmp.get(i));
            File file = fileInfo2.getFile();
            if (file != null && file.isFile() && file.exists()) {
                queryResultFilesList.add(fileInfo2);
            }
            int needRefreshNum = 1000;
            if (needRefreshFirst) {
                needRefreshNum = 200;
            }
            if (queryResultFilesList != null) {
                int size = queryResultFilesList.size();
                if ((size == needRefreshNum || i == tmpCount - 1) && uiBatchRefresh != null) {
                    uiBatchRefresh.onItemsLoaded(queryResultFilesList, needRefreshFirst, i == tmpCount - 1, allMediaCount);
                    sleepBetweenBatches(needRefreshFirst, tmpCount);
                    queryResultFilesList = new ArrayList<>();
                    needRefreshFirst = false;
                }
            }
        }
        return queryResultFilesList;
    }

    /**
     * Path-based duplicate check applied only to category 5; any other category, an empty list or
     * a null candidate yields false. TextUtils.equals treats two null paths as equal. The scan is
     * linear in the list size for every row.
     */
    public static boolean containsFilePath(int category, ArrayList<FileInfo2> queryResultFilesList, FileInfo2 mediaFileBean) {
        if (category == 5) {
            if (queryResultFilesList.isEmpty()) {
                return false;
            }
            if (mediaFileBean == null) {
                return false;
            }
            for (int i = 0; i < queryResultFilesList.size(); i++) {
                if (TextUtils.equals(queryResultFilesList.get(i).getFilePath(), mediaFileBean.getFilePath())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Delivers the list, sorted when it has two or more items, as one final batch. This happens
     * only for the last row, with a callback present and suppression (passed as isNeedRefreshUI)
     * off. Returning true tells the caller to stop. The position parameter actually receives the
     * running media count.
     */
    public static boolean notifyIfSorted(ArrayList<FileInfo2> queryResultFilesList, boolean moveToLast, ItemsCallback uiBatchRefresh, boolean isNeedRefreshUI, Integer position) {
        if (!isNeedRefreshUI && moveToLast && uiBatchRefresh != null) {
            if (queryResultFilesList != null && queryResultFilesList.size() > 1) {
                Collections.sort(queryResultFilesList);
            }
            uiBatchRefresh.onItemsLoaded(queryResultFilesList, true, true, position);
            return true;
        }
        return false;
    }

    /**
     * Moves the items out of the caller's list, leaving it empty. When that list is null,
     * references are copied from msg.obj, which must then be an ArrayList; a null msg.obj makes
     * addAll throw a NullPointerException.
     */
    public static ArrayList<FileInfo2> copyPreloadList(Message msg, ArrayList<FileInfo2> preloadTmpList) {
        ArrayList<FileInfo2> tmp = new ArrayList<>();
        if (preloadTmpList == null) {
            tmp.addAll((ArrayList) msg.obj);
        } else {
            tmp.addAll(preloadTmpList);
            preloadTmpList.clear();
        }
        return tmp;
    }

    /**
     * Appends converted beans to the given list, or to a new one when it is null. Each added entry
     * raises the count read for this position. The iterator marks the last bean, where
     * notifyIfSorted may deliver and end the loop; the count is saved back only then. Otherwise
     * sortAndRefresh delivers at the end unless suppressed. With no beans, only refreshUi runs,
     * with count 0.
     */
    public static void analyseMediaStoreCursor(ArrayList<FileInfo2> preloadTmpList, LinkedList<MediaStoreFileBean> mediaStoreFileBeans, int category, ItemsCallback uiBatchRefresh, boolean isNeedRefreshUI, boolean noRefreshUIOnce, Integer position) {
        ArrayList<FileInfo2> queryResultFilesList = nullToEmpty(preloadTmpList);
        FilesLogger.logInfo("QueryFileByCacheManager", "uiBatchRefresh = " + uiBatchRefresh);
        boolean hasMediaStoreFiles = mediaStoreFileBeans.size() > 0;
        int allMediaCount = CategoryFileScanTask.getPreLoadMediaCount(position);
        if (hasMediaStoreFiles) {
            FilesLogger.logInfo("QueryFileByCacheManager", "mediaStoreFileBeans.size:" + mediaStoreFileBeans.size());
            FilesLogger.logInfo("QueryFileByCacheManager", "getData() start analyse cursor, isNeedRefreshUI = " + isNeedRefreshUI);
            boolean moveToLast = false;
            Iterator<MediaStoreFileBean> it = mediaStoreFileBeans.iterator();
            while (it.hasNext()) {
                MediaStoreFileBean mediaStoreFileBean = it.next();
                // isLast follows row order, so a skipped last row with data leaves delivery to
                // sortAndRefresh.
                boolean isLast = !it.hasNext();
                // A bean without a path yields no entry. If it is the last one and per-row refresh
                // is on, the collected list is delivered here, and moveToLast stops sortAndRefresh
                // from sending it again.
                if (mediaStoreFileBean.getData() == null) {
                    if (isLast && uiBatchRefresh != null && isNeedRefreshUI) {
                        uiBatchRefresh.onItemsLoaded(queryResultFilesList, true, true, allMediaCount);
                        queryResultFilesList = new ArrayList<>();
                        moveToLast = true;
                    }
                } else {
                    String filePath = mediaStoreFileBean.getData();
                    String mimeType = mediaStoreFileBean.getMimeType();
                    int rid = mediaStoreFileBean.getId();
                    long dateModified = mediaStoreFileBean.getDateModify();
                    long duration = mediaStoreFileBean.getDuration();
                    String displayName = mediaStoreFileBean.getDisplayName();
                    long fileSize = mediaStoreFileBean.getSize();
                    FileInfo2 fileInfo2 = FileQueryManager.createMediaFileBean(category, rid, filePath, dateModified, displayName, fileSize, duration, mimeType);
                    if (fileInfo2 != null && !containsFilePath(category, preloadTmpList, fileInfo2)) {
                        fileInfo2.setRid(rid);
                        // A sort change abandons the pass: nothing is delivered and the count is
                        // not saved.
                        if (CategoryFileListFragment.isSortChanged()) {
                            return;
                        }
                        fileInfo2.setFrom(CommonFileBean.From.PRE_LOAD);
                        // Example: a stored count of 10 and three added entries give 11, 12 and
                        // 13. The 13 goes to notifyIfSorted and is saved for the position when
                        // that call delivers.
                        allMediaCount++;
                        queryResultFilesList.add(fileInfo2);
                        moveToLast = notifyIfSorted(queryResultFilesList, isLast, uiBatchRefresh, noRefreshUIOnce, allMediaCount);
                        if (moveToLast) {
                            CategoryFileScanTask.setPreLoadMediaCount(position, allMediaCount);
                            break;
                        }
                    }
                }
            }
            FilesLogger.logInfo("QueryFileByCacheManager", "getData() end analyse cursor");
            sortAndRefresh(queryResultFilesList, uiBatchRefresh, noRefreshUIOnce, moveToLast);
            return;
        }
        refreshUi(queryResultFilesList, uiBatchRefresh, isNeedRefreshUI, 0);
    }

    /**
     * With isNeedSkipNoMediaFile, cached files are gathered first and query rows are appended to
     * the same list with per-row delivery on. Otherwise the preloaded items in msg are replayed in
     * batches. A null contentUri returns an empty list without any callback. On any exception, the
     * partial list is sent as one final batch with count 0.
     */
    public static ArrayList<FileInfo2> getMediaData(int category, Context contextNew, Uri contentUri, String[] projection, String selection, String[] selectionArgs, String sortOrder, ItemsCallback uiBatchRefresh, boolean isNeedSkipNoMediaFile, Message msg, Integer position) {
        ArrayList<FileInfo2> mediaList = new ArrayList<>();
        try {
            Context context = contextNew == null ? AppManager.getInstance().getContext() : contextNew;
            if (contentUri == null) {
                return new ArrayList<>();
            }
            HashMap<String, String> filetypeMap = new HashMap<>();
            if (isNeedSkipNoMediaFile) {
                attachNoMediaFile(mediaList, category, uiBatchRefresh, selection, filetypeMap, position);
                LinkedList<MediaStoreFileBean> cursorInfo = new LinkedList<>();
                MediaFileBeanUtil.queryMediaFiles(context.getContentResolver(), contentUri, projection, selection, selectionArgs, sortOrder, cursorInfo, null);
                analyseMediaStoreCursor(mediaList, cursorInfo, category, uiBatchRefresh, true, false, position);
            } else {
                mediaList = batchDisplayPreloadData(uiBatchRefresh, msg, mediaList, null);
            }
        } catch (Exception e) {
            FilesLogger.logError("QueryFileByCacheManager", "in Category getMediaData error: " + e.toString());
            if (uiBatchRefresh != null) {
                uiBatchRefresh.onItemsLoaded(mediaList, true, true, 0);
            }
        }
        return mediaList;
    }

    /**
     * Replays only the preloaded items in msg. On an exception, the partial list is sent once with
     * count 0.
     */
    public static ArrayList<FileInfo2> getMediaImageData(int category, ItemsCallback uiBatchRefresh, Message msg) {
        ArrayList<FileInfo2> imageList = new ArrayList<>();
        FilesLogger.logInfo("QueryFileByCacheManager", "getMediaImageData start category: " + category);
        try {
            imageList = batchDisplayPreloadData(uiBatchRefresh, msg, imageList, null);
        } catch (Exception e) {
            FilesLogger.logError("QueryFileByCacheManager", "Category getMediaImageData Exception: " + e.toString());
            if (uiBatchRefresh != null) {
                uiBatchRefresh.onItemsLoaded(imageList, true, true, 0);
            }
        }
        FilesLogger.logInfo("QueryFileByCacheManager", "getMediaImageData end");
        return imageList;
    }

    /**
     * Returns the items in a new list and empties the source. With isCopy, each item goes through
     * new FileInfo2().copyFrom; otherwise references move across. If copying fails partway, the
     * items done so far are kept and the source is still cleared. A null source gives an empty
     * list.
     */
    public static ArrayList<FileInfo2> getPreloadData(ArrayList<FileInfo2> preloadTmpList, boolean isCopy) {
        FilesLogger.logInfo("QueryFileByCacheManager", "getPreloadData start");
        ArrayList<FileInfo2> tmp = new ArrayList<>();
        if (preloadTmpList != null) {
            if (isCopy) {
                try {
                    int listSize = preloadTmpList.size();
                    for (int i = 0; i < listSize; i++) {
                        FileInfo2 fileInfo2 = new FileInfo2().copyFrom(preloadTmpList.get(i));
                        tmp.add(fileInfo2);
                    }
                } catch (Exception e) {
                    FilesLogger.logError("QueryFileByCacheManager", e.toString());
                }
            } else {
                tmp.addAll(preloadTmpList);
            }
            preloadTmpList.clear();
        }
        FilesLogger.logInfo("QueryFileByCacheManager", "getPreloadData end");
        return tmp;
    }

    /**
     * Keeps cached files whose MIME type is recognized and that pass the category filter. Each
     * kept file gets setBig(true), sort keys (category, transliterated name, file type) and,
     * unless it is an APK, a category icon. With a map given, the type name is stored per file
     * name both in the map and through putExtraParam, so files sharing a name overwrite each
     * other's entry.
     */
    public static ArrayList<FileInfo2> scanNoMediaFiles(int category, String extraParam, Map<String, String> filetypeMap) {
        ArrayList<FileInfo2> allFiles = RecentFileUtil.getWhiteFileCachesFiltered(null, null, MimeTypeUtils.getCategoryMimeTypes(category), false, false);
        ArrayList<FileInfo2> tmp = new ArrayList<>();
        if (allFiles.isEmpty()) {
            return tmp;
        }
        List<String> extendPaths = PathManager.getInstance().getExternalStoragePaths();
        Iterator<FileInfo2> it = allFiles.iterator();
        while (it.hasNext()) {
            FileInfo2 fileBean = it.next();
            String mimeTypeString = fileBean.getMineType();
            MimeType fileType = MimeTypeUtils.getMimeTypeOf(mimeTypeString);
            if (fileType != null && FileQueryManager.matchesFileFilter(category, fileType, fileBean, extraParam, extendPaths, true)) {
                fileBean.setBig(true);
                fileBean.setSortPosition(category);
                fileBean.setSortName(HiDiskCommonUtil.transliterateName(fileBean.getFileName()));
                if (!fileBean.isApk()) {
                    FileQueryManager.applyIconResource(category, fileBean);
                }
                fileBean.setFileTypeForSort(fileType.getFileType());
                if (filetypeMap != null) {
                    String filetype = FileListAdapter.getFileTypeName(fileBean);
                    filetypeMap.put(fileBean.getFileName(), filetype);
                    HiDiskCommonUtil.putExtraParam(fileBean.getFileName(), filetype);
                }
                tmp.add(fileBean);
            }
        }
        return tmp;
    }

    /**
     * Sends the whole list, sorted when it has two or more items, as one first-and-last batch
     * counted by its size. It is skipped after an earlier final delivery (moveToLast) or under
     * suppression.
     */
    public static void sortAndRefresh(ArrayList<FileInfo2> queryResultFilesList, ItemsCallback uiBatchRefresh, boolean noRefreshUIOnce, boolean moveToLast) {
        if (!moveToLast && !noRefreshUIOnce && queryResultFilesList != null && uiBatchRefresh != null) {
            if (queryResultFilesList.size() > 1) {
                Collections.sort(queryResultFilesList);
            }
            uiBatchRefresh.onItemsLoaded(queryResultFilesList, true, true, queryResultFilesList.size());
        }
    }

    /**
     * Pauses 70 ms only after the first batch of an input larger than 200 items; a failed sleep is
     * just logged.
     */
    public static void sleepBetweenBatches(boolean needRefreshFirst, int tmpCount) {
        try {
            if (needRefreshFirst && tmpCount > 200) {
                Thread.sleep(70);
            }
        } catch (Exception e) {
            FilesLogger.logError("QueryFileByCacheManager", "batchDisplayPreloadData sleep() Exception: " + e.toString());
        }
    }

    /**
     * Passes the caller's selection as humanSelection and null as extraParam.
     */
    public static void attachNoMediaFile(ArrayList<FileInfo2> filesList, int category, ItemsCallback uiBatchRefresh, String selection, Map<String, String> filetypeMap, Integer position) {
        attachNoMediaFileBySelection(filesList, category, uiBatchRefresh, selection, filetypeMap, null, position);
    }

    public static ArrayList<FileInfo2> nullToEmpty(ArrayList<FileInfo2> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Sends the list as a single final batch only when a callback exists and refresh is requested.
     */
    public static void refreshUi(ArrayList<FileInfo2> showList, ItemsCallback uiBatchRefresh, boolean isNeedRefreshUI, int allMediaCount) {
        if (uiBatchRefresh != null && isNeedRefreshUI) {
            uiBatchRefresh.onItemsLoaded(showList, true, true, allMediaCount);
        }
    }
}
