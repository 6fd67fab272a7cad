/*
 * Keeps at most one conflict notification for each kind, each under its own id: delete 1010105,
 * move 1010106, delete items 1010107 and hard delete 1010108. showConflict and showHardDelete map
 * the operation type (2 delete, 1 move, 3 delete items, 4 hard delete) to a helper that creates
 * the notification on first use and updates it on later calls, storing the shown text in message.
 * clearConflict and clearAll cancel notifications and null their fields, so the next show builds a
 * fresh one. The public entry points are synchronized on the instance, which guards the shared
 * notice fields.
 */
package unnamed;

import android.content.Context;

import com.huawei.hidisk.common.R;

import java.util.ArrayList;

public class ConflictNotificationManager {
    private static final String TAG = "ConflictNotificationManager";
    /**
     * Shared instance built when the class initialises; its context is read once from AppManager
     * at that time, and a null context is only logged.
     */
    public static final ConflictNotificationManager INSTANCE =
            new ConflictNotificationManager();
    public ConflictNotification deleteNotice;
    public ConflictNotification moveNotice;
    public ConflictNotification deleteItemsNotice;
    public ConflictNotification hardDeleteNotice;
    /**
     * Used only to look up notification texts; each new ConflictNotification instead gets a fresh
     * context from AppManager.
     */
    public Context context;
    /**
     * Text of the most recent notification shown or updated by any helper.
     */
    public String message;

    public ConflictNotificationManager() {
        context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logInfo(TAG, "ConflictNotificationManager mContext is null");
        }
    }

    public static ConflictNotificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels each existing notice under its own id and nulls it; this is the only method in this
     * class that resets moveNotice.
     */
    public synchronized void clearAll() {
        FilesLogger.logInfo(TAG, "clear all notification.");
        if (null != deleteNotice) {
            deleteNotice.clearPopNotification(1010105);
            deleteNotice = null;
        }
        if (null != deleteItemsNotice) {
            deleteItemsNotice.clearPopNotification(1010107);
            deleteItemsNotice = null;
        }
        if (null != hardDeleteNotice) {
            hardDeleteNotice.clearPopNotification(1010108);
            hardDeleteNotice = null;
        }
        if (null != moveNotice) {
            moveNotice.clearPopNotification(1010106);
            moveNotice = null;
        }
    }

    /**
     * Acts only on the delete, delete-items and hard-delete ids; any other value, including the
     * move id 1010106, is just logged.
     */
    public synchronized void clearConflict(int opType) {
        FilesLogger.logInfo(TAG, "clear conflict notification: " + opType);
        if (opType == 1010105 && null != deleteNotice) {
            deleteNotice.clearPopNotification(opType);
            deleteNotice = null;
        } else if (opType == 1010107
                && null != deleteItemsNotice) {
            deleteItemsNotice.clearPopNotification(opType);
            deleteItemsNotice = null;
        } else if (opType == 1010108
                && null != hardDeleteNotice) {
            hardDeleteNotice.clearPopNotification(opType);
            hardDeleteNotice = null;
        }
    }

    public synchronized void showHardDelete(int opType) {
        FilesLogger.logInfo(TAG, "show conflict notification opType: " + opType);
        if (opType == 4) {
            showHardDeleteNotification(opType);
        }
    }

    public synchronized void showConflict(ArrayList<CloudFileInfo> conflictFiles, int opType) {
        FilesLogger.logInfo(TAG, "show conflict notification opType: " + opType);
        int size = conflictFiles.size();
        // An empty list shows nothing. Only the first entry is checked for null, and it supplies
        // the parent folder, while the list size drives the plural count: three conflicts with
        // type 2 give the delete text for quantity 3.
        if (size > 0) {

            CloudFileInfo fileModel = conflictFiles.get(0);
            if (null == fileModel) {
                FilesLogger.logInfo(TAG, "conflict fileModel is null.");
                return;
            }
            if (opType == 2) {
                showDeleteNotification(opType, size, fileModel);
            } else if (opType == 1) {
                showMoveNotification(opType, conflictFiles, fileModel);
            } else if (opType == 3) {
                showDeleteItemsNotification(opType, size, fileModel);
            }
        }
    }

    public final void showHardDeleteNotification(int opType) {
        String text = context.getResources().getString(
                R.string.hidisk_hard_delete_conflict_message);
        message = text;
        if (null == hardDeleteNotice) {
            hardDeleteNotice = new ConflictNotification(
                    1010108,
                    AppManager.getInstance().getContext()
            );
            hardDeleteNotice.showNotification(message, opType, null);
        } else {
            hardDeleteNotice.updateNotification(text, opType, null);
        }
    }

    public final void showDeleteItemsNotification(
            int opType, int operateCount, CloudFileInfo fileModel) {
        String text = context.getResources().getQuantityString(
                R.plurals.delete_conflict_items, operateCount, operateCount);
        message = text;
        if (null == deleteItemsNotice) {
            deleteItemsNotice = new ConflictNotification(
                    1010107,
                    AppManager.getInstance().getContext()
            );
            deleteItemsNotice.showNotification(
                    message, opType, fileModel.getFileParent());
        } else {
            deleteItemsNotice.updateNotification(text, opType, fileModel.getFileParent());
        }
    }

    public final void showMoveNotification(
            int opType, ArrayList<CloudFileInfo> conflict, CloudFileInfo fileModel) {
        // A new move notice is built when none exists or the one under 1010106 was dismissed; the
        // ConflictClipboard is then emptied and refilled with this batch.
        if (null == moveNotice || moveNotice.isNotificationDismissed(
                1010106)) {
            message = context.getResources().getQuantityString(
                    R.plurals.move_conflict_items, conflict.size(), conflict.size());
            ConflictClipboard.getInstance().clearMoveConflicts();
            ConflictClipboard.getInstance().addMoveConflicts(conflict);
            moveNotice = new ConflictNotification(
                    1010106,
                    AppManager.getInstance().getContext()
            );
            moveNotice.showNotification(message, opType, fileModel.getFileParent());
        } else {
            // Otherwise the count comes from the clipboard, which this branch leaves unchanged, so
            // this call's conflicts are not added to it.
            int size = ConflictClipboard.getInstance().getMoveConflicts().size();
            String text = context.getResources().getQuantityString(
                    R.plurals.move_conflict_items, size, size);
            message = text;
            moveNotice.updateNotification(
                    text, opType, fileModel.getFileParent());
        }
        // Runs on both branches and cancels the notification with id 101012 through the move
        // notice.
        moveNotice.clearPopNotification(101012);
    }

    public final void showDeleteNotification(int type, int size, CloudFileInfo fileModel) {

        message = context.getResources().getQuantityString(
                R.plurals.delete_conflict_items, size, size);
        if (null == deleteNotice) {
            deleteNotice = new ConflictNotification(
                    1010105,
                    AppManager.getInstance().getContext()
            );
            deleteNotice.showNotification(message, type, fileModel.getFileParent());
        } else {
            deleteNotice.updateNotification(message, type, fileModel.getFileParent());
        }
    }
}
