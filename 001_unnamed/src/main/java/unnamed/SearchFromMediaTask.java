/*
 * Searches the media store's external files table for a query and sends the matches to a UI
 * Handler as a Bundle of CommonFileBean objects. execute checks storage permission, runs
 * queryMediaStore, stores filePaths in the search cache under cacheKey, and sends a final message
 * with mIsMediaSecondSearch set to true. queryMediaStore can also send an early partial result
 * through sendResults, flagged false. The message code is 1 when filterEnabled is true and 3
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.util.ArrayList;

public class SearchFromMediaTask extends FileSearchTask2 {
    public String category;
    public String cacheKey;

    /**
     * The category argument becomes rootPath, used to build the selection. category1 becomes
     * category, which is checked against strong_box, and second sets filterEnabled, which picks
     * the message code and the streaming mode.
     */
    public SearchFromMediaTask(Handler handler, String queryString, String category, String fullPath, boolean second, String category1, String cacheKey) {
        this.handler = handler;
        this.searchName = queryString;
        this.rootPath = category;
        this.searchPath = fullPath;
        this.filterEnabled = second;
        this.category = category1;
        this.cacheKey = cacheKey;
    }

    /**
     * Copies results into a new list for the bundle, so the caller can clear or keep filling its
     * own list after sending. When the search is cancelled, nothing is sent and the caller's list
     * is cleared.
     */
    public final void sendResults(ArrayList<CommonFileBean> results) {
        Message msg = handler.obtainMessage();
        if (filterEnabled) {
            msg.what = 1;
        } else {
            msg.what = 3;
        }
        if (!isCancelRequested()) {
            Bundle bundle = new Bundle();
            ArrayList<CommonFileBean> temp = new ArrayList<>();
            temp.addAll(results);
            bundle.putString("Query", searchName);
            bundle.putString("UniqueKey", searchPath);
            bundle.putInt("Result", temp.size());
            bundle.putBoolean("mIsMediaSecondSearch", false);
            bundle.putParcelableArrayList("List", temp);
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            results.clear();
        }
    }

    @Override
    public void execute() {
        long start = System.currentTimeMillis();
        // Without a handler there is nowhere to report, so no search runs.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        if (filterEnabled) {
            msg.what = 1;
        } else {
            msg.what = 3;
        }
        Bundle bundle = new Bundle();
        ArrayList<CommonFileBean> fileBeanList = new ArrayList<>();
        Context mContext = AppManager.getInstance().getContext();
        // Without storage permission an empty List is sent with no Query, UniqueKey or Result, so
        // the receiver still gets an answer.
        if (!StoragePermissionChecker.getInstance().hasPermission(mContext)) {
            bundle.putParcelableArrayList("List", fileBeanList);
            msg.setData(bundle);
            handler.sendMessage(msg);
            return;
        }
        ArrayList<CommonFileBean> temp = new ArrayList<>();
        // Clearing filePaths first means the paths cached below come only from this query.
        if (filePaths != null) {
            filePaths.clear();
        }
        queryMediaStore(searchName, temp);
        // A cancelled search sends no final message.
        if (!isCancelRequested()) {
            long costTime = System.currentTimeMillis() - start;
            // update search results to cache
            SearchHelper.getInstance().setFilePathList(cacheKey, filePaths);
            fileBeanList.addAll(temp);
            bundle.putString("Query", searchName);
            bundle.putString("UniqueKey", searchPath);
            bundle.putInt("Result", fileBeanList.size());
            bundle.putBoolean("mIsMediaSecondSearch", true);
            bundle.putParcelableArrayList("List", fileBeanList);
            msg.setData(bundle);
            FilesLogger.i("SearchFromMediaThread", "send search result to UI(finished), number:" + fileBeanList.size() + " query:" + searchName + " cost:" + costTime);
            handler.sendMessage(msg);
        }
    }

    public final void queryMediaStore(String queryString, ArrayList<CommonFileBean> temp) {
        FilesLogger.i("SearchFromMediaThread", "queryBySearchFromMedia start,queryString = " + queryString);
        Cursor cursor = null;
        try {
            String selection = buildSearchSelection(queryString, rootPath);
            FilesLogger.i("SearchFromMediaThread", "queryBySearchFromMedia query start");
            // Matches are requested newest first by date_modified, reading only the path and
            // modification-time columns; the selection comes from buildSearchSelection with
            // rootPath.
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", "date_modified"}, selection, null, " date_modified desc ", null);
            FilesLogger.i("SearchFromMediaThread", "queryBySearchFromMedia query end");
            if (cursor != null) {
                boolean isSend = false;
                String secondRootPath = PathManager.getInstance().getUserStoragePath();
                int pathIndex = cursor.getColumnIndex("_data");
                int createIndex = cursor.getColumnIndex("date_modified");
                // Cancellation is checked before each row, so a cancelled search stops partway
                // through the cursor.
                while (cursor.moveToNext() && !isCancelRequested()) {
                    String fileName = cursor.getString(pathIndex);
                    File file = new File(fileName);
                    if (isUnderExcludedRoot(fileName, secondRootPath)) {
                        continue;
                    }
                    boolean isFile = file.isFile();
                    if (!isVisible(file, isFile)) {
                        continue;
                    }
                    CommonFileBean fileBean = buildFileInfo(file, isFile);
                    fileBean.setFromSearch(true);
                    long dateModified = cursor.getLong(createIndex);
                    // For strong box paths the stored date is replaced by the file's lastModified,
                    // converted from milliseconds to seconds to match the column. dateModify keeps
                    // seconds and the next two setters take milliseconds; for example, 1234
                    // becomes 1234000.
                    if (ActivityTracker2.isStrongBoxPath(fileName)) {
                        dateModified = file.lastModified() / 1000;
                    }
                    fileBean.setDateModify(dateModified);
                    fileBean.setLastModified(dateModified * 1000);
                    fileBean.setSortModifyTime(dateModified * 1000);
                    temp.add(fileBean);
                    // Only the 200th match triggers an early send. Example with 250 matches: with
                    // filterEnabled, the first 200 are sent early and execute later sends all 250.
                    // Without it, 200 are sent and cleared, the last 50 are sent at the end, and
                    // execute's final message then carries those same 50.
                    if (!isSend && temp.size() == 200) {
                        sendResults(temp);
                        isSend = true;
                        if (!filterEnabled) {
                            temp.clear();
                        }
                    }
                }
                if (!filterEnabled) {
                    sendResults(temp);
                }
                FilesLogger.i("SearchFromMediaThread", "queryBySearchFromMedia end ,size = " + cursor.getCount() + queryString);
            }
        } catch (Exception ex) {
            // An exception ends the scan, but the beans already in temp still reach execute's
            // final message; the cursor is closed in finally.
            FilesLogger.i("SearchFromMediaThread", "Exception" + ex.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public boolean isUnderExcludedRoot(String filePath, String excludeRootPath) {
        if ("strong_box".equals(category)) {
            // Strong box paths are excluded when searching the strong box category
            if (ActivityTracker2.isStrongBoxPath(filePath)) {
                return true;
            }
        }
        // Outside the strong box case, the superclass rule with the user storage root decides.
        return super.isUnderExcludedRoot(filePath, excludeRootPath);
    }
}
