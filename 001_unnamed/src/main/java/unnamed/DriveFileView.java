/*
 * Declares a single interface with no fields, state or method bodies, so every behaviour comes
 * from whichever class implements it, and the signatures fix only types and checked exceptions.
 * Its methods exchange lists of CloudFileInfo, Android Fragments, Contexts, Handlers and listener
 * objects, and several return a TaskType. The simple name File refers to the imported cloud model
 * class, so local files are written as java.io.File. Some methods declare Exception or
 * CloudException, which callers must catch or rethrow.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.cloud.services.drive.model.File;
import com.huawei.hicloud.request.opengw.bean.Result;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.extensions.LocalAppInfo;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.been.onlineedit.CloudOperateCallback;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.handler.SaveFileHandler;
import com.huawei.hidisk.common.presenter.interfaces.DownloadProgressListener;
import com.huawei.hidisk.common.presenter.interfaces.OnlineViewShare;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.common.presenter.interfaces.UploadProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * As an interface with no default methods, every member is implicitly public and abstract, so an
 * implementing class must supply a body for each one.
 */
public interface DriveFileView {
    boolean isEditMode();

    boolean isNetworkAvailable();

    void resetState();

    boolean isSearching();

    void hideToolbar();

    Fragment getCurrentFragment();

    int getSelectedCount();

    void refreshView();

    void showLoading();

    boolean isSelectAll();

    ArrayList<CloudFileInfo> getSelectedItems();

    String getCurrentPath();

    String getSearchKeyword();

    Fragment getListFragment();

    Fragment getDetailFragment();

    void dismissDialog();

    void exitSelectMode();

    Handler getHandler();

    void scrollToTop();

    /**
     * The target is typed Object, so the compiler accepts any reference here and cannot check what
     * kind of value is passed.
     */
    int resolveCount(Object target, boolean mode);

    int handleResult(String id, int code, Result result);

    /**
     * Each share and link creator returns a TaskType. Most take an Android Handler, whose messages
     * are processed on the thread of the Looper that the handler was built with.
     */
    TaskType createShareTask(Share share, Handler handler);

    TaskType createShareTaskWithPath(Share share, String path, Handler handler, boolean flag);

    TaskType createShareTaskForName(String name, Share share, Handler handler);

    TaskType createLinkTask(String first, String second, Handler handler);

    /**
     * Unlike its neighbours, this one receives an OnlineViewShare callback object instead of a
     * Handler.
     */
    TaskType startOnlineViewShare(String first, String second, String third, OnlineViewShare onlineViewShare);

    TaskType createItemShareTask(CloudFileInfo item, Handler handler);

    View.OnClickListener createClickListener(Context context, boolean flag);

    /**
     * The returned File is the imported cloud model type, not java.io.File, despite the shared
     * simple name.
     */
    File buildCloudFile(String first, String second, boolean flag);

    ResultCallback2 createHelper(Handler handler, Fragment fragment);

    Object processBatch(ArrayList<CloudFileInfo> items, Handler handler);

    /**
     * Declares the broad checked Exception, so a caller must catch Exception itself or declare it,
     * and cannot tell failure kinds apart from the signature alone. The method on the next line
     * declares the same.
     */
    Object processItemWithName(ArrayList<CloudFileInfo> items, CloudFileInfo item, String name) throws Exception;

    Object processItemWithPaths(ArrayList<CloudFileInfo> items, CloudFileInfo item, String first, String second) throws Exception;

    Object moveItem(CloudFileInfo source, CloudFileInfo target, boolean firstFlag, boolean secondFlag, int mode);

    String formatSize(long size);

    String formatSizeWithContext(Context context, long size);

    /**
     * The parameter is spelled java.io.File because the simple name File is already bound by the
     * cloud model import.
     */
    String readFileContent(java.io.File file) throws CloudException;

    String serializeObject(Object value);

    String resolveName(String name, int type);

    ArrayList<CloudFileInfo> queryItemsPage(String key, int start, int count);

    ArrayList<CloudFileInfo> queryItemsByName(String key, int type, String name);

    ArrayList<CloudFileInfo> queryItemsByPath(String key, String path, String value);

    ArrayList<CloudFileInfo> queryItemsByIds(String key, String[] ids);

    ArrayList<CloudFileInfo> filterItems(ArrayList<CloudFileInfo> items, boolean flag);

    /**
     * A Cursor's getters read whichever row it currently sits on, so the result depends on where
     * the caller left the cursor unless the implementation moves it.
     */
    CloudFileInfo readItemFromCursor(Cursor cursor, String key);

    CloudFileInfo findItem(String key, boolean flag);

    FileItem2 saveFile(SaveFileHandler saveFileHandler);

    void reset();

    void setViewMode(int mode);

    void showMessage(int code, String message);

    void renameItem(int type, CloudFileInfo item, String name);

    void attachActivity(Activity activity);

    void handleMessage(Activity activity, Message message);

    void openFileList(Activity activity, LinkShareCaller caller, List<CommonFileBean> files, int position, String path);

    void attachFragment(Fragment fragment);

    void bindFragment(Fragment fragment, Handler handler, ActionCallback callback);

    void setFragmentCallback(Fragment fragment, ActionCallback callback);

    void attachContext(Context context);

    void startIntent(Context context, Intent intent);

    void applyDisplayOptions(Context context, boolean firstFlag, boolean secondFlag);

    void operateWithIntent(Intent intent, CloudFileInfo item, Handler handler, CloudOperateCallback callback, boolean flag);

    void setHandler(Handler handler);

    void notifyItem(Handler handler, CloudFileInfo item);

    void updateItemState(Handler handler, CloudFileInfo item, boolean flag, String value, int type);

    /**
     * A CopyOnWriteArrayList gives each iterator a snapshot, so the items can be walked while
     * another thread adds or removes entries without a ConcurrentModificationException. Each write
     * copies the whole backing array.
     */
    void handleBatchMessage(Message message, int type, CopyOnWriteArrayList<CloudFileInfo> items);

    void openCloudFile(File file, Activity activity, boolean flag, int type);

    void startQueryTask(CloudQueryTaskInfo taskInfo);

    void addFile(CommonFileBean file);

    void addFileWithFlag(CommonFileBean file, boolean flag);

    void executeOperation(FileOperateParam param);

    void setDownloadListener(DownloadProgressListener listener);

    void setRecycleListener(RecycleOperateListener listener, int type);

    void setUploadListener(UploadProgressListener listener);

    void applySortAndFilter(UploadRequest request, UploadListener listener);

    /**
     * The count is a boxed Integer, so null can be passed. Unboxing a null into an int throws
     * NullPointerException. The same holds for setLabel.
     */
    void setCountLabel(Integer count, String label);

    void updateObject(Object value, boolean flag, CloudFileInfo item);

    void insertRecord(String table, int type, ContentValues values);

    void setPath(String first, String second);

    void recordEvent(String first, String second, String third, String fourth);

    void sendItems(String key, ArrayList<CloudFileInfo> items, int type, String value);

    /**
     * Takes the same five leading arguments, in the same order, as sendItems, with one more String
     * appended.
     */
    void sendItemsWithExtra(String key, ArrayList<CloudFileInfo> items, int type, String value, String extra);

    void setSelectedNames(ArrayList<String> names);

    void setSelection(ArrayList<String> first, ArrayList<String> second, int type);

    void selectItem(CloudFileInfo item);

    void writeToResolver(CloudFileInfo item, ContentResolver resolver);

    void openUri(CloudFileInfo item, Uri uri);

    void loadThumbnail(CloudFileInfo item, ImageView imageView, Handler handler, View view);

    void loadThumbnailWithOverlay(CloudFileInfo item, ImageView imageView, Handler handler, View view, ImageView overlayView, RelativeLayout layout);

    void showPreview(CloudFileInfo item, ImageView imageView, View view);

    void setStateListener(StateListener listener);

    void setBusy(boolean busy);

    /**
     * Receives the same three values as Activity.onActivityResult. The platform may pass a null
     * Intent when a result carries no data.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    boolean handleError(int code, Exception exception);

    boolean handleErrorWithMessage(int code, String message, Exception exception);

    boolean canOperate(Context context, ArrayList<CloudFileInfo> items);

    boolean canOperateOn(Context context, ArrayList<CloudFileInfo> items, String path);

    boolean sendNamedItem(Handler handler, String name, CloudFileInfo item);

    boolean checkBatch(Handler handler, ArrayList<CloudFileInfo> items, String path, int type, Context context);

    /**
     * The target is a local java.io.File, written fully qualified for the same name clash as
     * readFileContent.
     */
    boolean saveToFile(java.io.File file, String content, boolean flag);

    boolean isValid(String value);

    boolean matchesPath(String first, String second, int type);

    boolean checkItemsAllowed(ArrayList<CloudFileInfo> items, int type, boolean flag);

    boolean startTransfer(ArrayList<String> paths, String target, int type, ArrayList<String> names, String value, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

    /**
     * Repeats all eight parameters of startTransfer in identical order, then appends a String and
     * an int. A call site of either method must keep its three adjacent booleans in position.
     */
    boolean startTransferWithOptions(ArrayList<String> paths, String target, int type, ArrayList<String> names, String value, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String extra, int option);

    boolean matchItem(CloudFileInfo item, String value, boolean firstFlag, boolean secondFlag);

    boolean confirmAction(boolean flag, String value);

    boolean confirmActionWith(boolean flag, String first, String second);

    CloudParentIdBean getParentId(String key, int type);

    String getTitleById(int id);

    String getFragmentTitle(Fragment fragment);

    String buildPath(String base, int type, String name);

    ArrayList<String> splitNames(String value, String[] names);

    void detachContext(Context context);

    void setContextFlag(Context context, boolean flag);

    void clearHandler(Handler handler);

    void bindHandlerFragment(Handler handler, Fragment fragment);

    void removeFile(CommonFileBean file);

    void revertOperation(FileOperateParam param);

    void setLabel(Integer count, String label);

    void removeByPath(String path);

    /**
     * Declares the broad Exception, as fetchFileMeta does further down, so callers need a catch
     * for any checked failure.
     */
    void setFlagForName(String name, boolean flag) throws Exception;

    void removeFiles(ArrayList<CommonFileBean> files);

    void removeFilesWithHandler(ArrayList<CommonFileBean> files, Handler handler);

    void deleteItem(CloudFileInfo item);

    void setHidden(boolean hidden);

    boolean isChecked();

    boolean equalsPath(String first, String second);

    boolean tryDeleteItem(CloudFileInfo item, Handler handler);

    boolean checkFlagName(boolean flag, String name);

    int compareNames(String first, String second);

    int countSelected(ArrayList<CloudFileInfo> items);

    int getItemType(CloudFileInfo item);

    void clearCache();

    void setSortOrder(int order);

    void detachFragment(Fragment fragment);

    void releaseContext(Context context);

    void releaseHandler(Handler handler);

    void addToFavorites(CommonFileBean file);

    void setIndex(String key, int index);

    void setVisible(boolean visible);

    boolean isExisting(String value);

    boolean checkLogStatus();

    int countVisible(ArrayList<CloudFileInfo> items);

    ItemList fetchFileMeta(String key) throws Exception;

    String findNameById(String id, int type);

    void stopLoading();

    void setColumnCount(int count);

    void hideFragment(Fragment fragment);

    void registerContext(Context context);

    void markFile(CommonFileBean file);

    void renameTo(String first, String second);

    void downloadItem(CloudFileInfo item);

    void setSearchMode(boolean searchMode);

    int getTotalCount();

    int indexOfName(String name);

    int sizeOfItems(ArrayList<CloudFileInfo> items);

    Uri toUri(CloudFileInfo item);

    String getSubtitle(String value, int type);

    void setOffset(int offset);

    void showFragment(Fragment fragment);

    void unregisterContext(Context context);

    void shareFile(CommonFileBean file);

    void copyPath(String first, String second);

    /**
     * An Android FileObserver reports events only after startWatching is called. It stops
     * reporting once it is garbage collected, so the returned observer has to stay referenced.
     */
    FileObserver createObserver(CommonFileBean file);

    CloudFileInfo getItemByName(String name);

    void initContext(Context context);

    void setStatus(String key, int status);

    void updateItems(ArrayList<CloudFileInfo> items);

    boolean isRefreshing();

    boolean isPositionValid(int position);

    boolean isFragmentAttached(Fragment fragment);

    /**
     * CloudException is declared here, as on readFileContent and initNoLoginDriveExpand, so
     * callers must handle it.
     */
    String readText(String path) throws CloudException;

    void refreshAll();

    void setPosition(int position);

    void resumeFragment(Fragment fragment);

    void loadContext(Context context);

    void prefetchFile(CommonFileBean file);

    ArrayList<CloudFileInfo> listChildren(String path);

    void onLoadComplete();

    void setLayoutMode(int mode);

    void pauseFragment(Fragment fragment);

    void onContextResume(Context context);

    void setLimit(int limit);

    void startFragment(Fragment fragment);

    void onContextStart(Context context);

    boolean isDownloading();

    boolean isNameTaken(String name);

    boolean initNoLoginDriveExpand() throws CloudException;

    long getTimestamp(int type);

    /**
     * The returned HashMap has no synchronization of its own. Access from several threads needs
     * outside locking, unlike the map returned by getCacheMap.
     */
    HashMap<String, Integer> getCountMap();

    void onContextStop(Context context);

    void removeTag(String tag);

    void clearAll();

    void setFilter(int filter);

    void addTag(String tag);

    List<String> getNamesFor(int type);

    void hideKeyboard();

    void setKeyword(String keyword);

    ArrayList<LocalAppInfo> listLocalApps(String key);

    boolean isSyncing();

    /**
     * A ConcurrentHashMap accepts reads and writes from many threads, but it rejects null keys and
     * null values with a NullPointerException.
     */
    ConcurrentHashMap<String, String> getCacheMap();

    void evictCache(String key);

    void dismissLoading();

    void openLink(String link);

    void finishEdit();

    int getSortType();

    TaskType queryShareLink(Share share, Handler handler);

    void refreshData();

    boolean isReady();

    void startSync();

    String getUserName();

    void showDialog();

    /**
     * The boxed Boolean return allows null as a third outcome. Using it directly in an if or
     * assigning it to a boolean unboxes it and throws NullPointerException when it is null.
     */
    Boolean getBooleanStatus();

    void notifyDataChanged();

    boolean isDirty();

    boolean canEdit();
}
