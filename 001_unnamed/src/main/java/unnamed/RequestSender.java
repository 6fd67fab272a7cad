/*
 * Runs request messages on one lazily started background looper thread and hands each one to a
 * Callback. Senders block in waitForHandler until that thread has created its Handler and
 * published it under the RequestSender monitor, then post to it. stop() quits the looper, clears
 * looper, handler and thread, and wakes any waiters, so the next send starts a fresh thread.
 * handler, looper, thread and quitting are shared between sending threads and the looper thread,
 * and are written under the same monitor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RequestSender {
    /**
     * Set by the looper thread once it is ready and cleared by stop(). Senders treat null as not
     * ready yet.
     */
    public Handler handler;
    public Looper looper ;
    public final Callback callback;
    public volatile Thread thread = null;
    /**
     * Checked by the looper's handler so that messages still queued after stop() skip the
     * callback. Reset to false whenever a new thread is created.
     */
    public boolean quitting = false;

    public interface Callback {
        boolean handleMessage(Message msg);
        void onError(Exception exception);
    }

    public RequestSender(Callback callback) {
        this.callback = callback;
    }

    public void sendEmptymessage(int what) {
        waitForHandler();
        // Read into a local after waiting, because stop() may clear the field between the wait and
        // the send. A null handler means the message is dropped.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendEmptyMessage(what);
        }
    }

    public void sendRequestMessage(Message msg) {
        waitForHandler();
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendMessage(msg);
        }
    }

    public synchronized void stop() {
        // Does nothing when no thread exists or it was already interrupted, so repeated calls have
        // no further effect.
        if (thread != null && !thread.isInterrupted()) {
            quitting = true;
            Looper currentLooper = looper;
            if (currentLooper != null) {
                currentLooper.quit();
            }
            looper = null;
            handler = null;
            thread.interrupt();
            thread = null;
            // Wakes senders blocked in waitForHandler. They find handler and thread null and start
            // a new thread.
            notifyAll();
        }
    }

    /**
     * Lazily creates and starts the looper thread under the lock (one thread for concurrent
     * senders), then waits for it to publish handler.
     * Interrupts are logged and the wait continues, so this returns only once handler is set.
     */
    public final void waitForHandler() {
        synchronized (this) {
            while (handler == null) {
                if (thread == null) {
                    FilesLogger.logInfo("RequestSender", "waitInnerReqThreadStared mReqThread is null");
                    thread = createThread();
                    quitting = false;
                }

                if (Thread.State.NEW == thread.getState()) {
                    FilesLogger.logInfo("RequestSender", "waitInnerReqThreadStared mReqThread start");
                    thread.start();
                }
                try {
                    FilesLogger.logInfo("RequestSender", "mReqHandler is null and waitInnerReqThreadStared");
                    wait();
                } catch (InterruptedException e) {
                    FilesLogger.logError("RequestSender", "[waitInnerReqThreadStared]: " + e.toString());
                }
            }
            return;
        }
    }

    public final Thread createThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                final Looper currentLooper = Looper.myLooper();
                final Handler currentHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Messages arriving after stop() has set quitting or cleared looper go to
                        // the base Handler instead of the callback.
                        if (RequestSender.this.looper != null && callback != null && !quitting) {
                            try {
                                // Exceptions thrown by the callback are logged and passed to
                                // onError instead of ending Looper.loop().
                                callback.handleMessage(msg);
                            } catch (RuntimeException ex) {
                                FilesLogger.logError("RequestSender", "getInnerReqThread RuntimeException: " + ex.toString());
                                callback.onError(ex);
                            } catch (Exception ex) {
                                FilesLogger.logError("RequestSender", "getInnerReqThread Exception: " + ex.toString());
                                callback.onError(ex);
                            }
                        } else {
                            super.handleMessage(msg);
                        }
                    }
                };
                // handler is assigned inside this block, so a waiter woken by notifyAll sees it
                // non-null. A thread already dropped by stop() assigns nothing.
                synchronized (RequestSender.this) {
                    if (thread != Thread.currentThread()) {
                        return;
                    }
                    looper = currentLooper;
                    handler = currentHandler;
                    RequestSender.this.notifyAll();
                }
                // Blocks here, dispatching messages, until stop() quits this looper.
                Looper.loop();
            }
        });
    }

}
