/*
 * Groups image and video files into per-folder category items plus one aggregate item keyed "all".
 * The load methods pick a MediaStore URI and selection. The query methods fetch rows into a linked
 * list and pass it, with a map seeded with the aggregate, to a builder. For each usable row the
 * builder makes a FileInfo2, counts it into the aggregate, and either adds it to the folder item
 * found in the map or creates a new one. A second pass, from another MediaStore query or a
 * preloaded file list depending on SDK level, feeds the same map and aggregate. The icon helpers
 * set each file's type code and drawable from its resolved MIME type.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MediaStoreFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class CategoryLoader
{
    /**
     * The selection is built for IMAGE_BUCKETS while the URI comes from IMAGE; s is passed through
     * unchanged as the query's last string argument.
     */
    public static ArrayList<CategoryItem> loadImageCategories(final Context context, final String s, final ScanSpecialCategoryTask scanSpecialCategoryTask) {
        return queryImageCategories(context, MediaCategoryQuery.getUriForCategory(CategoryEnum.IMAGE), buildCategorySelection(CategoryEnum.IMAGE_BUCKETS, ""), s, CategoryEnum.IMAGE, scanSpecialCategoryTask);
    }
    
    public static ArrayList<CategoryItem> loadVideoCategories(final Context context, final String s, final ScanSpecialCategoryTask scanSpecialCategoryTask) {
        return queryVideoCategories(context, MediaCategoryQuery.getUriForCategory(CategoryEnum.VIDEO), buildCategorySelection(CategoryEnum.VIDEO, ""), s, CategoryEnum.VIDEO, scanSpecialCategoryTask);
    }
    
    /**
     * Returns null when context is null or when any step throws. Otherwise it returns the folder
     * items created by both passes, after the list and the aggregate are handed to
     * insertAllCategory. The type code 0 used here marks images throughout this class; 2 marks
     * videos.
     */
    public static ArrayList<CategoryItem> queryImageCategories(final Context context, final Uri uri, final String s, final String s2, final CategoryEnum categoryEnum, final ScanSpecialCategoryTask scanSpecialCategoryTask) {
        if (context == null) {
            return null;
        }
        // The image builder reads bucket id, id, data, date, mime type and size from these
        // columns.
        final String[] array = { "_data", "bucket_id", "bucket_display_name", "_id", "date_modified", "_display_name", "_size", "mime_type" };
        final HashMap<String, CategoryItem> hashMap = new HashMap<String, CategoryItem>();
        // The aggregate must be in the map before any builder runs, because the builders call
        // getCount on map.get("all") without a null check.
        hashMap.put("all", MediaCategoryQuery.createAllCategory(context, categoryEnum));
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            // A LinkedList suits the builders, which remove each row through the iterator as they
            // go and clear the list at the end; it is reused for the second query.
            final LinkedList<MediaStoreFileBean> list = new LinkedList<MediaStoreFileBean>();
            MediaStoreQuery.queryMediaFiles(contentResolver, uri, array, s, null, s2, list, scanSpecialCategoryTask);
            final ArrayList<CategoryItem> buildImageCategories = buildImageCategories(context, list, categoryEnum, hashMap, scanSpecialCategoryTask);
            ArrayList<CategoryItem> buildImageCategories2 = null;
            // Below API 23 the extra files come from a second MediaStore query, otherwise from the preloaded file list
            if (EmuiUtil2.getSdkVersion() < 23) {
                final String buildMediaSelection = QueryFileManager.buildMediaSelection(0, s);
                if (buildMediaSelection != null && !buildMediaSelection.isEmpty()) {
                    list.clear();
                    MediaStoreQuery.queryMediaFiles(contentResolver, MediaStoreUris.secondaryUri, array, buildMediaSelection, null, "", list, scanSpecialCategoryTask);
                    buildImageCategories2 = buildImageCategories(context, list, categoryEnum, hashMap, scanSpecialCategoryTask);
                }
            }
            else {
                // getFileList must return a list rather than null, since isEmpty is called on it
                // unconditionally.
                final ArrayList<FileInfo2> fileList = QueryFileManager.getFileList(0);
                if (!fileList.isEmpty()) {
                    // The cached files are keyed by folder name in the same map, so they count
                    // into the same aggregate as the MediaStore rows.
                    buildImageCategories2 = buildCategoriesFromCache(context, fileList, hashMap, 0);
                }
            }
            if (buildImageCategories2 != null && !buildImageCategories2.isEmpty()) {
                // The second pass's new folder items are appended after the first pass's. Clearing
                // the temporary list afterwards does not affect the items already copied.
                buildImageCategories.addAll(buildImageCategories2);
                buildImageCategories2.clear();
            }
            // By this point the aggregate holds the counts from both passes.
            MediaCategoryQuery.insertAllCategory(buildImageCategories, hashMap.get("all"), categoryEnum);
            return buildImageCategories;
        }
        catch (Exception ex) {
            FilesLogger.e("CategoryDBHelperByCache", "getMediaCategory error: " + ex.toString());
            return null;
        }
    }
    
    /**
     * Follows the same two-pass flow as queryImageCategories, but with video columns, the video
     * builder and type code 2.
     */
    public static ArrayList<CategoryItem> queryVideoCategories(final Context context, final Uri uri, final String s, final String s2, final CategoryEnum categoryEnum, final ScanSpecialCategoryTask scanSpecialCategoryTask) {
        if (context == null) {
            return null;
        }
        // Unlike the image projection, this one includes duration, which the video builder stores
        // on each file, and has no display name or MIME type column.
        final String[] array = { "_data", "date_modified", "bucket_id", "bucket_display_name", "_id", "_size", "duration", "mime_type" };
        final HashMap<String, CategoryItem> hashMap = new HashMap<String, CategoryItem>();
        hashMap.put("all", MediaCategoryQuery.createAllCategory(context, categoryEnum));
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            final LinkedList<MediaStoreFileBean> list = new LinkedList<MediaStoreFileBean>();
            MediaStoreQuery.queryMediaFiles(contentResolver, uri, array, s, null, s2, list, scanSpecialCategoryTask);
            final ArrayList<CategoryItem> buildVideoCategories = buildVideoCategories(context, list, categoryEnum, hashMap, scanSpecialCategoryTask);
            ArrayList<CategoryItem> buildVideoCategories2 = null;
            // Below API 23 the extra files come from a second MediaStore query, otherwise from the preloaded file list
            if (EmuiUtil2.getSdkVersion() < 23) {
                final String buildMediaSelection = QueryFileManager.buildMediaSelection(2, s);
                if (buildMediaSelection != null && !buildMediaSelection.isEmpty()) {
                    list.clear();
                    MediaStoreQuery.queryMediaFiles(contentResolver, MediaStoreUris.secondaryUri, array, buildMediaSelection, null, "", list, scanSpecialCategoryTask);
                    buildVideoCategories2 = buildVideoCategories(context, list, categoryEnum, hashMap, scanSpecialCategoryTask);
                }
            }
            else {
                final ArrayList<FileInfo2> fileList = QueryFileManager.getFileList(2);
                if (!fileList.isEmpty()) {
                    buildVideoCategories2 = buildCategoriesFromCache(context, fileList, hashMap, 2);
                }
            }
            if (buildVideoCategories2 != null && !buildVideoCategories2.isEmpty()) {
                buildVideoCategories.addAll(buildVideoCategories2);
                buildVideoCategories2.clear();
            }
            MediaCategoryQuery.insertAllCategory(buildVideoCategories, hashMap.get("all"), categoryEnum);
            return buildVideoCategories;
        }
        catch (Exception ex) {
            FilesLogger.e("CategoryDBHelperByCache", "getMediaCategory error: " + ex.toString());
            return null;
        }
    }
    
    /**
     * Groups preloaded files by the name of their parent folder, not by bucket id. Each file is
     * marked PRE_LOAD and given position n. The input list is iterated but not modified
     * structurally. The return value holds only items created here; files that fall into items
     * already in the map update those items in place.
     */
    public static ArrayList<CategoryItem> buildCategoriesFromCache(final Context context, final ArrayList<FileInfo2> list, final Map<String, CategoryItem> map, final int n) {
        final ArrayList<CategoryItem> list2 = new ArrayList<CategoryItem>();
        final CategoryItem categoryItem = map.get("all");
        final Iterator<FileInfo2> iterator = list.iterator();
        while (iterator.hasNext()) {
            final FileInfo2 fileItem2 = iterator.next();
            fileItem2.setFrom(CommonFileBean.From.PRE_LOAD);
            final File file = fileItem2.getFile();
            fileItem2.setPosition(n);
            // The first file sets the aggregate's cover, count 1 and total size, and later files
            // raise the count and go through addSampleFile. For example, three files give counts
            // 1, 2 and 3, with the size initialised from the first.
            if (categoryItem.getCount() <= 0) {
                categoryItem.setCoverPath(fileItem2.getFilePath());
                categoryItem.setCoverId(fileItem2.getRid());
                categoryItem.setCount(1);
                categoryItem.setTotalSize(fileItem2.getFileSize());
            }
            else {
                categoryItem.setCount(categoryItem.getCount() + 1);
                MediaCategoryQuery.addSampleFile(categoryItem, fileItem2, fileItem2.getFileSize());
            }
            categoryItem.addFile(fileItem2);
            // The key is only the folder name. Files in /a/Camera and /b/Camera therefore share
            // one item, whose folder path comes from whichever file created it.
            final File parentFile = FileUtils.getParentFile(file);
            String name;
            if (parentFile != null) {
                name = parentFile.getName();
            }
            else {
                // A file with no parent gets a null key; no null key is ever stored, so such a
                // file is counted only in the aggregate.
                name = null;
            }
            final CategoryItem categoryItem2 = map.get(name);
            if (categoryItem2 != null) {
                categoryItem2.setCount(categoryItem2.getCount() + 1);
                MediaCategoryQuery.addSampleFile(categoryItem2, fileItem2, fileItem2.getFileSize());
                categoryItem2.addFile(fileItem2);
            }
            else {
                final String fileParent = fileItem2.getFileParent();
                final String filePath = fileItem2.getFilePath();
                CategoryItem categoryItem3 = null;
                if (name != null) {
                    // The folder name serves as both the display name and the key given to the
                    // item.
                    categoryItem3 = new CategoryItem(name, name);
                    categoryItem3.setCount(1);
                    categoryItem3.setCoverPath(filePath);
                    categoryItem3.setCoverId(fileItem2.getRid());
                    categoryItem3.setFolderPath(fileParent);
                    categoryItem3.addFile(fileItem2);
                    categoryItem3.setTotalSize(fileItem2.getFileSize());
                }
                if (categoryItem3 != null) {
                    list2.add(categoryItem3);
                    map.put(name, categoryItem3);
                }
            }
        }
        return MediaCategoryQuery.mergeWechatCategories(context, list2, true);
    }
    
    /**
     * Consumes the list: every row that is skipped or converted is removed, and the list is
     * cleared at the end. If cancellation is requested, the items built so far are dropped and
     * only what mergeWechatCategories makes of an empty list is returned. The aggregate still
     * keeps the counts added before the cancel.
     */
    public static ArrayList<CategoryItem> buildVideoCategories(final Context context, final LinkedList<MediaStoreFileBean> list, final CategoryEnum categoryEnum, Map<String, CategoryItem> hashMap, final ScanSpecialCategoryTask scanSpecialCategoryTask) {
        final ArrayList<CategoryItem> list2 = new ArrayList<CategoryItem>();
        if (hashMap == null) {
            hashMap = new HashMap<String, CategoryItem>();
        }
        final CategoryItem categoryItem = hashMap.get("all");
        // Hidden paths are skipped only when both no-media files and system files are hidden. A
        // path containing "/." is dropped, so a file under /sdcard/.thumbs/ or one named .clip.mp4
        // is excluded.
        final boolean skipHidden = !MediaCategoryQuery.isShowNoMediaFiles() && !GridDimenHelper.isShowSystemFile();
        final Iterator<MediaStoreFileBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (scanSpecialCategoryTask != null && scanSpecialCategoryTask.isCancelRequested()) {
                FilesLogger.i("CategoryDBHelperByCache", "getDataVideo scanSpecialCategoryByCacheTask.isCancelled()");
                list2.clear();
                break;
            }
            final MediaStoreFileBean next = iterator.next();
            final String bucketId = next.getBucketId();
            final int id = next.getId();
            final String data = next.getData();
            final long dateModify = next.getDateModify();
            final long size = next.getSize();
            final long duration = next.getDuration();
            if (TextUtils.isEmpty(data)) {
                iterator.remove();
            }
            else {
                if (skipHidden && data.contains("/.")) {
                    iterator.remove();
                    continue;
                }
                final File file = FileUtils.newFile(data);
                final String name = file.getName();
                // The on-disk length is used for filtering and for the aggregate's first size,
                // while folder items use the MediaStore _size column.
                final long length = file.length();
                if (HiDiskCommonUtil.isFilteredOut(file, length)) {
                    iterator.remove();
                }
                else {
                    final FileInfo2 fileItem = FileBeanFactory.create(data, id, false);
                    fileItem.setFrom(CommonFileBean.From.PRE_LOAD);
                    fileItem.setIsFile(true);
                    fileItem.setFileName(name);
                    // date_modified is in seconds and lastModified takes milliseconds, so 1000
                    // becomes 1000000. setDateModify later stores the raw seconds.
                    fileItem.setLastModified(dateModify * 1000L);
                    fileItem.setFileTypeForSort(MimeTypeUtils.resolve(name, true).getFileType());
                    fileItem.setSortPosition(2);
                    if (categoryItem.getCount() <= 0) {
                        categoryItem.setCoverPath(data);
                        categoryItem.setCoverId(id);
                        categoryItem.setCount(1);
                        categoryItem.setTotalSize(length);
                    }
                    else {
                        categoryItem.setCount(categoryItem.getCount() + 1);
                        MediaCategoryQuery.addSampleFile(categoryItem, fileItem, length);
                    }
                    final CategoryItem categoryItem2 = hashMap.get(bucketId);
                    if (categoryItem2 != null) {
                        categoryItem2.setCount(categoryItem2.getCount() + 1);
                        fileItem.setDateModify(dateModify);
                        // applyIconForType runs before setBig(true), so its isBig check sees the
                        // value the file had before this line.
                        applyIconForType(2, fileItem);
                        fileItem.setBig(true);
                        fileItem.setDuration(duration);
                        fileItem.setFileSize(size);
                        fileItem.setNameSortKey(HiDiskCommonUtil.getNameSortKey(name));
                        DrmHelper.updateDrmInfo(fileItem);
                        MediaCategoryQuery.addSampleFile(categoryItem2, fileItem, size);
                        categoryItem2.addFile(fileItem);
                    }
                    else {
                        String bucketDisplayName;
                        // If MediaStore gives no bucket display name, the name of the file's
                        // parent folder is used instead.
                        if (TextUtils.isEmpty(bucketDisplayName = next.getBucketDisplayName())) {
                            bucketDisplayName = FileUtils.getParentFile(file).getName();
                        }
                        final CategoryItem categoryItem3 = new CategoryItem(bucketDisplayName, bucketId);
                        categoryItem3.setCount(1);
                        categoryItem3.setCoverPath(data);
                        categoryItem3.setCoverId(id);
                        categoryItem3.setTotalSize(size);
                        fileItem.setDateModify(dateModify);
                        applyIconForType(2, fileItem);
                        fileItem.setBig(true);
                        fileItem.setDuration(duration);
                        fileItem.setFileSize(size);
                        fileItem.setNameSortKey(HiDiskCommonUtil.getNameSortKey(name));
                        DrmHelper.updateDrmInfo(fileItem);
                        categoryItem3.addFile(fileItem);
                        categoryItem3.setFolderPath(file.getParent());
                        list2.add(categoryItem3);
                        // New items are keyed by bucket id, so later rows from the same bucket
                        // take the branch above.
                        hashMap.put(bucketId, categoryItem3);
                    }
                    categoryItem.addFile(fileItem);
                    iterator.remove();
                }
            }
        }
        // Clears rows left behind when the loop stops early on cancellation.
        list.clear();
        return MediaCategoryQuery.mergeWechatCategories(context, list2, true);
    }
    
    /**
     * For the unknown-file drawable, video files get the video icon and type 2, and image files
     * get type 0 with their drawable left unchanged. Any other code falls through and receives the
     * unknown drawable. For a known drawable, that drawable is applied.
     */
    public static void applyMimeIcon(final int n, final FileInfo2 fileItem2, final MimeType mimeType) {
        final int resID = mimeType.getResID();
        if (resID == R.drawable.hidisk_icon_unknown) {
            if (n == 2) {
                fileItem2.setItemResource(R.drawable.hidisk_icon_video);
                fileItem2.setFileType((byte)2);
                return;
            }
            if (n == 0) {
                fileItem2.setFileType((byte)0);
                return;
            }
        }
        fileItem2.setItemResource(resID);
    }
    
    /**
     * Resolves the MIME type from the path and the DRM flag, and passes unresolved types to
     * applyMimeIcon. For videos and images the type code is set, and a substitute icon is applied
     * only when the resolved type isn't of that kind; a matching type leaves the drawable
     * untouched. The video substitute depends on isBig. Other codes take the resolved drawable.
     */
    public static void applyIconForType(final int n, final FileInfo2 fileItem2) {
        final MimeType mimeType = MimeTypeUtils.resolve(fileItem2.getFilePath(), fileItem2.isDrm());
        if (mimeType.getMimeType() == null) {
            applyMimeIcon(n, fileItem2, mimeType);
        }
        else if (n == 2) {
            fileItem2.setFileType((byte)2);
            if (!mimeType.isVideo()) {
                if (fileItem2.isBig()) {
                    fileItem2.setItemResource(R.drawable.hidisk_ic_play_default_new);
                }
                else {
                    fileItem2.setItemResource(R.drawable.hidisk_icon_video);
                }
            }
        }
        else if (n == 0) {
            fileItem2.setFileType((byte)0);
            if (!mimeType.isImage()) {
                fileItem2.setItemResource(R.drawable.hidisk_icon_picture_new);
            }
        }
        else {
            fileItem2.setItemResource(mimeType.getResID());
        }
    }
    
    /**
     * Works like buildVideoCategories but filters on the MediaStore size rather than the disk
     * length, and hands folder placement to addImageToCategory. Here the cancel check comes after
     * a row is taken; that row stays in the list until the final clear.
     */
    public static ArrayList<CategoryItem> buildImageCategories(final Context context, final LinkedList<MediaStoreFileBean> list, final CategoryEnum categoryEnum, Map<String, CategoryItem> hashMap, final ScanSpecialCategoryTask scanSpecialCategoryTask) {
        final ArrayList<CategoryItem> list2 = new ArrayList<CategoryItem>();
        if (hashMap == null) {
            hashMap = new HashMap<String, CategoryItem>();
        }
        final CategoryItem categoryItem = hashMap.get("all");
        final boolean skipHidden = !MediaCategoryQuery.isShowNoMediaFiles() && !GridDimenHelper.isShowSystemFile();
        FilesLogger.e("CategoryDBHelperByCache", "getDataImage() cursor.getCount=" + list.size());
        final Iterator<MediaStoreFileBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            final MediaStoreFileBean next = iterator.next();
            if (scanSpecialCategoryTask != null && scanSpecialCategoryTask.isCancelRequested()) {
                FilesLogger.i("CategoryDBHelperByCache", "getDataImage scanSpecialCategoryByCacheTask.isCancelled()");
                list2.clear();
                break;
            }
            final String bucketId = next.getBucketId();
            final int id = next.getId();
            final String data = next.getData();
            final long dateModify = next.getDateModify();
            final String mimeType = next.getMimeType();
            final long size = next.getSize();
            if (TextUtils.isEmpty(data)) {
                iterator.remove();
            }
            else {
                if (skipHidden && data.contains("/.")) {
                    iterator.remove();
                    continue;
                }
                final File file = FileUtils.newFile(data);
                final String name = file.getName();
                if (HiDiskCommonUtil.isFilteredOut(file, size)) {
                    iterator.remove();
                }
                else {
                    final FileInfo2 fileItem = FileBeanFactory.create(data, id, false);
                    fileItem.setFrom(CommonFileBean.From.PRE_LOAD);
                    fileItem.setIsFile(true);
                    fileItem.setFileName(name);
                    fileItem.setLastModified(dateModify * 1000L);
                    fileItem.setSortPosition(0);
                    fileItem.setFileTypeForSort(MimeTypeUtils.resolve(name, true).getFileType());
                    if (categoryItem.getCount() <= 0) {
                        categoryItem.setCoverPath(data);
                        categoryItem.setCoverId(id);
                        categoryItem.setCount(1);
                        categoryItem.setTotalSize(size);
                    }
                    else {
                        categoryItem.setCount(categoryItem.getCount() + 1);
                        MediaCategoryQuery.addSampleFile(categoryItem, fileItem, size);
                    }
                    // Passes the existing folder item for this bucket, or null, and
                    // addImageToCategory either updates that item or creates and registers a new
                    // one.
                    addImageToCategory(next.getBucketDisplayName(), hashMap, list2, data, bucketId, file, hashMap.get(bucketId), dateModify, mimeType, size, id, name, fileItem);
                    categoryItem.addFile(fileItem);
                    iterator.remove();
                }
            }
        }
        list.clear();
        return MediaCategoryQuery.mergeWechatCategories(context, list2, true);
    }
    
    /**
     * s is the bucket display name, s2 the file path, s3 the bucket id, n the MediaStore id and s4
     * the file name. Both branches set the same file fields. DRM info is updated before
     * applyImageIcon so the MIME resolution sees the DRM flag.
     */
    public static void addImageToCategory(final String s, final Map<String, CategoryItem> map, final ArrayList<CategoryItem> list, final String s2, final String s3, final File file, final CategoryItem categoryItem, final long dateModify, final String mineType, final long fileSize, final int n, final String s4, final FileInfo2 fileItem2) {
        if (categoryItem != null) {
            categoryItem.setCount(categoryItem.getCount() + 1);
            fileItem2.setDateModify(dateModify);
            fileItem2.setMineType(mineType);
            fileItem2.setBig(false);
            fileItem2.setFileSize(fileSize);
            DrmHelper.updateDrmInfo(fileItem2);
            applyImageIcon(fileItem2);
            MediaCategoryQuery.addSampleFile(categoryItem, fileItem2, fileSize);
            fileItem2.setNameSortKey(HiDiskCommonUtil.getNameSortKey(s4));
            categoryItem.addFile(fileItem2);
        }
        else {
            String displayName = s;
            if (TextUtils.isEmpty(s)) {
                // Falls back to the parent folder's name when MediaStore gives no display name.
                displayName = FileUtils.getParentFile(file).getName();
            }
            final CategoryItem categoryItem2 = new CategoryItem(displayName, s3);
            categoryItem2.setCount(1);
            categoryItem2.setCoverPath(s2);
            categoryItem2.setCoverId(n);
            categoryItem2.setTotalSize(fileSize);
            fileItem2.setDateModify(dateModify);
            fileItem2.setMineType(mineType);
            fileItem2.setBig(false);
            DrmHelper.updateDrmInfo(fileItem2);
            applyImageIcon(fileItem2);
            fileItem2.setFileSize(fileSize);
            fileItem2.setNameSortKey(HiDiskCommonUtil.getNameSortKey(s4));
            categoryItem2.addFile(fileItem2);
            categoryItem2.setFolderPath(file.getParent());
            list.add(categoryItem2);
            // The item is keyed by bucket id, matching the lookup done in buildImageCategories.
            map.put(s3, categoryItem2);
        }
    }
    
    /**
     * Image-only counterpart of applyIconForType with code 0. Unresolved types go to
     * applyUnknownIcon, which sets a drawable in every case.
     */
    public static void applyImageIcon(final FileInfo2 fileItem2) {
        final MimeType mimeType = MimeTypeUtils.resolve(fileItem2.getFilePath(), fileItem2.isDrm());
        if (mimeType.getMimeType() == null) {
            applyUnknownIcon(fileItem2, mimeType);
        }
        else {
            fileItem2.setFileType((byte)0);
            if (!mimeType.isImage()) {
                fileItem2.setItemResource(R.drawable.hidisk_icon_picture_new);
            }
        }
    }
    
    /**
     * Unlike applyMimeIcon, this sets the drawable even when it is the unknown one, and also marks
     * the file as type 0.
     */
    public static void applyUnknownIcon(final FileInfo2 fileItem2, final MimeType mimeType) {
        final int resID = mimeType.getResID();
        if (resID == R.drawable.hidisk_icon_unknown) {
            fileItem2.setFileType((byte)0);
        }
        fileItem2.setItemResource(resID);
    }
    
    /**
     * Both image categories get the image filter on top of the base selection. Video gets the
     * video filter and then the suggestion filter. Any other category gets the base selection
     * unchanged. Placing default first does not change which case matches.
     */
    public static String buildCategorySelection(final CategoryEnum categoryEnum, final String s) {
        String s2 = MediaCategoryQuery.getSelectionForCategoryWithMode(categoryEnum, s, false);
        switch (categoryEnum) {
            default:
                return s2;
            case IMAGE_BUCKETS:
            case IMAGE:
                return MediaCategoryQuery.buildImageFilter(s2, false);
            case VIDEO:
                return MediaCategoryQuery.buildVideoSuggestionFilter(MediaCategoryQuery.buildVideoFilter(s2, false), false);
        }
    }
}
