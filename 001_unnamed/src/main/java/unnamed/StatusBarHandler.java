/*
 * On any message, copies the window's system UI visibility, status bar colour and navigation bar
 * colour into the fragment, marks them saved, then sets both bars to resource colours. The
 * fragment is held weakly, so a collected fragment, or one with no activity or window, makes the
 * message do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.lang.ref.WeakReference;

/**
 * 保存系统栏的当前配置，并设置状态栏和导航栏颜色
 */
public class StatusBarHandler extends Handler {
    public WeakReference<FileListFragment> fragmentRef;

    /**
     * 构造函数
     *
     * @param fragment 上级Fragment
     */
    public StatusBarHandler(FileListFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileListFragment fragment = null;
        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }

        if (fragment != null && fragment.getActivity() != null) {
            Window window = fragment.getActivity().getWindow();
            if (window == null) {
                return;
            }

            // 存储状态栏初始配置
            fragment.savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
            fragment.savedStatusBarColor = window.getStatusBarColor();
            fragment.savedNavigationBarColor = window.getNavigationBarColor();
            fragment.isSystemBarSaved = true;
            // Colours change only after the old values are stored, so the saved fields hold the
            // colours in place before this handler ran.
            window.setStatusBarColor(fragment.getResources().getColor(R.color.hidisk_roundpercentbar_graywhite));
            window.setNavigationBarColor(
                    fragment.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
        }
    }
}
