/*
 * A main-thread Handler that turns messages from a paste operation into UI updates on a fragment
 * it holds only weakly: progress on a cancelable task dialog, toasts, conflict, risk and network
 * prompts, and completion cleanup. handleMessage tries handlePrimaryMessage first, then
 * handleTertiaryMessage, and only when both decline does dispatchMessage handle the hint and error
 * codes. A thread waiting on the shared ConditionVariable, or on a CountDownLatch sent in a
 * message, is released either directly, when a prompt cannot be shown, or through the listeners
 * handed that condition. Fields such as sizeLimit, totalSize, destPath and count carry progress
 * state between messages. The position, skipped and cancelled fields record the user's dialog
 * answers, which getIndex, isSkipped and isCancelled read back.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

public class PasteHandler extends Handler {
    /**
     * Progress maximum, replaced by setSize on message 22. It starts at 1, not 0. handleComplete
     * sets progress to this value before dismissing the task.
     */
    public long sizeLimit = 1;

    /**
     * Current progress value, set by message 9, reset to 0 when message 1 starts a new file, and
     * reapplied by syncProgress.
     */
    public long totalSize;

    /**
     * Answer from the mobile network dialog: 1 after its positive button, 2 after its negative
     * button. It is also writable through setIndex.
     */
    public int position;

    /**
     * Set when the mobile network dialog is dismissed, or when it cannot be shown because the
     * message has no data bundle or there is no usable activity.
     */
    public boolean skipped;

    /**
     * Set by the risk-continue dialog's button before that dialog dismisses.
     */
    public boolean cancelled;

    /**
     * Progress dialog for the running paste. handleComplete, PasteCheckCapacity and completeCopy
     * set it to null after dismissing it, which is why most uses check it first.
     */
    public CancelableTask task;
    /**
     * Opened to release a thread waiting on it once a conflict question is answered or cannot be
     * asked. It is also handed to the dialog listeners.
     */
    public final ConditionVariable condition;
    /**
     * Held weakly so that the handler does not keep the fragment alive. Once it is cleared,
     * handleMessage drops every queued message.
     */
    public WeakReference<BaseFragment> fragmentRef;
    /**
     * Latch taken from message 26 and counted down when the risk-continue dialog is dismissed.
     */
    public CountDownLatch latch;
    /**
     * The open merge or overwrite prompt. A new prompt dismisses the previous one before replacing
     * it.
     */
    public OverwriteDialog overwriteDialog;

    /**
     * Its count decides, in handleComplete, whether the list is refreshed or the view is reset.
     */
    public PasteManager.CloudOption taskInfo;
    /**
     * When true, handleComplete skips the menu invalidation and list refresh for a positive count.
     */
    public boolean keepMenu;
    /**
     * Cached activity for dialogs. It is filled from the top activity when null.
     */
    public Activity activity;
    /**
     * Only the value 0 lets updateUiState change the global running flags and lets handleComplete
     * release the shared paste thread.
     */
    public int mode;

    public PasteHandler(BaseFragment fragment, PasteManager.CloudOption info, boolean isMenu, ConditionVariable condv,
        CancelableTask act, int copyMode) {
        fragmentRef = new WeakReference<BaseFragment>(fragment);
        taskInfo = info;
        keepMenu = isMenu;
        condition = condv;
        mode = copyMode;
        task = act;
    }

    /**
     * 显示消息提示
     */
    public final void showMessageToast(BaseFragment fragment, Message msg) {
        if (fragment.getActivity() != null) {
            // When obj is non-null it must be a String; any other type makes the cast throw.
            if (msg.obj != null) {
                String message = (String) msg.obj;
                fragment.toastHelper.showToast(message, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Message 4: refreshes the options menu and then shows the no-space toast. Nothing happens
     * when the fragment has no activity.
     */
    public final void showNoSpaceHint(BaseFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            fragment.toastHelper.showToastRes(R.string.hint_no_enough_space, Toast.LENGTH_LONG);
        }
    }

    /**
     * Removes any pending message 19 before dismissing progress, so a queued dismiss does not run
     * later and clear the running flags again.
     */
    public final void resetFragmentState(BaseFragment fragment) {
        removeMessages(19);
        fragment.dismissProgress();
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Message 18: expects a non-null obj. It shows obj briefly, resets the fragment and lowers the
     * running flags.
     */
    public final void showMessageAndReset(Message msg, BaseFragment fragment) {
        String message = msg.obj.toString();
        fragment.toastHelper.showToast(message, Toast.LENGTH_SHORT);
        resetFragmentState(fragment);
        updateUiState(false);
    }

    /**
     * Message 9: takes the progress either from a ProgressMessage's size or from obj's text passed
     * through NumberParser.parseLong, and pushes it to the task. A null obj leaves totalSize
     * unchanged.
     */
    public final void updateTotalSize(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof ProgressMessage) {
                totalSize = ((ProgressMessage) msg.obj).getSize();
                if (task != null) {
                    task.setProgress(totalSize);
                }
            } else {
                totalSize = NumberParser.parseLong(msg.obj.toString());
                if (task != null) {
                    task.setProgress(totalSize);
                }
            }
        }
    }

    /**
     * 显示失败提示
     */
    public final void showFailureAndReset(Message msg, BaseFragment fragment) {
        // Message 53: like showMessageAndReset, but it also dismisses the task dialog.
        fragment.toastHelper.showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
        resetFragmentState(fragment);
        if (task != null) {
            task.dismiss();
        }
        updateUiState(false);
    }

    /**
     * Message 3: refreshes the menu and shows the not_paste_itself toast while the fragment is
     * attached.
     */
    public final void showCannotPasteSelf(BaseFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            fragment.toastHelper.showToastRes(R.string.not_paste_itself, Toast.LENGTH_LONG);
        }
    }

    /**
     * Message 15: dismisses a visible task and the progress, then toasts the unknown-exception
     * hint if the fragment is still attached. The running flags are left as they are.
     */
    public final void showUnknownException(BaseFragment fragment) {
        if (task != null && task.isShowing()) {
            task.dismiss();
        }
        removeMessages(19);
        fragment.dismissProgress();
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            fragment.toastHelper.showToastRes(R.string.hint_unknown_execption, Toast.LENGTH_LONG);
        }
    }

    /**
     * 文件夹合并覆盖提示
     */
    public final void handleOverwritePrompt(BaseFragment fragment, Message msg) {
        Activity act = ActivityCallbacks.getTopActivity();
        // With no top activity, or no FilePair to ask about, the prompt is abandoned:
        // FilePasteThread gets status 2 and progress mode 0, and the waiting thread is released.
        if (act == null || msg.obj == null) {
            FilePasteThread.setPasteStatus(2);
            FilePasteThread.setProgressMode(0);
            condition.open();
            return;
        }

        FilePair item = (FilePair) msg.obj;
        // Kept in pendingItem while the prompt is open.
        pendingItem = item;

        File src = item.getSource();
        File dst = item.getTarget();

        if (overwriteDialog != null) {
            overwriteDialog.dismiss();
        }
        overwriteDialog = new OverwriteDialog(act, src, dst);

        // entryType 1 selects the folder title for the overwrite button, and any other value
        // selects the file title. The same value goes to every listener below.
        int entryType = overwriteDialog.getFileType();

        PasteManager pasteManager = PasteManager.getInstance();
        // Only for paste type 15: the apply-to-all checkbox is hidden when the clipboard holds
        // exactly one file and is shown otherwise. For other paste types it is left untouched.
        if (pasteManager.getPasteType() == 15) {
            ArrayList<FileInfo2> infoList = pasteManager.getClipboard().getFileList();
            if (infoList.size() == 1 && infoList.get(0).isFile()) {
                overwriteDialog.hideApplyAll();
            } else {
                overwriteDialog.showApplyAll();

                CompoundButton checkBtn = overwriteDialog.getApplyAllButton();
                if (checkBtn != null) {
                    checkBtn.setOnCheckedChangeListener(
                        new OverwriteCheckListener(entryType, BaseFragment.getPasteThread()));
                }
            }
        }

        // The keep-both, overwrite and skip listeners and the cancel listener each receive the
        // paste thread and the shared condition.
        overwriteDialog.setKeepBothButton(R.string.overide_button_remain,
            new OverwriteAllListener(overwriteDialog, fragment, entryType, BaseFragment.getPasteThread(), condition));

        OverwriteFolderListener folderListener =
            new OverwriteFolderListener(overwriteDialog, fragment, entryType, BaseFragment.getPasteThread(), condition);
        if (entryType == 1) {
            overwriteDialog.setOverwriteButton(R.string.overid_folder_tile, folderListener);
        } else {
            overwriteDialog.setOverwriteButton(R.string.overid_file_tile, folderListener);
        }

        overwriteDialog.setSkipButton(R.string.overide_button_drump,
            new OverwriteDrumListener(overwriteDialog, fragment, entryType, BaseFragment.getPasteThread(), condition));

        overwriteDialog.setOnCancelListener(
            new FileListCancelListener(fragment, entryType, BaseFragment.getPasteThread(), condition));
        overwriteDialog.setOnDismissListener(new OverwriteEmptyListener());

        FilePasteThread.setBusyFlag(true);
        overwriteDialog.show();
    }

    /**
     * Static write access to the answer fields. Each setter returns the value it stored.
     */
    public static int setIndex(PasteHandler instance, int value) {
        instance.position = value;
        return instance.position;
    }

    public static boolean setSkipped(PasteHandler instance, boolean value) {
        instance.skipped = value;
        return instance.skipped;
    }

    public static boolean setCancelled(PasteHandler instance, boolean value) {
        instance.cancelled = value;
        return instance.cancelled;
    }

    public static CountDownLatch getLatch(PasteHandler instance) {
        return instance.latch;
    }

    /**
     * Message 17, which showOverwriteDialog also posts when it cannot show: answers NO on the
     * paste thread, if there is one, and releases the waiting thread without asking the user.
     */
    public final void showFileException() {
        if (BaseFragment.getPasteThread() != null) {
            BaseFragment.getPasteThread().setOverwriteChoice(FilePasteThread.OverwriteChoice.NO);
        }
        condition.open();
        FilesLogger.logError("NetDiskPasteHandler", "HINT_FILE_EXCEPTION act null!");
    }

    public final void showOperateFailed(BaseFragment fragment) {
        resetFragmentState(fragment);
        if (task != null && task.isShowing()) {
            task.dismiss();
        }
        updateUiState(false);
        fragment.toastHelper.showToastRes(R.string.operate_failed, Toast.LENGTH_SHORT);
    }

    /**
     * Pattern that showOverwriteDialog fills with message.obj through MessageFormat.
     */
    public static String getExceptionText(android.content.Context contextVar) {
        return contextVar.getString(R.string.file_operation_exception_two);
    }

    @SuppressLint({ "InflateParams" }) public final void showOverwriteDialog(BaseFragment fragment, Message message) {
        Activity currentActivity = fragment.getActivity();
        // With no activity or no text, the dialog is not shown. Message 17 is posted after 100 ms,
        // and it answers NO and releases the waiting thread.
        if (currentActivity == null || message.obj == null) {
            sendEmptyMessageDelayed(17, 100);
            return;
        }
        String dialogText;
        // arg2 picks the path. With 2, obj is the finished text. With 3, the operation already
        // failed. With any other value, obj is formatted into the exception pattern.
        if (message.arg2 == 2) {
            dialogText = (String) message.obj;
        } else if (message.arg2 == 3) {
            // Hides the task, answers NO and releases the waiting thread before showing a
            // non-cancelable failure alert. None of the conflict dialog below is built on this
            // path.
            if (task != null) {
                task.hide();
            }
            if (BaseFragment.getPasteThread() != null) {
                BaseFragment.getPasteThread().setOverwriteChoice(FilePasteThread.OverwriteChoice.NO);
            }
            condition.open();
            DialogInterface.OnClickListener dismissAction = new DismissClickListener();
            new AlertDialog.Builder(currentActivity).setIconAttribute(android.R.attr.alertDialogIcon)
                .setMessage(R.string.operate_failed)
                .setPositiveButton(R.string.paste_ok, dismissAction)
                .setCancelable(false)
                .show();
            return;
        } else {
            // Falls back to an empty pattern when no application context is available.
            String exceptionText = Optional.ofNullable(AppContext2.getContext())
                .map(context -> getExceptionText(context))
                .orElse("");
            dialogText = MessageFormat.format(exceptionText, (String) message.obj);
        }
        AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(currentActivity);
        @SuppressLint("InflateParams") View customView =
            currentActivity.getLayoutInflater().inflate(R.layout.recent_custom_dialog, null);
        dialog.setCustomView(customView);
        TextView textView = (TextView) ViewUtils3.findView(customView, R.id.recent_dialog);
        textView.setText(dialogText);
        // The apply-to-all checkbox is passed to both button listeners along with the condition.
        // The skip listener gets true and the stop listener gets false.
        CheckBox recentAllCheckBox = (CheckBox) ViewUtils3.findView(customView, R.id.recent_all);
        recentAllCheckBox.setText(R.string.over_write_all);
        dialog.setNegativeButton(R.string.operation_skip,
            new ConflictDialogClickListener(BaseFragment.getPasteThread(), condition, recentAllCheckBox, true));
        dialog.setPositiveButton(R.string.operation_stop,
            new ConflictDialogClickListener(BaseFragment.getPasteThread(), condition, recentAllCheckBox, false));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogShowHandler(task));
        dialog.setOnDismissListener(new DialogDismissListener(task));
        // When dialogs are suppressed, the thread is released at once and message 2 runs the
        // completion path instead of asking the user.
        if (!HiDiskCommonUtil.isDialogSuppressed()) {
            dialog.show();
        } else {
            condition.open();
            sendEmptyMessage(2);
        }
        // Queued on both branches: message 20 removes a pending 19, dismisses progress and
        // refreshes the list.
        sendEmptyMessage(20);
    }

    public final void dispatchMessage(Message message, BaseFragment fragment) {
        // Last-level dispatch for hint and error codes that neither earlier handler took. Codes
        // not listed here are ignored.
        switch (message.what) {
            case -1:
                handleOverwritePrompt(fragment, message);
                break;

            case 15:
                showUnknownException(fragment);
                break;

            case 8:
                showMessageToast(fragment, message);
                break;

            case 6:
                showFragmentMessage(fragment, message);
                break;

            case 4:
                showNoSpaceHint(fragment);
                break;

            case 18:
                showMessageAndReset(message, fragment);
                break;

            case 53:
                showFailureAndReset(message, fragment);
                break;

            case 3:
                showCannotPasteSelf(fragment);
                break;

            case 17:
                showFileException();
                break;

            case 54:
                showOperateFailed(fragment);
                break;

            case 7:
                showOverwriteDialog(fragment, message);
                break;
            case 16:
                showFormattedError(fragment, message);
                break;
            default:
                break;
        }
    }

    /**
     * Handles status and progress codes and returns true when it took the message. Returning false
     * passes the message to handleTertiaryMessage.
     */
    public final boolean handlePrimaryMessage(Message msg, BaseFragment fragment) {
        switch (msg.what) {
            case 1:
                showStatusText(fragment, msg);
                return true;
            case 22:
                setSize(msg);
                return true;
            case 2:
            // These codes are finished by processSpecialMessages, so each one needs a case there
            // as well.
            case 9:
            case 13:
            case 19:
            case 20:
            case 24:
            case 25:
            case 26:
            case 56:
            case 57:
                processSpecialMessages(msg, fragment);
                return true;
            // Message 14: marks the task running, resets it through pauseTask, then shows it
            // again.
            case 14:
                if (task != null) {
                    task.setRunning(true);
                    pauseTask();
                    task.show();
                }
                return true;
            case 11:
                if (task != null) {
                    task.show();
                }
                return true;
            case 12:
                if (task != null) {
                    task.hide();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles codes 50, 51, 52 and 55. Any other code lowers the global paste-running flag
     * directly, whatever the mode, before returning false. Every message that reaches
     * dispatchMessage has therefore already lowered that flag.
     */
    public final boolean handleTertiaryMessage(Message msg, BaseFragment fragment) {
        switch (msg.what) {
            case 50:
                if (task != null) {
                    processCachePath(msg);
                }
                break;
            case 51:
                completeCopy(msg, fragment);
                break;
            case 52:
                if (task != null) {
                    setPendingPath(msg);
                }
                break;
            case 55:
                PasteCheckCapacity(msg, fragment);
                break;
            default:
                HiDiskCommonUtil.setPasteRunning(false);
                return false;
        }
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The fragment is looked up for each message. Once it is gone, all callbacks and messages
        // on this handler are removed and the message is dropped.
        BaseFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment == null) {
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        // 前两级均未处理的消息交给提示类消息分发
        if (!handlePrimaryMessage(message, fragment) && !handleTertiaryMessage(message, fragment)) {
            dispatchMessage(message, fragment);
        }
    }

    /**
     * Reads position, which is 0 until a network dialog button or setIndex sets it.
     */
    public int getIndex() { return position; }

    /**
     * Message 56: with no top activity it falls back to a short toast. Any exception while
     * building or showing the upgrade dialog is logged rather than thrown.
     */
    public final void showCloudSpaceFullDialog() {
        try {
            Activity activity = ActivityCallbacks.getTopActivity();
            if (activity == null) {
                Toast.makeText(AppContext2.getContext(), R.string.cloud_space_full, Toast.LENGTH_SHORT).show();
            } else {
                new UpgradeCloudDialog(activity, R.string.str_title, R.string.upgrade_cloud_space_copy_msg,
                    R.string.cloud_disk_preview_cancle, "netdisk_copy").showDialog();
            }
        } catch (Exception e) {
            FilesLogger.logError("NetDiskPasteHandler", "cloud copyAlmostFullDialog exception: " + e.toString());
        }
    }

    /**
     * Message 25: the helper builds the dialog from the whole message, and nothing is shown when
     * it returns null.
     */
    public final void showRiskDialog(Message msg) {
        if (activity == null) {
            activity = ActivityCallbacks.getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            FilesLogger.logError("NetDiskPasteHandler", "showContainRiskFileDialog activity is null or isFinishing");
            return;
        }
        AlertDialogWrapper dialog = RiskFileDialogHelper.createRiskDialog(activity, msg);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Called by handleComplete with the completion message, whose obj, when present, is a list of
     * failed names. One name uses the single-file text. More names use the plural text with the
     * first name and the count: three failures format the first name and 3. Locale.ENGLISH keeps
     * the count's digits independent of the device locale.
     */
    public final void showCopyFailDialog(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        @SuppressWarnings("unchecked") ArrayList<String> fileNames = (ArrayList<String>) msg.obj;
        if (fileNames.size() > 0) {
            int size = fileNames.size();
            BaseFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            AlertDialogWrapper builder = WidgetFactory.createPrimaryWidget(fragment.getActivity());
            builder.setTitle(R.string.warning_title);
            DialogInterface.OnClickListener listener = null;
            builder.setNegativeButton(android.R.string.ok, listener);
            String messageTxt = "";
            if (size == 1) {
                String fileTxt = fragment.getActivity().getResources().getString(R.string.single_file_copy_fail);
                messageTxt = String.format(Locale.ENGLISH, fileTxt, fileNames.get(0));
            } else if (size > 1) {
                String filesTxt = fragment.getActivity().getResources()
                    .getQuantityString(R.plurals.files_copy_fail, size);
                messageTxt = String.format(Locale.ENGLISH, filesTxt, fileNames.get(0), size);
            }
            builder.setMessageText(messageTxt);
            builder.show();
        }
    }

    public void setActivity(Activity activity) { this.activity = activity; }

    public void setTask(CancelableTask task) { this.task = task; }

    public CancelableTask getTask() { return task; }

    public boolean isSkipped() { return skipped; }

    public boolean isCancelled() { return cancelled; }

    /**
     * Button listener that only dismisses its dialog. The operation-failed alert in
     * showOverwriteDialog uses it.
     */
    public static class DismissClickListener implements DialogInterface.OnClickListener {
        @Override public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public static String getErrorTitle(android.content.Context contextVar) {
        return contextVar.getString(R.string.error_message);
    }

    /**
     * Message 16: tears down the task and the progress even when the fragment is detached or obj
     * is null. Only the toast is skipped in those cases.
     */
    public final void showFormattedError(BaseFragment fragment, Message message) {
        if (task != null && task.isShowing()) {
            task.dismiss();
        }
        removeMessages(19);
        fragment.dismissProgress();
        if (fragment.getActivity() == null || message.obj == null) {
            return;
        }
        String errorFormat = Optional.ofNullable(AppContext2.getContext())
            .map(context -> getErrorTitle(context))
            .orElse("");
        String errorText = MessageFormat.format(errorFormat, (String) message.obj);
        fragment.toastHelper.showToast(errorText, Toast.LENGTH_LONG);
    }

    public final void handleComplete(BaseFragment fragment, Message msg) {
        // Pins the bar to sizeLimit before dismissing it, then drops the task so that later
        // messages skip task updates.
        if (task != null) {
            task.setProgress(sizeLimit);
            task.dismiss();
            task = null;
        }
        // Only mode 0 releases and clears the shared paste thread.
        if (BaseFragment.getPasteThread() != null && mode == 0) {
            BaseFragment.getPasteThread().release();
            BaseFragment.setPasteThread(null);
        }
        removeMessages(19);
        fragment.dismissProgress();
        showCopyFailDialog(msg);
        // A positive count refreshes the list unless keepMenu is set. A count of zero or less
        // resets the view instead.
        if (taskInfo.getCount() > 0) {
            if (!keepMenu) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().invalidateOptionsMenu();
                }
                fragment.refreshList();
            }
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            fragment.resetView();
        }
        fragment.updateView();
        // The paste is marked complete before the action-bar work. When the bar is hidden, that
        // work and refreshActionBar are skipped.
        PasteManager.getInstance().setPasteComplete(true);
        if (HiDiskCommonUtil.isActionBarHidden()) {
            return;
        }
        boolean hasActivity = fragment.getActivity() != null;
        if (hasActivity) {
            ActionBar actionBar = fragment.getActivity().getActionBar();
            // A subdirectory gets its own name as title and an up arrow. The root is restyled only
            // while the action bar is not locked.
            if (!fragment.isRootDir()) {
                actionBar.setTitle(fragment.getCurrentDir().getName());
                actionBar.setDisplayHomeAsUpEnabled(true);
                WidgetFactory.createDefaultStyle().applyActionBarStyle(actionBar, false, null, null);
            } else if (!HiDiskCommonUtil.actionBarLocked) {
                WidgetFactory.createDefaultStyle().applyActionBarStyle(actionBar, false, null, null);
            }
        }
        HiDiskCommonUtil.refreshActionBar(fragment.getActivity());
    }

    /**
     * Message 50: stores obj as destPath, so that onResume can restore it, and shows it as the
     * task title. The caller has already checked that task is non-null.
     */
    public final void processCachePath(Message msg) {
        String dest = msg.obj.toString();
        destPath = dest;
        task.setTitle(dest);
    }

    /**
     * Message 55: the result is either a Bundle with totalSize and success_count, or plain text
     * parsed as a long with a count of 0. The task is finished first. A positive count then shows
     * the plural success toast, passing the count both as the quantity and as the format argument,
     * so 4 gives the text for 4 with 4 filled in.
     */
    public final void PasteCheckCapacity(Message msg, BaseFragment fragment) {
        long capacity;
        int copyCount;
        if (msg.obj instanceof Bundle) {
            Bundle bundle = (Bundle) msg.obj;
            capacity = bundle.getLong("totalSize");
            copyCount = bundle.getInt("success_count");
        } else {
            capacity = NumberParser.parseLong(msg.obj.toString());
            copyCount = 0;
        }

        if (task != null) {
            task.setProgress(capacity);
            task.dismiss();
            task = null;
        }
        if (copyCount > 0) {
            Context context = AppContext2.getContext();
            if (context != null) {
                Resources resource = context.getResources();
                if (resource != null) {
                    String msgText =
                        resource.getQuantityString(R.plurals.success_title_cut, copyCount, Integer.valueOf(copyCount));
                    new ToastHelper().showToast(msgText, Toast.LENGTH_SHORT);
                }
            }
        }
        fragment.onPasteFinished();
        fragment.updateView();
    }

    /**
     * Reapplies the last destPath and count to the task and raises the running flags. destPath
     * comes from message 1 or 50, while count comes only from message 1.
     */
    public void onResume() {
        if (task != null) {
            task.setRunning(true);
            task.setCurrentFile(destPath, count);
        }
        updateUiState(true);
    }

    /**
     * Message 57: puts the preparing text on the task when both a task and an application context
     * exist.
     */
    public void showPreparingText() {
        Context context = AppContext2.getContext();
        if (task != null && context != null) {
            task.setMessage(context.getResources().getString(ErrorCode2.preparingTextId));
        }
    }

    /**
     * Message 1 starts a new file: it stores the path and the index from arg1, restarts progress
     * at 0 and shows the task. The running flags are raised even when obj is null.
     */
    public final void showStatusText(BaseFragment fragment, Message msg) {
        if (msg.obj != null) {
            destPath = msg.obj.toString();
            count = msg.arg1;
            if (task != null) {
                task.setRunning(true);
                task.setCurrentFile(destPath, count);
                task.setProgress(0L);
                totalSize = 0;
                task.show();
            }
        }
        updateUiState(true);
    }

    /**
     * Pushes the stored sizeLimit and totalSize onto the current task and raises the running
     * flags.
     */
    public void syncProgress() {
        if (task != null) {
            task.setMax(sizeLimit);
            task.setProgress(totalSize);
        }
        updateUiState(true);
    }

    /**
     * Message 22: the new maximum is kept in sizeLimit even when there is no task, so that
     * syncProgress and handleComplete can apply it later.
     */
    public final void setSize(Message message) {
        if (message.obj != null) {
            sizeLimit = NumberParser.parseLong(message.obj.toString());
            if (task != null) {
                task.setMax(sizeLimit);
            }
        }
        updateUiState(true);
    }

    /**
     * Called by message 14 between marking the task running and showing it.
     */
    public final void pauseTask() {
        if (task != null) {
            task.reset();
        }
    }

    public final void showFragmentMessage(BaseFragment fragment, Message message) {
        if (fragment.getActivity() != null && message.obj != null) {
            String toastText = (String) message.obj;
            fragment.toastHelper.showToast(toastText, Toast.LENGTH_LONG);
        }
    }

    /**
     * Second switch for the codes that handlePrimaryMessage routes here. A routed code without a
     * case here is consumed with no effect.
     */
    public final void processSpecialMessages(Message message, BaseFragment fragment) {
        switch (message.what) {
            case 2:
                // handleComplete runs first, then the running flags are lowered.
                handleComplete(fragment, message);
                updateUiState(false);
                break;
            case 9:
                updateTotalSize(message);
                break;
            case 13:
                resetFragmentState(fragment);
                updateUiState(false);
                break;
            case 19:
                // A pending 19 can be removed by resetFragmentState, showUnknownException,
                // showFormattedError, handleComplete or message 20 before it is handled.
                fragment.dismissProgress();
                updateUiState(false);
                break;
            case 20:
                removeMessages(19);
                fragment.dismissProgress();
                fragment.refreshList();
                break;
            case 56:
                showCloudSpaceFullDialog();
                break;
            case 57:
                showPreparingText();
                break;
            case 24:
                showMobileNetworkDialog(message);
                break;
            case 25:
                showRiskDialog(message);
                break;
            case 26:
                showRiskContinueDialog(message);
                break;
            default:
                break;
        }
    }

    /**
     * Index of the current file, taken from message 1's arg1 and passed with destPath to
     * setCurrentFile.
     */
    public int count;

    /**
     * Only mode 0 changes the global paste and operation running flags.
     */
    public final void updateUiState(boolean enabled) {
        if (mode == 0) {
            HiDiskCommonUtil.setPasteRunning(enabled);
            HiDiskCommonUtil.setOperationRunning(enabled);
        }
    }

    /**
     * The FilePair that the open overwrite prompt asks about.
     */
    public FilePair pendingItem;

    /**
     * Message 52: shows obj as the task message. It relies on the caller's null check of task.
     */
    public final void setPendingPath(Message msg) {
        String path = msg.obj.toString();
        task.setRunning(true);
        task.setMessage(path);
        task.show();
    }

    /**
     * Message 51: obj's text, parsed as a long, is the final progress. The task is finished and
     * dropped before the fragment is told the paste ended.
     */
    public final void completeCopy(Message message, BaseFragment fragment) {
        String sizeText = message.obj.toString();
        long size = NumberParser.parseLong(sizeText);
        if (task != null) {
            task.setProgress(size);
            task.dismiss();
            task = null;
        }
        fragment.onPasteFinished();
        fragment.updateView();
    }

    public final void showMobileNetworkDialog(Message message) {
        // Message 24: reads the size and the cancel option from the message's data bundle. Without
        // a bundle or a usable activity, no dialog is shown and skipped is set.
        Bundle bundle = message.getData();
        if (bundle == null) {
            FilesLogger.logError("NetDiskPasteHandler", "msg.getData is null");
            skipped = true;
            return;
        }
        BundleReader reader = new BundleReader(bundle);
        long fileSize = reader.getLong("totalSize", 0L);
        boolean showCancel = reader.getBoolean("isShowCancel", false);
        FilesLogger.logInfo("NetDiskPasteHandler",
            "showMobileNetworkDlg: fileSize = " + fileSize + ", isShowCancel = " + showCancel);

        if (activity == null) {
            activity = ActivityCallbacks.getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            FilesLogger.logError("NetDiskPasteHandler", "activity is null or isFinishing");
            skipped = true;
            return;
        }
        MobileNetPromptDlgParam dlgParam = new MobileNetPromptDlgParam();
        dlgParam.setContext(activity);
        dlgParam.setType(2);
        dlgParam.setShowCancel(showCancel);
        dlgParam.setTotalSize(fileSize);
        // Each button stores its answer in position and dismisses the dialog. The dismiss listener
        // is the one that sets skipped.
        dlgParam.setPositive(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                position = 1;
                dialog.dismiss();
            }
        });
        dlgParam.setNegative(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                position = 2;
                dialog.dismiss();
            }
        });
        dlgParam.setDismiss(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                skipped = true;
            }
        });
        AlertDialogWrapper dialog = UIUtil.createMobileNetPromptDialog(dlgParam, true);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Last path from message 1 or 50. onResume puts it back on the task.
     */
    public String destPath;

    public final void showRiskContinueDialog(Message message) {
        if (activity == null) {
            activity = ActivityCallbacks.getTopActivity();
        }
        // Without a usable activity, a latch carried in obj is counted down at once, so a thread
        // awaiting it is not left waiting.
        if (activity == null || activity.isFinishing()) {
            FilesLogger.logError("NetDiskPasteHandler", "showContainRiskFileContinueDialog activity is null or isFinishing");
            if (message.obj instanceof CountDownLatch) {
                ((CountDownLatch) message.obj).countDown();
            }
            return;
        }
        if (message.obj instanceof CountDownLatch) {
            latch = (CountDownLatch) message.obj;
        }
        AlertDialogWrapper dialog =
            RiskFileDialogHelper.createContinueDialog(activity, message, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // cancelled is set before dismissing, so it is already true when the dismiss
                    // listener counts the latch down.
                    cancelled = true;
                    dialog.dismiss();
                }
            });
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            });
            dialog.show();
        }
    }
}
