/*
 * Finds a file's MediaStore row by its path (id, MIME type, media type) and turns it into a
 * content uri, with a FileProvider share uri as fallback when asked. Each database read goes
 * through queryMediaInfoFromDb. resolveFileInfo and the MIME helpers wrap that read in
 * TimeoutHelper.runWithTimeout with 3000 ms and a null fallback. fillContentUri then builds the
 * uri by appending the row id to the images, audio, video or generic files collection. getFileInfo
 * skips the query when a recent FileInfo2 already carries a row id. MediaInfo is a plain holder
 * read and written through static accessors.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class MediaUriHelper {

    /**
     * Generic external collection, so the path lookup can match any media type.
     */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Column order matters: the query reads id, MIME type and media type by index 0, 1 and 2.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE
    };

    /**
     * Yields the media uri when the lookup found a nonzero id, else the share uri if needShareUri
     * is set, else null.
     */
    public static Uri getMediaUri(File file, boolean needShareUri) {
        MediaInfo fileInfo = resolveFileInfo(file);
        Uri uri = null;
        if (MediaInfo.idOf(fileInfo) != 0) {
            // The uri built by fillContentUri from the media type is used. For example, id 42 with
            // type 3 gives the external video uri followed by "/42".
            uri = MediaInfo.uriOf(fileInfo);
        }

        if (uri == null && needShareUri) {
            uri = FileProvider.getUriForFile(AppContext2.getContext(), "com.huawei.filemanager.share.fileprovider", file);
        }
        return uri;
    }

    /**
     * Returns null for a null or missing file, for an empty path, or when the query throws before
     * the holder is created. If no row matches, it returns an empty MediaInfo with id 0.
     */
    public static MediaInfo queryMediaInfoFromDb(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String filePath = PathUtils.getFilePath(file);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Exact match on the stored DATA path; only the first matching row is read.
        String selection = MediaStore.Files.FileColumns.DATA + " = ?";
        String[] selectionArgs = new String[] {
                filePath
        };
        Cursor cursor = null;
        Context context = AppManager.getInstance().getContext();
        MediaInfo mediaInfo = null;
        try {
            FilesLogger.logInfo("DBMimeTypeHelper", "getMimeTypeFromDB query start");
            cursor = context.getContentResolver().query(FILES_URI, PROJECTION, selection, selectionArgs, null);
            FilesLogger.logInfo("DBMimeTypeHelper", "getMimeTypeFromDB query end");
            mediaInfo = new MediaInfo();
            if (cursor != null && cursor.moveToFirst()) {
                MediaInfo.setId(mediaInfo, cursor.getInt(0));
                MediaInfo.setMimeType(mediaInfo, cursor.getString(1));
                MediaInfo.setMediaType(mediaInfo, cursor.getInt(2));
            }
        } catch (Exception e) {
            FilesLogger.logError("DBMimeTypeHelper", "getUriFromDB error" + e.toString());
        } finally {
            // The cursor is closed on success and on error alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaInfo;
    }

    /**
     * Returns the whole MediaInfo rather than just a uri; its uri is replaced by the share uri
     * only when no media uri was found and needShareUri is set.
     */
    public static MediaInfo getInfoWithShareUri(File file, boolean needShareUri) {
        MediaInfo fileInfo = resolveFileInfo(file);
        if (MediaInfo.uriOf(fileInfo) == null && needShareUri) {
            Uri uri = FileProvider.getUriForFile(AppContext2.getContext(), "com.huawei.filemanager.share.fileprovider", file);
            MediaInfo.setUri(fileInfo, uri);
        }
        return fileInfo;
    }

    /**
     * For a qualifying recent item, the media type comes from getSortIndex and the MIME type from
     * the FileInfo2 itself, so no query is made.
     */
    public static MediaInfo getFileInfo(File file, boolean needShareUri, FileInfo2 fileInfo2) {
        MediaInfo fileInfo = null;
        int rowId = getRecentRowId(fileInfo2);
        // getRecentRowId gives -1 for items that do not qualify; a row id of 0 also falls back to
        // the database lookup.
        if (rowId <= 0) {
            fileInfo = resolveFileInfo(file);
        } else {
            fileInfo = new MediaInfo();
            MediaInfo.setId(fileInfo, rowId);
            MediaInfo.setMediaType(fileInfo, fileInfo2.getSortIndex());
            MediaInfo.setMimeType(fileInfo, fileInfo2.getMimeType());
            fillContentUri(fileInfo);
        }
        if (MediaInfo.uriOf(fileInfo) == null && needShareUri) {
            Uri shareUri = getShareUri(file);
            MediaInfo.setUri(fileInfo, shareUri);
        }
        return fileInfo;
    }

    /**
     * Leaves the uri untouched when the id is 0. Types 1, 2 and 3 pick images, audio and video;
     * any other type, such as 0 or 5, uses the generic files collection.
     */
    public static void fillContentUri(MediaInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        Uri uri = null;
        if (MediaInfo.idOf(fileInfo) != 0) {
            int mediaType = MediaInfo.mediaTypeOf(fileInfo);
            Uri baseUri = null;
            if (mediaType == 1) {
                baseUri = MediaStore.Images.Media.getContentUri("external");
            } else if (mediaType == 2) {
                baseUri = MediaStore.Audio.Media.getContentUri("external");
            } else if (mediaType == 3) {
                baseUri = MediaStore.Video.Media.getContentUri("external");
            } else {
                baseUri = MediaStore.Files.getContentUri("external");
            }
            if (baseUri != null) {
                uri = Uri.parse(baseUri.toString() + File.separator + MediaInfo.idOf(fileInfo));
                MediaInfo.setUri(fileInfo, uri);
            }
        }
    }

    public static Uri getShareUri(File file) {
        return FileProvider.getUriForFile(AppContext2.getContext(), "com.huawei.filemanager.share.fileprovider", file);
    }

    /**
     * resolveFileInfo replaces a null result with an empty MediaInfo, so info is never null here.
     */
    public static Uri getUriWithFallback(File file, boolean needFallback) {
        MediaInfo info = resolveFileInfo(file);
        Uri uri = info.getUri();
        if (uri == null && needFallback) {
            uri = FileProvider.getUriForFile(AppContext2.getContext(), "com.huawei.filemanager.share.fileprovider", file);
        }
        return uri;
    }

    public static MediaInfo resolveFileInfo(File file) {
        // fillContentUri returns early on null, so a timeout or failed query passes through it
        // unchanged.
        MediaInfo mediaInfo = TimeoutHelper.runWithTimeout(() -> queryFileInfoTask(file), 3000L,
                null);
        fillContentUri(mediaInfo);
        // Callers always get an object; after a timeout or failure it has id 0, null uri and null
        // MIME type.
        return mediaInfo == null ? new MediaInfo() : mediaInfo;
    }

    /**
     * Each static setter returns the value it just stored.
     */
    public static class MediaInfo {

        public Uri uri;

        public String mimeType;

        public int id;

        public int mediaType;

        public static int idOf(MediaInfo info) {
            return info.id;
        }

        public static int setId(MediaInfo info, int id) {
            info.id = id;
            return id;
        }

        public static int mediaTypeOf(MediaInfo info) {
            return info.mediaType;
        }

        public static int setMediaType(MediaInfo info, int mediaType) {
            info.mediaType = mediaType;
            return mediaType;
        }

        public static Uri uriOf(MediaInfo info) {
            return info.uri;
        }

        public static Uri setUri(MediaInfo info, Uri uri) {
            info.uri = uri;
            return uri;
        }

        public static String mimeTypeOf(MediaInfo info) {
            return info.mimeType;
        }

        public static String setMimeType(MediaInfo info, String mimeType) {
            info.mimeType = mimeType;
            return mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * Returns a MIME type only for audio (2) or video (3) rows. When the row has no MIME type, it
     * starts a media scan of the path and returns null. This includes the case of no matching row,
     * where the holder stays empty.
     */
    public static String getAudioOrVideoMimeType(File file) {
        MediaInfo mediaInfo = TimeoutHelper.runWithTimeout(() -> queryInfoTask(file),
                3000, null);
        if (mediaInfo == null) {
            return null;
        } else if (MediaInfo.mimeTypeOf(mediaInfo) == null) {
            try {
                MediaScanner.scanFile(AppManager.getInstance().getContext(),
                        PathUtils.getFilePath(file), true);
            } catch (Exception e) {
                FilesLogger.logError("getAudioOrVedioMimeTypeFromDB", "Exception: " + e.toString());
            }
            return null;
        } else {
            int mediaType = MediaInfo.mediaTypeOf(mediaInfo);
            String mimetype = null;
            if (mediaType == 2 || mediaType == 3) {
                mimetype = MediaInfo.mimeTypeOf(mediaInfo);
            }
            return mimetype;
        }
    }

    public static MediaInfo createFileInfo(File file) {
        MediaInfo mediaInfo = new MediaInfo();
        Uri shareUri = getShareUri(file);
        MediaInfo.setUri(mediaInfo, shareUri);
        return mediaInfo;
    }

    public static MediaInfo queryInfoTask(File file) throws Exception {
        return queryMediaInfoFromDb(file);
    }

    /**
     * Example: a recent, non-picture item with a MIME type and rid 15 yields 15; a picture or an
     * item not from recents yields -1.
     */
    public static int getRecentRowId(FileInfo2 info) {
        return (info != null && !TextUtils.isEmpty(info.getMimeType()) && info.isFromRecent()
                && !info.isPicture()) ? info.getRid() : -1;
    }

    /**
     * Unlike getAudioOrVideoMimeType, this also accepts images (1) and never starts a media scan.
     */
    public static String getMimeTypeFromMedia(File file) {
        MediaInfo mediaInfo = TimeoutHelper.runWithTimeout(() -> queryMimeTask(file),
                3000, null);
        if (mediaInfo == null) {
            return null;
        }
        String mimetype = null;
        if (MediaInfo.mimeTypeOf(mediaInfo) != null) {
            int mediatype = MediaInfo.mediaTypeOf(mediaInfo);
            if (mediatype == 2 || mediatype == 3 || mediatype == 1) {
                mimetype = MediaInfo.mimeTypeOf(mediaInfo);
            }
        }
        return mimetype;
    }

    public static MediaInfo queryMimeTask(File file) throws Exception {
        return queryMediaInfoFromDb(file);
    }

    public static MediaInfo queryFileInfoTask(File file) throws Exception {
        return queryMediaInfoFromDb(file);
    }
}
