/*
 * Runs one recent-file query as a Runnable. run picks a RecentItemTableManager query by queryType,
 * hands it the resolver, selection, arguments and the list to fill, then counts down the latch so
 * a thread waiting on it learns this task has ended. Results land in the caller's list rather than
 * being returned.
 */
package unnamed;

import android.content.ContentResolver;

import com.huawei.hidisk.common.model.been.MediaStoreFileBean;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public class RecentFirstQueryThread implements Runnable {
    public final ContentResolver resolver;

    /**
     * Filled in place by the manager query; LinkedList adds no synchronization if the same list is
     * given to tasks on several threads.
     */
    public final LinkedList<MediaStoreFileBean> list;

    public final String selectionString;

    public final String[] selectionArg;

    public final int queryType;

    public final CountDownLatch latch;

    public RecentFirstQueryThread(ContentResolver contentResolver, String selection, String[] selectionArgs, LinkedList<MediaStoreFileBean> fileList, int type, CountDownLatch countDownLatch) {
        this.resolver = contentResolver;
        this.selectionString = selection;
        this.selectionArg = selectionArgs;
        this.list = fileList;
        this.queryType = type;
        this.latch = countDownLatch;
    }

    @Override
    public void run() {
        FilesLogger.i("RecentFirstQueryThread", "doTask start");
        RecentItemTableManager recentQueryTask = RecentItemTableManager.getInstance();
        // Codes 0 to 5 and 11 each pick one query; any other code, 6 to 10 included, falls to
        // default and runs nothing.
        switch (this.queryType) {
            case 0:
                recentQueryTask.queryRecentImages(this.resolver, this.selectionString, this.selectionArg, this.list);
                break;
            case 1:
                recentQueryTask.queryRecentVideos(this.resolver, this.selectionString, this.selectionArg, this.list);
                break;
            case 2:
                recentQueryTask.queryRecentAudios(this.resolver, this.selectionString, this.selectionArg, this.list);
                break;
            case 3:
                recentQueryTask.queryRecentDocs(this.resolver, this.selectionString, this.selectionArg, this.list);
                break;
            case 4:
                recentQueryTask.queryRecentApks(this.resolver, this.selectionString, this.selectionArg, this.list);
                break;
            case 5:
                recentQueryTask.queryRecentCompress(this.resolver, this.selectionString, this.selectionArg, this.list);
                break;
            case 11:
                recentQueryTask.queryRecentOthers(this.resolver, this.selectionString, this.selectionArg, this.list);
                break;
            default:
                break;
        }
        // Reached after every switch branch, including unknown codes, so each normal run lowers
        // the latch count by exactly one.
        this.latch.countDown();
        FilesLogger.i("RecentFirstQueryThread", "doTask end");
    }
}
