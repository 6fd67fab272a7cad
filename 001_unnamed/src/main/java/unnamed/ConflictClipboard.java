/*
 * Keeps one shared instance holding three lists of conflicting cloud files (move, soft delete,
 * hard delete) and the conflict dialogs for them, and turns the user's choice in a dialog into a
 * Message sent to a caller-supplied Handler. Callers add conflicts, read the lists back and clear
 * them. Each show method builds a fresh non-cancelable dialog from a layout, looks up its buttons
 * into the shared remainButton and deleteButton fields, then binds clicks, so binding must follow
 * the lookup. A remain click sends what 1 and a delete click sends what 2, and the icon view is
 * sent with what 3. The link-save dialog only acknowledges and is shown at most once per time
 * window kept in preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hidisk.common.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConflictClipboard {
    /**
     * Created when the class loads, so getInstance never returns null; all dialogs and conflict
     * lists live on this one object.
     */
    public static volatile ConflictClipboard instance = new ConflictClipboard();
    /**
     * These views come from the last inflated soft delete layout and are never cleared, so
     * sendSoftDeleteMessage reads the checkbox of the most recently built dialog.
     */
    public CheckBox applyAllCheckBox;
    public HwButton deleteButton;
    public ImageView conflictFileIcon;
    public TextView conflictFileInfo;
    public AlertDialogWrapper softDeleteDialog;
    public AlertDialogWrapper hardDeleteDialog;
    public AlertDialogWrapper dirHardDeleteDialog;
    public AlertDialogWrapper linkSaveDialog;
    /**
     * Set to true by showLinkSaveConflict even when the time gate keeps the dialog hidden.
     */
    public volatile boolean linkSaveShown = false;
    /**
     * Overwritten by every show method, so it points at the button of the last dialog built,
     * whichever kind that was.
     */
    public HwButton remainButton;
    /**
     * Copy-on-write lists: a thread iterating a list returned by a getter sees a snapshot while
     * other threads add or clear.
     */
    public CopyOnWriteArrayList<CloudFileInfo> moveConflictFiles = new CopyOnWriteArrayList();
    public CopyOnWriteArrayList<CloudFileInfo> softDeleteConflictFiles = new CopyOnWriteArrayList();
    public CopyOnWriteArrayList<CloudFileInfo> hardDeleteConflictFiles = new CopyOnWriteArrayList();


    /**
     * Used by both the hard delete and the folder hard delete dialogs; it dismisses the dialog
     * captured at bind time, not a field, so it closes whichever dialog owns the button.
     */
    private void onHardDeleteRemainClick(Handler handler, AlertDialogWrapper dialogWrapper, View v) {
        sendHardDeleteMessage(handler, 1);
        if (dialogWrapper != null) {
            dialogWrapper.dismiss();
        }
        FilesLogger.logInfo("ConflictDialogDetail", "hard delete dialog choose remain dismiss.");
    }

    private void onHardDeleteDeleteClick(Handler handler, AlertDialogWrapper dialogWrapper, View v) {
        sendHardDeleteMessage(handler, 2);
        if (dialogWrapper != null) {
            dialogWrapper.dismiss();
        }
        FilesLogger.logInfo("ConflictDialogDetail", "hard delete dialog choose delete dismiss.");
    }

    /**
     * Unlike the hard delete handlers, this dismisses the softDeleteDialog field, so it closes the
     * soft delete dialog built last.
     */
    private void onSoftDeleteRemainClick(Handler handler, View v) {
        sendSoftDeleteMessage(handler, 1);
        if (softDeleteDialog != null) {
            softDeleteDialog.dismiss();
        }
        FilesLogger.logInfo("ConflictDialogDetail", "soft delete dialog choose remain dismiss.");
    }

    private void onSoftDeleteDeleteClick(Handler handler, View v) {
        sendSoftDeleteMessage(handler, 2);
        if (softDeleteDialog != null) {
            softDeleteDialog.dismiss();
        }
        FilesLogger.logInfo("ConflictDialogDetail", "soft delete dialog choose delete dismiss.");
    }

    
    public static ConflictClipboard getInstance() {
        return instance;
    }

    public void setLinkSaveShown(boolean linkSaveShown) {
        this.linkSaveShown = linkSaveShown;
    }

    /**
     * Appends without removing duplicates; a null list throws NullPointerException on size()
     * before anything is added.
     */
    public void addSoftDeleteConflicts(ArrayList<CloudFileInfo> conflictFiles) {
        FilesLogger.logInfo("ConflictDialogDetail", "add soft delete conflict file size: " + conflictFiles.size());
        softDeleteConflictFiles.addAll(conflictFiles);
    }

    public void addHardDeleteConflicts(ArrayList<CloudFileInfo> conflictFiles) {
        FilesLogger.logInfo("ConflictDialogDetail", "add hard delete conflict file size: " + conflictFiles.size());
        hardDeleteConflictFiles.addAll(conflictFiles);
    }

    public void addMoveConflicts(ArrayList<CloudFileInfo> conflictFiles) {
        FilesLogger.logInfo("ConflictDialogDetail", "add move conflict file size: " + conflictFiles.size());
        moveConflictFiles.addAll(conflictFiles);
    }

    /**
     * Looks only at the soft and hard delete lists; pending move conflicts do not make this false.
     */
    public boolean isConflictListsEmpty() {
        return HiDiskCommonUtil.isEmpty(softDeleteConflictFiles) && HiDiskCommonUtil.isEmpty(hardDeleteConflictFiles);
    }

    
    /**
     * Returns the shared list itself, so an add or clear by the caller changes the state every
     * other caller sees.
     */
    public CopyOnWriteArrayList<CloudFileInfo> getHardDeleteConflicts() {
        return hardDeleteConflictFiles;
    }

    
    public CopyOnWriteArrayList<CloudFileInfo> getSoftDeleteConflicts() {
        return softDeleteConflictFiles;
    }

    
    public boolean isLinkSaveShown() {
        return linkSaveShown;
    }

    
    public CopyOnWriteArrayList<CloudFileInfo> getMoveConflicts() {
        return moveConflictFiles;
    }

    public void clearHardDeleteConflicts() {
        FilesLogger.logInfo("ConflictDialogDetail", "clear hard delete conflict file size: " + hardDeleteConflictFiles.size());
        hardDeleteConflictFiles.clear();
    }

    public void clearMoveConflicts() {
        FilesLogger.logInfo("ConflictDialogDetail", "clear move conflict file size: " + moveConflictFiles.size());
        moveConflictFiles.clear();
    }

    public void clearSoftDeleteConflicts() {
        FilesLogger.logInfo("ConflictDialogDetail", "clear soft delete conflict file size: " + softDeleteConflictFiles.size());
        softDeleteConflictFiles.clear();
    }

    /**
     * obj is null if no soft delete dialog has been inflated yet; with a null handler the message
     * is obtained but never sent.
     */
    public final void sendConflictIconMessage(Handler handler) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = conflictFileIcon;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Synchronized with the other show and cancel methods so two threads cannot build two dialogs
     * at once; a dialog that is already showing is left alone.
     */
    public synchronized void showDirHardDeleteConflictDialog(Context context, Handler handler) {
        if (context == null) {
            FilesLogger.logInfo("ConflictDialogDetail", "dir hard delete dialog context is null");
            return;
        }
        if (dirHardDeleteDialog != null && dirHardDeleteDialog.isShowing()) {
            FilesLogger.logInfo("ConflictDialogDetail", "hard delete dir dialog is showing.");
            return;
        }
        // Each call replaces the stored dialog, so the cancel method only reaches the newest one.
        dirHardDeleteDialog = WidgetFactory.createPrimaryWidget(context);
        Resources dialogResource = context.getResources();
        String dialogMsg = dialogResource.getString(R.string.hidisk_hard_delete_conflict_message);
        dirHardDeleteDialog.setDialogMessage(dialogMsg);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hard_delete_conflict_view, null);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).getChildAt(0).setFocusable(false);
        }
        dirHardDeleteDialog.setDialogView(view);
        remainButton = (HwButton) ViewUtils.findView(view, R.id.remain);
        deleteButton = (HwButton) ViewUtils.findView(view, R.id.delete);
        // Runs after the lookups above so the listeners land on this dialog's buttons.
        bindDialogButtons(handler, dirHardDeleteDialog);
        // With back-key and outside-touch cancel turned off, the user can leave only through a
        // button, which always sends a message, or through a cancel method.
        dirHardDeleteDialog.setCancelable(false);
        dirHardDeleteDialog.setCanceledOnTouchOutside(false);
        dirHardDeleteDialog.show();
        FilesLogger.logInfo("ConflictDialogDetail", "showDirHardDeleteConflictDetail success");
    }

    public void showLinkSaveConflict(Context context) {
        // Status is reset before any early return, so it happens even when the dialog is already
        // showing or the context is null.
        ConflictStatusManager.getInstance().setStatus(0);
        if (linkSaveDialog != null && linkSaveDialog.isShowing()) {
            FilesLogger.logInfo("ConflictDialogDetail", "showLinkSaveConflict dlalog is showing.");
            return;
        }
        if (context == null) {
            FilesLogger.logInfo("ConflictDialogDetail", "showLinkSaveConflict context is null");
            return;
        }
        Resources dialogResource = context.getResources();
        if (dialogResource == null) {
            FilesLogger.logInfo("ConflictDialogDetail", "showLinkSaveConflict resource is null.");
            return;
        }
        // A new dialog is built and stored even when the time gate below keeps it hidden.
        linkSaveDialog = WidgetFactory.createPrimaryWidget(context);
        linkSaveDialog.setDialogMessage(dialogResource.getString(R.string.link_save_conflict_msg));
        linkSaveDialog.setTitle(dialogResource.getString(R.string.hidisk_soft_delete_conflict_title));
        linkSaveDialog.setPositiveButton(R.string.paste_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (linkSaveDialog != null) {
                    linkSaveDialog.dismiss();
                }
                FilesLogger.logInfo("ConflictDialogDetail", "showLinkSaveConflict dismiss.");
            }
        });
        // Show the dialog at most once every 30 minutes.
        if (System.currentTimeMillis() - SpUtil.getLastShowSaveConflictTime() > 1800000L) {
            linkSaveDialog.show();
            // The timestamp moves only when the dialog is shown. Example: shown at T, a call at
            // T+20 minutes gives 1,200,000 ms, not over 1,800,000, so it stays hidden and T is
            // kept; a call at T+31 minutes shows it again.
            SpUtil.setLastShowSaveConflictTime(System.currentTimeMillis());
        }
        // Marks the conflict as handled whether or not the dialog actually appeared.
        linkSaveShown = true;
    }

    public static void showLinkSaveConflictFromActivity(Activity activity) {
        getInstance().showLinkSaveConflict(activity);
    }

    /**
     * Dialogs must be built on the UI thread, so the call is posted there; the lambda goes through
     * getInstance rather than this.
     */
    public void postLinkSaveConflict(Activity activity) {
        if (activity == null) {
            FilesLogger.logInfo("ConflictDialogDetail", "showLinkSaveConflictDialog act is null.");
            return;
        }
        FilesLogger.logInfo("ConflictDialogDetail", "showLinkSaveConflictDialog");
        activity.runOnUiThread(() -> showLinkSaveConflictFromActivity(activity));
    }

    public synchronized void cancelLinkSaveConflictDialog() {
        FilesLogger.logInfo("ConflictDialogDetail", "cancelLinkSaveConflictDialog");
        if (linkSaveDialog != null) {
            linkSaveDialog.dismiss();
        }
    }

    /**
     * dialogFile must be non-null because its name fills the info line. The apply-all checkbox is
     * made visible only for more than one conflict: 3 shows it, 1 leaves the layout's own
     * visibility.
     */
    public synchronized void showSoftDeleteConflictDialog(Context context, Handler handler,
        CloudFileInfo dialogFile, int softDeleteConflictSize) {
        if (context == null) {
            FilesLogger.logInfo("ConflictDialogDetail", "soft delete dialog context is null");
            return;
        }
        if (softDeleteDialog != null && softDeleteDialog.isShowing()) {
            FilesLogger.logInfo("ConflictDialogDetail", "soft delete dialog is showing!");
            return;
        }
        String title = context.getResources().getString(R.string.hidisk_soft_delete_conflict_title);
        softDeleteDialog = WidgetFactory.createPrimaryWidget(context);
        softDeleteDialog.setTitle(title);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_netdisk_conflict_view, null);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).getChildAt(0).setFocusable(false);
        }
        applyAllCheckBox = (CheckBox) ViewUtils.findView(view, R.id.choose_apply_all);
        conflictFileIcon = (ImageView) ViewUtils.findView(view, R.id.conflict_file_self_icon);
        conflictFileInfo = (TextView) ViewUtils.findView(view, R.id.conflict_filename_self_info);
        remainButton = (HwButton) ViewUtils.findView(view, R.id.remain);
        deleteButton = (HwButton) ViewUtils.findView(view, R.id.delete);
        if (softDeleteConflictSize > 1) {
            applyAllCheckBox.setVisibility(View.VISIBLE);
        }
        conflictFileInfo.setText(dialogFile.getFileName());
        softDeleteDialog.setDialogView(view);
        ViewUtils.disableFocusHighlight(remainButton);
        ViewUtils.disableFocusHighlight(deleteButton);
        // Sent after conflictFileIcon is set above, so the handler receives this dialog's icon
        // view to fill.
        sendConflictIconMessage(handler);
        bindSoftDeleteButtons(handler);
        softDeleteDialog.setCancelable(false);
        softDeleteDialog.setCanceledOnTouchOutside(false);
        softDeleteDialog.show();
        FilesLogger.logInfo("ConflictDialogDetail", "showSoftDeleteConflictDetail success");
    }

    /**
     * Checked apply-all gives arg1 0 and unchecked gives 1, so a single conflict with the box not
     * shown and unchecked sends 1; with no checkbox looked up, arg1 is not set here.
     */
    public final void sendSoftDeleteMessage(Handler handler, int msgCode) {
        Message msg = Message.obtain();
        msg.what = msgCode;
        if (applyAllCheckBox != null) {
            if (applyAllCheckBox.isChecked()) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = 1;
            }
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Binds whatever the button fields hold at call time, so it must run right after the lookups
     * in showSoftDeleteConflictDialog.
     */
    public final void bindSoftDeleteButtons(Handler handler) {
        if (remainButton != null) {
            remainButton.setOnClickListener((View v) -> onSoftDeleteRemainClick(handler, v));
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener((View v) -> onSoftDeleteDeleteClick(handler, v));
        }
    }

    public synchronized void cancelSoftDeleteDialog() {
        FilesLogger.logInfo("ConflictDialogDetail", "cancelSoftDeleteDialog");
        if (softDeleteDialog != null) {
            softDeleteDialog.dismiss();
        }
    }

    /**
     * Same layout and button handling as the folder version, with the buttons looked up before the
     * view is attached instead of after.
     */
    public synchronized void showHardDeleteConflictDialog(Context context, Handler handler) {
        if (context == null) {
            FilesLogger.logInfo("ConflictDialogDetail", "hard delete dialog context is null");
            return;
        }
        if (hardDeleteDialog != null && hardDeleteDialog.isShowing()) {
            FilesLogger.logInfo("ConflictDialogDetail", "hard delete dialog is showing.");
            return;
        }
        hardDeleteDialog = WidgetFactory.createPrimaryWidget(context);
        Resources dialogResource = context.getResources();
        String dialogMsg = dialogResource.getString(R.string.hidisk_hard_delete_conflict_message);
        hardDeleteDialog.setDialogMessage(dialogMsg);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hard_delete_conflict_view, null);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).getChildAt(0).setFocusable(false);
        }
        remainButton = (HwButton) ViewUtils.findView(view, R.id.remain);
        deleteButton = (HwButton) ViewUtils.findView(view, R.id.delete);
        hardDeleteDialog.setDialogView(view);
        bindDialogButtons(handler, hardDeleteDialog);
        hardDeleteDialog.setCancelable(false);
        hardDeleteDialog.setCanceledOnTouchOutside(false);
        hardDeleteDialog.show();
        FilesLogger.logInfo("ConflictDialogDetail", "showHardDeleteConflictDetail success");
    }

    /**
     * arg1 is always 0 here, the value the soft delete path sends when apply-all is checked.
     */
    public final void sendHardDeleteMessage(Handler handler, int msgCode) {
        Message msg = Message.obtain();
        msg.what = msgCode;
        msg.arg1 = 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Each listener captures the dialog passed in, so a click dismisses that dialog even after the
     * field holding it is replaced.
     */
    public final void bindDialogButtons(Handler handler, AlertDialogWrapper dialog) {
        if (remainButton != null) {
            remainButton.setOnClickListener((View v) -> onHardDeleteRemainClick(handler, dialog, v));
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener((View v) -> onHardDeleteDeleteClick(handler, dialog, v));
        }
    }

    /**
     * Dismisses but keeps the reference; once dismissed, isShowing is false, so the next show call
     * builds a new dialog.
     */
    public synchronized void cancelHardDeleteDialog() {
        FilesLogger.logInfo("ConflictDialogDetail", "cancelHardDeleteDialog");
        if (hardDeleteDialog != null) {
            hardDeleteDialog.dismiss();
        }
    }

    public synchronized void cancelDirHardDeleteDialog() {
        FilesLogger.logInfo("ConflictDialogDetail", "cancelDirHardDeleteDialog");
        if (dirHardDeleteDialog != null) {
            dirHardDeleteDialog.dismiss();
        }
    }

    // A sync is deleting the local folders that the cloud deleted.
    private volatile boolean dirDeleting;

    /**
     * The field is volatile, so a value written on one thread is seen by reads on other threads.
     */
    public void setDirDeleting(boolean deleting) {
        this.dirDeleting = deleting;
    }
}
