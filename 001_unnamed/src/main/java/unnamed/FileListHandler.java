/*
 * Refreshes a file list fragment when messages arrive on the handler's thread, and holds the
 * fragment only through a weak reference. Message 1 turns off default icons and thumbnails and
 * reloads the list; on a category detail fragment it also leaves select mode on the category and
 * installed-APK adapters. Message 2 refreshes only the visible items, and other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.adapter.file.FileListAdapter;
import com.huawei.hidisk.view.adapter.file.InstalledApkListAdapter;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileBaseFragment;

import java.lang.ref.WeakReference;

public class FileListHandler extends Handler {
    /**
     * A weak reference does not stop the fragment from being garbage collected, so this handler
     * does not keep a closed fragment alive.
     */
    public WeakReference<FileListFragment> fragmentRef;

    public FileListHandler(FileListFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileListFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment == null) {
            // The target is this handler, and a null token removes every pending callback and
            // message. Once the fragment is gone, no queued message can reach it.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        if (msg.what == 1) {
            if (fragment.fileListAdapter != null) {
                // Both flags are cleared before refreshFileList so that the reload draws with them
                // off.
                fragment.fileListAdapter.useDefaultIcon = false;
                fragment.fileListAdapter.showThumbnail = false;
                fragment.fileListAdapter.refreshFileList();
            }
            // 对类别详情页特殊处理
            if (fragment instanceof CategoryFileBaseFragment) {
                CategoryFileBaseFragment fragmentTemp = (CategoryFileBaseFragment) fragment;
                if (fragmentTemp.categoryAdapter != null) {
                    fragmentTemp.categoryAdapter.setSelectMode(false);
                    fragmentTemp.categoryAdapter.notifyDataSetChanged();
                }
                InstalledApkListAdapter apkAdapter = fragmentTemp.installedApkAdapter;
                if (apkAdapter != null) {
                    apkAdapter.setSelectionMode(false);
                    // The adapter is notified through the field, which holds the same object as
                    // apkAdapter.
                    fragmentTemp.installedApkAdapter.notifyDataSetChanged();
                }
            }
        } else if (msg.what == 2) {
            FileListAdapter adapter = fragment.fileListAdapter;
            if (adapter != null) {
                adapter.refreshVisibleItems();
            }
        }
    }
}
