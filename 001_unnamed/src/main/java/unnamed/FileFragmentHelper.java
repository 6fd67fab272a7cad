/*
 * Finds the fragment a FileManager activity is currently showing and drives it through
 * FragmentCallbacks. getFragmentFromActivity returns null for a null or no longer alive activity,
 * for any other activity type, or when the current fragment does not implement FragmentCallbacks,
 * and updateFragmentMode then does nothing. Otherwise true calls onResumeUi and false calls
 * onStatusChanged(0).
 */
package unnamed;

import android.app.Activity;

import com.huawei.hidisk.filemanager.FileManager;

/**
 * Fragment 辅助类
 */
public class FileFragmentHelper {
    /**
     * 从 Activity 获取 Fragment 实例
     */

    public static FragmentCallbacks getFragmentFromActivity(Activity activity) {
        if (activity == null || !DeviceUtils.isActivityAlive(activity)) {
            return null;
        }
        FragmentCallbacks result = null;
        if (activity instanceof FileManager) {
            FileManager main = (FileManager) activity;
            if (main.getCurrentFragment() instanceof FragmentCallbacks) {
                result = (FragmentCallbacks) main.getCurrentFragment();
            }
        }
        return result;
    }

    /**
     * 更新 Fragment 模式
     */
    public static void updateFragmentMode(Activity activity, boolean isMultiMode) {
        FragmentCallbacks fragment = getFragmentFromActivity(activity);
        if (fragment != null) {
            if (isMultiMode) {
                fragment.onResumeUi();
            } else {
                fragment.onStatusChanged(0);
            }
        }
    }
}
