/*
 * Watches a content URI and turns each change into a refresh message (what = 100) on a replaceable
 * handler. The refresh is sent only while RecentItemTableManager reports it is not active. While
 * it is active, postMessage reschedules itself through a private retry handler every three seconds
 * until a retry counter passes its ceiling. onChange resets that counter. replaceHandler and
 * releaseHandler swap or clear the target handler, and postMessage does nothing while the target
 * is null, so pending retries then stop on their own.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

public class MediaSyncObserver extends ContentObserver {
    private static final String TAG = "MediaSyncObserver";
    /**
     * The counter starts at 0 and postMessage schedules while it is at most 5. Tracing 0→1, …,
     * 5→6, six delayed retries can run before "MAX TRY TIMES LIMITED" is logged.
     */
    private static final int MAX_RETRY_TIMES = 5;
    private static final int RETRY_TIMES = 0;
    private static final long RETRY_DELAY = 3000L;
    public Handler mHandler;
    public int mRetryCount = RETRY_TIMES;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the observer. Each delayed message (what = 102) calls postMessage again.
     */
    public Handler mRetryHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            onRetryMessage(MediaSyncObserver.this);
        }
    };

    public MediaSyncObserver(Handler handler) {
        super(handler);
        mHandler = handler;
    }

    /**
     *onChange When receive the notification, refresh recently table data
     *
     * @param selfChange boolean
     * @param uri Uri
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // A fresh change restarts the retry budget, even if retries were already pending from an
        // earlier change.
        mRetryCount = RETRY_TIMES;
        postMessage();
    }

    public final void postMessage() {
        if (mHandler != null) {
            if (!RecentItemTableManager.getInstance().isActive()) {
                // Removing any queued refresh and any pending retry first leaves at most one
                // refresh in flight for a burst of changes.
                mHandler.removeMessages(100);
                mRetryHandler.removeMessages(102);
                Message msg = mHandler.obtainMessage();
                msg.what = 100;
                mHandler.sendMessage(msg);
                FilesLogger.i(TAG, "handleOnChange sendMsg MSG_REFRESH_RECENT_TABLE");
            } else if (mRetryCount <= MAX_RETRY_TIMES) {
                // Only one retry is ever pending, because each new one replaces the previous one.
                mRetryHandler.removeMessages(102);
                Message msg = mRetryHandler.obtainMessage();
                msg.what = 102;
                mRetryHandler.sendMessageDelayed(msg, RETRY_DELAY);
                mRetryCount++;
            } else {
                FilesLogger.i(TAG, "MAX TRY TIMES LIMITED");
                mRetryHandler.removeMessages(102);
            }
        }
    }

    /**
     *replaceHandler Replace mHandler and post a refresh message to it.
     * @param handler Handler
     */
    public void replaceHandler(Handler handler) {
        mHandler = handler;
        postMessage();
    }

    /**
     * Called by the retry handler to post the refresh message again.
     */
    public static void onRetryMessage(MediaSyncObserver observer) {
        observer.postMessage();
    }

    public void releaseHandler() {
        // After this, postMessage does nothing, so a retry that was already queued fires
        // harmlessly and no more are scheduled.
        mHandler = null;
    }
}
