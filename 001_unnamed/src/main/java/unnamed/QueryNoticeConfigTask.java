/*
 * Runs a notice-config query as a SYNC_CONFIG task, then broadcasts completion inside the app and
 * counts down an optional latch so a waiting thread can continue.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.CountDownLatch;

public class QueryNoticeConfigTask extends TaskType {
    public CountDownLatch latch;

    public QueryNoticeConfigTask(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public void call() {
        FilesLogger.i("QueryOmNoticeConfigTask", "QueryOmNoticeConfigTask");
        new NoticeConfigQuery().query();
        // Sent only after query() has returned, so receivers are told once that call is done.
        LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(new Intent("com.huawei.hidisk.broadcast.GET_NOTICE_CONFIG_COMPLETE"));
        // With no latch given, the countdown is simply skipped.
        CountDownLatch countDownLatch = this.latch;
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    @Override
    public TaskType.ItemType getEnum() {
        return TaskType.ItemType.SYNC_CONFIG;
    }
}
