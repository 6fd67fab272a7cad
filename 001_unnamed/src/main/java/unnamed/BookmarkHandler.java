package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.hidisk.filemanager.R;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * <br>消息处理类</br>
 *
 */
public class BookmarkHandler extends Handler {
    public int operation;

    public Context context;

    public BookmarkHandler(Looper looper, int operation, Context context) {
        super(looper);
        this.operation = operation;
        this.context = context;
    }

    /**
     * 根据添加、取消结果返回对应通知，并通知书签刷新
     *
     * @param isAdd 是否为添加操作
     * @return 提示文本资源id
     */
    public final int getSuccessTip(boolean isAdd) {
        notifyBookmarkRefresh(context);
        return isAdd
            ? R.string.add_favorite_success_new
            : R.string.delete_favorite_successed;
    }

    /**
     * Picks the toast text: operation 0 means add, any other value means delete, and resultCode 10 means
     * success. A failure keeps the failure text of its operation, and a success also sends the
     * refresh broadcast.
     */
    public final int getResultMessage(int resultCode) {
        int result = R.string.add_favorite_fail;
        // 0为添加操作，其他为删除操作；结果10为成功
        if (operation == 0) {
            if (resultCode == 10) {
                result = getSuccessTip(true);
            }
        } else {
            result = R.string.delete_favorite_failed;
            if (resultCode == 10) {
                result = getSuccessTip(false);
            }
        }
        return result;
    }

    public final void notifyBookmarkRefresh(Context context) {
        LocalBroadcastHelper localBroadcastHelper = LocalBroadcastHelper.getInstance(context);
        if (localBroadcastHelper != null) {
            localBroadcastHelper.sendBroadcast(
                new SafeIntent(new Intent("bookmark_refresh")));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        FilesLogger.logInfo("BookMarkHandler", "handleMessage:" + msg.arg1);
        // Only what 1 shows a toast; other messages are just logged.
        if (1 == msg.what) {
            Toast.makeText(context, getResultMessage(msg.arg1), Toast.LENGTH_SHORT).show();
        }
    }
}
