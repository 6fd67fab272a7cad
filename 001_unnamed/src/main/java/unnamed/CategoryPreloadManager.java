/*
 * Preloads file-category listings in the background and keeps each result as an android Message in
 * a key-to-Message cache. The preload methods point scan tasks at "/ui_storage_root/" plus a
 * localized category label. They hand each task the handler built by initHandler and enqueue it on
 * taskQueue, scanQueue or a queue created for that call. The handler runs on its own HandlerThread
 * and stores a copy of each qualifying message under its bundle's "name" string, where later
 * getMessage calls can find it. Image and video use two levels of keys: a bucket list under
 * IMAGE_BUCKETS or VIDEO_BUCKETS, and per-bucket lists under the child name plus "_" plus the
 * bucket path, which the sort and remove methods derive by walking the bucket list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class CategoryPreloadManager {
    private static final String CATEGORY_PRELOAD = "preload";
    /**
     * Created when the class loads, so the two named queues are created and a HandlerThread is
     * started at that point; the constructor is public, so each further instance starts its own
     * thread.
     */
    public static final CategoryPreloadManager INSTANCE = new CategoryPreloadManager();
    private static final String TAG = "CategoryPreloadManager";
    /**
     * Bound to handlerThread's looper and passed to the scan tasks; handleMessage on it is the
     * only place in this class that fills messageCache.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Keys are either a category name such as "AUDIO" or a child key such as "IMAGE_/some/bucket".
     * putMessage and getMessage use it under the instance lock, and getMessageCache exposes the
     * map itself.
     */
    public HashMap<String, Message> messageCache;
    /**
     * Used only by preloadInstallApk; every other preload that takes the shared queue uses
     * taskQueue.
     */
    public ExecutorQueue scanQueue;
    public ExecutorQueue taskQueue;

    /**
     * Sorts each per-bucket list in place, using the elements' natural order, for every bucket in
     * the parent's list. It does nothing when the parent has no cache entry, and it skips a bucket
     * whose child entry is missing or has a null obj.
     */
    public final void sortCacheOfSubCategory(CategoryEnum categoryParentType, final CategoryEnum categoryChildType) {
        Message bucketMessage = getMessage(categoryParentType.name());
        if (bucketMessage == null) {
            return;
        }
        Object objBuckets = bucketMessage.obj;
        // The parent entry must hold an ArrayList of FileListItem; any other obj is ignored.
        if (objBuckets instanceof ArrayList) {
            for (FileListItem bucketItem : (ArrayList<FileListItem>) objBuckets) {
                String bucketPath = bucketItem.getPath();
                // Example: child IMAGE with bucket path "/a/b" gives key "IMAGE_/a/b", while a
                // null or empty path gives "IMAGE_". The remove methods build keys the same way.
                String mediaCacheKey = TextUtils.isEmpty(bucketPath) ? categoryChildType.name() + "_" : categoryChildType.name() + "_" + bucketPath;
                // The lookup goes through getInstance(), so it reads the singleton's cache even
                // when this method runs on another instance.
                Message mediaMessage = getInstance().getMessage(mediaCacheKey);
                if (mediaMessage != null) {
                    Object objA = mediaMessage.obj;
                    if (objA != null) {
                        ArrayList listA = (ArrayList) objA;
                        try {
                            // Any exception thrown while sorting is logged, and the loop goes on
                            // to the next bucket.
                            Collections.sort(listA);
                        } catch (Exception ex) {
                            FilesLogger.error(TAG, categoryChildType + " sort error;" + ex.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the IMAGE entry of every bucket in the current IMAGE_BUCKETS list; the bucket list
     * itself stays cached. It holds the same instance lock as putMessage and getMessage while it
     * removes entries.
     */
    public synchronized void removeImageBucketCache() {
        Message bucketMessage = getMessage(CategoryEnum.IMAGE_BUCKETS.name());
        if (bucketMessage == null) {
            return;
        }
        Object obj = bucketMessage.obj;
        // Assumes obj is an ArrayList of FileListItem; any other type throws ClassCastException.
        Iterator<FileListItem> it = ((ArrayList<FileListItem>) obj).iterator();
        while (it.hasNext()) {
            FileListItem bucketItem = it.next();
            String bucketPath = bucketItem.getPath();
            if (TextUtils.isEmpty(bucketPath)) {
                getMessageCache().remove(CategoryEnum.IMAGE.name() + "_");
            } else {
                getMessageCache().remove(CategoryEnum.IMAGE.name() + "_" + bucketPath);
            }
        }
    }

    /**
     * Mirror of removeImageBucketCache for VIDEO_BUCKETS and VIDEO keys, with the same cast of obj
     * to an ArrayList of FileListItem.
     */
    public synchronized void removeVideoBucketCache() {
        Message bucketMessage = getMessage(CategoryEnum.VIDEO_BUCKETS.name());
        if (bucketMessage == null) {
            return;
        }
        Object obj = bucketMessage.obj;
        Iterator<FileListItem> it = ((ArrayList<FileListItem>) obj).iterator();
        while (it.hasNext()) {
            FileListItem bucketItem = it.next();
            String bucketPath = bucketItem.getPath();
            if (TextUtils.isEmpty(bucketPath)) {
                getMessageCache().remove(CategoryEnum.VIDEO.name() + "_");
            } else {
                getMessageCache().remove(CategoryEnum.VIDEO.name() + "_" + bucketPath);
            }
        }
    }

    public CategoryPreloadManager() {
        // The queue names are "preload" and "preload" followed by "APP_INSTALL_APK", so scanQueue
        // is a second queue, separate from taskQueue.
        this.taskQueue = ThreadDispatcher.getInstance().createQueue(CATEGORY_PRELOAD);
        this.scanQueue = ThreadDispatcher.getInstance().createQueue(CATEGORY_PRELOAD + CategoryEnum.APP_INSTALL_APK.name());
        this.messageCache = new HashMap<>();
        initHandler();
    }

    /**
     * Maps a category key to its localized label. The bucket key and its child key share one
     * label, for example IMAGE_BUCKETS and IMAGE. It returns "" when there is no context or
     * Resources or when the key is not matched, and callers then build the path
     * "/ui_storage_root/".
     */
    public final String getCategoryName(String key) {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.error(TAG, "getRes context null");
            return "";
        }
        Resources res = context.getResources();
        if (res == null) {
            FilesLogger.error(TAG, "getCurrentFolderName res null");
            return "";
        }
        if (CategoryEnum.IMAGE_BUCKETS.name().equals(key) || CategoryEnum.IMAGE.name().equals(key)) {
            return res.getString(R.string.image_category);
        }
        if (CategoryEnum.VIDEO_BUCKETS.name().equals(key) || CategoryEnum.VIDEO.name().equals(key)) {
            return res.getString(R.string.video_category);
        }
        if (CategoryEnum.AUDIO.name().equals(key)) {
            return res.getString(R.string.audio_category);
        }
        if (CategoryEnum.APP_UNINSTALL_APK.name().equals(key)) {
            return res.getString(R.string.app_package_category);
        }
        if (CategoryEnum.APP_INSTALL_APK.name().equals(key)) {
            return res.getString(R.string.apk_install);
        }
        if (CategoryEnum.APPPLICATION.name().equals(key)) {
            return res.getString(R.string.tab_item_application);
        }
        if (CategoryEnum.DOCUMENT.name().equals(key)) {
            return res.getString(R.string.document_category);
        }
        if (CategoryEnum.COMPRESS.name().equals(key)) {
            return res.getString(R.string.compress_category);
        }
        return "";
    }

    public final void initHandler() {
        this.handlerThread = new HandlerThread("handler_thread");
        // HandlerThread.getLooper returns null if the thread has not been started, so start must
        // come first.
        this.handlerThread.start();
        Looper lopper = this.handlerThread.getLooper();
        this.handler = new Handler(lopper) {
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                int what = msg.what;
                // Only messages whose what is 2 or 7 are cached; every other message is dropped.
                if (what != 2 && what != 7) {
                    return;
                }
                BaseBundle bundle = msg.getData();
                String name = null;
                if (bundle != null) {
                    name = bundle.getString("name");
                }
                // A message with no bundle or no "name" string has no key to be stored under, so
                // it is dropped.
                if (name == null) {
                    return;
                }
                // The looper recycles the dispatched Message after handleMessage returns, so a
                // copy is kept. copyFrom copies the data bundle but shares the obj reference, so
                // the cache holds the same list objects the sender attached.
                Message newMsg = new Message();
                newMsg.copyFrom(msg);
                // A later message with the same name replaces the earlier entry.
                CategoryPreloadManager.this.putMessage(name, newMsg);
            }
        };
    }

    /**
     * Re-sorts cached lists on FileDeleter's executor rather than the caller's thread. AUDIO,
     * DOCUMENT and COMPRESS each sort their single list; IMAGE, IMAGE_BUCKET_ITEM, VIDEO and
     * VIDEO_BUCKET_ITEM sort every per-bucket list through sortCacheOfSubCategory; any other
     * category does nothing.
     */
    public void updateCacheSortForType(final CategoryEnum categoryItem) {
        FilesLogger.info(TAG, "updateCacheSortForType mCurrentCategoryItem :" + categoryItem);
        FileDeleter.submit(new Runnable() {
            @Override
            public void run() {
                Message msg;
                if (categoryItem == CategoryEnum.AUDIO) {
                    msg = CategoryPreloadManager.this.getMessage(CategoryEnum.AUDIO.name());
                } else if (categoryItem == CategoryEnum.DOCUMENT) {
                    msg = CategoryPreloadManager.this.getMessage(CategoryEnum.DOCUMENT.name());
                } else if (categoryItem == CategoryEnum.COMPRESS) {
                    msg = CategoryPreloadManager.this.getMessage(CategoryEnum.COMPRESS.name());
                } else if (categoryItem == CategoryEnum.IMAGE || categoryItem == CategoryEnum.IMAGE_BUCKET_ITEM) {
                    CategoryPreloadManager.this.sortCacheOfSubCategory(CategoryEnum.IMAGE_BUCKETS, CategoryEnum.IMAGE);
                    FilesLogger.info(CategoryPreloadManager.TAG, "updateCacheSortForType ImageBuckets out");
                    return;
                } else if (categoryItem == CategoryEnum.VIDEO || categoryItem == CategoryEnum.VIDEO_BUCKET_ITEM) {
                    CategoryPreloadManager.this.sortCacheOfSubCategory(CategoryEnum.VIDEO_BUCKETS, CategoryEnum.VIDEO);
                    FilesLogger.info(CategoryPreloadManager.TAG, "updateCacheSortForType VideoBuckets out");
                    return;
                } else {
                    msg = null;
                }
                if (msg == null) {
                    return;
                }
                Object obj = msg.obj;
                ArrayList cache = (ArrayList) obj;
                // A list with fewer than two elements is already in order, so the sort is skipped.
                if (cache != null && cache.size() > 1) {
                    try {
                        Collections.sort(cache);
                    } catch (Exception ex) {
                        FilesLogger.error(CategoryPreloadManager.TAG, categoryItem + " sort error;" + ex.toString());
                    }
                }
                FilesLogger.info(CategoryPreloadManager.TAG, "updateCacheSortForType out mCurrentCategoryItem :" + categoryItem);
            }
        });
    }

    public void preloadAudio() {
        String path = File.separator;
        // For a label L the target is "/ui_storage_root/L", since File.separator is "/" on
        // Android.
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.AUDIO.name());
        File file = new File(name);
        CategoryFileScanTask scanTask = new CategoryFileScanTask(this.handler, 1, file, null, false, true);
        scanTask.setTag(CategoryEnum.AUDIO.name());
        this.taskQueue.enqueue(scanTask);
    }

    public void preloadDocument() {
        // Only the document preload initializes FilterUtil's extension map, and it does so before
        // its scan task is queued.
        FilterUtil.initExtensionMap();
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.DOCUMENT.name());
        File file = new File(name);
        CategoryFileScanTask scanTask = new CategoryFileScanTask(this.handler, 3, file, null, false, true);
        scanTask.setTag(CategoryEnum.DOCUMENT.name());
        this.taskQueue.enqueue(scanTask);
    }

    public void preloadCompress() {
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.COMPRESS.name());
        File file = new File(name);
        CategoryFileScanTask scanTask = new CategoryFileScanTask(this.handler, 4, file, null, false, true);
        scanTask.setTag(CategoryEnum.COMPRESS.name());
        this.taskQueue.enqueue(scanTask);
    }

    /**
     * Creates a queue named from IMAGE_BUCKETS on each call and runs the scan with the application
     * context instead of an Activity.
     */
    public synchronized void queryImageFiles() {
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.IMAGE_BUCKETS.name());
        File file = new File(name);
        ExecutorQueue scanQuery = ThreadDispatcher.getInstance().createQueue("queryImageFileScanner" + CategoryEnum.IMAGE_BUCKETS.name());
        ScanCategoryTask scanTask = new ScanCategoryTask(AppContext2.getContext(), this.handler, 0, file, true);
        scanTask.setTag(CategoryEnum.IMAGE_BUCKETS.name());
        scanQuery.enqueue(scanTask);
    }

    /**
     * The quick bucket scan; preloadImageBucketsFull is the fuller variant that runs in mode 1.
     * Both tag their task IMAGE_BUCKETS.
     */
    public void preloadImageBuckets(Activity activity, File file) {
        ScanSpecialCategoryTask scanTask = new ScanSpecialCategoryTask(activity, this.handler, 0, file);
        scanTask.setTag(CategoryEnum.IMAGE_BUCKETS.name());
        this.taskQueue.enqueue(scanTask);
    }

    public void preloadImageBucketsFull(Activity activity, File file) {
        ScanCategoryTask scanTask = new ScanCategoryTask(activity, this.handler, 0, file, false);
        scanTask.setTag(CategoryEnum.IMAGE_BUCKETS.name());
        scanTask.setMode(1);
        this.taskQueue.enqueue(scanTask);
    }

    /**
     * Passes a null handler, so this task's results do not reach handleMessage or this cache. It
     * is named with setTaskName rather than setTag.
     */
    public void updateImageThumb(String imagePath, Activity activity) {
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.IMAGE_BUCKETS.name());
        File file = new File(name);
        ExecutorQueue scanQuery = ThreadDispatcher.getInstance().createQueue("updateThumbTask" + CategoryEnum.IMAGE_BUCKETS.name());
        ScanSpecialCategoryForBucketThumbTask updateTask = new ScanSpecialCategoryForBucketThumbTask(activity, null, 0, file, imagePath);
        updateTask.setTaskName(CategoryEnum.IMAGE_BUCKETS.name());
        scanQuery.enqueue(updateTask);
    }

    /**
     * Mode 0 queues only the quick scan and mode 1 only the full scan; any other value queues
     * both, quick first.
     */
    public void preloadImageBucketsByMode(Activity activity, int mode) {
        String name = "/ui_storage_root" + File.separator + getCategoryName(CategoryEnum.IMAGE_BUCKETS.name());
        File file = new File(name);
        if (mode == 0) {
            preloadImageBuckets(activity, file);
        } else if (mode == 1) {
            preloadImageBucketsFull(activity, file);
        } else {
            preloadImageBuckets(activity, file);
            preloadImageBucketsFull(activity, file);
        }
    }

    /**
     * Video counterpart of queryImageFiles; it also creates its own queue on each call.
     */
    public synchronized void queryVideoFiles() {
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.VIDEO_BUCKETS.name());
        File file = new File(name);
        ExecutorQueue scanQuery = ThreadDispatcher.getInstance().createQueue("queryVideoFileScanner" + CategoryEnum.VIDEO_BUCKETS.name());
        ScanCategoryTask scanTask = new ScanCategoryTask(AppContext2.getContext(), this.handler, 2, file, true);
        scanTask.setTag(CategoryEnum.VIDEO_BUCKETS.name());
        scanQuery.enqueue(scanTask);
    }

    public void preloadVideoBuckets(Activity activity, File file) {
        ScanSpecialCategoryTask scanTask = new ScanSpecialCategoryTask(activity, this.handler, 2, file);
        scanTask.setTag(CategoryEnum.VIDEO_BUCKETS.name());
        this.taskQueue.enqueue(scanTask);
    }

    public void preloadVideoBucketsFull(Activity activity, File file) {
        ScanCategoryTask scanTask = new ScanCategoryTask(activity, this.handler, 2, file, false);
        scanTask.setTag(CategoryEnum.VIDEO_BUCKETS.name());
        scanTask.setMode(1);
        this.taskQueue.enqueue(scanTask);
    }

    /**
     * Video counterpart of updateImageThumb, also with a null handler.
     */
    public void updateVideoThumb(String videoPath, Activity activity) {
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.VIDEO_BUCKETS.name());
        File file = new File(name);
        ExecutorQueue scanQuery = ThreadDispatcher.getInstance().createQueue("updateThumbTask" + CategoryEnum.VIDEO_BUCKETS.name());
        ScanSpecialCategoryForBucketThumbTask updateTask = new ScanSpecialCategoryForBucketThumbTask(activity, null, 2, file, videoPath);
        updateTask.setTaskName(CategoryEnum.VIDEO_BUCKETS.name());
        scanQuery.enqueue(updateTask);
    }

    /**
     * Same mode rule as preloadImageBucketsByMode: 0 quick, 1 full, anything else both in that
     * order.
     */
    public void preloadVideoBucketsByMode(Activity activity, int mode) {
        String name = "/ui_storage_root" + File.separator + getCategoryName(CategoryEnum.VIDEO_BUCKETS.name());
        File file = new File(name);
        if (mode == 0) {
            preloadVideoBuckets(activity, file);
        } else if (mode == 1) {
            preloadVideoBucketsFull(activity, file);
        } else {
            preloadVideoBuckets(activity, file);
            preloadVideoBucketsFull(activity, file);
        }
    }

    public void preloadUninstallApk(Activity activity) {
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.APP_UNINSTALL_APK.name());
        File file = new File(name);
        CategoryFileScanTask scanTask = new CategoryFileScanTask(this.handler, 5, file, null, false, true);
        scanTask.setTag(CategoryEnum.APP_UNINSTALL_APK.name());
        this.taskQueue.enqueue(scanTask);
    }

    /**
     * Queued on scanQueue, not taskQueue, and named with setTaskName like the thumbnail tasks.
     */
    public void preloadInstallApk(Activity activity) {
        String path = File.separator;
        String name = "/ui_storage_root" + path + getCategoryName(CategoryEnum.APP_INSTALL_APK.name());
        File file = new File(name);
        ScanInstalledAppsTask scanTask = new ScanInstalledAppsTask(activity, this.handler, file, 5, true);
        scanTask.setTaskName(CategoryEnum.APP_INSTALL_APK.name());
        this.scanQueue.enqueue(scanTask);
    }

    /**
     * Loads the white paths first, then queues the quick image and video bucket scans, audio,
     * documents, archives and uninstalled packages, with the full bucket scans last. It never
     * queues the installed-app scan.
     */
    public void queryCategory(Activity activity) {
        FilesLogger.info(TAG, "CategoryPreloadManager queryCategory in .");
        RecentFileUtil.ensureWhitePathsLoaded();
        preloadImageBucketsByMode(activity, 0);
        preloadVideoBucketsByMode(activity, 0);
        preloadAudio();
        preloadDocument();
        preloadCompress();
        preloadUninstallApk(activity);
        preloadImageBucketsByMode(activity, 1);
        preloadVideoBucketsByMode(activity, 1);
    }

    public static CategoryPreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * This method and getMessage synchronize on the instance, the same lock taken by the remove
     * methods and the two query methods.
     */
    public synchronized void putMessage(String key, Message msg) {
        this.messageCache.put(key, msg);
    }

    public synchronized Message getMessage(String key) {
        return this.messageCache.get(key);
    }

    /**
     * Alias for getMessage, just as cacheMessage is an alias for putMessage.
     */
    public Message getCachedMessage(String key) {
        return getMessage(key);
    }

    public void cacheMessage(String key, Message msg) {
        putMessage(key, msg);
    }

    /**
     * Returns the live map, not a copy, so removals made through it change the cache directly.
     */
    public HashMap<String, Message> getMessageCache() {
        return this.messageCache;
    }
}
