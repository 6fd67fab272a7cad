/*
 * Keeps an in-memory cache of bookmarks keyed by path in step with the bookmark database. Each
 * change edits the cache, either at once or inside a task, and hands the database write to
 * TaskScheduler3 wrapped in a BookMarkTask. That task runs a ResultSupplier and, when a Handler is
 * given, posts a message with what 1 and arg1 10 or 11 taken from the result. getInstance creates
 * the single shared instance and schedules the first load of stored bookmarks into the cache.
 * Renames and moves rewrite cache keys from the source path to the destination path, including
 * every key under a folder. When a bookmark already exists at the target, they drop the source
 * bookmark instead.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bookmark manager.
 *
 */
public class BookMarkManager {
    private static final String TAG = "BookMarkManager";

    /**
     * Static flag set and read only through setRunning and isRunning; nothing in this class checks
     * it.
     */
    public static boolean running;

    /**
     * Bookmarks keyed by file path; every method reads or edits this shared state before or
     * alongside the matching database call.
     */
    public BookMarkCache<BookMark> cache = new BookMarkCache<>();

    public static BookMarkManager instance;

    /**
     * Synchronized so only one instance is created; the first call also schedules loadBookMarks,
     * which fills the cache from the database through TaskScheduler3 rather than in the
     * constructor.
     */
    public static synchronized BookMarkManager getInstance() {
        if (instance == null) {
            instance = new BookMarkManager();
            instance.loadBookMarks();
        }
        return instance;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        BookMarkManager.running = running;
    }

    public interface ResultSupplier<T> {
        T call();
    }

    public static class BookMarkTask extends Task {
        public Handler handler;
        public ResultSupplier task;

        public BookMarkTask(Handler handler, ResultSupplier task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void call() {
            // With no task nothing runs and no message is sent.
            if (task != null) {
                Object result = task.call();
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // arg1: 10 on success, 11 on failure
                    if (result instanceof Boolean) {
                        msg.arg1 = (Boolean) result
                                ? 10
                                : 11;
                    } else if (result instanceof Integer) {
                        // For an Integer such as a row count, 3 maps to 10, and 0 or -1 maps to
                        // 11.
                        msg.arg1 = ((Integer) result > 0)
                                ? 10
                                : 11;
                    }
                    // The message is sent whenever a handler is present, even when the result is
                    // neither a Boolean nor an Integer; arg1 then keeps the value Message.obtain
                    // gave it.
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Loads the stored bookmarks into the cache.
     */
    public void loadBookMarks() {
        BookMarkTask task = new BookMarkTask(null, () -> {
            // The query result is copied into a CopyOnWriteArrayList and put into the cache by
            // path; the returned true is unused because no handler is attached.
            putAll(new CopyOnWriteArrayList<>(BookmarkDbManager.queryBookmarks()));
            return true;
        });
        TaskScheduler3.getInstance().schedule(task);
    }

    /**
     * @return BookMarkCache
     */
    public BookMarkCache<BookMark> getCache() {
        return cache;
    }

    public final void renameBookMark(final File source, final File dest) {
        // The cache is checked at the destination path: if a bookmark already lives there, the
        // source bookmark is removed rather than renamed over it.
        final BookMark exist = cache.get(dest.getPath());
        if (exist != null) {
            FilesLogger.debug(TAG, "remove old bookmark");
            removeBookMark(source.getPath(), null);
        } else {
            // The database update is scheduled only when the source was cached and its entry was
            // replaced.
            if (updateBookMark(source, dest)) {
                final BookMarkTask task = new BookMarkTask(null, () -> BookmarkDbManager.updateBookmark(source.getPath(), dest));
                TaskScheduler3.getInstance().execute(task, false);
            }
        }
    }

    /**
     * Renames in the cache only: replaces the entry at the source path with a new BookMark built
     * from dest. Returns false and changes nothing when either file is null or the source is not
     * cached; callers write the database themselves.
     */
    public final boolean updateBookMark(File source, File dest) {
        if (source == null || dest == null) {
            return false;
        }
        BookMark item = cache.get(source.getPath());
        if (item == null) {
            return false;
        }
        FilesLogger.debug(TAG, "updateBookMark:" + source.getPath() + ", " + dest.getPath());
        cache.remove(source.getPath());
        // dest.isFile() reads the file system, so a dest that does not exist yet is typed 1.
        item = new BookMark(dest.getName(), dest.getPath(), dest.isFile() ? 0 : 1);
        cache.put(item.getPath(), item);
        return true;
    }

    public void putAll(CopyOnWriteArrayList<BookMark> bookMarks) {
        bookMarks.forEach(data -> cache.put(data.getPath(), data));
    }

    public final void renameFolderBookMarks(final File source, final File dest) {
        BookMarkTask task = new BookMarkTask(null, () -> {
            // Iterating a copy lets the loop below remove and put entries in cache without
            // changing the key set it walks, and target checks see the state before this rename.
            BookMarkCache<BookMark> listCopy = new BookMarkCache<>(cache);
            Map<String, File> updateList = new LinkedHashMap<>();
            List<String> delList = new ArrayList<>();
            final BookMark exist = listCopy.get(dest.getPath());
            if (exist != null) {
                cache.remove(source.getPath());
                delList.add(source.getPath());
            } else {
                if (updateBookMark(source, dest)) {
                    updateList.put(source.getPath(), dest);
                }
            }
            // Only the old prefix is lowercased with the default locale; the new prefix keeps its
            // case. Example: source /a/B and dest /a/C give the prefix /a/b/, so the key
            // /a/b/x.txt becomes /a/C/x.txt.
            final String oldPath = (source.getPath() + File.separator).toLowerCase(Locale.getDefault());
            final String newPath = dest.getPath() + File.separator;
            for (String key : listCopy.keys()) {
                if (key.startsWith(oldPath)) {
                    String newKey = newPath + key.substring(oldPath.length());
                    File oldFile = FileUtils.toFile(key);
                    File newFile = FileUtils.toFile(newKey);
                    // A bookmark already at the new path wins: the old one is dropped and queued
                    // for a database delete instead of being moved.
                    if (listCopy.get(newFile.getPath()) != null) {
                        cache.remove(oldFile.getPath());
                        delList.add(oldFile.getPath());
                    } else {
                        if (updateBookMark(oldFile, newFile)) {
                            updateList.put(oldFile.getPath(), newFile);
                        }
                    }
                }
            }
            // Database writes run after all cache changes, updates first and then deletes; the
            // task returns null, so no result is reported.
            for (Map.Entry<String, File> map : updateList.entrySet()) {
                BookmarkDbManager.updateBookmark(map.getKey(), map.getValue());
            }
            for (int i = 0; i < delList.size(); i++) {
                BookmarkDbManager.deleteBookmark(delList.get(i));
            }
            return null;
        });
        TaskScheduler3.getInstance().execute(task, false);
    }

    /**
     * Adds bookmarks for the given files.
     *
     * @param temp files to bookmark
     */
    public void addBookMarks(final ArrayList<? extends CommonFileBean> temp, final Handler handler) {
        // The list is copied on the calling thread, so later changes by the caller do not reach
        // the task.
        final ArrayList<CommonFileBean> tempFavorite = new ArrayList<>(temp);
        FilesLogger.info(TAG, "addBookMark,size:" + tempFavorite.size());
        final BookMarkTask task = new BookMarkTask(handler, () -> {
            final ArrayList<BookMark> saveList = new ArrayList<>();
            for (CommonFileBean curData : tempFavorite) {
                // Null items, empty paths and paths already bookmarked are skipped; a path listed
                // twice is added once, because the first copy is put in the cache before the
                // second is checked.
                if (curData == null || TextUtils.isEmpty(curData.getFilePath()) || isBookMarkedPath(curData.getFilePath())) {
                    continue;
                }
                BookMark bookmark = new BookMark(curData.getFileName(), curData.getFilePath(), curData.isFile() ? 0 : 1);
                saveList.add(bookmark);
                cache.put(bookmark.getPath(), bookmark);
            }
            boolean result = true;
            // result ends false if any single add fails; an empty saveList leaves it true, which
            // the handler receives as 10.
            for (BookMark data : saveList) {
                if (!BookmarkDbManager.addBookmark(data)) {
                    result = false;
                } else {
                    // Once failed, result should be false always.
                    result = result && true;
                }
            }
            return result;
        });
        TaskScheduler3.getInstance().execute(task, false);
    }


    public void moveBookMark(File source, File dest) {
        if (source == null || dest == null) {
            return;
        }
        // The same source and destination path means there is nothing to do.
        if (!dest.getPath().equals(source.getPath())) {
            // dest.isDirectory() checks the file system, so dest must already exist as a folder to
            // take the folder branch; otherwise the single-file rename runs.
            if (dest.isDirectory()) {
                // Rename folder logic
                renameFolderBookMarks(source, dest);
            } else {
                // Rename file logic
                renameBookMark(source, dest);
            }
        }
    }

    /**
     * Removes the bookmarks of the given files.
     *
     * @param delFavoriteList files whose bookmarks are removed
     */
    public void removeBookMarks(final ArrayList<? extends CommonFileBean> delFavoriteList, Handler handler) {
        final ArrayList<CommonFileBean> tempFavorite = new ArrayList(delFavoriteList);
        final BookMarkTask task = new BookMarkTask(handler, () -> {
            FilesLogger.info(TAG, "removeBookMark,size:" + tempFavorite.size());
            for (CommonFileBean curData : tempFavorite) {
                if (curData == null || TextUtils.isEmpty(curData.getFilePath())) {
                    continue;
                }
                FilesLogger.debug(TAG, "removeBookMark,fileCache name:" + curData.getFileName());
                // Cache entries are removed in their own pass, so they are gone even if a database
                // delete later fails.
                cache.remove(curData.getFilePath());
            }
            boolean result = true;
            for (CommonFileBean curData : tempFavorite) {
                // This pass skips only null items, so an entry with an empty path still reaches
                // deleteBookmark.
                if (curData == null) {
                    continue;
                }
                if (!BookmarkDbManager.deleteBookmark(curData.getFilePath())) {
                    result = false;
                } else {
                    // Once failed, result should be false always.
                    result = result && true;
                }
            }
            return result;
        });
        TaskScheduler3.getInstance().execute(task, false);
    }

    /**
     * Deletes from AppConfig.IMAGES_URI once per selection string and sums the rows removed. A
     * failing clause is logged and skipped, so the count covers only the clauses that succeeded.
     */
    public static int deleteSystemImages(ArrayList<String> inIDStringArray) {
        final ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        int count = 0;
        for (String curString : inIDStringArray) {
            try {
                count += resolver.delete(AppConfig.IMAGES_URI, curString, null);
            } catch (Exception ignore) {
                FilesLogger.error(TAG, "SystemImagesDelete Exception " + ignore.toString());
            }
        }
        FilesLogger.info(TAG, "applyDelBookMarkStore count =  " + count);
        return count;
    }

    public void removeBookMarksById(final ArrayList<BookMark> delBookMarkList, Handler handler) {
        final ArrayList<BookMark> tempFavorite = new ArrayList(delBookMarkList);
        final BookMarkTask task = new BookMarkTask(handler, () -> {
            FilesLogger.info(TAG, "removeBookMarkByIDs start,size:" + tempFavorite.size());
            ArrayList<Integer> idList = new ArrayList<>();
            ArrayList<String> pathList = new ArrayList<>();
            for (BookMark curData : tempFavorite) {
                if (curData == null || TextUtils.isEmpty(curData.getPath())) {
                    continue;
                }
                FilesLogger.debug(TAG, "removeBookMark,fileCache name:" + curData.getName());
                // Positive ids are deleted from the system images provider by _id, and entries
                // without one are deleted from the bookmark database by path; both kinds leave the
                // cache.
                if (curData.getId() > 0) {
                    idList.add(curData.getId());
                } else {
                    pathList.add(curData.getPath());
                }
                cache.remove(curData.getPath());
            }
            ArrayList<String> idStringArray = buildInClause(idList, "_id");
            deleteSystemImages(idStringArray);
            for (String path : pathList) {
                BookmarkDbManager.deleteBookmark(path);
            }
            FilesLogger.info(TAG, "removeBookMarkByIDs end,size:" + tempFavorite.size());
            // Always reports true, whatever the deletes returned.
            return true;
        });
        TaskScheduler3.getInstance().execute(task, false);
    }

    /**
     * Removes the bookmark of a path and all bookmarks under it.
     *
     * @param path path to remove
     */
    public void removeBookMarkTree(String path, Handler handler) {
        BookMarkManager bookMarkManager = BookMarkManager.getInstance();
        // The path's own bookmark goes through removeBookMark, which also schedules its database
        // delete.
        if (bookMarkManager.isBookMarkedPath(path)) {
            bookMarkManager.removeBookMark(path, null);
        }
        Iterator<String> it = cache.keys().iterator();
        // The separator is appended so that /a/b does not match a sibling such as /a/bc; the
        // prefix is lowercased as in renameFolderBookMarks.
        String oldPath = path + File.separator;
        while (it.hasNext()) {
            String key = it.next();
            if (key.startsWith(oldPath.toLowerCase(Locale.getDefault()))) {
                cache.remove(key);
            }
        }
        // Entries under the path are removed from the database in one call, and the handler
        // receives that call's result.
        BookMarkTask task = new BookMarkTask(handler, () -> BookmarkDbManager.deleteBookmarksUnder(path));
        TaskScheduler3.getInstance().execute(task, false);
    }

    public void addBookMarkFile(File file, Handler handler) {
        // Type 1 is used for anything that is not a regular file, including a missing path.
        addBookMarkEntry(file.getName(), file.getPath(), file.isFile() ? 0 : 1, handler);
    }

    /**
     * add bookmark single item.
     *
     * @param fileName fileName
     * @param filePath filePath
     * @param fileType fileType
     */
    public void addBookMarkEntry(String fileName, String filePath, int fileType, Handler handler) {
        FilesLogger.debug(TAG, "addBookMark,fileCache name:" + fileName);
        BookMark bookmark = new BookMark(fileName, filePath, fileType);
        addBookMarkItem(bookmark, handler);
    }

    public void addBookMarkItem(BookMark bookmark, Handler handler) {
        // The cache is updated at once, so isBookMarked returns true before the database write
        // runs.
        cache.put(bookmark.getPath(), bookmark);

        BookMarkTask task = new BookMarkTask(handler, () -> BookmarkDbManager.addBookmark(bookmark));
        TaskScheduler3.getInstance().execute(task, false);
    }

    /**
     * Check whether current file is bookmarked.
     *
     * @param clickedCurFile to check item
     */
    public boolean isBookMarked(File clickedCurFile) {
        if (clickedCurFile == null) {
            return false;
        }
        return cache.get(clickedCurFile.getPath()) != null;
    }

    /**
     * Check whether current file is bookmarked.
     *
     * @param path to check item
     */
    public boolean isBookMarkedPath(String path) {
        return cache.get(path) != null;
    }

    /**
     * Splits ids into IN clauses of at most 1000 each. For example, 2500 ids give three strings
     * holding 1000, 1000 and 500 ids, and [4, 7] with _id gives _id in(4,7). An empty list gives
     * an empty result, so deleteSystemImages then deletes nothing.
     */
    public static ArrayList<String> buildInClause(ArrayList<Integer> sourceList, String field) {
        final ArrayList<String> idStringArray = new ArrayList<>();
        final StringBuilder sb = new StringBuilder();
        final int totalLength = sourceList.size();
        sb.append(field).append(" in(");
        int loop = 0;
        for (Integer item : sourceList) {
            loop++;
            // At most 1000 ids per clause
            if (loop % 1000 == 0 || loop == totalLength) {
                sb.append(item);
                sb.append(")");
                idStringArray.add(sb.toString());
                sb.setLength(0);
                sb.append(field).append(" in(");
                continue;
            }
            sb.append(item);
            sb.append(",");
        }
        return idStringArray;
    }

    /**
     * remove BookMark.
     *
     * @param path path to remove
     */
    public void removeBookMark(String path, Handler handler) {
        // The cache is changed first and the database later, as in addBookMarkItem.
        cache.remove(path);

        BookMarkTask task = new BookMarkTask(handler, () -> BookmarkDbManager.deleteBookmark(path));
        TaskScheduler3.getInstance().execute(task, false);
    }
}
