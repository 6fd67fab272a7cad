/*
 * Builds lists of media folder categories for images and videos from media-store query results and
 * from file lists, counting files per folder and keeping one cover file per entry.
 * queryBucketItems and queryMediaCategories each run a main media-store query, then a second
 * source chosen by EMUI API level. Both passes share one map, so a later pass adds to entries an
 * earlier pass created. mergeImageBuckets and buildCategoriesFromCursor key entries by bucket id,
 * and buildCategoriesFromFiles keys them by parent folder name. Each pass collects only the
 * entries it creates and passes them through MediaCategoryQuery.mergeWechatCategories, and the
 * caller appends them and hands the list and the optional "all" entry to
 * MediaCategoryQuery.insertAllCategory.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MediaStoreFileBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * All members are static and the class holds no state, so each call builds its own map and lists.
 */
public final class CategoryDbHelper {

    /**
     * Returns null when context is null or any step throws. categoryMap is shared by both passes,
     * so a bucket seen twice only gains count and is listed once. The "all" entry exists only when
     * keyword is empty.
     */
    public static ArrayList<CategoryItem> queryBucketItems(Context context, Uri uri, String selection, String sortOrder, CategoryEnum categoryEnum, int callerHash, String keyword) {
        if (context == null) {
            return null;
        }
        ArrayList<CategoryItem> categoryList2;
        ArrayList<CategoryItem> categoryList;
        // Both queries of a call use this projection, so beans from either pass carry the same
        // columns.
        String[] projection = {"_data", "date_modified", "bucket_id", "bucket_display_name", "_id"};
        HashMap<String, CategoryItem> categoryMap = new HashMap<>();
        if (TextUtils.isEmpty(keyword)) {
            // Every pass fills the "all" entry through categoryMap, and a pass treats it as empty
            // while its count is 0 or less.
            categoryMap.put("all", MediaCategoryQuery.createAllCategory(context, categoryEnum));
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // One list serves both queries; mergeImageBuckets empties it, and it is cleared again
            // before the second query.
            LinkedList<MediaStoreFileBean> linkedList = new LinkedList<>();
            MediaFileBeanUtil.queryMediaFiles(contentResolver, uri, projection, selection, null, sortOrder, linkedList, null);
            FilesLogger.i("CategoryDBHelperByCacheForThumb", "getDataImage:this.hashCode()" + callerHash);
            // categoryList is the list finally returned, and entries from the later pass are
            // appended to it.
            categoryList = mergeImageBuckets(context, linkedList, categoryEnum, categoryMap, callerHash);
            // Older systems query the extra files from the media store, newer ones read them from the file list
            if (EmuiUtils.getEmuiApiLevel() < 23) {
                // The second query's selection is built from the caller's selection, and a null or
                // empty result skips the second pass altogether.
                String mediaSelection = QueryFileManager.buildMediaSelection(0, selection);
                if (mediaSelection != null && !mediaSelection.isEmpty()) {
                    linkedList.clear();
                    // The second query runs against MediaUriHelper.FILES_URI with no sort order
                    // given, so its beans come in the provider's own order.
                    MediaFileBeanUtil.queryMediaFiles(contentResolver, MediaUriHelper.FILES_URI, projection, mediaSelection, null, "", linkedList, null);
                    categoryList2 = mergeImageBuckets(context, linkedList, categoryEnum, categoryMap, callerHash);
                } else {
                    categoryList2 = null;
                }
            } else {
                ArrayList<FileInfo2> fileList = QueryFileManager.getFileList(0);
                // An empty file list skips buildCategoriesFromFiles and leaves categoryList2 null;
                // this pass keys entries by folder name, not bucket id.
                categoryList2 = fileList.isEmpty() ? null : buildCategoriesFromFiles(context, fileList, categoryMap);
            }

            // An empty second-pass result is turned into null, so the append below runs only when
            // there are new entries.
            if (categoryList2 == null || categoryList2.isEmpty()) {
                categoryList2 = null;
            }
            if (categoryList2 != null) {
                // categoryList2 holds only buckets new to categoryMap, so appending adds no
                // duplicates. Clearing it leaves the items in categoryList.
                categoryList.addAll(categoryList2);
                categoryList2.clear();
            }
            // categoryMap.get("all") is null here when a keyword was given.
            MediaCategoryQuery.insertAllCategory(categoryList, categoryMap.get("all"), categoryEnum);
            return categoryList;

        } catch (Exception e) {
            // Only the exception's toString is logged, with no stack trace.
            FilesLogger.e("CategoryDBHelperByCacheForThumb", "getBucketItemsImage error: " + e.toString());
            return null;
        }
    }

    public static ArrayList<CategoryItem> getImageCategoriesByKeyword(Context context, int callerHash, String keyword) {
        // With date_modified descending, the first bean of each bucket, which becomes its cover,
        // is the one with the latest date_modified; the keyword goes both into the selection and
        // into the "all" decision.
        return queryBucketItems(context, MediaCategoryQuery.getUriForCategory(CategoryEnum.IMAGE), MediaCategoryQuery.buildBucketSelection(true, keyword), "date_modified desc", CategoryEnum.IMAGE, callerHash, keyword);
    }


    /**
     * Without a keyword the selection comes from getSelectionForCategory(IMAGE_BUCKETS, "") and
     * the empty keyword turns on the "all" entry.
     */
    public static ArrayList<CategoryItem> getImageCategories(Context context, int callerHash) {
        return queryBucketItems(context, MediaCategoryQuery.getUriForCategory(CategoryEnum.IMAGE), MediaCategoryQuery.getSelectionForCategory(CategoryEnum.IMAGE_BUCKETS, ""), "date_modified desc", CategoryEnum.IMAGE, callerHash, "");
    }

    /**
     * Same two-pass flow as queryBucketItems, but it uses buildCategoriesFromCursor and passes 2
     * where queryBucketItems passes 0 to getFileList and buildMediaSelection. Being static
     * synchronized, calls serialize on the class lock, while queryBucketItems is not synchronized
     * and can run alongside it.
     */
    public static synchronized ArrayList<CategoryItem> queryMediaCategories(Context context, Uri uri, String selection, String sortOrder, CategoryEnum categoryEnum, String keyword) {
        ArrayList<CategoryItem> categoryList = null;
        if (context == null) {
            return null;
        }
        String[] projection = {"_data", "date_modified", "bucket_id", "bucket_display_name", "_id"};
        HashMap<String, CategoryItem> categoryMap = new HashMap<>();
        if (TextUtils.isEmpty(keyword)) {
            categoryMap.put("all", MediaCategoryQuery.createAllCategory(context, categoryEnum));
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            LinkedList<MediaStoreFileBean> linkedList = new LinkedList<>();
            MediaFileBeanUtil.queryMediaFiles(contentResolver, uri, projection, selection, null, sortOrder, linkedList, null);
            // Here categoryList2 is the list that gets returned, and buildCategoriesFromCursor
            // leaves linkedList empty.
            ArrayList<CategoryItem> categoryList2 = buildCategoriesFromCursor(context, linkedList, categoryEnum, categoryMap);
            // The API level test is written the other way round from queryBucketItems, but it
            // makes the same split: file list at 23 or higher, second media-store query below.
            if (EmuiUtils.getEmuiApiLevel() >= 23) {
                ArrayList<FileInfo2> allFileList = QueryFileManager.getFileList(2);
                if (!allFileList.isEmpty()) {
                    categoryList = buildCategoriesFromFiles(context, allFileList, categoryMap);
                }
            } else {
                String mediaSelection = QueryFileManager.buildMediaSelection(2, selection);
                if (mediaSelection != null && !mediaSelection.isEmpty()) {
                    // After buildCategoriesFromCursor the list is already empty; clearing makes
                    // sure the second query starts from nothing.
                    linkedList.clear();
                    MediaFileBeanUtil.queryMediaFiles(contentResolver, MediaUriHelper.FILES_URI, projection, mediaSelection, null, "", linkedList, null);
                    categoryList = buildCategoriesFromCursor(context, linkedList, categoryEnum, categoryMap);
                }
            }
            // Only a non-empty second-pass list is appended, and the clear afterwards leaves the
            // appended items in categoryList2.
            if (categoryList != null && !categoryList.isEmpty()) {
                categoryList2.addAll(categoryList);
                categoryList.clear();
            }
            MediaCategoryQuery.insertAllCategory(categoryList2, categoryMap.get("all"), categoryEnum);
            return categoryList2;
        } catch (Exception e) {
            FilesLogger.e("CategoryDBHelperByCacheForThumb", "getMediaCategory error: " + e.toString());
            return null;
        }
    }

    /**
     * Counts each file into the "all" entry, if the map has one, and into an entry keyed by its
     * parent folder's name alone, so same-named folders at different paths share one entry. New
     * entries go into categoryMap, so later files find them. Example: a/x.jpg, a/y.jpg and b/z.jpg
     * give entry a with count 2, entry b with count 1, and "all" with count 3 and x.jpg as cover.
     */
    public static ArrayList<CategoryItem> buildCategoriesFromFiles(Context context, ArrayList<FileInfo2> files, Map<String, CategoryItem> categoryMap) {
        ArrayList<CategoryItem> categoryList = new ArrayList<>();
        CategoryItem allCategory = categoryMap.get("all");
        Iterator<FileInfo2> it = files.iterator();
        while (it.hasNext()) {
            FileInfo2 next = it.next();
            String folderName = null;
            File file = next.getFile();
            // With no "all" entry, as in a keyword search, this counting is skipped.
            if (allCategory != null) {
                // The first file seen sets the cover path, media id and size, and later files go
                // to addSampleFile with their size.
                if (allCategory.getCount() <= 0) {
                    allCategory.setPath(next.getFilePath());
                    allCategory.setMediaId(next.getRid());
                    allCategory.setCount(1);
                    allCategory.setSize(next.getFileSize());
                } else {
                    allCategory.setCount(allCategory.getCount() + 1);
                    MediaCategoryQuery.addSampleFile(allCategory, next, next.getFileSize());
                }
            }
            File parentFile = FileUtils.getParentFile(file);
            // With no parent, folderName stays null and no new folder entry is made.
            if (parentFile != null) {
                folderName = parentFile.getName();
            }
            // A lookup with a null folderName finds nothing, because no entry is ever stored under
            // null, so such a file counts only toward "all".
            CategoryItem folderItem = categoryMap.get(folderName);
            if (folderItem != null) {
                folderItem.setCount(folderItem.getCount() + 1);
                MediaCategoryQuery.addSampleFile(folderItem, next, next.getFileSize());
            } else {
                String fileParent = next.getFileParent();
                String filePath = next.getFilePath();
                CategoryItem folderItem2 = null;
                if (folderName != null) {
                    // The folder name is both display name and key; the first file becomes the
                    // cover and its parent path the entry's parentPath.
                    folderItem2 = new CategoryItem(folderName, folderName);
                    folderItem2.setCount(1);
                    folderItem2.setPath(filePath);
                    folderItem2.setMediaId(next.getRid());
                    folderItem2.setParentPath(fileParent);
                    folderItem2.setSize(next.getFileSize());
                }
                if (folderItem2 != null) {
                    categoryList.add(folderItem2);
                    categoryMap.put(folderName, folderItem2);
                }
            }
        }
        // categoryList holds only entries created in this call; count changes to existing entries
        // show up through the shared map objects.
        return MediaCategoryQuery.mergeWechatCategories(context, categoryList, false);
    }

    public static ArrayList<CategoryItem> getVideoCategories(Context context) {
        return queryMediaCategories(context, MediaCategoryQuery.getUriForCategory(CategoryEnum.VIDEO), MediaCategoryQuery.getSelectionForCategory(CategoryEnum.VIDEO, ""), "date_modified desc", CategoryEnum.VIDEO, "");
    }

    public static ArrayList<CategoryItem> getVideoCategoriesByKeyword(Context context, String keyword) {
        return queryMediaCategories(context, MediaCategoryQuery.getUriForCategory(CategoryEnum.VIDEO), MediaCategoryQuery.buildBucketSelection(true, keyword), "date_modified desc", CategoryEnum.VIDEO, keyword);
    }

    /**
     * Consumes the bean list: every bean is removed, counted or skipped, so the caller's list is
     * empty afterwards. Beans with an empty path, with a hidden path while skipHidden holds, or
     * for which AppUtils.isFileExpired returns true are dropped uncounted. Without a map a fresh
     * one is used, which gives no "all" entry and no sharing with other passes.
     */
    public static ArrayList<CategoryItem> buildCategoriesFromCursor(Context context, LinkedList<MediaStoreFileBean> cursor, CategoryEnum categoryEnum, Map<String, CategoryItem> map) {
        ArrayList<CategoryItem> categoryList = new ArrayList<>();
        if (map == null) {
            map = new HashMap<>();
        }
        CategoryItem allCategory = map.get("all");
        // Hidden paths are skipped unless no-media or system files are to be shown
        boolean skipHidden = !MediaCategoryQuery.isShowNoMediaFiles() && !GridDimenHelper.isShowSystemFile();
        Iterator<MediaStoreFileBean> iteratorFile = cursor.iterator();
        while (iteratorFile.hasNext()) {
            MediaStoreFileBean cursorBean = iteratorFile.next();
            String bucketId = cursorBean.getBucketId();
            int cursorBeanId = cursorBean.getId();
            String cursorPath = cursorBean.getData();
            // A bean with no path is dropped before any File is made for it.
            if (TextUtils.isEmpty(cursorPath)) {
                iteratorFile.remove();
            } else {
                File file = FileUtils.create(cursorPath);
                // A path is hidden when any segment starts with a dot; for example
                // /sdcard/.thumbs/a.jpg contains "/." and is skipped while skipHidden holds.
                if (!skipHidden || !cursorPath.contains("/.")) {
                    // length is read once and used both for the expiry check and as the size
                    // recorded in the entries.
                    long length = file.length();
                    if (!AppUtils.isFileExpired(file, length)) {
                        if (allCategory != null) {
                            if (allCategory.getCount() <= 0) {
                                allCategory.setPath(cursorPath);
                                allCategory.setMediaId(cursorBeanId);
                                allCategory.setCount(1);
                                allCategory.setSize(length);
                            } else {
                                allCategory.setCount(allCategory.getCount() + 1);
                                MediaCategoryQuery.addSampleFile(allCategory, FileBeanConverter.createFileInfo(cursorPath, cursorBeanId), length);
                            }
                        }
                        // Keying by bucket id gathers all files of one bucket under the entry made
                        // for its first file.
                        CategoryItem bucketCategory = map.get(bucketId);
                        if (bucketCategory != null) {
                            bucketCategory.setCount(bucketCategory.getCount() + 1);
                            MediaCategoryQuery.addSampleFile(bucketCategory, FileBeanConverter.buildFileInfo(cursorPath, cursorBeanId, false), length);
                        } else {
                            String bucketDisplayName = cursorBean.getBucketDisplayName();
                            // An empty display name falls back to the name of the file's parent
                            // directory.
                            if (TextUtils.isEmpty(bucketDisplayName)) {
                                bucketDisplayName = FileUtils.getParentFile(file).getName();
                            }
                            bucketCategory = new CategoryItem(bucketDisplayName, bucketId);
                            bucketCategory.setCount(1);
                            bucketCategory.setPath(cursorPath);
                            bucketCategory.setMediaId(cursorBeanId);
                            bucketCategory.setSize(length);
                            bucketCategory.setParentPath(file.getParent());
                            categoryList.add(bucketCategory);
                            map.put(bucketId, bucketCategory);
                        }
                        iteratorFile.remove();
                    } else {
                        iteratorFile.remove();
                    }
                } else {
                    iteratorFile.remove();
                }
            }
        }
        return MediaCategoryQuery.mergeWechatCategories(context, categoryList, false);
    }

    /**
     * Same bucket grouping as buildCategoriesFromCursor, but the hidden-path test runs before the
     * File is created, the list is cleared at the end, and callerHash is used only in a log line.
     */
    public static ArrayList<CategoryItem> mergeImageBuckets(Context context, LinkedList<MediaStoreFileBean> bean, CategoryEnum categoryEnum, Map<String, CategoryItem> map, int callerHash) {
        ArrayList<CategoryItem> categoryList = new ArrayList<>();
        if (map == null) {
            map = new HashMap<>();
        }
        CategoryItem categoryItem = map.get("all");
        boolean skipHidden = !MediaCategoryQuery.isShowNoMediaFiles() && !GridDimenHelper.isShowSystemFile();
        FilesLogger.e("CategoryDBHelperByCacheForThumb", "getDataImage() cursor.getCount=" + bean.size());
        Iterator<MediaStoreFileBean> iteratorBean = bean.iterator();
        while (iteratorBean.hasNext()) {
            MediaStoreFileBean beans = iteratorBean.next();
            String mergeBucketId = beans.getBucketId();
            int id = beans.getId();
            String cursorPath = beans.getData();
            if (TextUtils.isEmpty(cursorPath)) {
                iteratorBean.remove();
            } else if (!skipHidden || !cursorPath.contains("/.")) {
                File beanFile = FileUtils.create(cursorPath);
                long length = beanFile.length();
                if (!AppUtils.isFileExpired(beanFile, length)) {
                    if (categoryItem != null) {
                        if (categoryItem.getCount() <= 0) {
                            categoryItem.setPath(cursorPath);
                            categoryItem.setMediaId(id);
                            categoryItem.setCount(1);
                            categoryItem.setSize(length);
                        } else {
                            categoryItem.setCount(categoryItem.getCount() + 1);
                            MediaCategoryQuery.addSampleFile(categoryItem, FileBeanConverter.buildFileInfo(cursorPath, id, false), length);
                        }
                    }
                    CategoryItem categoryItem2 = map.get(mergeBucketId);
                    if (categoryItem2 != null) {
                        categoryItem2.setCount(categoryItem2.getCount() + 1);
                        MediaCategoryQuery.addSampleFile(categoryItem2, FileBeanConverter.createFileInfo(cursorPath, id), length);
                    } else {
                        String bucketDisplayName = beans.getBucketDisplayName();
                        if (TextUtils.isEmpty(bucketDisplayName)) {
                            bucketDisplayName = FileUtils.getParentFile(beanFile).getName();
                        }
                        categoryItem2 = new CategoryItem(bucketDisplayName, mergeBucketId);
                        categoryItem2.setCount(1);
                        categoryItem2.setPath(cursorPath);
                        categoryItem2.setMediaId(id);
                        categoryItem2.setSize(length);
                        categoryItem2.setParentPath(beanFile.getParent());
                        categoryList.add(categoryItem2);
                        map.put(mergeBucketId, categoryItem2);
                    }
                    iteratorBean.remove();
                } else {
                    iteratorBean.remove();
                }
            } else {
                iteratorBean.remove();
            }
        }
        // Each bean was already removed in the loop; the clear makes sure the list is empty for
        // the caller's next query.
        bean.clear();
        FilesLogger.i("CategoryDBHelperByCacheForThumb", "getMergeImageBuckets :this.hashCode()" + callerHash);
        return MediaCategoryQuery.mergeWechatCategories(context, categoryList, false);
    }


}
