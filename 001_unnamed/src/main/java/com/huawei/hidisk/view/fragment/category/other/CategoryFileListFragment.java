/*
 * Shows the files of one category: onCreate reads the category from the arguments, maps it to a
 * media tab index and to a folder under /ui_storage_root. startRefresh then runs a
 * CategoryFileScanTask on one shared single-thread executor and hands it this fragment's
 * ScanHandler. Each new refresh cancels the previous task first, and onDestroyView cancels the
 * current one and drops the handler's queued messages. The static flags are shared by every
 * instance and are only stored and read here.
 */
package com.huawei.hidisk.view.fragment.category.other;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CategoryFileScanTask;
import unnamed.CategoryPreloadManager;
import unnamed.CategoryUtils;
import unnamed.ImagesSetAdapter;
import unnamed.ScanHandler;

/**
 * The files of one category (argument "category"), queried from the media store by
 * CategoryFileScanTask and shown through ScanHandler.
 */
public class CategoryFileListFragment extends CategoryFileBaseFragment {
    /**
     * One executor for every instance, so the scans of all category lists run one at a time in the
     * order they were submitted.
     */
    private static final ExecutorService SCANNER = Executors.newSingleThreadExecutor();

    /**
     * Static and volatile, so a value set on any thread is seen by every instance; this class only
     * stores it, like the two flags below.
     */
    private static volatile boolean needReload;

    private static volatile boolean refreshRequired;

    private static volatile boolean sortChanged;

    public CategoryEnum categoryEnum;

    public ImagesSetAdapter imagesSetAdapter;

    public ImagesSetAdapter bucketAdapter;

    private String bucketName;

    private String bucketParent;

    private CategoryFileScanTask scanTask;

    private ScanHandler scanHandler;

    /**
     * The category goes into the arguments because Android restores a fragment's arguments when it
     * recreates the fragment; onCreate reads it back from there.
     */
    public static CategoryFileListFragment newInstance(CategoryEnum category) {
        CategoryFileListFragment fragment = new CategoryFileListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean isNeedReload() {
        return needReload;
    }

    public static void setNeedReload(boolean reload) {
        needReload = reload;
    }

    public static boolean isRefreshRequired() {
        return refreshRequired;
    }

    public static void setRefreshRequired(boolean required) {
        refreshRequired = required;
    }

    public static boolean isSortChanged() {
        return sortChanged;
    }

    public static void setSortChanged(boolean changed) {
        sortChanged = changed;
    }

    /**
     * The media tab that a category is queried under: 0 image, 1 audio, 2 video, 3 document,
     * 4 archive, 5 package, 6 favourites (the bookmark table).
     */
    public static int indexOf(CategoryEnum category) {
        // For example, VIDEO_BUCKET_ITEM gives 2, the same as VIDEO, and APP_UNINSTALL_APK gives
        // 5. IMAGE and any constant not listed fall to 0.
        switch (category) {
            case AUDIO:
                return 1;
            case VIDEO:
            case VIDEO_BUCKETS:
            case VIDEO_BUCKET_ITEM:
                return 2;
            case DOCUMENT:
                return 3;
            case COMPRESS:
                return 4;
            case APPPLICATION:
            case APP_UNINSTALL_APK:
                return 5;
            case BOOKMARK:
                return 6;
            default:
                return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing bundle, a missing value or one that is not a CategoryEnum all fall back to
        // IMAGE, so categoryEnum is never null after this.
        Object arg = args == null ? null : args.getSerializable("category");
        categoryEnum = arg instanceof CategoryEnum ? (CategoryEnum) arg : CategoryEnum.IMAGE;
        category = categoryEnum;
        categoryIndex = indexOf(categoryEnum);
        // The folder name is the preload manager's name for the category; initViews uses it as the
        // title when the category has no title resource.
        currentFolder = new File("/ui_storage_root" + File.separator
                + CategoryPreloadManager.getInstance().getCategoryName(categoryEnum.name()));
        // Created here, before any startRefresh, because every scan task built there is given this
        // handler.
        scanHandler = new ScanHandler(this);
        setHasOptionsMenu(true);
    }

    /** A category list is no folder: the file menu, without New folder and Sort (its rows keep their own order). */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflateFileMenuOutsideFolder(menu, inflater);
    }

    @Override
    public void initViews() {
        Integer title = CategoryUtils.categoryTitleMap.get(categoryEnum);
        setTitle(title != null ? getString(title) : currentFolder.getName());
        if (categoryEnum == CategoryEnum.BOOKMARK) {
            emptyView.setText(R.string.no_favorite_file);
        }
    }

    @Override
    public void startRefresh() {
        // Ignored while the fragment is not attached, so no scan is started and no loading view is
        // shown.
        if (!isAdded()) {
            return;
        }
        if (scanTask != null) {
            scanTask.cancel();
        }
        showLoading();
        // The list replays the category's preloaded result; without one it queries the media store.
        android.os.Message preloaded = CategoryPreloadManager.getInstance().getMessage(categoryEnum.name());
        // With a preloaded message, the task is given that message together with a null last
        // argument. Without one, it is built with the six-argument form.
        scanTask = preloaded != null
                ? new CategoryFileScanTask(scanHandler, categoryIndex, currentFolder, bucketName, false, preloaded, null)
                : new CategoryFileScanTask(scanHandler, categoryIndex, currentFolder, bucketName, false, true);
        SCANNER.execute(scanTask);
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getBucketParent() {
        return bucketParent;
    }

    public void refreshCategoryView() {
        refresh();
    }

    public void updateSplitView() {
    }

    @Override
    public void onDestroyView() {
        if (scanTask != null) {
            scanTask.cancel();
        }
        // A null token removes every callback and message, so scan results already posted are
        // never applied after the view is gone.
        scanHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
