package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import java.util.ArrayList;

/**
 * What the cloud module asks of the file manager's screens; the file manager registers its
 * implementation (FileManagerRouterImpl) in ServiceLocator under this interface.
 */
public interface CloudService {
    void refreshCurrentCategory(Activity activity);

    boolean handleBack();

    void jumpToFileManagerMain(Context context);

    void resetFileListState();

    boolean isRecentlyDeletedFragmentProxy(FragmentProxy fragmentProxy);

    boolean triggerRefresh();

    FragmentProxy getCurrentFragmentProxy(Activity activity);

    void jumpToSpaceClean(Context context);

    void jumpToPickFileActivity(Fragment fragment, String keyPickFrom, int[] allowedTypes, int requestCode,
            String categoryType);

    FragmentProxy getFragmentProxy(Fragment fragment);

    Fragment getCurrentFragment(Activity activity);

    void setStatusBarTheme(boolean isDarkTheme);

    void displayImage(FileInfo2 fileInfo, ImageView imageView, boolean isGrid, boolean useCache);

    boolean isRecentMainPage(Activity activity);

    void sendFilePaths(Handler handler, ArrayList<String> filePaths);

    void bindRecycleOperate(Activity activity, RecycleOperateBus.Binder binder);

    void clearFragmentState(Activity activity, DirectoryType directoryType);

    boolean isFilePickerActivity(Activity activity);

    boolean isFileManagerActivity(Activity activity);

    boolean isRecentlyDeletedPageShowing();

    boolean isSplitScreenMode();

    void updateSettingState(boolean isChecked);

    boolean isMainFileManagerActivity(Activity activity);

    void initFileManagerService(Context context);

    boolean isRecycleFragmentProxy(FragmentProxy proxy);

    // The names by which the cloud disk's code asks the same questions.

    default FragmentProxy toProxy(Fragment fragment) {
        return getFragmentProxy(fragment);
    }

    /** The ids whose large thumbnail failed to download go to the screens like other paths. */
    default void sendDownloadFailure(Handler handler, ArrayList<String> fileIds) {
        sendFilePaths(handler, fileIds);
    }

    default boolean isRecentDelete(FragmentProxy fragmentProxy) {
        return isRecentlyDeletedFragmentProxy(fragmentProxy);
    }

    default boolean isRecentDeleteProxy(FragmentProxy fragmentProxy) {
        return isRecentlyDeletedFragmentProxy(fragmentProxy);
    }

    default boolean isInRecentDelete() {
        return isRecentlyDeletedPageShowing();
    }

    default boolean isSplitMode() {
        return isSplitScreenMode();
    }

    /** The split (two-pane) screens are available for this activity. */
    default boolean isAvailable(Activity activity) {
        return activity != null && isSplitScreenMode();
    }

    /** Work before a download starts; the file manager's own router has none. */
    default void prepareDownload(Context context) {
    }

    /** Refreshes the member grade shown; the file manager's own router shows none. */
    default void refreshGradeInfo() {
    }

    /** Refreshes the cloud space shown; the file manager's own router shows none. */
    default void refreshSpaceInfo() {
    }
}
