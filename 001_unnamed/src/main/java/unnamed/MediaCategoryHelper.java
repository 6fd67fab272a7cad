/*
 * Builds MediaStore selection strings, content URIs and sort orders for numeric tab modes and
 * CategoryEnum values, and groups media rows into per-folder bucket lists. Selections are layered:
 * a base type clause, then a size clause, then clauses driven by FilterSwitchUtil bit masks, where
 * isFullMask decides whether a mask adds anything at all. Listing runs getImageCategory or
 * getVideoCategory, then queryCategory, then two build passes that share one bucketCache map, then
 * the cache-folder merge, then addAllItemToHead. The map's "all" entry is the aggregate item that
 * every pass updates. Most URI and selection builders read the "show_nomedia_file" preference on
 * each call, so a change applies to the next query.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MediaStoreFileBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers that build MediaStore selection, sort and URI values for the category tabs, and
 * group query rows into FileListItem lists. A bucket's position is its file count throughout.
 */
public final class MediaCategoryHelper {
    /**
     * Log tag passed to every FilesLogger call in this class.
     */
    private static final String TAG = "CategoryDBHelper";

    /**
     * Tab mode numbers in display order; the same numbers are the modes switched on in
     * getUriByTab, getSelectionByType and getFilterByType. The array is public and not final, so
     * callers can change its contents.
     */
    public static int[] tabOrder = {0, 2, 1, 11};
    /**
     * Content URIs in the same positional order as tabOrder: images (mode 0), video (mode 2),
     * audio (mode 1), then the general files table. Like tabOrder, this array is public and
     * mutable.
     */
    public static Uri[] contentUris = new Uri[]{MediaStore.Images.Media.getContentUri("external"),
            MediaStore.Video.Media.getContentUri("external"), MediaStore.Audio.Media.getContentUri("external"),
            MediaStore.Files.getContentUri("external")};

    /**
     * Base image clause, wrapped in parentheses so it can be joined with AND. getQueryByType uses
     * it as is; buildImageSizeSelection adds it only when the files table is queried.
     */
    public static final String imageSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + " like 'image/%'"
            + " and " + MediaQueryStrings.NOT_RECYCLE_FILTER + " and " + MediaQueryStrings.NOT_PHOTOSHARE_FILTER + " and "
            + MediaQueryStrings.NOT_EXCLUDED_FILTER + ")";

    /**
     * Base audio clause, used for mode 1 by getQueryByType and through buildSizeFilter elsewhere.
     */
    public static final String audioSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + " like 'audio/%'"
            + " and " + MediaQueryStrings.NOT_RECYCLE_FILTER + ")";

    /**
     * Base video clause, used for mode 2 and as the start of the video bucket selection.
     */
    public static final String videoSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + " like 'video/%'"
            + " and " + MediaQueryStrings.NOT_RECYCLE_FILTER + ")";

    /**
     * Runs one query through the application context's resolver and collects the DATA column of
     * each row. Returns null if the resolver gives no cursor. Returns an empty list when there are
     * no rows. Rows whose DATA is null are left out.
     */
    public static ArrayList<String> queryDataPaths(Uri uri,
            String[] projectionForDataColumn,
            String where, String[] datas, String sortOrder) {
        ArrayList<String> dataList = null;
        Cursor cursor = null;
        try {
            cursor = AppManager.getInstance().getContext().getContentResolver().query
                    (uri, projectionForDataColumn, where, datas, sortOrder);
            if (cursor != null) {
                // The DATA index is looked up once per cursor rather than once per row, so the
                // projection is expected to include that column.
                int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The list is created only after a cursor exists, which is how a null result tells
                // "no cursor" apart from "no rows".
                dataList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String data = cursor.getString(dataColumn);
                        if (data != null) {
                            dataList.add(data);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown. The caller gets null if the failure came
            // before the list was created, or the partial list if it came during iteration.
            FilesLogger.logError(TAG, "getMediaData: " + e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * mergeWechatCache
     *
     * @param context Context
     * @param dataList dataList
     * @param deep deep
     * @return result
     */
    public static ArrayList<FileListItem> mergeWechatCache(Context context,
            ArrayList<FileListItem> dataList, boolean deep) {
        // Returns a new list in which every item whose path matches the cache-folder pattern below
        // is folded into one combined item; other items keep their order. A null or empty input
        // gives an empty list, never null. When deep is true, items with no extra info are dropped
        // and the children of the first matching item are copied.
        ArrayList<FileListItem> result = new ArrayList<>();
        if (hasItems(dataList)) {
            result = new ArrayList<>();
            FileListItem wechatItem = null;
            StringBuilder wechatTitle = null;

            List<String> allStoragePaths = PathManager.getInstance().getAllStoragePaths();
            for (FileListItem item : dataList) {
                // In deep mode, items without a path in extra info cannot be classified, so they
                // are skipped and do not appear in the result.
                if (deep && item.getExtraInfo() == null) {
                    continue;
                } else {
                    // getItemPath gives the icon path for shared items and the extra info
                    // otherwise. Upper-casing with Locale.US makes the marker test below
                    // case-insensitive, whatever the device locale.
                    String ipath = getItemPath(item);
                    ipath = ipath.toUpperCase(Locale.US);
                    // WeChat cache folders are merged into a single bucket
                    if (ipath.contains("/TENCENT/MICROMSG")
                            && !ipath.contains("/TENCENT/MICROMSG/WEIXIN")) {
                        // The first matching item seeds the combined entry: its count, cover path,
                        // flags, subtitle, date, shared state and size are copied.
                        if (wechatItem == null || wechatTitle == null) {
                            wechatItem = new FileListItem(
                                    context.getString(R.string.wechat_cache),
                                    "/TENCENT/MICROMSG");
                            wechatItem.setPosition(item.getPosition());
                            wechatItem.setExtraInfo(item.getExtraInfo());
                            wechatItem.setFlags(item.getFlags());
                            wechatItem.setSubtitle(item.getSubtitle());
                            wechatItem.setDateText(item.getDateText());
                            wechatItem.setShared(item.isShared());
                            wechatItem.setSize(item.getSize());
                            if (deep) {
                                wechatItem.addAllChildren(item.getChildren());
                            }

                            // The combined title is built from the names of all merged items,
                            // joined by commas.
                            wechatTitle = new StringBuilder(512);
                            wechatTitle.append(item.getName());
                        } else {
                            // Counts add up across merged buckets. For example, buckets "a"
                            // (position 3) and "b" (position 2) become one item titled "a,b" with
                            // position 5. The size and cover stay those of the first match.
                            wechatItem.setPosition(item.getPosition() + wechatItem.getPosition());
                            wechatTitle.append(",");
                            wechatTitle.append(item.getName());
                        }

                        // Matching items are consumed by the combined entry and are not added to
                        // the result on their own.
                        continue;
                    }

                    // Non-matching items get their storage-root subtitle before they are kept.
                    fillRootPath(item, allStoragePaths);
                    result.add(item);
                }
            }

            // The combined entry goes last, after all ordinary buckets, and gets its own subtitle
            // from the first match's path.
            if (wechatItem != null && wechatTitle != null) {
                wechatItem.setName(wechatTitle.toString());
                fillRootPath(wechatItem, allStoragePaths);
                result.add(wechatItem);
            }
            // The caller's input list is emptied; only the returned list holds the items
            // afterwards.
            dataList.clear();
        }
        return result;
    }

    /**
     * Returns the first entry of list that target starts with, in list order, so if one root is a
     * prefix of another the earlier entry wins. This is a plain string prefix test with no
     * path-separator check.
     */
    public static String findMatchingPrefix(List<String> list, String target) {
        if (list != null && !TextUtils.isEmpty(target)) {
            for (String temp : list) {
                if (target.startsWith(temp)) {
                    return temp;
                }
            }
        }
        // Falls back to the app root path when the list is null, the target is null or empty, or
        // no entry matches.
        return AppConfig.getRootPath();
    }

    /**
     * create size filter selection string
     *
     * @param includeSize whether to append the size filter to the given selection
     * @param selection selection
     * @return size filter selection string
     */
    public static String buildSizeFilter(boolean includeSize, String selection) {
        StringBuilder sizeSelection;
        // A minimum of 1 byte, so "_size>=1" leaves out zero-length entries.
        int size = 1;
        // Callers pass showNoMediaFiles() as includeSize. When it is true, the files table is
        // queried (see getUriByTab), so the type selection must be kept and the size test is added
        // to it.
        if (includeSize) {
            sizeSelection = new StringBuilder(selection);
            sizeSelection
                    .append(" AND (")
                    .append(MediaStore.Files.FileColumns.SIZE)
                    .append(">=")
                    .append(size)
                    .append(" )");
        } else {
            // Without includeSize, the given selection is dropped and only "_size>=1" is returned,
            // because the typed media table already limits the rows to that type.
            sizeSelection = new StringBuilder(32)
                    .append(MediaStore.Files.FileColumns.SIZE)
                    .append(">=")
                    .append(size);
        }
        return sizeSelection.toString();
    }

    /**
     * Image version of buildSizeFilter. With imageMode (the show-nomedia preference), it returns
     * imageSelection + " AND (_size>=N )"; without it, it returns "_size>=N". N is 1 unless
     * overrideSize asks for the configured image filter size.
     */
    public static String buildImageSizeSelection(boolean imageMode, boolean overrideSize) {
        String selection;
        int imageFilterSize = 1;
        if (imageMode) {
            StringBuilder sb = new StringBuilder(imageSelection);
            if (overrideSize) {
                // The configured minimum replaces the 1-byte default only when the caller asks for
                // it (CacheUtil.isMinSizeRequired() in the tab code).
                imageFilterSize = HiDiskCommonUtil.getImageFilterSize(AppContext2.getContext());
            }
            selection = sb.append(" AND (").append(MediaStore.Images.Media.SIZE).append(">=")
                    .append(imageFilterSize).append(" )").toString();
        } else {
            // Same threshold rule as above, without the image type clause.
            int filterSize;
            StringBuilder append = new StringBuilder(32).append(MediaStore.Images.Media.SIZE).append(">=");
            if (overrideSize) {
                filterSize = HiDiskCommonUtil.getImageFilterSize(AppContext2.getContext());
            } else {
                filterSize = imageFilterSize;
            }
            selection = append.append(filterSize).toString();
        }
        return selection;
    }

    /**
     * getUriByTab
     *
     * @param tabMode tab mode
     * @return Category Uri
     */
    public static Uri getUriByTab(int tabMode) {
        // Modes 0, 1 and 2 switch to the general files table when nomedia files are shown, so that
        // files the typed tables leave out can still be matched. Their selections carry the type
        // clause in that case.
        boolean showNoMediaFiles = showNoMediaFiles();
        Uri uri = null;
        switch (tabMode) {
            case 0:
                uri = showNoMediaFiles ? MediaStore.Files.getContentUri("external") : MediaStore.Images.Media.getContentUri("external");
                break;
            case 1:
                uri = showNoMediaFiles ? MediaStore.Files.getContentUri("external") : MediaStore.Audio.Media.getContentUri("external");
                break;
            case 2:
                uri = showNoMediaFiles ? MediaStore.Files.getContentUri("external") : MediaStore.Video.Media.getContentUri("external");
                break;
            // Document, archive and package modes always use the files table and rely on their
            // selections to filter by type.
            case 3:
            case 4:
            case 5:
                uri = MediaStore.Files.getContentUri("external");
                break;
            case 6:
                uri = AppConfig.bookmarkUri;
                break;
            case 7:
                // The recent URI is returned only while recent is enabled; otherwise, as for any
                // unlisted mode, the result is null, which makes getFileCount return 0.
                if (AppConfig.recentEnabled) {
                    uri = AppConfig.recentUri;
                }
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Enum version of getUriByTab: image, video and audio categories switch tables by the
     * show-nomedia preference, and document, archive and package categories use the files table.
     */
    public static Uri getUriForCategory(CategoryEnum category) {
        boolean showNoMediaFiles = showNoMediaFiles();
        Uri uri = null;
        switch (category) {
            case IMAGE_BUCKETS:
            case IMAGE:
            case IMAGE_BUCKET_ITEM:
                uri = showNoMediaFiles ? MediaStore.Files.getContentUri("external") : MediaStore.Images.Media.getContentUri("external");
                break;
            case VIDEO:
                uri = showNoMediaFiles ? MediaStore.Files.getContentUri("external") : MediaStore.Video.Media.getContentUri("external");
                break;
            case AUDIO:
                uri = showNoMediaFiles ? MediaStore.Files.getContentUri("external") : MediaStore.Audio.Media.getContentUri("external");
                break;
            case DOCUMENT:
            case COMPRESS:
            case APPPLICATION:
                uri = MediaStore.Files.getContentUri("external");
                break;
            case BOOKMARK:
                uri = AppConfig.bookmarkUri;
                break;
            case RECENT:
                if (AppConfig.recentEnabled) {
                    uri = AppConfig.recentUri;
                }
                break;
            // Constants not listed here return null.
            default:
                break;
        }
        return uri;
    }

    /**
     * Loads video buckets, newest first by date_modified, using the mode-2 selection. It passes no
     * task, so the load cannot be cancelled.
     */
    public static ArrayList<FileListItem> getVideoCategory(Context context) {
        CategoryEnum categoryType = CategoryEnum.VIDEO;
        return queryCategory(context, getUriForCategory(categoryType),
                getSelectionForCategory(categoryType, "", false), "date_modified desc", categoryType, null);
    }

    /**
     * Narrows a selection by the enabled video types. When the switch value covers the full mask,
     * the input comes back unchanged; a null input counts as empty. Otherwise a parenthesised
     * group is appended, joined with " AND " only if there was a base selection.
     */
    public static String getVideoFilter(final String selectionStrings, boolean isHidden) {
        int videoSelectionType = FilterSwitchUtil.videoSwitchType(isHidden);
        StringBuilder builder = new StringBuilder(1024);
        FilesLogger.logInfo(TAG, "getVideoFilter switchType= " + videoSelectionType);
        if (selectionStrings != null) {
            builder.append(selectionStrings);
        }
        // isFullMask decides whether any type restriction is needed at all.
        if (!isFullMask(videoSelectionType, FilterSwitchUtil.videoSelectionMasks())) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(" AND ");
            }
            builder.append("(");
            int maskCount = FilterSwitchUtil.videoSelectionMasks().length;
            boolean ifVideoOtherExclude = false;
            // The last mask bit switches the group into exclusion mode: a NOT LIKE clause is
            // emitted for each type bit that is off, instead of a LIKE clause for each bit that is
            // on.
            if ((FilterSwitchUtil.videoFilterBit(maskCount - 1)
                    & videoSelectionType) == FilterSwitchUtil.videoFilterBit(maskCount - 1)) {
                ifVideoOtherExclude = true;
            }
            // Index 0 is the "all" mask and is skipped. The last index is tested too, but in
            // exclusion mode it is set and so emits nothing.
            for (int i = 1; i < maskCount; i++) {
                if ((FilterSwitchUtil.videoFilterBit(i) & videoSelectionType) == FilterSwitchUtil.videoFilterBit(i)) {
                    if (!ifVideoOtherExclude) {
                        builder.append("(").append(MediaStore.Files.FileColumns.DATA)
                                .append(" LIKE '%.")
                                .append(FilterUtil.getVideoTypes()[i])
                                .append("') OR ");
                    }
                } else if (ifVideoOtherExclude) {
                    builder.append("(").append(MediaStore.Files.FileColumns.DATA)
                            .append(" NOT LIKE '%.")
                            .append(FilterUtil.getVideoTypes()[i])
                            .append("') AND ");
                }
            }
            // Each clause ends with a trailing " OR " or " AND ". The delete removes everything
            // after the last ")" except the final space, and then " )" closes the group. For
            // example, "...(_data LIKE '%.x') OR " becomes "...(_data LIKE '%.x')  )".
            builder.delete(builder.lastIndexOf(")") + 1, builder.length() - 1).append(" ")
                    .append(")");
        }
        FilesLogger.logInfo(TAG, "Video selection = " + builder.toString());
        return builder.toString();
    }

    /**
     * Narrows a video selection by the enabled duration bands from FilterUtil.getDurations(). Each
     * enabled band adds one clause, and the clauses are joined by OR inside one group that is
     * joined to the base by AND.
     */
    public static String getVideoSuggestionFilter(final String selectionStrings, boolean isHidden) {
        int videoSuggestionType = FilterSwitchUtil.videoSuggestionSwitchType(isHidden);
        StringBuilder builder = new StringBuilder(1024);
        FilesLogger.logInfo(TAG, "getVideoSuggestionFilter switchType= " + videoSuggestionType);
        if (!TextUtils.isEmpty(selectionStrings)) {
            builder.append(selectionStrings)
                    .append(" AND ");
        }
        // With every band enabled, the original argument is returned as given, even if it was
        // null; the partly built builder is discarded.
        if (isFullMask(videoSuggestionType, FilterSwitchUtil.videoSuggestionMasks())) {
            return selectionStrings;
        }
        builder.append("(");
        int maskCount = FilterSwitchUtil.videoSuggestionMasks().length;
        for (int i = 1; i < maskCount; i++) {
            if ((FilterSwitchUtil.videoSuggestionBit(i)
                    & videoSuggestionType) == FilterSwitchUtil.videoSuggestionBit(i)) {
                // Bit i below the last covers videoDurations[i-1] to videoDurations[i]. BETWEEN is
                // inclusive, so a boundary value matches both neighbouring bands. The last bit is
                // open-ended above videoDurations[maskCount-2].
                if (i < maskCount - 1) {
                    builder.append("(").
                            append(MediaStore.Video.VideoColumns.DURATION)
                            .append(" between ").
                            append(FilterUtil.getDurations()[i - 1])
                            .append(" AND ")
                            .append(FilterUtil.getDurations()[i])
                            .append(") OR ");
                } else {
                    builder.append("(").
                            append(MediaStore.Video.VideoColumns.DURATION)
                            .append(" > ").
                            append(FilterUtil.getDurations()[i - 1])
                            .append(") OR ");
                }
            }
        }
        // Same trailing-connector removal as in getVideoFilter. With bits 1 and 3 of four masks
        // enabled, the result is "(duration between d0 AND d1) OR (duration > d2)  )" inside the
        // opened group.
        builder.delete(builder.lastIndexOf(")") + 1, builder.length() - 1).append(" ").append(")");
        FilesLogger.logInfo(TAG, "getVideoSuggestionFilter selection = " + builder.toString());
        return builder.toString();
    }

    /**
     * Counts one media file into its bucket. An existing bucket has its position raised by one.
     * Otherwise a new bucket is created, appended to dataList and registered in bucketCache under
     * bucketId, so later rows with the same id reuse it.
     */
    public static void addMediaItem(String buckName, Map<String, FileListItem> bucketCache,
            ArrayList<FileListItem> dataList, String data, String bucketId, File file, final FileListItem existItem, int fid, long fileSize) {
        if (existItem != null) {
            // The increment comes before addFileToItem, which reads the new position to decide
            // whether to record the file.
            existItem.setPosition(existItem.getPosition() + 1);
            addFileToItem(existItem, FileBeanConverter.createFileInfo(data, fid), fileSize);
        } else {
            String bucketName;
            // When the store has no bucket display name, the name of the canonicalised file is
            // used as the title.
            if (TextUtils.isEmpty(buckName)) {
                File bucket = FileUtils.canonicalFile(file);
                bucketName = bucket.getName();
            } else {
                bucketName = buckName;
            }
            FileListItem bucket = new FileListItem(bucketName, bucketId);
            // A new bucket starts at count 1, with this file's path as its extra info.
            // addFileToItem then records the second and third files, so each bucket keeps at most
            // three sample files.
            bucket.setPosition(1);
            bucket.setExtraInfo(data);
            bucket.setFlags(fid);
            bucket.setSize(fileSize);
            bucket.setPath(file.getParent());
            dataList.add(bucket);
            // Registering in the cache is what lets the second pass in queryCategory add to
            // buckets that the first pass created.
            bucketCache.put(bucketId, bucket);
        }
    }

    /**
     * Creates the aggregate entry with an empty name and id. Only IMAGE and VIDEO get a title;
     * other categories get an untitled folder item. The build passes treat a position of zero or
     * less as "no file counted yet".
     */
    public static FileListItem createAllItem(Context context, CategoryEnum categoryEnum) {
        FileListItem bucket = new FileListItem("", "");

        if (categoryEnum == CategoryEnum.IMAGE) {
            bucket.setTitle(context.getString(R.string.hidisk_category_all_images));
        } else if (categoryEnum == CategoryEnum.VIDEO) {
            bucket.setTitle(context.getString(R.string.hidisk_category_all_videos));
        }
        bucket.setFolder(true);
        return bucket;
    }

    /**
     * Returns true when mode needs no restriction. A null mask array or one with fewer than two
     * entries counts as full. So does a mode that contains every bit of masks[0], or every bit of
     * each later mask. With masks {7,1,2,4}: mode 7 is full at the first check, mode 3 is not (bit
     * 4 is missing), and mode 5 is not.
     */
    public static boolean isFullMask(int mode, int[] masks) {
        boolean full = true;
        if (masks != null && masks.length > 1) {
            if ((mode & masks[0]) == masks[0]) {
                return true;
            }
            for (int i = 1; i < masks.length; i++) {
                if ((mode & masks[i]) != masks[i]) {
                    full = false;
                    break;
                }
            }
        }
        return full;
    }

    /**
     * Reads the "show_nomedia_file" flag from the "MyPrefsFile" preferences and defaults to false.
     * It is read again on each call rather than cached.
     */
    public static boolean showNoMediaFiles() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "MyPrefsFile",
                "show_nomedia_file", false);
    }

    /**
     * getFileCount
     *
     * @param context Context
     * @param type file type
     * @param fileRootDir rootDir
     * @return file count
     */
    public static long getFileCount(Context context, int type, String fileRootDir) {
        // Counts the files for one tab mode. The result is 0 when the mode has no URI (for
        // example, mode 7 with recent disabled), when context is null, or when storage permission
        // is missing.
        long count;
        Uri uri = getUriByTab(type);
        if (uri == null || context == null || !StoragePermissionChecker.getInstance().hasStoragePermission(context)) {
            return 0L;
        }
        // Computed before the mode check; modes 6 and 7 get a null selection and do not use it.
        String strWhere = getSelectionByType(type, fileRootDir);
        // Bookmarks count as the rows in the bookmark table plus the desktop items found under
        // "pc_desk".
        if (type == 6) {
            long bookmarkItemCount = FileQueryManager.queryItemsCount("tab_bookmark");
            long desktopItemCount = FileListUtil.listFileItemsFromPaths("pc_desk").size();
            FilesLogger.logInfo(TAG, "querydesktopFileCount end, counts is " + desktopItemCount);
            count = desktopItemCount + bookmarkItemCount;
        } else if (type == 7) {
            // Recent counts the rows of the recent-document table only.
            count = FileQueryManager.queryItemsCount("tab_recent_doc");
        } else {
            // The media count from the mode's URI is added to the count of files that the media
            // store alone would miss.
            count = FileQueryManager.countFilesFromUri(context, uri, strWhere);
            long diffCount;
            // At a reported API level of 23 or higher, the extra files come from the white-file
            // list for the mode. Below that, they are counted from the files table with a nomedia
            // path selection.
            if (EmuiUtils.getEmuiApiLevel() >= 23) {
                diffCount = FileQueryManager.getWhiteFiles(type).size();
            } else {
                String selectionForPathFilter = FileQueryManager.buildNoMediaSelection(type,
                    strWhere);
                // A null or empty nomedia selection means there is nothing extra to count, so no
                // second query is run.
                if (selectionForPathFilter == null || selectionForPathFilter.isEmpty()) {
                    diffCount = 0;
                } else {
                    diffCount = FileQueryManager.countFilesFromUri(
                        context, MediaStore.Files.getContentUri("external"), selectionForPathFilter);
                }
            }
            count = count + diffCount;
        }
        return count;
    }

    /**
     * Sets the subtitle to the storage root that contains the item's path, or to the app root when
     * none matches. Shared items keep the subtitle they already have.
     */
    public static void fillRootPath(FileListItem item, List<String> allStoragePaths) {
        if (!item.isShared()) {
            String rootPath = findMatchingPrefix(allStoragePaths, item.getExtraInfo());
            item.setSubtitle(rootPath);
        }
    }

    public static void addAllItemToHead(ArrayList<FileListItem> dataList, FileListItem allItem,
            CategoryEnum type) {
        // The aggregate item is put first only for image and video lists that have at least one
        // bucket, so an empty result stays empty.
        if (dataList.size() > 0 &&
                (type == CategoryEnum.IMAGE || type == CategoryEnum.VIDEO)){
            dataList.add(0, allItem);
        }
    }

    /**
     * Records a file's path, id and size in the bucket's tag, index and size lists only when the
     * position, already incremented, is 2 or 3. File 1 is held in extra info, so files 2 and 3
     * land here, and file 4 onward is only counted.
     */
    public static void addFileToItem(FileListItem bucket, FileInfo2 file, long size) {
        if (bucket.getPosition() > 1 && bucket.getPosition() <= 3) {
            bucket.getTags().add(file.getFilePath());
            bucket.getIndexes().add(file.getRid());
            bucket.getSizes().add(size);
        }
    }

    /**
     * Appends one clause per extension on the DATA column: LIKE clauses ending in " OR " when not
     * excluded, NOT LIKE clauses ending in " AND " when excluded. The caller strips the trailing
     * connector. An empty array adds nothing.
     */
    public static void appendExtensionClause(StringBuilder whereBuilder, String[] extensions,
            final String extension, boolean excluded) {
        if (!excluded) {
            // With no extension list, the single extension argument itself is used as the suffix.
            if (extensions == null) {
                whereBuilder.append("(").append(MediaStore.Files.FileColumns.DATA).append(" LIKE '%.")
                    .append(extension).append("') OR ");
            } else {
                for (int i = 0; i < extensions.length; i++) {
                    whereBuilder.append("(").append(MediaStore.Files.FileColumns.DATA)
                        .append(" LIKE '%.").append(extensions[i])
                            .append("') OR ");
                }
            }
        } else {
            if (extensions == null) {
                whereBuilder.append("(").append(MediaStore.Files.FileColumns.DATA)
                    .append(" NOT LIKE '%.").append(extension).append("') AND ");
            } else {
                for (int i = 0; i < extensions.length; i++) {
                    whereBuilder.append("(").append(MediaStore.Files.FileColumns.DATA)
                            .append(" NOT LIKE '%.").append(extensions[i])
                            .append("') AND ");
                }
            }
        }
    }

    /**
     * getBucketFilter
     *
     * @param type tab type
     * @param bucket bucket id, or "all"
     * @return query filter
     */
    public static String getBucketFilter(int type, String bucket) {
        // Bucket selection for the image (0) and video (2) modes, with the hidden flag set to
        // true. The bucket "all" becomes null, so getBucketWhere adds no bucket restriction.
        String filter;
        if (type == 0) {
            filter = getSelectionForCategory(CategoryEnum.IMAGE_BUCKET_ITEM,
                TextUtils.equals(bucket, "all") ? null : bucket, true);
        } else if (type == 2) {
            filter = getSelectionForCategory(CategoryEnum.VIDEO_BUCKET_ITEM,
                TextUtils.equals(bucket, "all") ? null : bucket, true);
        } else {
            // Any other mode uses getFilterByType with no root directory.
            filter = getDefaultFilter(type);
        }
        return filter;
    }

    /**
     * Like getSelectionByType, but it passes true to the audio and document filter builders. It
     * also has no case for modes 4 and 5, which take the default branch.
     */
    public static String getFilterByType(int mode, String rootDir) {
        boolean showNoMediaFiles = showNoMediaFiles();
        String result = null;
        switch (mode) {
            case 0:
                // The configured minimum image size applies only when the cache settings require
                // it.
                boolean enable = CacheUtil.isMinSizeRequired();
                result = buildImageSizeSelection(showNoMediaFiles, enable);
                break;
            case 1:
                // The audio type filter is applied first, then the storage-path suggestion filter
                // is layered on top of it.
                String holds = getAudioFilter(buildSizeFilter(showNoMediaFiles, audioSelection), true);
                result = getAudioFilterBySuggestionOf(holds, true);
                break;
            case 2:
                result = buildSizeFilter(showNoMediaFiles, videoSelection);
                break;
            // Modes 6 and 7 are not media-store queries and return null.
            case 6:
                break;
            case 7:
                boolean recentEnable = AppConfig.recentEnabled;
                break;
            case 3:
                // Document mode: document mime groups, then the enabled mime switches, with the
                // size test always appended to the result.
                result = buildSizeFilter(true, getMimeFilter(getDocumentFilter(true), true));
                break;
            case 11:
                result = QuickAccessUploadUtil.getOtherFilesSelection();
                break;
            // With a root directory, the result is a prefix match on DATA, "_data LIKE
            // '<rootDir>%'"; without one, it is null.
            default:
                // path = any
                if (rootDir != null) {
                    StringBuilder sb = new StringBuilder(32);
                    result = sb.append(MediaStore.Files.FileColumns.DATA).append(" LIKE '")
                        .append(rootDir).append("%'").toString();
                }
                break;
        }
        return result;
    }

    /**
     * Same as getBucketFilter, but the hidden flag is false and other modes go through
     * getSelection.
     */
    public static String getBucketSelection(int category, String buckets) {
        String selection;
        if (category == 0) {
            selection = getSelectionForCategory(CategoryEnum.IMAGE_BUCKET_ITEM,
                TextUtils.equals(buckets, "all") ? null : buckets, false);
        } else if (category == 2) {
            selection = getSelectionForCategory(CategoryEnum.VIDEO_BUCKET_ITEM,
                TextUtils.equals(buckets, "all") ? null : buckets, false);
        } else {
            selection = getSelection(category);
        }
        return selection;
    }

    /**
     * The main mode-to-selection table. Modes 3, 4 and 5 always keep their type clause, because
     * they are queried against the files table.
     */
    public static String getSelectionByType(int tabMode, String rootDir) {
        boolean showNoMediaFiles = showNoMediaFiles();
        String selection = null;
        switch (tabMode) {
            case 0:
                selection = buildImageSizeSelection(showNoMediaFiles,
                        CacheUtil.isMinSizeRequired());
                break;
            case 2:
                selection = buildSizeFilter(showNoMediaFiles, videoSelection);
                break;
            case 1:
                // Audio selection: size and type, then the enabled formats, then the enabled
                // storage-path suggestions, each joined by AND.
                selection = getAudioFilter(buildSizeFilter(showNoMediaFiles, audioSelection), false);
                selection = getAudioFilterBySuggestionOf(selection, false);
                break;
            case 3:
                // Document selection as in getFilterByType, but with the hidden flag false.
                selection = buildSizeFilter(true, getMimeFilter(getDocumentFilter(false), false));
                break;
            case 4:
                // Archive selection from the compress switches, with the size test appended.
                selection = buildSizeFilter(true, getCompressFilter());
                break;
            case 5:
                // Package files: the fixed APK filter plus the size test.
                selection = buildSizeFilter(true, MediaQueryStrings.APK_FILTER);
                break;
            case 6:
                break;
            case 7:
                boolean recentEnabled = AppConfig.recentEnabled;
                break;
            case 11:
                selection = QuickAccessUploadUtil.getOtherFilesSelection();
                break;
            default:
                if (rootDir != null) {
                    StringBuilder sb = new StringBuilder(32);
                    selection = sb.append(MediaStore.Files.FileColumns.DATA).append(" LIKE '").
                            append(rootDir).append("%'").toString();
                }
                break;
        }
        return selection;
    }

    /**
     * Maps category constants onto the numeric modes. Only the bucket-item cases use bucket and
     * isHidden. RECENT and any unlisted constant return null.
     */
    public static String getSelectionForCategory(CategoryEnum type, String bucket,
            boolean isHidden) {
        String selection = null;
        switch (type) {
            case IMAGE:
                selection = getSelectionByType(0, null);
                break;
            case VIDEO:
                selection = getSelectionByType(2, null);
                break;
            case AUDIO:
                selection = getSelectionByType(1, null);
                break;
            case DOCUMENT:
                selection = getSelectionByType(3, null);
                break;
            case COMPRESS:
                selection = getSelectionByType(4, null);
                break;
            case APPPLICATION:
                selection = getSelectionByType(5, null);
                break;
            case RECENT:
                boolean recentEnabled = AppConfig.recentEnabled;
                break;
            // Single image bucket: the mode-0 selection, restricted to the bucket, then narrowed
            // by the enabled image types.
            case IMAGE_BUCKET_ITEM:
                selection = getBucketWhere(true, bucket);
                selection = getImageFilter(selection, isHidden);
                break;
            // Single video bucket: the mode-2 selection and bucket restriction, then the enabled
            // video types, then the enabled duration bands.
            case VIDEO_BUCKET_ITEM:
                selection = getBucketWhere(false, bucket);
                selection = getVideoFilter(selection, isHidden);
                selection = getVideoSuggestionFilter(selection, isHidden);
                break;
            case IMAGE_BUCKETS:
                selection = getSelectionByType(0, null);
                break;
            default:
                break;
        }
        return selection;
    }

    /**
     * @param mode Category mode
     * @param start order criteria
     * @return sortOrder
     */
    public static String getSortOrder(int mode, SortCategory start) {
        // isSecondBitSet(mode) chooses the direction and getLowBits(mode) chooses the primary key.
        // The localised title in the same direction always follows as the tie-breaker. The start
        // argument does not affect the result.
        boolean asc = HiDiskCommonUtil.isSecondBitSet(mode);
        int sortMode = HiDiskCommonUtil.getLowBits(mode);
        String ordering = asc ? "asc" : "desc";
        String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED " + ordering;
        switch (sortMode) {
            case 1:
                break;
            case 2:
                // For example, a low value of 2 in ascending order gives "_size asc, title COLLATE
                // LOCALIZED asc". A value of 1 sorts by title alone, 0 by mime_type, and any other
                // value by date_modified.
                sortOrder = MediaStore.Audio.Media.SIZE + " " + ordering + ", " + sortOrder;
                break;
            case 0:
                sortOrder = MediaStore.Audio.Media.MIME_TYPE + " " + ordering + ", " + sortOrder;
                break;
            default:
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " " + ordering + ", " + sortOrder;
                break;
        }
        return sortOrder;
    }

    /**
     * Same inclusion and exclusion scheme as getVideoFilter, applied to the audio formats from
     * FilterUtil.getAudioFormats() on the DATA column.
     */
    public static String getAudioFilter(final String selectionStrings, boolean isHidden) {
        int audioSelectionType = FilterSwitchUtil.audioSwitchType(isHidden);
        StringBuilder builder = new StringBuilder(1024);
        FilesLogger.logInfo(TAG, "getAudioFilter switchType= " + audioSelectionType);
        if (selectionStrings != null) {
            builder.append(selectionStrings);
        }
        if (!isFullMask(audioSelectionType, FilterSwitchUtil.audioSelectionMasks())) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(" AND ");
            }
            builder.append("(");
            int maskCount = FilterSwitchUtil.audioSelectionMasks().length;
            // The last audio bit switches to exclusion mode, with NOT LIKE clauses for each
            // disabled format.
            boolean ifAudioOtherExclude = false;
            if ((FilterSwitchUtil.audioFilterBit(maskCount - 1)
                    & audioSelectionType) == FilterSwitchUtil.audioFilterBit(maskCount - 1)) {
                ifAudioOtherExclude = true;
            }
            for (int i = 1; i < maskCount; i++) {
                if ((FilterSwitchUtil.audioFilterBit(i)
                        & audioSelectionType) == FilterSwitchUtil.audioFilterBit(i)) {
                    if (!ifAudioOtherExclude) {
                        builder.append("(").append(MediaStore.Audio.Media.DATA)
                                .append(" LIKE '%.")
                                .append(FilterUtil.getAudioFormats()[i])
                                .append("') OR ");
                    }
                } else if (ifAudioOtherExclude) {
                    builder.append("(").append(MediaStore.Audio.Media.DATA)
                            .append(" NOT LIKE '%.")
                            .append(FilterUtil.getAudioFormats()[i])
                            .append("') AND ");
                }
            }
            // Strips the trailing " OR " or " AND " and closes the group, as in getVideoFilter.
            builder.delete(builder.lastIndexOf(")") + 1, builder.length() - 1).append(" ")
                    .append(")");
        }
        FilesLogger.logInfo(TAG, "audio selection = " + builder.toString());
        return builder.toString();
    }

    /**
     * Narrows an audio selection to the storage-path groups enabled in the audio suggestion
     * switches. A full mask returns the argument unchanged, including null.
     */
    public static String getAudioFilterBySuggestionOf(String baseSelection, boolean isHidden) {
        int audioSuggestionType = FilterSwitchUtil.audioSuggestionSwitchType(isHidden);
        StringBuilder selection = new StringBuilder(1024);
        FilesLogger.logInfo(TAG, "getAudioFilterBySuggestion switchType= " + audioSuggestionType);
        if (!TextUtils.isEmpty(baseSelection)) {
            selection.append(baseSelection).append(" AND ");
        }
        if (isFullMask(audioSuggestionType, FilterSwitchUtil.audioSuggestionMasks())) {
            return baseSelection;
        }
        selection.append("(");
        int maskCount = FilterSwitchUtil.audioSuggestionMasks().length;
        // Storage roots are read once and passed to FilterUtil.buildSelection for each enabled
        // bit.
        List<String> allStoragePaths = PathManager.getInstance().getAllStoragePaths();
        for (int i = 1; i < maskCount; i++) {
            if ((FilterSwitchUtil.audioSuggestionBit(i)
                    & audioSuggestionType) == FilterSwitchUtil.audioSuggestionBit(i)) {
                // A bit whose path selection comes back null adds no clause; the enabled ones are
                // joined with lowercase " or ".
                String audioSelection = FilterUtil.buildSelection(allStoragePaths, i);
                if (audioSelection != null) {
                    selection.append("(").append(audioSelection).append(") or ");
                }
            }
        }
        // Removes the last " or " after the final ")" and closes the group, as in the other mask
        // builders.
        selection.delete(selection.lastIndexOf(")") + 1, selection.length() - 1).append(" ")
                .append(")");
        FilesLogger.logInfo(TAG, "getAudioFilterBySuggestion selection = " + selection.toString());
        return selection.toString();
    }

    /**
     * Builds the bucket list for an image or video category. It returns null for a null context or
     * on any exception. Media-store rows are grouped first; files that the media store leaves out
     * are grouped second, into the same bucket cache. The aggregate item is then put in front.
     */
    public static ArrayList<FileListItem> queryCategory(Context context, Uri uri, String where,
            String sortOrder, CategoryEnum categoryEnum, BaseTask2 task) {

        if (context == null) {
            return null;
        }

        // The four columns buildItemsFromCursor reads: path, bucket id, bucket display name and
        // row id.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns._ID};
        // Any category other than IMAGE is treated as video mode 2 for the nomedia and white-file
        // lookups.
        int tabMode = (categoryEnum == CategoryEnum.IMAGE) ? 0 : 2;
        Map<String, FileListItem> bucketCache = new HashMap<>();
        FileListItem allItem = createAllItem(context, categoryEnum);
        // Seeding the "all" key is required: both build passes read it and update it for every
        // file.
        bucketCache.put("all", allItem);
        try {
            ContentResolver cr = context.getContentResolver();
            LinkedList<MediaStoreFileBean> mediaFileList = new LinkedList<>();
            MediaFileBeanUtil.queryMediaFiles(cr, uri, projection, where, null, sortOrder,
                    mediaFileList, task);
            ArrayList<FileListItem> dataList = buildItemsFromCursor(context, mediaFileList, bucketCache, task);
            ArrayList<FileListItem> nomediaDataList = null;
            // Below API level 23, nomedia files are found by a second files-table query. From 23
            // on, they come from the refreshed white-file list.
            if (EmuiUtils.getEmuiApiLevel() < 23) {
                String path = FileQueryManager.buildNoMediaSelection(tabMode, where);
                if (path != null && !path.isEmpty()) {
                    // The bean list is reused for the second query, so it is cleared first to
                    // avoid counting first-pass rows again.
                    mediaFileList.clear();
                    MediaFileBeanUtil.queryMediaFiles(cr, MediaStore.Files.getContentUri("external"), projection,
                            path, null, "", mediaFileList, task);
                    // Because the cache is shared, files in buckets the first pass already created
                    // only raise those buckets' counts; only new buckets reach nomediaDataList.
                    nomediaDataList = buildItemsFromCursor(context, mediaFileList, bucketCache, task);
                }
            } else {
                ArrayList<FileInfo2> whiteFiles = FileQueryManager.getRefreshedWhiteFiles(tabMode);
                if (!whiteFiles.isEmpty()) {
                    nomediaDataList = buildItemsFromFiles(context, whiteFiles, bucketCache);
                }
            }
            // Second-pass buckets are appended after the media-store buckets.
            if (hasItems(nomediaDataList)) {
                dataList.addAll(nomediaDataList);
            }
            addAllItemToHead(dataList, bucketCache.get("all"), categoryEnum);
            return dataList;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getMediaCategory error: " + e.toString());
            // Any failure during query or grouping is logged and reported as null, not as an empty
            // list.
            return null;
        }
    }

    /**
     * Raw type filter for a mode, without size, switch or preference handling, optionally limited
     * to paths starting with rootDir. Unmapped modes give "", not null.
     */
    public static String getQueryByType(int mode, String rootDir) {
        StringBuilder query = null;
        String filter = null;
        switch (mode) {
            case 0:
                filter = imageSelection;
                break;
            case 2:
                filter = videoSelection;
                break;
            case 1:
                filter = audioSelection;
                break;
            case 3:
                filter = MediaQueryStrings.MIME_TYPE_FILTER;
                break;
            case 4:
                filter = MediaQueryStrings.ARCHIVE_MIME_FILTER;
                break;
            case 5:
                filter = MediaQueryStrings.APK_FILTER;
                break;
            default:
                break;
        }
        if (filter != null) {
            query = new StringBuilder(1024);
            // restrict to rootDir when one is given
            query.append(filter);
            // The prefix clause is wrapped in parentheses so it joins the base filter with a
            // single AND.
            if (rootDir != null) {
                query.append(" AND (").append(MediaStore.Files.FileColumns.DATA)
                        .append(" LIKE '").append(rootDir).append("%'")
                        .append(")");
            }
        }
        return query == null ? "" : query.toString();
    }

    /**
     * Builds the archive selection from the compress switches. A full mask gives the plain archive
     * mime filter.
     */
    public static String getCompressFilter() {
        int compressSelectionType = FilterSwitchUtil.compressSwitchType();
        StringBuilder builder = new StringBuilder(1024);
        FilesLogger.logInfo(TAG, "getCompressFilter switchType= " + compressSelectionType);
        if (isFullMask(compressSelectionType, FilterSwitchUtil.compressMasks())) {
            builder.append(MediaQueryStrings.ARCHIVE_MIME_FILTER);
        } else {
            int maskCount = FilterSwitchUtil.compressMasks().length;
            boolean ifCompressOtherExclude = false;
            if ((FilterSwitchUtil.compressBit(maskCount - 1)
                    & compressSelectionType) == FilterSwitchUtil.compressBit(maskCount - 1)) {
                ifCompressOtherExclude = true;
            }
            // In exclusion mode (last bit set), the archive mime filter is kept and the disabled
            // extensions are removed with NOT LIKE clauses.
            if (ifCompressOtherExclude) {
                builder.append(MediaQueryStrings.ARCHIVE_MIME_FILTER)
                .append(" AND ")
                .append("(");
            } else {
                // In inclusion mode, the archive mime filter is replaced by the recycle filter
                // plus LIKE clauses for the enabled extensions, so matching is by file name only.
                builder.append(MediaQueryStrings.NOT_RECYCLE_FILTER)
                        .append(" AND ")
                        .append("(");
            }

            for (int i = 1; i < maskCount; i++) {
                if ((FilterSwitchUtil.compressBit(i)
                        & compressSelectionType) == FilterSwitchUtil.compressBit(i)) {
                    if (!ifCompressOtherExclude) {
                        builder.append("(").append(MediaStore.Files.FileColumns.DATA)
                                .append(" LIKE '%.")
                                .append(FilterUtil.getCompressTypes()[i])
                                .append("') OR ");
                    }
                } else if (ifCompressOtherExclude) {
                    builder.append("(").append(MediaStore.Files.FileColumns.DATA)
                            .append(" NOT LIKE '%.")
                            .append(FilterUtil.getCompressTypes()[i])
                            .append("') AND ");
                }
            }
            // Strips the trailing connector and closes the group, as in the other mask builders.
            builder.delete(builder.lastIndexOf(")") + 1, builder.length() - 1).append(" ")
                    .append(")");
        }
        FilesLogger.logInfo(TAG, "compress selection = " + builder.toString());
        return builder.toString();
    }

    /**
     * Groups file objects, such as the white-file list, into buckets. Every file is counted into
     * the "all" item first, and the list is then passed through the cache-folder merge.
     * bucketCache must already hold an "all" entry.
     */
    public static ArrayList<FileListItem> buildItemsFromFiles(Context context,
            ArrayList<FileInfo2> fileList, final Map<String, FileListItem> bucketCache) {
        ArrayList<FileListItem> dataList = new ArrayList<>();
        final FileListItem allItem = bucketCache.get("all");

        for (FileInfo2 file : fileList) {
            File tempFile = file.getFile();
            // The first file fills the aggregate's cover path, id and size; later files raise its
            // count and are sampled by addFileToItem.
            if (allItem.getPosition() <= 0) {
                allItem.setExtraInfo(file.getFilePath());
                allItem.setFlags(file.getRid());
                allItem.setPosition(1);
                allItem.setSize(file.getFileSize());
            } else {
                allItem.setPosition(allItem.getPosition() + 1);
                addFileToItem(allItem, file, file.getFileSize());
            }
            // The name of the canonicalised file serves as both title and bucket id. If
            // canonicalisation gives null, the file is counted in "all" but joins no bucket.
            File melFile = FileUtils.canonicalFile(tempFile);
            String bucketId = (melFile != null ? melFile.getName() : null);
            FileListItem mediaItem = bucketCache.get(bucketId);
            // A bucket already in the cache, possibly from the media-store pass, just gains one
            // more count and sample.
            if (mediaItem != null) {
                mediaItem.setPosition(mediaItem.getPosition() + 1);
                addFileToItem(mediaItem, file, file.getFileSize());
                continue;
            }
            String fileParent = file.getFileParent();
            String fileData = file.getFilePath();
            // A new bucket starts at count 1, with this file as its cover, its parent as the path,
            // and its size.
            if (bucketId != null) {
                mediaItem = new FileListItem(bucketId, bucketId);
                mediaItem.setPosition(1);
                mediaItem.setExtraInfo(fileData);
                mediaItem.setFlags(file.getRid());
                mediaItem.setPath(fileParent);
                mediaItem.setSize(file.getFileSize());
            }

            if (mediaItem != null) {
                dataList.add(mediaItem);
                bucketCache.put(bucketId, mediaItem);
            }
        }
        // Buckets new to this call are passed through the cache-folder merge before being
        // returned.
        return mergeWechatCache(context, dataList, false);
    }

    /**
     * buildItemsFromCursor
     *
     * @param context Context
     * @param mediaList mediaList
     * @param bucketCache bucketCache
     * @param task ScanTask
     * @return dataList
     */
    public static ArrayList<FileListItem> buildItemsFromCursor(Context context,
            LinkedList<MediaStoreFileBean> mediaList, Map<String, FileListItem> bucketCache,
            BaseTask2 task) {
        // Turns media-store beans into bucket items through addMediaItem, while also counting each
        // file into the cache's "all" item, which must be present. Rows are skipped when the path
        // is empty, hidden or missing on disk. A cancelled task empties the result and stops the
        // loop.
        FilesLogger.logInfo(TAG, "getData()   getDataStart()");
        ArrayList<FileListItem> dataList = new ArrayList<>();

        if (bucketCache == null) {
            bucketCache = new HashMap<>();
        }
        final FileListItem allItem = bucketCache.get("all");

        FilesLogger.logInfo(TAG, "getDataImage() cursor.getCount=" + mediaList.size());
        Iterator<MediaStoreFileBean> iterator = mediaList.iterator();
        boolean showNoMediaFiles = showNoMediaFiles();
        // Both flags are read once per call rather than once per row.
        boolean bHiddenOn = CacheUtil.isShowHiddenFiles();
        while (iterator.hasNext()) {
            // Cancellation is checked before each row; the partial list is cleared, so the caller
            // sees an empty result.
            if (task != null && task.isCancelled()) {
                FilesLogger.logInfo(TAG, "scanSpecialCategoryTask.isCancelled()");
                dataList.clear();
                break;
            }
            MediaStoreFileBean fileBean = iterator.next();
            String bucketId = fileBean.getBucketId();
            int fileId = fileBean.getId();
            String filePath = fileBean.getData();
            // skip hidden paths unless hidden or nomedia files are shown
            if (TextUtils.isEmpty(filePath) || (!showNoMediaFiles && !bHiddenOn
                    && filePath.contains("/."))) {
                // For example, "/x/.thumbs/a.jpg" is skipped unless nomedia files or hidden files
                // are shown.
                continue;
            }
            File tempFile = FileUtils.toFile(filePath);
            long size = tempFile.length();
            // The on-disk length is read here, so rows for deleted files are dropped, and the same
            // size is reused for every later update.
            if (HiDiskCommonUtil.isFileMissing(tempFile, size)) {
                continue;
            }

            // The first counted file becomes the aggregate's cover and starts its count at 1.
            if (allItem.getPosition() <= 0) {
                allItem.setExtraInfo(filePath);
                allItem.setFlags(fileId);
                allItem.setPosition(1);
                allItem.setSize(size);
            } else {
                allItem.setPosition(allItem.getPosition() + 1);
                addFileToItem(allItem, FileBeanConverter.buildFileInfo(filePath, fileId, false), size);
            }
            // The cache may return a bucket from an earlier pass; addMediaItem then only adds to
            // it.
            final FileListItem mediaItem = bucketCache.get(bucketId);
            addMediaItem(fileBean.getBucketDisplayName(), bucketCache, dataList, filePath,
                    bucketId, tempFile, mediaItem, fileId, size);
        }
        FilesLogger.logInfo(TAG, "com.huawei.hidisk.model.file.db.CategoryDBHelper.getData");
        // Even when cancelled, the empty list still goes through the merge, which returns an empty
        // list.
        return mergeWechatCache(context, dataList, false);
    }

    /**
     * Adds the enabled document mime type groups to the selection.
     *
     * @param selection base selection
     * @param includeUnknown switch type flag
     * @return query where selection
     */
    public static String getMimeFilter(String selection, boolean includeUnknown) {
        // Restricts a selection to the document mime groups enabled in the document switches. A
        // full mask returns the argument unchanged. A null selection starts a bare group;
        // otherwise the group is joined to it with AND.
        int documentSelectionType = FilterSwitchUtil.documentSwitchType(includeUnknown);
        StringBuilder builder = new StringBuilder(1024);
        if (isFullMask(documentSelectionType, FilterSwitchUtil.documentMasks())) {
            return selection;
        }
        if (selection == null) {
            builder.append("(");
        } else {
            builder.append(selection).append(" AND (");
        }
        for (int i = 1; i < FilterSwitchUtil.documentMasks().length; i++) {
            if ((FilterSwitchUtil.documentBit(i)
                    & documentSelectionType) == FilterSwitchUtil.documentBit(i)) {
                // Switch bit i maps to mime group i-1, because bit 0 is the "all" mask. Every mime
                // type in an enabled group adds one equality clause.
                for (int j = 0; j < FilterUtil.getDocumentMimeTypes()[i - 1].length; j++) {
                    builder.append("(").append(MediaStore.Audio.Media.MIME_TYPE).
                            append("='").append(FilterUtil.getDocumentMimeTypes()[i - 1][j])
                            .append("') OR ");
                }
            }
        }
        // Removes the trailing " OR" after the final ")" and then closes the group.
        builder.delete(builder.lastIndexOf(")") + 1, builder.length() - 1);
        builder.append(" ").append(")");
        return builder.toString();
    }

    /**
     * Base document clause from the mime switches, built from
     * RecentSourceCache.getMimeTypeGroups() in the same bit-to-group layout as getMimeFilter.
     */
    public static String getDocumentFilter(boolean includeUnknown) {
        int documentSelectionType = FilterSwitchUtil.mimeSwitchType(includeUnknown);
        StringBuilder selection = new StringBuilder(1024);
        // When every document mime group is enabled, the fixed mime filter is used instead of
        // listing the types.
        if (isFullMask(documentSelectionType, FilterSwitchUtil.mimeMasks())) {
            selection.append(MediaQueryStrings.MIME_TYPE_FILTER);
        } else {
            selection.append("(");
            for (int i = 1; i < FilterSwitchUtil.mimeMasks().length; i++) {
                if ((FilterSwitchUtil.mimeBit(i)
                        & documentSelectionType) == FilterSwitchUtil.mimeBit(i)) {
                    for (int j = 0; j < RecentSourceCache.getMimeTypeGroups()[i - 1].length; j++) {
                        selection.append("(").append(MediaStore.Audio.Media.MIME_TYPE).
                                append("='").append(RecentSourceCache.getMimeTypeGroups()[i - 1][j])
                                .append("') OR ");
                    }
                }
            }
            selection.delete(selection.lastIndexOf(")") + 1, selection.length() - 1).append(" ")
                    .append(")");
        }
        // The recycle exclusion is appended in both branches, so the result is never just the mime
        // part.
        selection.append(" AND ").append(MediaQueryStrings.NOT_RECYCLE_FILTER);
        return selection.toString();
    }

    /**
     * getTotalCount
     *
     * @param context Context
     * @param mode mode
     * @param rootDir rootDir
     * @return count
     */
    public static long getTotalCount(Context context, int mode, String rootDir) {
        // Always queries the general files table, using the raw getQueryByType filter and the same
        // mode, and leaves the counting to FileQueryManager.getFileTypeSize.
        Uri uri = MediaStore.Files.getContentUri("external");
        String where = getQueryByType(mode, rootDir);
        return FileQueryManager.getFileTypeSize(context, mode, uri, where);
    }

    /**
     * getBucketWhere
     *
     * @param isImage true: query image category, false: query video category
     * @param bucketId bucket ID
     * @return where clause
     */
    public static String getBucketWhere(boolean isImage, String bucketId) {
        // Starts from the image (0) or video (2) mode selection and adds a bucket_id restriction.
        // A null or empty bucketId returns the base unchanged.
        String where = getSelectionByType(isImage ? 0 : 2, null);
        if (!TextUtils.isEmpty(bucketId)) {
            if (where == null || where.isEmpty()) {
                // A comma-separated id list becomes an IN clause; a single id becomes an equality
                // test. This branch covers a null or empty base.
                if (bucketId.contains(",")) {
                    StringBuilder sb = new StringBuilder(1024);
                    sb.append(MediaStore.Images.Media.BUCKET_ID).append(" IN (")
                            .append(bucketId).append(")");
                    where = sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder(64);
                    sb.append(MediaStore.Images.Media.BUCKET_ID).append("=").append(bucketId);
                    where = sb.toString();
                }
            } else {
                // For example, with the base "_size>=1" and bucketId "12,34", the result is
                // "_size>=1 AND (bucket_id IN (12,34))".
                if (bucketId.contains(",")) {
                    where = new StringBuilder(where).append(" AND (")
                            .append(MediaStore.Images.Media.BUCKET_ID)
                            .append(" IN (").append(bucketId)
                            .append("))").toString();
                } else {
                    where = new StringBuilder(where).append(" AND (")
                            .append(MediaStore.Images.Media.BUCKET_ID)
                            .append("=").append(bucketId).append(")").toString();
                }
            }
        }
        return where;
    }

    /**
     * Loads image buckets, newest first, with the IMAGE_BUCKETS selection, which equals the mode-0
     * selection. The task lets the grouping loop stop early.
     */
    public static ArrayList<FileListItem> getImageCategory(Context context, BaseTask2 task) {
        CategoryEnum categoryType = CategoryEnum.IMAGE;
        return queryCategory(context, getUriForCategory(categoryType),
            getSelectionForCategory(CategoryEnum.IMAGE_BUCKETS, "", false), "date_modified desc", categoryType, task);
    }

    /**
     * Same inclusion and exclusion scheme as getVideoFilter, for the image types, except that one
     * type may stand for several file extensions.
     */
    public static String getImageFilter(final String selectionStrings, boolean isHidden) {
        int imageSelectionType = FilterSwitchUtil.imageSwitchType(isHidden);
        StringBuilder builder = new StringBuilder(1024);
        FilesLogger.logInfo(TAG, "getImageFilter switchType= " + imageSelectionType);
        if (selectionStrings != null) {
            builder.append(selectionStrings);
        }
        if (!isFullMask(imageSelectionType, FilterSwitchUtil.imageMasks())) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(" AND ");
            }
            builder.append("(");
            int maskCount = FilterSwitchUtil.imageMasks().length;
            boolean ifImageOtherExclude = false;
            if ((FilterSwitchUtil.imageBit(maskCount - 1)
                    & imageSelectionType) == FilterSwitchUtil.imageBit(maskCount - 1)) {
                ifImageOtherExclude = true;
            }
            for (int i = 1; i < maskCount; i++) {
                String currentType = FilterUtil.getImageTypes()[i];
                // The extension list for each type comes from FilterUtil; when it is null,
                // appendExtensionClause uses the type name itself as the extension.
                String[] extensions = FilterUtil.getExtensionsByType(currentType);
                if ((FilterSwitchUtil.imageBit(i)
                        & imageSelectionType) == FilterSwitchUtil.imageBit(i)) {
                    if (!ifImageOtherExclude) {
                        appendExtensionClause(builder, extensions, currentType, false);
                    }
                } else if (ifImageOtherExclude) {
                    appendExtensionClause(builder, extensions, currentType, true);
                }
            }
            // Strips the trailing connector and closes the group, as in the other mask builders.
            builder.delete(builder.lastIndexOf(")") + 1, builder.length() - 1).append(" ")
                    .append(")");
        }
        FilesLogger.logInfo(TAG, "image selection = " + builder.toString());
        return builder.toString();
    }

    /**
     * Shared items are located by their icon path and all others by their extra info; the
     * cache-folder merge classifies items by this value.
     */
    public static String getItemPath(FileListItem item) {
        String ipath;
        if (item.isShared()) {
            ipath = item.getIconPath();
        } else {
            ipath = item.getExtraInfo();
        }
        return ipath;
    }

    /**
     * True only for a non-null list with at least one element.
     */
    public static boolean hasItems(ArrayList<FileListItem> dataList) {
        return dataList != null && !dataList.isEmpty();
    }
    /**
     * @param mode tab mode
     * @return query default filter
     */
    public static String getDefaultFilter(int mode) {
        // Default filter for a tab mode, with no root-directory restriction.
        return getFilterByType(mode, null);
    }

    /**
     * @param mode tab mode
     * @return query where selection
     */
    public static String getSelection(int mode) {
        // Selection for a tab mode, with no root-directory prefix.
        return getSelectionByType(mode, null);
    }

    /**
     * Category selection with the hidden flag set to false, so the bucket-item cases use the
     * non-hidden switch values.
     */
    public static String getCategorySelection(CategoryEnum type, String bucket) {
        return getSelectionForCategory(type, bucket, false);
    }

    /**
     * get sortorder by mode
     *
     * @param mode Category mode
     * @return sortOrder
     */
    public static String getSortOrderFor(int mode) {
        // Sort order for a mode with no start criteria.
        return getSortOrder(mode, null);
    }
}
