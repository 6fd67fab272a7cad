/*
 * Fans cloud-disk sync events out to registered RecommendListener objects, using one process-wide
 * instance held by InstanceHolder. Every notify method locks the manager and calls each listener
 * in registration order on the caller's thread. The higher-level methods, such as onSyncStart,
 * onSyncEnd and showConflictDialog, only translate an event into one of these listener callbacks.
 * Two of them, notifyCloudDiskChanged and notifyError, also send a local broadcast within the
 * process.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CloudDiskObserverManager {
    /**
     * Guarded by the manager's lock. A listener must not add or remove listeners from inside a
     * callback, because the lock is reentrant and the running iteration would then throw
     * ConcurrentModificationException.
     */
    public final ArrayList<RecommendListener> listeners = new ArrayList<>();

    public CloudDiskObserverManager() {
    }

    public static CloudDiskObserverManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized void addListener(RecommendListener listener) {
        // Duplicates are kept, so a listener added twice is called twice; removeListener drops
        // only the first occurrence.
        listeners.add(listener);
    }

    public synchronized void removeListener(RecommendListener listener) {
        listeners.remove(listener);
    }

    public synchronized void notifyAppInfoAt(CloudFileInfo item, int pos) {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onAppInfoAt(item, pos);
        }
    }

    public synchronized void notifySuccess() {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onSuccess();
        }
    }

    public synchronized void notifyAppInfo(CloudFileInfo item) {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onAppInfo(item);
        }
    }

    public synchronized void notifyProgress(int pos) {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onProgress(pos);
        }
    }

    public synchronized void notifyCloudDiskChanged() {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onClose();
        }
        // The broadcast is sent through LocalBroadcastManager after onClose has reached every
        // listener, so it stays inside this app's process.
        Intent intent = new Intent();
        intent.setAction("com.huawei.hidisk.action.CLOUD_DISK_CHANGED");
        LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(intent);
    }

    public synchronized void notifyError(int errorCode) {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onError(errorCode);
        }
        Intent intent = new Intent();
        intent.setAction("com.huawei.hidisk.action.CLOUD_DISK_CHANGED");
        LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(intent);
    }

    public synchronized void notifyChanged(String msg) {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onUrl(msg);
        }
    }

    public synchronized void notifyIdChanged(String oldId, String newId) {
        // Empty or null ids are logged and dropped without calling any listener.
        if (TextUtils.isEmpty(oldId) || TextUtils.isEmpty(newId)) {
            FilesLogger.error("CloudDiskObserverManager", "old id or new id is null");
            return;
        }
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onLink(oldId, newId);
        }
    }

    /**
     * A file's sync state changed (1 in progress, 7 done or failed); listeners get it as the
     * file and its state.
     */
    public void updateState(CloudFileInfo file, int state) {
        notifyAppInfoAt(file, state);
    }

    public void notifyFileStatus(CloudFileInfo file, int state) {
        updateState(file, state);
    }

    /**
     * Passes straight to showConflictDialog; unlike notifyError, no local broadcast follows.
     */
    public void notifyConflictType(int conflictType) {
        showConflictDialog(conflictType);
    }

    public void onDirectoryCreated(CloudFileInfo dir) {
        notifyAppInfo(dir);
    }

    public void refreshProgress() {
        notifySuccess();
    }

    /**
     * Asks the screens to show the conflict dialog of a type (2 soft delete, 3 file hard delete,
     * 4 folder hard delete, 5 pending sync); listeners get the type as the code of onError.
     */
    public synchronized void showConflictDialog(int conflictType) {
        Iterator<RecommendListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onError(conflictType);
        }
    }

    /** A sync run starts; listeners see progress 0. */
    public void onSyncStart() {
        notifyProgress(0);
    }

    /** The cloud's changes are in the table; the screens reload it. */
    public void onDownloadSyncEnd() {
        notifyCloudDiskChanged();
    }

    /**
     * syncType is not read, so every kind of sync end produces the same onClose calls and
     * broadcast.
     */
    public void onSyncEnd(int syncType) {
        notifyCloudDiskChanged();
    }

    /** A sync that could not run; listeners get the reason (null when there is none). */
    public void onSyncFailed(String reason) {
        // onUrl receives the reason first, and then the list-changed path runs, so listeners see
        // both callbacks in that order.
        notifyChanged(reason);
        notifyCloudDiskChanged();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is initialised, which happens on the first getInstance call.
         * The field is public and not final, so assigning it replaces the instance that
         * getInstance returns.
         */
        public static CloudDiskObserverManager INSTANCE = new CloudDiskObserverManager();

        public static CloudDiskObserverManager getInstance() {
            return INSTANCE;
        }
    }
}
