/*
 * Keeps in-memory lists of cached file and folder items and a set of row ids, next to write
 * helpers for the upload table reached through the application's ContentResolver. Each write looks
 * up the resolver again, so a context that appears later is picked up. The collections have no
 * synchronization of their own.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What UploadDbHelper writes under its lock: the upload rows (by _id), the ids of the rows in
 * hand and the file and folder items cached for upload. A missing context or resolver skips the
 * write, as in UploadDbHelper.
 */
public class MediaCategoryProvider {
    private static final String TAG = "MediaCategoryProvider";

    private final List<FileCacheItem> fileItems = new ArrayList<>();

    private final List<FolderCacheItem> folderItems = new ArrayList<>();

    /**
     * Keeps insertion order and drops duplicates, so adding 5 twice keeps a single 5.
     */
    private final Set<Integer> ids = new LinkedHashSet<>();

    public void addFileCacheItem(FileCacheItem item) {
        fileItems.add(item);
    }

    public void addFolderCacheItem(FolderCacheItem item) {
        folderItems.add(item);
    }

    public void addUploadItem(FileUploadInfo item) {
        ContentResolver resolver = resolver();
        if (resolver != null && item != null) {
            resolver.insert(UploadItemColumns.CONTENT_URI, item.toContentValues());
        }
    }

    public void updateUploadItem(FileUploadInfo item) {
        ContentResolver resolver = resolver();
        if (resolver != null && item != null) {
            resolver.update(UploadItemColumns.CONTENT_URI, item.toContentValues(), "_id = ?",
                new String[] {String.valueOf(item.id)});
        }
    }

    /**
     * The id leaves the in-memory set even when the resolver is missing and no row is deleted.
     */
    public void removeUploadItem(int id) {
        ContentResolver resolver = resolver();
        if (resolver != null) {
            resolver.delete(UploadItemColumns.CONTENT_URI, "_id = ?", new String[] {String.valueOf(id)});
        }
        ids.remove(id);
    }

    /**
     * An empty array reaches updateByArgs as an empty args array, and that method returns without
     * writing.
     */
    public void updateByIds(ContentValues values, int[] rowIds) {
        String[] args = new String[rowIds.length];
        for (int i = 0; i < rowIds.length; i++) {
            args[i] = String.valueOf(rowIds[i]);
        }
        updateByArgs(values, args);
    }

    /** Updates the rows whose _id is one of args. */
    public void updateByArgs(ContentValues values, String[] args) {
        ContentResolver resolver = resolver();
        if (resolver == null || args == null || args.length == 0) {
            return;
        }
        // One placeholder per id keeps the values bound as arguments: args {"3","7"} give the
        // clause _id in (?,?).
        String[] marks = new String[args.length];
        Arrays.fill(marks, "?");
        resolver.update(UploadItemColumns.CONTENT_URI, values, "_id in (" + String.join(",", marks) + ")", args);
    }

    /**
     * Clears only the ids, unlike clear; the cached file and folder items stay.
     */
    public void reset() {
        ids.clear();
    }

    public void addIds(ArrayList<Integer> rowIds) {
        if (rowIds != null) {
            ids.addAll(rowIds);
        }
    }

    public void clear() {
        ids.clear();
        fileItems.clear();
        folderItems.clear();
    }

    /**
     * Returns null and logs an error when there is no application context; each caller checks for
     * null before writing.
     */
    private static ContentResolver resolver() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "context is null");
            return null;
        }
        return context.getContentResolver();
    }
}
