/*
 * Builds SQL selection strings, content URIs and sort orders for querying the Android media store
 * by file category, and groups image and video rows into folder-like category items. Selections
 * are built in layers: a base media clause such as IMAGE_SELECTION, a minimum-size clause from
 * appendSizeFilter, then optional include or exclude clauses driven by bit masks from
 * FilterSwitchBits, with isFilterAllowed deciding whether any filtering applies. Integer file
 * types 0 to 7 and 11 pick the branch in most builders, and getContentUriForType or
 * getUriForCategory pick the matching URI, switching to the generic files URI when
 * isShowNoMediaFiles is true. queryMediaCategories runs the query, feeds rows into a shared map
 * through buildCategoriesFromCursor or buildCategoriesFromFiles, lets mergeWechatCategories fold
 * marked folders together, and then insertAllCategory puts the summary item first.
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
 * Every member is static; the three selection constants are the only fields and are fixed once in
 * the static initializer.
 */
public final class MediaCategoryQuery {

    /**
     * Base video clause: media_type 3, or a video/ MIME type with the non-empty clause attached.
     * getSelectionWithPath uses it as is, and the video type selection uses it through
     * appendSizeFilter.
     */
    public static final String VIDEO_SELECTION;

    /**
     * Base image clause: media_type 1, or an image/ MIME type combined with the non-empty,
     * not-hidden and not-trashed clauses. It is read by getSelectionWithPath and
     * buildSizeSelection.
     */
    public static final String IMAGE_SELECTION;

    /**
     * Base audio clause: media_type 2, or an audio/ MIME type with the non-empty clause. The audio
     * type selection uses it through appendSizeFilter.
     */
    public static final String AUDIO_SELECTION;

    static {
        final Uri[] uris = new Uri[]{
                MediaStore.Images.Media.getContentUri("external"),
                MediaStore.Video.Media.getContentUri("external"),
                MediaStore.Audio.Media.getContentUri("external"),
                MediaStore.Files.getContentUri("external")
        };
        // Each constant is wrapped in one outer pair of parentheses so callers can join it with
        // AND. Inside that group SQL evaluates AND before OR, so the NOT_EMPTY, NOT_HIDDEN and
        // NOT_TRASHED clauses bind to the mime_type test and not to media_type = 1.
        IMAGE_SELECTION = new StringBuilder(128)
                .append("(").append("media_type = 1").append(" OR ").
                        append("mime_type like 'image/%'").append(" and ").append(
                        MediaStoreColumns.NOT_EMPTY_CLAUSE).
                        append(" and ").append(
                        MediaStoreColumns.NOT_HIDDEN_CLAUSE).
                        append(" and ").append(
                        MediaStoreColumns.NOT_TRASHED_CLAUSE).
                        append(")").toString();
        // Same shape as the image clause, but only the non-empty clause is attached to the MIME
        // branch.
        AUDIO_SELECTION = new StringBuilder(128)
                .append("(").append("media_type = 2").append(" OR ").
                        append("mime_type like 'audio/%'").append(" and ").append(
                        MediaStoreColumns.NOT_EMPTY_CLAUSE).append(")").
                        toString();
        VIDEO_SELECTION = new StringBuilder(128).append("(").append("media_type = 3").
                append(" OR ").append("mime_type like 'video/%'").append(" and ").
                append(MediaStoreColumns.NOT_EMPTY_CLAUSE).
                append(")").toString();
    }

    /**
     * Appends one _data LIKE '%.ext' test per extension, each followed by OR. When isExclude is
     * true it appends one NOT LIKE test per extension, each followed by AND. A null array uses
     * currentType as the only extension. The trailing connector is left in place for the caller to
     * trim. Example: {"jpg","jpeg"} without exclusion appends (_data LIKE '%.jpg') OR (_data LIKE
     * '%.jpeg') OR .
     */
    public static void appendExtensionClause(StringBuilder sb, String[] extensions,
                                             String currentType, boolean isExclude) {
        if (!isExclude) {
            if (null == extensions) {
                sb.append("(");
                sb.append(MediaStore.Files.FileColumns.DATA);
                sb.append(" LIKE '%.");
                sb.append(currentType);
                sb.append("') OR ");
            } else {
                for (int i = 0; i < extensions.length; i++) {
                    sb.append("(");
                    sb.append(MediaStore.Files.FileColumns.DATA);
                    sb.append(" LIKE '%.");
                    sb.append(extensions[i]);
                    sb.append("') OR ");
                }
            }
        } else {
            if (null == extensions) {
                sb.append("(");
                sb.append(MediaStore.Files.FileColumns.DATA);
                sb.append(" NOT LIKE '%.");
                sb.append(currentType);
                sb.append("') AND ");
            } else {
                for (int i = 0; i < extensions.length; i++) {
                    sb.append("(");
                    sb.append(MediaStore.Files.FileColumns.DATA);
                    sb.append(" NOT LIKE '%.");
                    sb.append(extensions[i]);
                    sb.append("') AND ");
                }
            }
        }
    }

    /**
     * Narrows an audio selection by the enabled audio-suggestion bits. When isFilterAllowed
     * reports that nothing needs filtering, the input selection comes back unchanged. Otherwise
     * each fully set bit j from 1 upward adds the clause that FilterUtil.buildSelection returns
     * for the listed volumes. These clauses are ORed inside one parenthesised group, which is
     * joined to the input with AND. Bit 0 never becomes a clause; it only matters through
     * isFilterAllowed.
     */
    public static String buildAudioSuggestionFilter(String selection, boolean isCursorNull) {
        int type = FilterSwitchBits.getAudioSuggestSwitch(isCursorNull);
        StringBuilder selectionBuilder = new StringBuilder(1024);
        FilesLogger.info("CategoryDBHelper", "getAudioFilterBySuggestion switchType= " + type);
        // The AND prefix goes into the builder before the early-return check. The early return
        // hands back the raw selection, so the builder is simply discarded on that path.
        if (!TextUtils.isEmpty(selection)) {
            selectionBuilder.append(selection).append(" AND ");
        }
        if (isFilterAllowed(type, FilterSwitchBits.getAudioSuggestBits())) {
            return selection;
        }
        selectionBuilder.append("(");
        int length = FilterSwitchBits.getAudioSuggestBits().length;
        List<String> volumes = PathManager.getInstance().listAllVolumes();
        boolean isLastClause;
        // isLastClause only means that bit j is fully contained in type. A null clause from
        // FilterUtil adds nothing for that bit.
        for (int j = 1; j < length; j++) {
            isLastClause =
                    (FilterSwitchBits.getAudioSuggestBit(j) & type) == FilterSwitchBits.
                            getAudioSuggestBit(j);
            if (isLastClause) {
                String clause = FilterUtil.buildSelection(volumes, j);
                if (clause != null) {
                    selectionBuilder.append("(").append(clause).append(") or ");
                }
            }
        }
        // Trims the trailing connector. The last ')' closes the last clause, the delete keeps only
        // the final space after it, and ' )' closes the group. Example: "S AND ((A) or " becomes
        // "S AND ((A) " and then "S AND ((A)  )".
        int pos = selectionBuilder.lastIndexOf(")");
        selectionBuilder.delete(pos + 1, selectionBuilder.length() - 1);
        selectionBuilder.append(" )");
        FilesLogger.info("CategoryDBHelper",
                "getAudioFilterBySuggestion selection = " + selectionBuilder.toString());
        return selectionBuilder.toString();
    }

    /**
     * Works like the audio suggestion filter, but each enabled bit i selects row i - 1 of
     * FilterUtil.getDocumentMimeTypes. Every MIME type in that row becomes an exact mime_type =
     * '...' test, and all the tests are ORed. A null selection starts the group directly; any
     * other selection is followed by " AND (".
     */
    public static String buildDocumentSuggestionFilter(String selection, boolean isCursorNull) {
        int type = FilterSwitchBits.getDocumentSuggestSwitch(isCursorNull);
        StringBuilder builder = new StringBuilder(1024);
        if (isFilterAllowed(type, FilterSwitchBits.getDocumentSuggestBits())) {
            return selection;
        }
        if (null == selection) {
            builder.append("(");
        } else {
            builder.append(selection).append(" AND (");
        }
        boolean isLastClause;
        for (int i = 1; i < FilterSwitchBits.getDocumentSuggestBits().length; i++) {
            isLastClause = (FilterSwitchBits.getDocumentSuggestBit(i) & type) == FilterSwitchBits
                    .getDocumentSuggestBit(i);
            if (isLastClause) {
                // The row index is i - 1 because bit 0 has no MIME row. Bits 1 upward map to rows
                // 0 upward.
                for (int j = 0; j < FilterUtil.getDocumentMimeTypes()[i - 1].length; j++) {
                    builder.append("(").append(MediaStore.Files.FileColumns.MIME_TYPE)
                            .append("='").
                            append(FilterUtil.getDocumentMimeTypes()[i - 1][j]).append("') OR ");
                }
            }
        }
        // Same trim as the other filters: everything after the last closing parenthesis except one
        // space is removed before the group is closed.
        int pos = builder.lastIndexOf(")");
        builder.delete(pos + 1, builder.length() - 1);
        builder.append(" )");
        return builder.toString();
    }

    /**
     * Adds extension-based image filtering to selection. The last image bit acts as an allow-all
     * switch. When it is set, every type whose bit is clear is excluded with NOT LIKE ... AND.
     * When it is clear, only the types whose bit is set are included with LIKE ... OR. Types come
     * from FilterUtil.getImageTypes at the bit's index, and extension lists come from
     * getExtensionsByType. When isFilterAllowed reports no filtering, the selection is returned as
     * given, or the empty string for null.
     */
    public static String buildImageFilter(String selection, boolean isCursorNull) {
        int type = FilterSwitchBits.getImageSwitch(isCursorNull);
        StringBuilder selectionBuilder = new StringBuilder(1024);
        FilesLogger.info("CategoryDBHelper", "getImageFilter switchType= " + type);
        boolean isLastClause = false;
        if (null != selection) {
            selectionBuilder.append(selection);
        }
        if (!isFilterAllowed(type, FilterSwitchBits.getImageBits())) {
            // AND is added only when something precedes it, so a null or empty selection yields
            // just the parenthesised group.
            if (!TextUtils.isEmpty(selectionBuilder.toString())) {
                selectionBuilder.append(" AND ");
            }
            selectionBuilder.append("(");
            int length = FilterSwitchBits.getImageBits().length;
            // Example with four bits, the last set and bit 2 clear: bit 1 is set under allow-all
            // and emits nothing, bit 2 emits one NOT LIKE clause, and bit 3, the switch itself, is
            // set and emits nothing.
            boolean allowAllType =
                    (FilterSwitchBits.getImageBit(length - 1) & type) == FilterSwitchBits.
                            getImageBit(length - 1);
            // Index 0 is skipped because bit 0 is only read by isFilterAllowed, where a set bit 0
            // means no filtering at all.
            for (int j = 1; j < length; j++) {
                String currentType = FilterUtil.getImageTypes()[j];
                String[] extensions = FilterUtil.getExtensionsByType(currentType);
                isLastClause = (FilterSwitchBits.getImageBit(j) & type) == FilterSwitchBits.
                        getImageBit(j);
                if (isLastClause) {
                    if (!allowAllType) {
                        MediaCategoryQuery.appendExtensionClause(selectionBuilder, extensions,
                                currentType, false);
                    }
                } else {
                    if (allowAllType) {
                        MediaCategoryQuery.appendExtensionClause(selectionBuilder, extensions,
                                currentType, true);
                    }
                }
            }
            // The same trim handles both a trailing " OR " and a trailing " AND ", because only
            // the connector text after the last ')' is removed.
            int pos = selectionBuilder.lastIndexOf(")");
            selectionBuilder.delete(pos + 1, selectionBuilder.length() - 1);
            selectionBuilder.append(" )");
        }
        FilesLogger.info("CategoryDBHelper", "image selection = " + selectionBuilder.toString());
        return selectionBuilder.toString();
    }

    /**
     * Uses the same include or exclude scheme as buildImageFilter. Here each bit maps to a single
     * extension taken directly from FilterUtil.getVideoTypes at the bit's index, with no extension
     * list lookup.
     */
    public static String buildVideoFilter(String selection, boolean isCursorNull) {
        int type = FilterSwitchBits.getVideoSwitch(isCursorNull);
        StringBuilder selectionBuilder = new StringBuilder(1024);
        FilesLogger.info("CategoryDBHelper", "getVideoFilter switchType= " + type);
        boolean isLastClause = false;
        if (null != selection) {
            selectionBuilder.append(selection);
        }
        if (!isFilterAllowed(type, FilterSwitchBits.getVideoBits())) {
            if (!TextUtils.isEmpty(selectionBuilder.toString())) {
                selectionBuilder.append(" AND ");
            }
            selectionBuilder.append("(");
            int length = FilterSwitchBits.getVideoBits().length;
            boolean allowAllType =
                    (FilterSwitchBits.getVideoBit(length - 1) & type) == FilterSwitchBits.
                            getVideoBit(length - 1);
            for (int j = 1; j < length; j++) {
                isLastClause = (FilterSwitchBits.getVideoBit(j) & type) == FilterSwitchBits.
                        getVideoBit(j);
                if (isLastClause) {
                    if (!allowAllType) {
                        selectionBuilder.append("(").append(MediaStore.Files.FileColumns.DATA).
                                append(" LIKE '%.").append(FilterUtil.getVideoTypes()[j]).
                                append("') OR ");
                    }
                } else {
                    if (allowAllType) {
                        selectionBuilder.append("(").append(MediaStore.Files.FileColumns.DATA).
                                append(" NOT LIKE '%.").append(FilterUtil.getVideoTypes()[j]).
                                append("') AND ");
                    }
                }
            }
            int pos = selectionBuilder.lastIndexOf(")");
            selectionBuilder.delete(pos + 1, selectionBuilder.length() - 1);
            selectionBuilder.append(" )");
        }
        FilesLogger.info("CategoryDBHelper", "Video selection = " + selectionBuilder.toString());
        return selectionBuilder.toString();
    }

    /**
     * Turns enabled video-suggestion bits into duration ranges. Each enabled bit j below the last
     * adds duration between getDurations()[j-1] and getDurations()[j]. The last bit adds an
     * open-ended duration > getDurations()[j-1]. Example with four bits and bits 1 and 3 set:
     * (duration between d0 AND d1) OR (duration > d2). SQL BETWEEN is inclusive at both ends, so a
     * duration equal to a shared boundary matches both neighbouring ranges.
     */
    public static String buildVideoSuggestionFilter(String selection, boolean isCursorNull) {
        int type = FilterSwitchBits.getVideoSuggestSwitch(isCursorNull);
        StringBuilder selectionBuilder = new StringBuilder(1024);
        FilesLogger.info("CategoryDBHelper", "getVideoSuggestionFilter switchType= " + type);
        // As in the audio variant, the AND prefix is discarded when the early return below hands
        // back the original selection.
        if (!TextUtils.isEmpty(selection)) {
            selectionBuilder.append(selection).append(" AND ");
        }
        if (isFilterAllowed(type, FilterSwitchBits.getVideoSuggestBits())) {
            return selection;
        }
        selectionBuilder.append("(");
        int length = FilterSwitchBits.getVideoSuggestBits().length;
        boolean isCheck;
        for (int j = 1; j < length; j++) {
            isCheck = (FilterSwitchBits.getVideoSuggestBit(j) & type) == FilterSwitchBits.
                    getVideoSuggestBit(j);
            if (isCheck) {
                if (j < (length - 1)) {
                    selectionBuilder.append("(").append(MediaStore.Video.VideoColumns.DURATION).
                            append(" between ").append(FilterUtil.getDurations()[j - 1]).
                            append(" AND ").append(FilterUtil.getDurations()[j]).append(") OR ");
                } else {
                    selectionBuilder.append("(").append(MediaStore.Video.VideoColumns.DURATION).
                            append(" > ").append(FilterUtil.getDurations()[j - 1]).append(") OR ");
                }
            }
        }
        int pos = selectionBuilder.lastIndexOf(")");
        selectionBuilder.delete(pos + 1, selectionBuilder.length() - 1);
        selectionBuilder.append(" )");
        FilesLogger.info("CategoryDBHelper",
                "getVideoSuggestionFilter selection = " + selectionBuilder.toString());
        return selectionBuilder.toString();
    }

    /**
     * Returns true when the type mask needs no extra filter: the bit array is null or has fewer
     * than two entries, bit 0 is fully contained in type, or every bit from index 1 on is
     * contained. The first missing bit from index 1 returns false. Example with bits {1, 2, 4, 8}:
     * type 6 lacks 8 and returns false, type 14 returns true, and any odd type returns true
     * through bit 0.
     */
    public static boolean isFilterAllowed(final int type, final int[] switchArr) {
        final boolean isAllowed = switchArr != null && switchArr.length > 1;
        boolean isCheck;

        if (isAllowed) {
            // Bit 0 alone overrides all the others, so a set bit 0 turns every filter off whatever
            // the remaining bits are.
            isCheck = (switchArr[0] & type) == switchArr[0];
            if (isCheck) {
                return true;
            }
            for (int i = 1; i < switchArr.length; i++) {
                isCheck = (switchArr[i] & type) == switchArr[i];
                if (!isCheck) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Applies the include or exclude scheme of buildImageFilter to audio, with one extension per
     * bit taken from FilterUtil.getAudioFormats at the same index. A null selection with no
     * filtering needed returns the empty string.
     */
    public static String buildAudioFilter(final String selection, final boolean isCursorNull) {
        final int type = FilterSwitchBits.getAudioSwitch(isCursorNull);
        final StringBuilder selectionBuilder = new StringBuilder(1024);
        FilesLogger.info("CategoryDBHelper", "getAudioFilter switchType= " + type);
        boolean isLastClause = false;
        if (null != selection) {
            selectionBuilder.append(selection);
        }
        if (!isFilterAllowed(type, FilterSwitchBits.getAudioBits())) {
            if (!TextUtils.isEmpty(selectionBuilder.toString())) {
                selectionBuilder.append(" AND ");
            }
            selectionBuilder.append("(");
            int length = FilterSwitchBits.getAudioBits().length;
            boolean allowAllType =
                    (FilterSwitchBits.getAudioBit(length - 1) & type) == FilterSwitchBits.
                            getAudioBit(length - 1);
            for (int j = 1; j < length; j++) {
                isLastClause = (FilterSwitchBits.getAudioBit(j) & type) == FilterSwitchBits.
                        getAudioBit(j);
                if (isLastClause) {
                    if (!allowAllType) {
                        selectionBuilder.append("(").append(MediaStore.Files.FileColumns.DATA).
                                append(" LIKE '%.").append(FilterUtil.getAudioFormats()[j]).
                                append("') OR ");
                    }
                } else {
                    if (allowAllType) {
                        selectionBuilder.append("(").append(MediaStore.Files.FileColumns.DATA).
                                append(" NOT LIKE '%.").append(FilterUtil.getAudioFormats()[j]).
                                append("') AND ");
                    }
                }
            }
            int pos = selectionBuilder.lastIndexOf(")");
            selectionBuilder.delete(pos + 1, selectionBuilder.length() - 1);
            selectionBuilder.append(" )");
        }
        FilesLogger.info("CategoryDBHelper", "audio selection = " + selectionBuilder.toString());
        return selectionBuilder.toString();
    }

    /**
     * Counts the items in one category. The local i is only a flag: a null URI, a null context or
     * missing storage permission returns 0 before any query. Type 6 adds the bookmark table count
     * to the number of items listed under pc_desk. Type 7 counts the recent-document table. Every
     * other type counts provider rows matching its type selection, then adds extra items as
     * described below.
     */
    public static long countFilesForType(Context context, int fileType, String bucket) {
        long filesize = 0;
        int i = 0;

        final Uri uri = getContentUriForType(fileType);
        if (uri == null || context == null || !StoragePermissionChecker.getInstance().hasPermission(
                context)) {
            // When AppConfig.RECENT_ENABLED is false, type 7 also ends here, because
            // getContentUriForType returns null for it.
            i = 1;
        }
        if (i != 0) {
            return 0;
        }

        // Computed before the switch although types 6 and 7 do not use it;
        // buildTypeAndPathSelection returns null for both of them.
        final String selectionForTypeAndPath = buildTypeAndPathSelection(fileType, bucket);
        switch (fileType) {
            case 6:
                long bookcount =
                        QueryFileManager.queryItemsCount("tab_bookmark");
                long desktopcount =
                        FileListUtil.listFileItemsFromPaths("pc_desk").size();
                FilesLogger.info("CategoryDBHelper",
                        "querydesktopFileCount end, counts is " + desktopcount);
                filesize = bookcount + desktopcount;
                break;
            case 7:
                filesize = QueryFileManager.queryItemsCount("tab_recent_doc");
                break;
            default:
                filesize = QueryFileManager.queryItemsCount4Other
                        (context, uri, selectionForTypeAndPath);
                // Below EmuiUtils API level 23 the extra count comes from a second query on
                // MediaUriHelper.FILES_URI, added only when buildMediaSelection yields a non-empty
                // string. At level 23 and above it is the size of QueryFileManager.getFileList for
                // the type.
                if (EmuiUtils.getEmuiApiLevel() < 23) {
                    final String mediaSelection =
                            QueryFileManager.buildMediaSelection(fileType, selectionForTypeAndPath);
                    if (mediaSelection != null && !mediaSelection.isEmpty()) {
                        filesize += QueryFileManager.queryItemsCount4Other(context,
                                MediaUriHelper.FILES_URI, mediaSelection);
                    }
                } else {
                    filesize += QueryFileManager.getFileList(fileType).size();
                }
                break;
        }
        return filesize;
    }

    /**
     * The value "all" is mapped to a null bucket, so buildBucketSelection adds no bucket clause.
     * Image and video pass false as the cursor flag, and other types go through
     * buildSelectionForType, which uses the false variants of the audio and document filters.
     */
    public static String getCategorySelection(int fileType, String bucketId) {
        if (fileType == 0) {
            return getSelectionForCategory(CategoryEnum.IMAGE_BUCKET_ITEM, TextUtils.equals
                    (bucketId, "all") ? null : bucketId, false);
        }
        if (fileType == 2) {
            return getSelectionForCategory(CategoryEnum.VIDEO_BUCKET_ITEM, TextUtils.equals
                    (bucketId, "all") ? null : bucketId, false);
        }
        return buildSelectionForType(fileType);
    }

    /**
     * Types 0 to 2 use the generic files URI when no-media files are shown, and otherwise the
     * type-specific media URI. Types 3 to 5 always use the files URI, type 6 the bookmark URI, and
     * type 7 the recent URI only when it is enabled. Any other type gives null.
     */
    public static Uri getContentUriForType(int fileType) {
        final boolean isNoMedia = isShowNoMediaFiles();
        Uri uri = null;
        switch (fileType) {
            case 0:
                uri = isNoMedia ? MediaStore.Files.getContentUri("external") : MediaStore.Images
                        .Media.getContentUri("external");
                break;
            case 1:
                uri = isNoMedia ? MediaStore.Files.getContentUri("external") : MediaStore.Audio
                        .Media.getContentUri("external");
                break;
            case 2:
                uri = isNoMedia ? MediaStore.Files.getContentUri("external") : MediaStore.Video
                        .Media.getContentUri("external");
                break;
            case 3:
            case 4:
            case 5:
                uri = MediaStore.Files.getContentUri("external");
                break;
            case 6:
                uri = AppConfig.BOOKMARK_URI;
                break;
            case 7:
                if (AppConfig.RECENT_ENABLED) {
                    uri = AppConfig.RECENT_URI;
                }
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Delegates with a null SortCategory. The handling of that null is left to
     * CommonUtil.isSortAscending and AppUtils.getSortFlag.
     */
    public static String getSortOrder(int sortTag) {
        return getSortOrder(sortTag, (SortCategory) null);
    }

    /**
     * Picks the base clause for types 0 to 5. When a path is given, it adds _data LIKE 'path%' so
     * that only rows under that prefix match. Single quotes in the path are doubled so they stay
     * inside the SQL literal; for example /sdcard/it's becomes /sdcard/it''s. Types outside 0 to 5
     * give the empty string, not null, even when a path is supplied.
     */
    public static String getSelectionWithPath(int fileType, String path) {
        String mediaSelection = null;
        switch (fileType) {
            case 0:
                mediaSelection = IMAGE_SELECTION;
                break;
            case 1:
                mediaSelection = AUDIO_SELECTION;
                break;
            case 2:
                mediaSelection = VIDEO_SELECTION;
                break;
            case 3:
                mediaSelection = MediaStoreColumns.DOCUMENT_SELECTION;
                break;
            case 4:
                mediaSelection = MediaStoreColumns.COMPRESS_SELECTION;
                break;
            case 5:
                mediaSelection = MediaStoreColumns.APPLICATION_SELECTION;
                break;
            default:
                break;
        }

        final String selection;
        if (mediaSelection != null) {
            final StringBuilder sb = new StringBuilder(1024);
            sb.append(mediaSelection);
            if (path != null) {
                sb.append(" AND (").append(MediaStore.Files.FileColumns.DATA).append(" LIKE '").
                        append(path.replace("'", "''")).
                        append("%')");
            }

            selection = sb.toString();
        } else {
            selection = "";
        }

        return selection;
    }

    /**
     * Uses a null path and the variant that passes false to the audio and document filters.
     */
    public static String buildSelectionForType(int fileType) {
        return buildTypeAndPathSelection(fileType, null);
    }

    /**
     * Builds the full selection for a file type. Images use buildSizeSelection with the image size
     * threshold. Video, audio and documents add the minimum-size clause; audio then goes through
     * buildAudioFilter and buildAudioSuggestionFilter, and documents through
     * buildDocumentSelection and buildDocumentSuggestionFilter. Types 6 and 7 return null and type
     * 11 delegates to QuickAccessUploadUtil. Any other type becomes a _data prefix match on
     * filePath with quotes doubled, or null without a path. All the listed types ignore filePath.
     */
    public static String buildTypeAndPathSelection(int fileType, String filePath) {
        final boolean isNoMedia = isShowNoMediaFiles();
        final String result;
        switch (fileType) {
            case 0:
                boolean isReady = GridDimenHelper.isStorageReady();
                result = buildSizeSelection(isNoMedia, isReady);
                break;
            case 2:
                result = appendSizeFilter(isNoMedia, VIDEO_SELECTION);
                break;
            case 1:
                // When isNoMedia is false, appendSizeFilter returns only _size>=1 and
                // AUDIO_SELECTION is dropped. The audio-specific URI chosen by
                // getContentUriForType for that case already limits rows to audio.
                final String audioSelection1 = appendSizeFilter(isNoMedia, AUDIO_SELECTION);
                final String audioSelection2 = buildAudioFilter(audioSelection1, false);
                result = buildAudioSuggestionFilter(audioSelection2, false);
                break;
            case 3:
                // Documents, archives and applications always keep their base clause, because
                // appendSizeFilter receives true here. getContentUriForType always queries these
                // types through the generic files URI.
                result = appendSizeFilter(true,
                        buildDocumentSuggestionFilter(buildDocumentSelection(false), false));
                break;
            case 4:
                result = appendSizeFilter(true, buildCompressSelection());
                break;
            case 5:
                result = appendSizeFilter(true, MediaStoreColumns.APPLICATION_SELECTION);
                break;
            case 11:
                result = QuickAccessUploadUtil.getOtherFilesSelection();
                break;
            case 7:
                final boolean isRecentEnabled = AppConfig.RECENT_ENABLED;
                result = null;
                break;
            case 6:
                result = null;
                break;
            default:
                result = filePath != null ? (new StringBuilder(32)).append(MediaStore.Files
                        .FileColumns.DATA).append(" LIKE '").append(filePath.replace("'", "''"))
                        .append("%'").toString() : null;
                break;
        }
        return result;
    }

    /**
     * Matches buildTypeAndPathSelection except that it passes true to the audio and document
     * filters. It also has no cases for types 4 and 5, so those reach the default branch and give
     * a path match, or null when filePath is null.
     */
    public static String buildSelectionForTypeAndPath(int fileType, String filePath) {
        final boolean isNoMedia = isShowNoMediaFiles();
        final String result;
        switch (fileType) {
            case 0:
                boolean isReady = GridDimenHelper.isStorageReady();
                result = buildSizeSelection(isNoMedia, isReady);
                break;
            case 2:
                result = appendSizeFilter(isNoMedia, VIDEO_SELECTION);
                break;
            case 1:
                final String audioSelection1 = appendSizeFilter(isNoMedia, AUDIO_SELECTION);
                final String audioSelection2 = buildAudioFilter(audioSelection1, true);
                result = buildAudioSuggestionFilter(audioSelection2, true);
                break;
            case 3:
                result = appendSizeFilter(true,
                        buildDocumentSuggestionFilter(buildDocumentSelection(true), true));
                break;
            case 11:
                result = QuickAccessUploadUtil.getOtherFilesSelection();
                break;
            case 7:
                final boolean isRecentEnabled = AppConfig.RECENT_ENABLED;
                result = null;
                break;
            case 6:
                result = null;
                break;
            default:
                result = filePath != null ? (new StringBuilder(32)).append(MediaStore.Files
                        .FileColumns.DATA).append(" LIKE '").append(filePath.replace("'", "''"))
                        .append("%'").toString() : null;
                break;
        }
        return result;
    }

    /**
     * When no filtering applies, the base DOCUMENT_SELECTION is used. Otherwise each enabled bit i
     * adds mime_type = '...' tests for every entry of RecentSourceCache.getMimeTypeGroups()[i -
     * 1], all ORed inside one group. Both paths end with AND and the non-empty clause, so the
     * result is never just the group.
     */
    public static String buildDocumentSelection(boolean isCursorNull) {
        int type = FilterSwitchBits.getDocumentSwitch(isCursorNull);
        StringBuilder builder = new StringBuilder(1024);
        if (isFilterAllowed(type, FilterSwitchBits.getDocumentBits())) {
            builder.append(MediaStoreColumns.DOCUMENT_SELECTION);
        } else {
            builder.append("(");
            boolean isLastClause;
            for (int i = 1; i < FilterSwitchBits.getDocumentBits().length; i++) {
                isLastClause = (FilterSwitchBits.getDocumentBit(i) & type) == FilterSwitchBits
                        .getDocumentBit(i);
                if (isLastClause) {
                    for (int j = 0; j < RecentSourceCache.getMimeTypeGroups()[i - 1].length; j++) {
                        builder.append("(").append(MediaStore.Files.FileColumns.MIME_TYPE).
                                append("='").
                                append(RecentSourceCache.getMimeTypeGroups()[i - 1][j]).
                                append("') OR ");
                    }
                }
            }
            // Removes the trailing " OR " after the last MIME test, leaving one space, and then
            // closes the group.
            final int pos = builder.lastIndexOf(")");
            builder.delete(pos + 1, builder.length() - 1);
            builder.append(" )");
        }
        builder.append(" AND ").append(MediaStoreColumns.NOT_EMPTY_CLAUSE);
        return builder.toString();
    }

    /**
     * With the flag true it returns selection AND (_size>=1 ). With the flag false it returns only
     * _size>=1 and discards selection entirely. Example: appendSizeFilter(true, "X") gives "X AND
     * (_size>=1 )". With the flag true the selection must be non-null, since new
     * StringBuilder(null) throws NullPointerException.
     */
    public static String appendSizeFilter(boolean isCursorNull, String selection) {
        return isCursorNull ? new StringBuilder(selection).append(" AND (").append(MediaStore
                .Files.FileColumns.SIZE).
                append(">=").append(1).append(" )").toString() : new StringBuilder(32).
                append(MediaStore.Files.FileColumns.SIZE).
                append(">=").append(1).toString();
    }

    /**
     * Reads its mask without a cursor flag and chooses its prefix by the allow-all bit. With that
     * bit set, it writes COMPRESS_SELECTION AND ( followed by NOT LIKE clauses for the disabled
     * archive extensions. With it clear, it writes only the non-empty clause AND ( followed by
     * LIKE clauses for the enabled extensions, so the extension list replaces the archive base
     * clause. Extensions come from FilterUtil.getCompressTypes at the bit's index.
     */
    public static String buildCompressSelection() {
        final int type = FilterSwitchBits.getCompressSwitch();
        final StringBuilder selectionBuilder = new StringBuilder(1024);
        FilesLogger.info("CategoryDBHelper", "getCompressFilter switchType= " + type);
        if (isFilterAllowed(type, FilterSwitchBits.getCompressBits())) {
            selectionBuilder.append(MediaStoreColumns.COMPRESS_SELECTION);
        } else {
            final int length = FilterSwitchBits.getCompressBits().length;
            final boolean allowAllType1 = (FilterSwitchBits.getCompressBit(length - 1) & type)
                    == FilterSwitchBits.getCompressBit(length - 1);
            if (allowAllType1) {
                selectionBuilder.append(MediaStoreColumns.COMPRESS_SELECTION).append(" AND ").
                        append("(");
            } else {
                selectionBuilder.append(MediaStoreColumns.NOT_EMPTY_CLAUSE).append(" AND ")
                        .append("(");
            }
            for (int i = 1; i < length; i++) {
                boolean isLastClause = (FilterSwitchBits.getCompressBit(i) & type)
                        == FilterSwitchBits.getCompressBit(i);
                if (isLastClause) {
                    if (!allowAllType1) {
                        selectionBuilder.append("(").append(MediaStore.Files.FileColumns.DATA).
                                append(" LIKE '%.").
                                append(FilterUtil.getCompressTypes()[i]).append("') OR ");
                    }
                } else {
                    if (allowAllType1) {
                        selectionBuilder.append("(").append(MediaStore.Files.FileColumns.DATA).
                                append(" NOT LIKE '%.").
                                append(FilterUtil.getCompressTypes()[i]).append("') AND ");
                    }
                }
            }

            // The trim removes the trailing " OR " or " AND " connector after the last clause
            // before the group is closed.
            final int pos = selectionBuilder.lastIndexOf(")");
            selectionBuilder.delete(pos + 1, selectionBuilder.length() - 1);
            selectionBuilder.append(" )");
        }

        FilesLogger.info("CategoryDBHelper", "compress selection = " + selectionBuilder.toString());
        return selectionBuilder.toString();
    }

    /**
     * Reads the preference on every call, defaulting to false. Builders called at different times
     * can therefore pick different URIs and clauses if the setting changes between calls.
     */
    public static boolean isShowNoMediaFiles() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "MyPrefsFile",
                "show_nomedia_file", false);
    }

    /**
     * Same routing as getCategorySelection but with true as the cursor flag, and other types go
     * through getTypeSelection, which is the true variant of the type builder.
     */
    public static String getBucketOrTypeSelection(int fileType, String key) {
        if (fileType == 0) {
            return getSelectionForCategory(CategoryEnum.IMAGE_BUCKET_ITEM, TextUtils.equals
                    (key, "all") ? null : key, true);
        }
        if (fileType == 2) {
            return getSelectionForCategory(CategoryEnum.VIDEO_BUCKET_ITEM, TextUtils.equals
                    (key, "all") ? null : key, true);
        }
        return getTypeSelection(fileType);
    }

    /**
     * The title, compared with COLLATE LOCALIZED, is always the last sort key. Flag 0 puts
     * mime_type first, flag 1 sorts by title only, flag 2 puts _size first, and any other flag
     * puts date_modified first. Example: ascending with flag 2 gives "_size asc, title COLLATE
     * LOCALIZED asc".
     */
    public static String getSortOrder(int sortTag, SortCategory fileFlag) {
        final boolean isAsc = CommonUtil.isSortAscending(fileFlag, sortTag);
        final int sort = AppUtils.getSortFlag(fileFlag, sortTag);
        final String order = isAsc ? "asc" : "desc";
        String sortOrder = MediaStore.Files.FileColumns.TITLE + " COLLATE LOCALIZED " + order;
        switch (sort) {
            case 0:
                sortOrder = MediaStore.Files.FileColumns.MIME_TYPE + " " + order + ", " +
                        sortOrder;
                break;
            case 1:
                break;
            case 2:
                sortOrder = MediaStore.Files.FileColumns.SIZE + " " + order + ", " + sortOrder;
                break;
            default:
                sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " " + order + ", " +
                        sortOrder;
                break;
        }
        return sortOrder;
    }

    /**
     * Uses a null path and the variant that passes true to the audio and document filters.
     */
    public static String getTypeSelection(int fileType) {
        return buildSelectionForTypeAndPath(fileType, null);
    }

    /**
     * Same pattern as appendSizeFilter, with a variable threshold. When storage is ready the
     * minimum size comes from HiDiskCommonUtil.getImageFilterSize; otherwise it is 1 byte. With
     * isNoMedia false, IMAGE_SELECTION is not included.
     */
    public static String buildSizeSelection(boolean isNoMedia, boolean isReady) {
        String result;
        if (isNoMedia) {
            int fileSize = 1;
            if (isReady) {
                fileSize = HiDiskCommonUtil.getImageFilterSize(AppContext2.getContext());
            }
            result = new StringBuilder(IMAGE_SELECTION).append(" AND (").append(MediaStore
                    .Files.FileColumns.SIZE).
                    append(">=").append(fileSize).append(" )").toString();
        } else {
            int fileSize = 1;
            if (isReady) {
                fileSize = HiDiskCommonUtil.getImageFilterSize(AppContext2.getContext());
            }
            result = new StringBuilder(32).append(MediaStore.Files.FileColumns.SIZE).append(">=")
                    .append(fileSize).toString();
        }
        return result;
    }

    /**
     * Always queries the generic files URI, because the selection from getSelectionWithPath
     * carries its own media-type clause. Categories outside 0 to 5 pass an empty selection.
     */
    public static long countMediaFiles(Context context, int category, String filePath) {
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String selection = getSelectionWithPath(category, filePath);
        return QueryFileManager.getFileTypeSize(context, category, uri, selection);
    }

    /**
     * Uses the IMAGE_BUCKETS branch, which builds the same selection as IMAGE, and labels the
     * result as IMAGE so the summary item gets the all-images title. The task allows the row loop
     * to be cancelled.
     */
    public static ArrayList<CategoryItem> queryImageCategories(Context context, BaseTask2 task) {
        final String imageSelection1 = getSelectionForCategory(CategoryEnum.IMAGE_BUCKETS, "",
                false);
        return queryMediaCategories(context, getUriForCategory(CategoryEnum.IMAGE),
                imageSelection1,
                MediaStore.MediaColumns.DATE_MODIFIED + " desc", CategoryEnum.IMAGE, task);
    }

    /**
     * Passes no task, so this query cannot be cancelled part way through.
     */
    public static ArrayList<CategoryItem> queryVideoCategories(Context context) {
        final String videoSelection1 = getSelectionForCategory(CategoryEnum.VIDEO, "", false);
        return queryMediaCategories(context, getUriForCategory(CategoryEnum.VIDEO),
                videoSelection1, MediaStore.MediaColumns.DATE_MODIFIED + " desc",
                CategoryEnum.VIDEO, null);
    }

    /**
     * Builds the folder list for images or videos. The map is seeded with the summary item under
     * "all". The first cursor pass and then the second pass both update it, so the summary count
     * covers both passes, and an item from the first pass is reused when a later row has the same
     * key. Returns null for a null context or when anything in the try block throws. Otherwise it
     * returns the list, with the summary item first when at least one folder exists.
     */
    public static ArrayList<CategoryItem> queryMediaCategories(Context context,
                                                               Uri uri, String selection,
                                                               String sortOrder,
                                                               CategoryEnum categoryEnum, BaseTask2
                                                                       task) {
        ArrayList<CategoryItem> filterImageItems = null;
        if (context == null) {
            return filterImageItems;
        }
        final String[] IMAGE_COLUMNS = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID};

        // Any category other than IMAGE is treated as video, type 2, for the extra queries below.
        final int type = CategoryEnum.IMAGE == categoryEnum ? 0 : 2;
        final Map<String, CategoryItem> categoryItemMap = new HashMap<String, CategoryItem>();
        categoryItemMap.put("all", createAllCategory(context, categoryEnum));
        final ContentResolver resolver;
        try {
            LinkedList<MediaStoreFileBean> mediaStoreFiles;
            resolver = context.getContentResolver();
            mediaStoreFiles = new LinkedList<MediaStoreFileBean>();
            MediaFileBeanUtil.queryMediaFiles(resolver, uri, IMAGE_COLUMNS, selection, null,
                    sortOrder, mediaStoreFiles, task);
            final ArrayList<CategoryItem> resultCategories =
                    buildCategoriesFromCursor(context, mediaStoreFiles, categoryItemMap, task);

            ArrayList<CategoryItem> animes = null;
            // Below API level 23 a second query on the files URI supplies extra rows. From level
            // 23 on, the refreshed file list is grouped by parent directory instead.
            if (EmuiUtils.getEmuiApiLevel() < 23) {
                String mediaSelection = QueryFileManager.buildMediaSelection(type, selection);
                if ((mediaSelection != null) && (!mediaSelection.isEmpty())) {
                    // The same list is reused for the second query, so it is cleared first;
                    // otherwise first-pass rows would be counted twice.
                    mediaStoreFiles.clear();
                    MediaFileBeanUtil.queryMediaFiles(resolver, MediaUriHelper.FILES_URI,
                            IMAGE_COLUMNS, mediaSelection, null, "",
                            mediaStoreFiles, task);
                    animes = buildCategoriesFromCursor(context, mediaStoreFiles, categoryItemMap, task);
                }
            } else {
                final ArrayList<FileInfo2> fileList = QueryFileManager.getFileListRefreshed(type);
                if (!fileList.isEmpty()) {
                    animes = buildCategoriesFromFiles(context, fileList, categoryItemMap);
                }
            }
            if ((animes != null) && !animes.isEmpty()) {
                resultCategories.addAll(animes);
            }
            // Runs after both passes so the summary item is placed at index 0, ahead of the
            // appended folders.
            insertAllCategory(resultCategories, categoryItemMap.get("all"), categoryEnum);
            filterImageItems = resultCategories;
        } catch (Exception e) {
            FilesLogger.error("CategoryDBHelper", "getMediaCategory error: " + e.toString());
        }
        return filterImageItems;
    }

    /**
     * Puts the summary item at index 0 only for IMAGE or VIDEO, and only when at least one folder
     * exists, so an empty result stays empty.
     */
    public static void insertAllCategory(ArrayList<CategoryItem> categoryItems,
                                         CategoryItem categoryItem, CategoryEnum imageCategory) {
        if (categoryItems.size() > 0 && (imageCategory == CategoryEnum.IMAGE || imageCategory ==
                CategoryEnum.VIDEO)) {
            categoryItems.add(0, categoryItem);
        }
    }

    /**
     * Groups FileInfo2 entries by the name of their parent directory and uses that name as the map
     * key. Entries with no parent count only toward the summary item. Each new folder is added to
     * both the result and the map, so later files with the same parent name increment it. Two
     * folders with the same name under different parents therefore share one item. The result is
     * passed through mergeWechatCategories.
     */
    public static ArrayList<CategoryItem> buildCategoriesFromFiles
            (Context context, ArrayList<FileInfo2> files, Map<String, CategoryItem> categoryMap) {
        final ArrayList<CategoryItem> result = new ArrayList<CategoryItem>();

        final CategoryItem allCategory = categoryMap.get("all");
        for (FileInfo2 fileItem1 : files) {
            final File file = fileItem1.getFile();
            // The first file becomes the summary item's own path, id and size. Later files
            // increase the count and may be kept as samples.
            if (allCategory.getCount() > 0) {
                allCategory.setCount(allCategory.getCount() + 1);
                addSampleFile(allCategory, fileItem1, fileItem1.getFileSize());
            } else {
                allCategory.setPath(fileItem1.getFilePath());
                allCategory.setId(fileItem1.getRid());
                allCategory.setCount(1);
                allCategory.setTotalSize(fileItem1.getFileSize());
            }

            String parentName = null;
            final File parentFile = FileUtils.getParentFile(file);
            if (parentFile != null) {
                parentName = parentFile.getName();
            }

            CategoryItem categoryItem = categoryMap.get(parentName);
            if (categoryItem != null) {
                categoryItem.setCount(categoryItem.getCount() + 1);
                addSampleFile(categoryItem, fileItem1, fileItem1.getFileSize());
                continue;
            }
            String parent = fileItem1.getFileParent();
            String path = fileItem1.getFilePath();
            // Without a parent name no item is created and the null check below skips the entry.
            if (parentName != null) {
                categoryItem = new CategoryItem(parentName, parentName);
                categoryItem.setCount(1);
                categoryItem.setPath(path);
                categoryItem.setId(fileItem1.getRid());
                categoryItem.setParentPath(parent);
                categoryItem.setTotalSize(fileItem1.getFileSize());
            }
            if (categoryItem != null) {
                result.add(categoryItem);
                categoryMap.put(parentName, categoryItem);
            }
        }
        return mergeWechatCategories(context, result, false);
    }

    /**
     * Walks the queried rows and updates the summary item and a per-bucket item keyed by bucket
     * id. The summary item is read from the map under "all", so the map must hold it before the
     * call; a null map is replaced by a fresh one. Rows are skipped for an empty path, for a
     * hidden path (containing "/.") unless no-media or system files are shown, or when
     * isFileMissing reports the file as missing.
     */
    public static ArrayList<CategoryItem> buildCategoriesFromCursor(
            Context context, LinkedList<MediaStoreFileBean> mediaStoreFiles,
            Map<String, CategoryItem> categoryMap, BaseTask2 task) {
        FilesLogger.info("CategoryDBHelper", "getData()   getDataStart()");
        final ArrayList<CategoryItem> result = new ArrayList<CategoryItem>();
        final Map<String, CategoryItem> dataMap = (categoryMap == null)
                ? new HashMap<String, CategoryItem>() : categoryMap;
        final CategoryItem allCategory = dataMap.get("all");
        boolean isCancelled = false;

        FilesLogger.info("CategoryDBHelper", "getDataImage() cursor.getCount="
                + mediaStoreFiles.size());

        final Iterator<MediaStoreFileBean> fileCreatorIterator = mediaStoreFiles.iterator();
        String path;
        String bucketId;
        String bucketDisplayName;
        int id;
        final boolean isNoMedia = isShowNoMediaFiles();
        final boolean isShowSystemFile = GridDimenHelper.isShowSystemFile();
        while (fileCreatorIterator.hasNext()) {
            // Cancellation is checked before each row. Rows already counted stay in the summary
            // item, but the folder list is cleared below.
            if (task != null && task.isCancelled()) {
                isCancelled = true;
                break;
            }

            final MediaStoreFileBean tempBean = fileCreatorIterator.next();
            bucketId = tempBean.getBucketId();
            id = tempBean.getId();
            path = tempBean.getData();
            // Skip empty paths, and hidden paths unless hidden files are shown
            if (TextUtils.isEmpty(path) || (!isNoMedia && !isShowSystemFile && path.contains("/.")
            )) {
                continue;
            }
            final File file = FileUtils.toFile(path);
            // The length is read once and used both for the missing-file check and as the row's
            // size in every item it updates.
            final long fileSize = file.length();
            if (HiDiskCommonUtil.isFileMissing(file, fileSize)) {
                continue;
            }

            if (allCategory.getCount() > 0) {
                allCategory.setCount(allCategory.getCount() + 1);
                addSampleFile(allCategory, FileBeanConverter.buildFileInfo(path, id, false),
                        fileSize);
            } else {
                allCategory.setPath(path);
                allCategory.setId(id);
                allCategory.setCount(1);
                allCategory.setTotalSize(fileSize);
            }

            final CategoryItem categoryItem = dataMap.get(bucketId);
            bucketDisplayName = tempBean.getBucketDisplayName();
            addFileToCategory(bucketDisplayName, dataMap, result, path, bucketId, file,
                    categoryItem, id, fileSize);
        }

        // A cancelled run returns an empty list; mergeWechatCategories turns an empty input into a
        // new empty list.
        if (isCancelled) {
            FilesLogger.info("CategoryDBHelper", "scanSpecialCategoryTask.isCancelled()");
            result.clear();
        }
        FilesLogger.info("CategoryDBHelper", "com.huawei.hidisk.model.file.db.CategoryDBHelper" +
                ".getData");
        return mergeWechatCategories(context, result, false);
    }

    /**
     * An existing bucket item gets its count increased and may keep the file as a sample.
     * Otherwise a new item keyed by bucketId is created, holding this file as its path, id and
     * size, and is added to both the result list and the map.
     */
    public static void addFileToCategory(
            String bucketDisplayName, Map<String, CategoryItem> dataMap,
            ArrayList<CategoryItem> result,
            String path, String bucketId, File file, CategoryItem categoryItem, int id, long
            fileSize) {
        if (categoryItem != null) {
            categoryItem.setCount(categoryItem.getCount() + 1);
            addSampleFile(categoryItem, FileBeanConverter.createFileInfo(path, id), fileSize);
        } else {
            // An empty bucket display name falls back to the name of the file's parent directory.
            final String name = TextUtils.isEmpty(bucketDisplayName) != false
                    ? FileUtils.getParentFile(file).getName() :
                    bucketDisplayName;
            final CategoryItem item = new CategoryItem(name, bucketId);
            item.setCount(1);
            item.setPath(path);
            item.setId(id);
            item.setTotalSize(fileSize);
            item.setParentPath(file.getParent());
            result.add(item);
            dataMap.put(bucketId, item);
        }
    }

    /**
     * Records the second and third files of a category as samples. The check runs after the caller
     * has incremented the count, so counts 2 and 3 pass, while the first file lives in the item's
     * own path and id. Example: the fourth file sees count 4 and is not added.
     */
    public static void addSampleFile(CategoryItem categoryItem, FileInfo2 fileBean,
                                     long fileSize) {
        if (categoryItem.getCount() > 1 && categoryItem.getCount() <= 3) {
            categoryItem.getPaths().add(fileBean.getFilePath());
            categoryItem.getRids().add(fileBean.getRid());
            categoryItem.getSizes().add(fileSize);
        }
    }

    /**
     * Name and key are empty strings, and only IMAGE and VIDEO get a title. Because getCategoryKey
     * returns the empty name for this item, it never matches the merge marker.
     */
    public static CategoryItem createAllCategory(Context context, CategoryEnum imageCategory) {
        final CategoryItem item = new CategoryItem("", "");
        if (imageCategory == CategoryEnum.IMAGE) {
            item.setTitle(context.getString(R.string.hidisk_category_all_images));
        } else if (imageCategory == CategoryEnum.VIDEO) {
            item.setTitle(context.getString(R.string.hidisk_category_all_videos));
        }
        item.setAllCategory(true);
        return item;
    }

    /**
     * Copies items into a new list, except those whose upper-cased key contains /TENCENT/MICROMSG
     * but not /TENCENT/MICROMSG/WEIXIN. Those are folded into one item whose count is the sum of
     * theirs and whose merged ids are their ids joined by commas. Every kept item and the merged
     * item get a root path from the mounted volumes. The input list is emptied, so callers must
     * use the returned list.
     */
    public static ArrayList<CategoryItem> mergeWechatCategories(Context context,
                                                                ArrayList<CategoryItem> categories,
                                                                boolean isSelection) {
        ArrayList<CategoryItem> result = new ArrayList<CategoryItem>();
        if (hasItems(categories)) {
            result = new ArrayList<CategoryItem>();
            final List<String> volumePaths = PathManager.getInstance().listAllVolumes();

            CategoryItem wechatItem = null;
            StringBuilder ids = null;

            for (CategoryItem tempCategory : categories) {
                // When building a selection list, items without a path are dropped entirely,
                // neither kept nor merged.
                if (isSelection && tempCategory.getPath() == null) {
                    continue;
                }
                // Locale.US keeps upper-casing independent of the device locale, so the marker
                // test matches regardless of the path's letter case.
                final String path = getCategoryKey(tempCategory).toUpperCase(Locale.US);
                if (path.contains("/TENCENT/MICROMSG") && !path.contains("/TENCENT/MICROMSG/WEIXIN"
                )) {
                    // The first matching item seeds the merged item with its count, path, id, root
                    // and display paths, all-category flag and size; the selected state is copied
                    // only when isSelection is true.
                    if (wechatItem == null || ids == null) {
                        wechatItem = new CategoryItem(context.getString(R.string.wechat_cache),
                                "/TENCENT/MICROMSG");
                        wechatItem.setCount(tempCategory.getCount());
                        wechatItem.setPath(tempCategory.getPath());
                        wechatItem.setId(tempCategory.getId());
                        wechatItem.setRootPath(tempCategory.getRootPath());
                        wechatItem.setDisplayPath(tempCategory.getDisplayPath());
                        wechatItem.setAllCategoryFlag(tempCategory.isAllCategory());
                        wechatItem.setTotalSize(tempCategory.getTotalSize());
                        if (isSelection) {
                            wechatItem.setSelected(tempCategory.isSelected());
                        }
                        ids = new StringBuilder(512);
                        ids.append(tempCategory.getIds());
                    } else {
                        // Later matches only add their count and ids; all other fields keep the
                        // values of the first match.
                        wechatItem.setCount(tempCategory.getCount() + wechatItem.getCount());
                        ids.append(",").append(tempCategory.getIds());
                    }
                } else {
                    resolveCategoryPath(tempCategory, volumePaths);
                    result.add(tempCategory);
                }
            }

            // The merged item is appended after all other items, whatever position its members
            // had.
            if (wechatItem != null && ids != null) {
                wechatItem.setMergedIds(ids.toString());
                resolveCategoryPath(wechatItem, volumePaths);
                result.add(wechatItem);
            }
            categories.clear();
        }

        return result;
    }

    /**
     * The summary item is keyed by its name and every other item by its path.
     */
    public static String getCategoryKey(CategoryItem categoryItem) {
        return categoryItem.isAllCategory()
                ? categoryItem.getName() : categoryItem.getPath();
    }

    public static boolean hasItems(ArrayList<CategoryItem> categories) {
        return categories != null && !categories.isEmpty();
    }

    /**
     * The summary item keeps whatever root path it already has; other items get the first volume
     * that prefixes their path.
     */
    public static void resolveCategoryPath(CategoryItem categoryItem, List<String> volumePaths) {
        if (!categoryItem.isAllCategory()) {
            categoryItem.setRootPath(findMatchingPrefix(volumePaths, categoryItem.getPath()));
        }
    }

    /**
     * Returns the first candidate that target starts with, so list order decides when one volume
     * path is a prefix of another. A null list, empty target or no match falls back to
     * AppConfig.getDefaultRoot().
     */
    public static String findMatchingPrefix(List<String> candidates, String target) {
        if (candidates != null && !TextUtils.isEmpty(target)) {
            for (String item : candidates) {
                if (target.startsWith(item)) {
                    return item;
                }
            }
        }
        return AppConfig.getDefaultRoot();
    }

    /**
     * Adds a bucket restriction to the image or video type selection. A comma-separated id list
     * becomes an IN clause and a single id an equality. Example: "12,34" appends AND (bucket_id IN
     * (12,34)). With an empty base selection the bucket clause stands alone, and with an empty
     * bucketId the base selection is returned unchanged.
     */
    public static String buildBucketSelection(boolean isImage, String bucketId) {
        String selection = buildTypeAndPathSelection(isImage ? 0 : 2, null);
        if (!TextUtils.isEmpty(bucketId)) {
            if (selection != null && !selection.isEmpty()) {
                if (bucketId.contains(",")) {
                    selection = new StringBuilder(selection).append(" AND (")
                            .append(MediaStore.Images.Media.BUCKET_ID).append(" IN (")
                            .append(bucketId).append("))").toString();
                } else {
                    selection = new StringBuilder(selection).append(" AND (")
                            .append(MediaStore.Images.Media.BUCKET_ID).append("=")
                            .append(bucketId).append(")").toString();
                }
            } else if (bucketId.contains(",")) {
                selection = new StringBuilder(1024).append(MediaStore.Images.Media.BUCKET_ID)
                        .append(" IN (").append(bucketId).append(")").toString();
            } else {
                selection = new StringBuilder(64).append(MediaStore.Images.Media.BUCKET_ID)
                        .append("=").append(bucketId).toString();
            }
        }
        return selection;
    }

    /**
     * Uses false as the cursor flag for the bucket-item filters.
     */
    public static String getSelectionForCategory(CategoryEnum itemCategory, String path) {
        return getSelectionForCategory(itemCategory, path, false);
    }

    /**
     * IMAGE and IMAGE_BUCKETS build the same type 0 selection. IMAGE_BUCKET_ITEM layers the image
     * filter over the bucket selection, and VIDEO_BUCKET_ITEM layers the video filter and then the
     * duration filter over it, all using isSelect as the cursor flag. RECENT and unlisted
     * categories return null.
     */
    public static String getSelectionForCategory(
            CategoryEnum itemCategory, String path, boolean isSelect) {
        String selection = null;
        switch (itemCategory) {
            case IMAGE:
                selection = MediaCategoryQuery.buildTypeAndPathSelection(0, null);
                break;
            case VIDEO:
                selection = MediaCategoryQuery.buildTypeAndPathSelection(2, null);
                break;
            case AUDIO:
                selection = MediaCategoryQuery.buildTypeAndPathSelection(1, null);
                break;
            case DOCUMENT:
                selection = MediaCategoryQuery.buildTypeAndPathSelection(3, null);
                break;
            case COMPRESS:
                selection = MediaCategoryQuery.buildTypeAndPathSelection(4, null);
                break;
            case APPPLICATION:
                selection = MediaCategoryQuery.buildTypeAndPathSelection(5, null);
                break;
            case IMAGE_BUCKETS:
                selection = MediaCategoryQuery.buildTypeAndPathSelection(0, null);
                break;
            case IMAGE_BUCKET_ITEM:
                selection = MediaCategoryQuery.buildImageFilter(
                        buildBucketSelection(true, path), isSelect);
                break;
            case VIDEO_BUCKET_ITEM:
                selection = buildVideoSuggestionFilter(buildVideoFilter(buildBucketSelection
                        (false, path), isSelect), isSelect);
                break;
            case RECENT:
                final boolean isRecentEnabled = AppConfig.RECENT_ENABLED;
                break;
            default:
                break;
        }
        return selection;
    }

    /**
     * Mirrors getContentUriForType for enum categories. Image and video categories switch to the
     * generic files URI when no-media files are shown, and RECENT gives null unless it is enabled.
     */
    public static Uri getUriForCategory(CategoryEnum itemCategory) {
        final boolean isNoMedia = isShowNoMediaFiles();
        Uri uri = null;
        switch (itemCategory) {
            case VIDEO:
                uri = isNoMedia ? MediaStore.Files.getContentUri("external")
                        : MediaStore.Video.Media.getContentUri("external");
                break;
            case AUDIO:
                uri = isNoMedia ? MediaStore.Files.getContentUri("external")
                        : MediaStore.Audio.Media.getContentUri("external");
                break;
            case DOCUMENT:
            case COMPRESS:
            case APPPLICATION:
                uri = MediaStore.Files.getContentUri("external");
                break;
            case IMAGE_BUCKETS:
            case IMAGE:
            case IMAGE_BUCKET_ITEM:
                uri = isNoMedia ? MediaStore.Files.getContentUri("external")
                        : MediaStore.Images.Media.getContentUri("external");
                break;
            case BOOKMARK:
                uri = AppConfig.BOOKMARK_URI;
                break;
            case RECENT:
                if (AppConfig.RECENT_ENABLED) {
                    uri = AppConfig.RECENT_URI;
                }
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Returns the non-null _data values from the query in cursor order. An empty cursor gives an
     * empty list, while a null cursor or an exception gives null. The cursor is closed in the
     * finally block whichever way the method exits.
     */
    public static ArrayList<String> queryDataPaths(
            Uri uri, String[] projection, String selection, String[] selectionArgs, String
            sortOrder) {
        Cursor cursor = null;
        ArrayList<String> paths = null;
        try {
            final ContentResolver contentResolver =
                    AppManager.getInstance().getContext().getContentResolver();
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                final int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path;
                paths = new ArrayList<String>();
                if (cursor.moveToFirst()) {
                    do {
                        path = cursor.getString(dataIndex);
                        if (path != null) {
                            paths.add(path);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            FilesLogger.error("CategoryDBHelper", "getMediaData: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }
}
