/*
 * Searches a list of file beans for names containing a keyword, ignoring case, and posts the
 * matches to a Handler. runTask calls sendSearchResult, which calls filterByName and then sends
 * message what=1 carrying a new list. Matching beans are modified in place before they are added
 * to searchResults. Without storage permission, or with an empty query, the posted list is empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * 此类描述的是根据关键字搜索最近删除文件的任务
 */
public class SearchRecentlyDeletedTask implements TaskObject {

    /**
     * 传递数据的Handle
     */
    public Handler handler;

    /**
     * 查询关键字
     */
    public String query;

    /**
     * 原始数据结构
     */
    public ArrayList<CommonFileBean> sourceList;

    /**
     * 匹配后的数据结构
     */
    public ArrayList<CommonFileBean> searchResults = new ArrayList<CommonFileBean>();


    public SearchRecentlyDeletedTask(Handler handler, ArrayList<CommonFileBean> source, String query) {
        this.handler = handler;
        this.sourceList = source;
        this.query = query;
    }

    /**
     * Does nothing without a handler. Otherwise the message obj is a fresh list copied from
     * searchResults, so the receiver does not hold the task's own list.
     */
    public final void sendSearchResult() {
        if (this.handler == null) {
            return;
        }
        Message message = this.handler.obtainMessage();
        message.what = 1;
        ArrayList<CommonFileBean> fileItems = new ArrayList<CommonFileBean>();
        // Without storage permission, an empty list is posted and filtering is skipped.
        if (!StoragePermissionChecker.getInstance().hasPermission(AppManager.getInstance().getContext())) {
            message.obj = fileItems;
            this.handler.sendMessage(message);
            return;
        }
        filterByName();
        fileItems.addAll(searchResults);
        message.obj = fileItems;
        FilesLogger.i("SearchRecentlyDeletedThread",
            "send search result to UI(finished), number:" + fileItems.size() + " query:" + this.query);
        this.handler.sendMessage(message);
    }

    public final void filterByName() {
        if (this.sourceList == null) {
            FilesLogger.i("SearchRecentlyDeletedThread", "searchList mSourceList is null");
            return;
        }
        // A null or empty query leaves searchResults empty, so the caller then posts an empty
        // list.
        if (this.query == null || "".equals(this.query)) {
            FilesLogger.i("SearchRecentlyDeletedThread", "searchList mQueryString is null");
            return;
        }
        // Both sides are uppercased with the default locale, so the match ignores case; for
        // example, "rep" matches "Report.pdf".
        String newQueryStr = this.query.toUpperCase(Locale.getDefault());
        FilesLogger.i("SearchRecentlyDeletedThread", "searchList:PreListSize = " + this.sourceList.size());
        ListIterator<CommonFileBean> listIterator = this.sourceList.listIterator();
        while (listIterator.hasNext()) {
            CommonFileBean fileItem = listIterator.next();
            // Null entries are logged and skipped rather than matched.
            if (fileItem == null) {
                FilesLogger.i("SearchRecentlyDeletedThread", "searchList fileBean is null");
            } else {
                String fileName = fileItem.getFileName();
                // A match gets its sort type from the MIME type resolved from its name and is
                // flagged as coming from a search.
                if (fileName.toUpperCase(Locale.getDefault()).contains(newQueryStr)) {
                    fileItem.setFileTypeForSort(
                        MimeTypeUtils.resolve(fileName, true).getFileType());
                    fileItem.setFromSearch(true);
                    this.searchResults.add(fileItem);
                }
            }
        }
        FilesLogger.i("SearchRecentlyDeletedThread", "searchList:AfterListSize = " + this.searchResults.size());
    }

    /**
     * Does all the work synchronously on the thread that runs the task.
     */
    @Override
    public void runTask() throws InterruptedException {
        sendSearchResult();
    }

    /**
     * Empty, so cancelling has no effect on a search already running.
     */
    @Override
    public void onCancelTask() {
    }
}
