/*
 * Contract for a file-browsing screen that other code drives without knowing its concrete type. It
 * covers the title, message dispatch, refresh and loading state, selection and edit mode, sort
 * type, category navigation, list adapters, the current folder and recent-file lists. Only
 * abstract methods are declared, so every behaviour, including how the three message methods
 * differ, comes from the implementing class.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.widget.ClassificationCombinationView;
import com.huawei.hidisk.view.adapter.file.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public interface FileBrowserView {
    void setTitle(String title);

    void sendUiMessage(Message newMessage);

    void refresh();

    void onRefreshDone();

    void closeMenu();

    void updateItemRange(int size, int addCount);

    boolean isSelectMode();

    boolean hasSelection();

    FileListAdapter getFileAdapter();

    /**
     * 切换回普通浏览模式
     */
    void setEditMode(boolean isEdit);

    /**
     * 清空选择状态
     */
    void clearChecked();

    /**
     * 展示帮助
     *
     * @param tip 提示信息
     * @param isPlugin 是否为插件
     */
    void showTips(String tip, boolean isPlugin);

    boolean isAdded();

    void updateTitle();

    void notifyDataChanged();

    void setRecentItems(ArrayList<SourceBean> recentItems);

    void setExtras(HashMap<String, Object> extras);

    CategoryEnum getCategory();

    Activity getActivity();

    boolean isLoading();

    void stopLoading();

    boolean isSearching();

    void clearEmptyView();

    /**
     * 显示空白页
     */
    void showEmpty();

    void showLoading();

    /**
     * Paired with getSortType, which reads back the value stored here.
     */
    void setSortType(int type);

    int getSortType();

    void resetView();

    void dispatchMessage(Message newMessage);

    AppCategoryAdapter getNavigator();

    void handleCategoryMessage(Message msg);

    void setCategoryIndex(int currentItem);

    boolean isCategoryMode();

    File getCurrentFile();

    void setRefreshEnabled(boolean isRefreshViewEnabled4HWRefreshView);

    void initCategory();

    ImagesSetAdapter getPresenter();

    int getCurrentPosition();

    void showRecentFiles(ArrayList<SourceBean> dataList);

    void sendDelayMessage(Message newMessage);

    ClassificationCombinationView[] getClassViews();

    void initViews();

    ClassificationCombinationView[] getCombinationViews();

    void bindCombinationView(ClassificationCombinationView view, Object item);

    void startRefresh();

    void refreshContent();

    void reload();

    /**
     * Queried before reload to decide whether content must be fetched again.
     */
    boolean isReloadRequired();

    void finishLoading();

    void setLoadingVisibility(int visibility);

    void updateProgressView(int visibility, int addCount);

    FileListAdapter getFileListAdapter();

    AppCategoryAdapter getCategoryAdapter();

    int getCategoryIndex();

    /**
     * Separate from getCurrentFile above; each implementation defines what it returns.
     */
    File getCurrentFolder();

    Activity getHostActivity();

    void onDismissDialog(Message msg);

    void setCustomList(ArrayList list);

    void setFileInfoList(ArrayList list);
}
