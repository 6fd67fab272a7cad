/*
 * Provides a one-shot cancel flag that notifies one listener and a lazily created platform
 * CancellationSignal. cancel sets the state under the object's lock, then runs the listener and
 * the signal outside it while callbackRunning is true. setListener waits under the lock until that
 * callback phase ends, and a listener set after cancelling is invoked at once. Once canceled, the
 * flag is never reset.
 */
package unnamed;

import android.os.CancellationSignal;

/**
 * cancel帮助类
 *
 */
public final class CancelHelper {
    /**
     * cancelSignal
     */
    public Object cancelSignal;

    /**
     * is canceled
     */
    public boolean canceled;

    /**
     * listener
     */
    public CancelListener listener;

    /**
     * callbackRunning
     */
    public boolean callbackRunning;


    /**
     * getCancellationSignal
     *
     * @return Object
     */
    public Object getCancellationSignal() {
        // Created lazily. If cancel already ran, the new signal is cancelled at once so late
        // callers still see the cancel.
        synchronized (this) {
            if (cancelSignal == null) {
                cancelSignal = new CancellationSignal();
                if (canceled) {
                    ((CancellationSignal) cancelSignal).cancel();
                }
            }
            return cancelSignal;
        }
    }

    /**
     * isCanceled
     *
     * @return boolean
     */
    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    /**
     * setListener
     *
     * @param listener CancelListener
     */
    public void setListener(CancelListener listener) {
        synchronized (this) {
            // 先等待后台正在运行的监听器回到unlock
            waitForCallback();

            // 然后直接返回
            if (this.listener == listener) {
                // Setting the same listener again returns early, so it is not invoked a second
                // time.
                return;
            }

            this.listener = listener;
            if (!canceled || listener == null) {
                return;
            }
        }
        // Reached only when already canceled and the new listener is non-null; it runs outside the
        // lock.
        listener.onCancel();
    }

    /**
     * cancel
     */
    public void cancel() {
        CancelListener dupCancelListener;
        Object dupCancellationSignal;
        synchronized (this) {
            // Only the first call goes on; later calls return at once.
            if (canceled) {
                return;
            }

            // 设置已取消状态
            canceled = true;
            callbackRunning = true;
            dupCancelListener = this.listener;
            dupCancellationSignal = cancelSignal;
        }

        // Listener first, then the signal, both outside the lock and using the copies taken under
        // it.
        try {
            if (dupCancelListener != null) {
                dupCancelListener.onCancel();
            }
            if (dupCancellationSignal != null) {
                ((CancellationSignal) dupCancellationSignal).cancel();
            }
        } finally {
            // Clears the flag and wakes threads blocked in waitForCallback even if the listener
            // throws.
            synchronized (this) {
                callbackRunning = false;
                notifyAll();
            }
        }
    }

    /**
     * 等待回调结束后返回并在synchronized块中运行method
     */
    public final void waitForCallback() {
        // Must run while holding this object's monitor, as setListener does; wait() releases it
        // until cancel calls notifyAll. Interrupts are swallowed and the loop keeps waiting.
        while (callbackRunning) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                // empty
            }
        }
    }

    /**
     * Cancel监听
     */
    public interface CancelListener {
        /**
         * onCancel
         */
        void onCancel();
    }
}
