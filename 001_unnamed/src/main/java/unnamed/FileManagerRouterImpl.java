/*
 * Connects a shared cloud-service interface to the file manager's screens. Most methods check
 * whether an Activity is the main FileManager or the file picker, then take its current Fragment.
 * Where that fragment is a BrowserFragment, they unwrap it to its CategoryFragment before acting
 * or returning a FragmentProxy. Other methods start screens through Intents, or drive the paste
 * state kept in the PasteController and PasteThread statics. resetFileListState and triggerRefresh
 * also share the static current FileListFragment instance, clearing it or telling it a refresh is
 * starting.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.splitmode.view.fragment.category.recycle.RecentlyDeletedFragmentProxy;
import com.huawei.hidisk.view.activity.picker.FilePickerActivity;
import com.huawei.hidisk.view.activity.recent.FileSpaceCleanActivity;
import com.huawei.hidisk.view.activity.recycle.RecentlyDeletedActivity;
import com.huawei.hidisk.view.fragment.OriginalFileManager;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;
import com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment;
import com.huawei.hidisk.view.fragment.file.FileViewFragment;
import com.huawei.hidisk.view.fragment.mine.MineFragment;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;

import java.util.ArrayList;

/**
 * Holds no fields, so every call works only from its arguments, singletons and static state.
 */
public class FileManagerRouterImpl implements CloudService {
    @Override
    public void refreshCurrentCategory(Activity activity) {
        // A null activity fails instanceof too, so it is ignored like any other type.
        if (!(activity instanceof FileManager)) {
            return;
        }

        FileManager fileManager = (FileManager) activity;
        Fragment fragment = fileManager.getCurrentFragment();

        if (fragment instanceof BrowserFragment) {
            BrowserFragment browserFragment = (BrowserFragment) fragment;
            CategoryFragment categoryFragment = browserFragment.getCategoryFragment();

            if (categoryFragment != null) {
                // The refresh runs on every call, even when no directory is pending.
                categoryFragment.refresh();
                DirectoryType dirType = categoryFragment.getPendingDirectory();
                String path = categoryFragment.getPendingPath();

                // Open the directory that was pending, then clear it
                if (dirType != null) {
                    categoryFragment.openDirectory(dirType, path);
                    // Clearing after opening means the next call only refreshes instead of
                    // reopening the same directory.
                    categoryFragment.setPendingDirectory(null);
                }
            }
        }
    }

    @Override
    public boolean handleBack() {
        // The UI controller is reset on every back press, before the upload check.
        UIController.getInstance().reset();
        // The result is false in both branches; the only difference is that a running quick-access
        // upload is stopped.
        if (QuickAccessUploadManager.getInstance().isUploadRunning()) {
            QuickAccessUploadManager.getInstance().stop();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void jumpToFileManagerMain(Context context) {
        if (context == null) {
            FilesLogger.i("FileManagerRouterImpl", "processReloginToGallery context is null");
            // With a null context the application context from AppContext2 is used instead.
            context = AppContext2.getContext();
        }
        try {
            OriginalFileManager.setPendingLaunch(null);
            Intent intent = new Intent(context, FileManager.class);
            // NEW_TASK is required because the context may be the application context rather than
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged; the caller gets no signal that nothing opened.
            FilesLogger.e("FileManagerRouterImpl", "jumpToFileManagerMain: start activity failed");
        }
    }

    @Override
    public void resetFileListState() {
        PasteController controller = PasteController.getInstance(null);
        // Nothing changes unless the controller has a handler and the paste dialog is marked as
        // showing.
        if (controller.getHandler() != null && PasteThread.isDialogShowing()) {
            // These three statics are reset together so later paste checks, such as
            // triggerRefresh, see the dialog as closed.
            PasteThread.setPasteMode(0);
            PasteThread.setPendingCode(1);
            PasteThread.setDialogShowing(false);

            // The shared fragment is reset and then dropped, so later calls find no instance to
            // notify.
            if (FileListFragment.getCurrentInstance() != null) {
                FileListFragment.getCurrentInstance().resetState();
                FileListFragment.setCurrentInstance(null);
            }
        }
    }

    @Override
    public boolean isRecentlyDeletedFragmentProxy(FragmentProxy fragmentProxy) {
        // Both the proxy type and the type of its wrapped fragment must match; a null proxy gives
        // false.
        return fragmentProxy instanceof RecentlyDeletedFragmentProxy &&
                ((RecentlyDeletedFragmentProxy) fragmentProxy).getFragment() instanceof RecentlyDeletedFragment;
    }

    @Override
    public boolean triggerRefresh() {
        PasteController controller = PasteController.getInstance(null);
        if (controller != null) {
            PasteHandler2 handler = controller.getHandler();
            // All three conditions must hold: refreshing is allowed, the paste dialog is showing
            // and a handler exists.
            if (HiDiskCommonUtil.isRefreshAllowed() && PasteThread.isDialogShowing() && handler != null) {
                // The message carries what -1, both arguments 0, and the handler's pasteFileList
                // as obj.
                Message message = handler.obtainMessage(-1, 0, 0, handler.pasteFileList);

                // The message is built first but sent only after onRefreshStart, so the fragment
                // is notified before the handler can process it.
                if (FileListFragment.getCurrentInstance() != null) {
                    FileListFragment.getCurrentInstance().onRefreshStart();
                }

                handler.sendMessage(message);
                // True means a refresh message was queued, not that the refresh finished.
                return true;
            }
        }
        return false;
    }

    @Override
    public FragmentProxy getCurrentFragmentProxy(Activity activity) {
        if (activity instanceof FileManager) {
            Fragment fragment = ((FileManager) activity).getCurrentFragment();
            if (fragment instanceof BrowserFragment) {
                // If the browser has no category fragment this becomes null, fails the checks
                // below, and the method returns null.
                fragment = ((BrowserFragment) fragment).getCategoryFragment();
            }
            if (fragment instanceof CategoryFragment) {
                return ((CategoryFragment) fragment).getFragmentProxy();
            }
            if (fragment instanceof BrowserFragment) {
                BrowserFragment browserFragment = (BrowserFragment) fragment;
                if (browserFragment.getCategoryFragment() != null) {
                    ProxyHelper proxyHelper = browserFragment.getCategoryFragment().getProxyHelper();
                    if (proxyHelper != null) {
                        return proxyHelper.getFragmentProxy();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void jumpToSpaceClean(Context context) {
        try {
            // A null context is only logged and no activity starts.
            if (context != null) {
                Intent intent = new Intent(context, FileSpaceCleanActivity.class);
                // Tags the launch source under key_clean_from for the clean screen to read.
                intent.putExtra("key_clean_from", "com.huawei.filemanager");
                context.startActivity(intent);
            } else {
                FilesLogger.i("FileManagerRouterImpl", "jumpToSpaceClean error context is null");
            }
        } catch (ActivityNotFoundException e) {
            // A missing clean activity is shown to the user as a short toast; any other exception
            // is only logged.
            Toast.makeText(context, R.string.open_failure_msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            FilesLogger.e("FileManagerRouterImpl", "onMemory error: " + e.toString());
        }
    }

    @Override
    public void jumpToPickFileActivity(Fragment fragment, String keyPickFrom, int[] allowedTypes,
                                       int requestCode, String categoryType) {
        FilesLogger.i("FileManagerRouterImpl", "jumpToPickFileActivity: keyPickFrom = " + keyPickFrom);

        // The fragment must be non-null and attached, since its activity builds the Intent.
        Intent intent = new Intent(fragment.getActivity(), FilePickerActivity.class);
        intent.putExtra("key_pick_from", keyPickFrom);
        intent.putExtra("key_pick_types_for_not_displayed", allowedTypes);
        intent.putExtra("key_goto_page", categoryType);
        // Passes true under key_is_return_third_directly for the picker to read.
        intent.putExtra("key_is_return_third_directly", true);

        // The result comes back to this fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public FragmentProxy getFragmentProxy(Fragment fragment) {
        // Only BrowserFragment and MineFragment yield a proxy; any other type, or null, gives
        // null.
        if (fragment instanceof BrowserFragment) {
            CategoryFragment categoryFragment = ((BrowserFragment) fragment).getCategoryFragment();
            return categoryFragment != null ? categoryFragment.getFragmentProxy() : null;
        } else if (fragment instanceof MineFragment) {
            return ((MineFragment) fragment).getFragmentProxy();
        }
        return null;
    }

    @Override
    public Fragment getCurrentFragment(Activity activity) {
        if (activity instanceof FileManager) {
            return ((FileManager) activity).getCurrentFragment();
        }
        return null;
    }

    @Override
    public void setStatusBarTheme(boolean isDarkTheme) {
        // The theme change goes to the top activity tracked by ActivityCallbacks; when there is
        // none, nothing happens.
        Activity activity = ActivityCallbacks.getTopActivity();
        if (activity == null) {
            return;
        }
        FileFragmentHelper.updateFragmentMode(activity, isDarkTheme);
    }

    @Override
    public void displayImage(FileInfo2 fileInfo, ImageView imageView, boolean isGrid, boolean useCache) {
        // A new helper is made on each call, but all helpers share the BitmapCache2 singleton, so
        // cached thumbnails carry over between calls.
        ThumbnailIconHelper helper = new ThumbnailIconHelper(BitmapCache2.getInstance(), true);
        helper.setThumbnail(fileInfo, imageView, isGrid, useCache);
    }

    @Override
    public boolean isRecentMainPage(Activity activity) {
        return activity instanceof FileManager &&
                ((FileManager) activity).getCurrentFragment() instanceof RecentMainFragment;
    }

    @Override
    public void sendFilePaths(Handler handler, ArrayList<String> filePaths) {
        // Only a FileViewFragment handler receives the paths; any other handler, or null, is
        // ignored.
        if (handler instanceof FileViewFragment.FileViewHandler) {
            Message msg = Message.obtain(handler);
            // The receiving handler must dispatch on what 34; obj holds the same list object, not
            // a copy.
            msg.what = 34;
            msg.obj = filePaths;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void bindRecycleOperate(Activity activity, RecycleOperateBus.Binder binder) {
        // Stays null for activities other than FileManager and the picker, so nothing is bound.
        Fragment fragment = null;
        if (activity instanceof FileManager) {
            FileManager fileManager = (FileManager) activity;
            fragment = fileManager.getCurrentFragment();
        } else if (activity instanceof FilePickerActivity) {
            FilePickerActivity picker = (FilePickerActivity) activity;
            fragment = picker.getCurrentFragment();
        }

        if (fragment instanceof FileBrowserFragment) {
            FileBrowserFragment browserFragment = (FileBrowserFragment) fragment;
            // The cast throws ClassCastException if a FileBrowserFragment does not implement
            // RecycleOperateListener.
            binder.bind(browserFragment, (RecycleOperateListener) browserFragment);
        }
    }

    @Override
    public void clearFragmentState(Activity activity, DirectoryType directoryType) {
        // Only the main FileManager is handled here, unlike bindRecycleOperate, which also accepts
        // the picker.
        if (activity instanceof FileManager) {
            FileManager fileManager = (FileManager) activity;
            Fragment fragment = fileManager.getCurrentFragment();

            if (fragment instanceof FileBrowserFragment) {
                FileBrowserFragment browserFragment = (FileBrowserFragment) fragment;
                browserFragment.setPendingDirectory(null);
            }
        }
    }

    @Override
    public boolean isFilePickerActivity(Activity activity) {
        return activity instanceof FilePickerActivity;
    }

    @Override
    public boolean isFileManagerActivity(Activity activity) {
        return activity instanceof FileManager;
    }

    @Override
    public boolean isRecentlyDeletedPageShowing() {
        // A null top activity gives false.
        return ActivityCallbacks.getTopActivity() instanceof RecentlyDeletedActivity;
    }

    @Override
    public boolean isSplitScreenMode() {
        return SourceBeanPresenter.closeAllUploadConfig();
    }

    @Override
    public void updateSettingState(boolean isChecked) {
        CloudOperateUtil.getInstance().setSkipDismissSave(isChecked);
    }

    @Override
    public boolean isMainFileManagerActivity(Activity activity) {
        // Same check as isFileManagerActivity.
        return activity instanceof FileManager;
    }

    @Override
    public void initFileManagerService(Context context) {
        // Initialisation here consists only of asking CloudOperateUtil to show the first-use guide
        // with the given context.
        CloudOperateUtil.getInstance().showFirstUseGuide(context);
    }

    @Override
    public boolean isRecycleFragmentProxy(FragmentProxy proxy) {
        // Unlike isRecentlyDeletedFragmentProxy, the wrapped fragment's type is not checked.
        return proxy instanceof RecentlyDeletedFragmentProxy;
    }
}
