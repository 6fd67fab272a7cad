/*
 * Refreshes the file list page of a FileManager activity shown in split navigation. It either
 * recreates the current fragment or re-runs its page-change handling for page 0.
 */
package unnamed;

import android.app.Activity;

import com.huawei.hidisk.filemanager.FileManager;

/**
 * FileManagerHelper
 */
public class FileManagerHelper {
    /**
     * applyViewMode
     *
     * @param activity      activity
     * @param forceRecreate forceRecreate
     */
    public static void applyViewMode(Activity activity, boolean forceRecreate) {
        FragmentController fragment = getFileListFragment(activity);
        if (fragment != null) {
            if (forceRecreate) {
                fragment.recreate();
            } else {
                fragment.onPageChanged(0);
            }
        }
    }

    /**
     * Returns null unless the activity is non-null, uses split navigation, is a FileManager, and
     * has a FragmentController as its current fragment. In every other case applyViewMode does
     * nothing.
     */
    public static FragmentController getFileListFragment(Activity activity) {
        if (activity != null && ActivityChecker.isNavigationSplit(activity) && activity instanceof FileManager) {
            FileManager manager = (FileManager) activity;
            if (manager.getCurrentFragment() instanceof FragmentController) {
                return (FragmentController) manager.getCurrentFragment();
            }
        }
        return null;
    }
}
