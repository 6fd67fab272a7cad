/*
 * Turns numbered status messages from a paste task into UI work on a fragment that is held only
 * weakly. handleMessage offers each code to dispatchBasic, then dispatchStatus, then
 * dispatchDialog, and stops at the first that claims it; several basic codes are passed on to
 * dispatchExtended. Sizes, target and progress go to a DismissHandler callback, which completion
 * paths set to null so later messages skip it. Dialog paths open a shared ConditionVariable or
 * count down a latch to release a waiting paste thread, and leave answers in the choice, aborted
 * and dismissed fields.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;
import com.huawei.hidisk.view.dialog.OverideDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

// CPD-OFF
public class PasteMessageHandler extends Handler {
    /**
     * Index and count constants: PARAM_ZERO and PARAM_ONE test for a single selected entry in
     * showOverwriteConfirm, and PARAM_TWO is the type given to the mobile network prompt.
     */
    private static final int PARAM_ZERO = 0;

    private static final int PARAM_ONE = 1;

    private static final int PARAM_TWO = 2;

    /**
     * Code whose queued copies are removed by resetMenu, finishSuccess and the error paths, so a
     * late one cannot hide progress or clear busy state after those have run.
     */
    private static final int NEED_SHOW_MENU = 19;

    private static final String TAG = "NetDiskPasteHandler";

    /**
     * Milliseconds to wait before posting code 17 when the overwrite dialog of code 7 cannot be
     * built.
     */
    private static final int SEND_OVERWRITE_CONFIRM_DELAY = 100;

    /**
     * Values that the mobile network prompt's buttons store in choice; choice stays 0 until a
     * button is pressed and is never reset afterwards.
     */
    private static final int POSITIVEBUTTON = 1;

    private static final int NEGATIVEBUTTON = 2;

    /**
     * Set by the button of the risk-continue dialog before it closes; read through isDismissed.
     */
    public boolean dismissed;

    /**
     * Set when the mobile network prompt cannot be shown, and by its dismiss listener on every
     * close, including the close that follows a button press.
     */
    public boolean aborted;

    public int choice;

    /**
     * Latch taken from a code 26 message and counted down when the continue dialog closes.
     */
    public CountDownLatch latch;

    /**
     * Activity used by the prompt and risk dialogs; it is looked up from ActivityCallbacks only
     * while null, so a cached activity stays until setActivity replaces it.
     */
    public Activity activity;

    /**
     * Its selected size decides in finishSuccess whether the list is refreshed or the data is
     * reloaded.
     */
    public PasteManager.CloudOption taskState;

    /**
     * Weak so the handler does not keep the fragment alive; once the fragment is collected,
     * handleMessage drops all queued work.
     */
    public WeakReference<BaseFragment> fragmentRef;

    /**
     * Only mode 0 lets setBusy change the global AppUtils flags and lets finishSuccess stop the
     * shared paste thread.
     */
    public int contextMode;

    /**
     * Opened by the overwrite and exception paths to release a thread blocked on it; the overwrite
     * dialog listeners receive it too.
     */
    public final ConditionVariable lock;

    /**
     * When true and items remain selected, finishSuccess skips the menu rebuild and the list
     * refresh.
     */
    public boolean skipMenuRefresh;

    /**
     * Progress sink; handleCompletion, finishWithSize and finishSuccess set it to null after
     * complete, and from then on every callback step is skipped.
     */
    public DismissHandler callback;

    /**
     * Set from code 22 and starts at 1, not 0; finish reports it as progress and finishSuccess
     * reports it as the total.
     */
    public long totalSize = 1;

    /**
     * Last target path from code 1 or 50; cancel sends it to the callback again.
     */
    public String targetPath;

    /**
     * Set from code 9 and reset to 0 by code 1 when a callback exists; finish reports it as the
     * total.
     */
    public long progressSize;

    /**
     * Only one overwrite dialog is kept: showOverwriteConfirm dismisses the previous one before it
     * builds the next.
     */
    public OverideDialog overwriteDialog;

    /**
     * arg1 of code 1; it is passed with targetPath to updateTarget.
     */
    public int selectedIndex;

    /**
     * Source and target from the latest overwrite-confirm message.
     */
    public FilePair filePair;

    /**
     * The implicit no-argument Handler constructor binds to the Looper of the calling thread, so
     * create the handler on the thread that should run this UI work.
     */
    public PasteMessageHandler(BaseFragment fragment, PasteManager.CloudOption taskState,
                               boolean skipMenuRefresh, ConditionVariable lock,
                               DismissHandler callback, int contextMode) {
        this.fragmentRef = new WeakReference<BaseFragment>(fragment);
        this.taskState = taskState;
        this.skipMenuRefresh = skipMenuRefresh;
        this.lock = lock;
        this.contextMode = contextMode;
        this.callback = callback;
    }

    /**
     * Example: code 55 is not listed in dispatchBasic, so dispatchStatus handles it and
     * dispatchDialog never sees it.
     */
    @Override
    @SuppressLint("InflateParams")
    // CPD-OFF
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        // A collected fragment ends processing here, and the current message is dropped as well.
        if (fragment == null) {
            Handler handler = msg.getTarget();
            // 移除handler内部所有的msg和runnable
            handler.removeCallbacksAndMessages(null);
            return;
        }

        boolean handled = dispatchBasic(msg, fragment);
        if (!handled) {
            handled = dispatchStatus(msg, fragment);
        }
        if (!handled) {
            dispatchDialog(msg, fragment);
        }

    }

    /**
     * Last stage; codes not listed here are ignored. A code 7 with no activity or payload comes
     * back as code 17 after the delay.
     */
    public final void dispatchDialog(Message msg, BaseFragment fragment) {
        switch (msg.what) {
            case -1:
                showOverwriteConfirm(fragment, msg);
                break;
            case 3:
                showNotPasteItself(fragment);
                break;
            case 4:
                showErrorMessage(fragment);
                break;
            case 6:
                showErrorMessage(fragment, msg);
                break;
            case 7:
                showOverwriteDialog(fragment, msg);
                break;
            case 8:
                showToastMessage(fragment, msg);
                break;
            case 53:
                handleSkipError(msg, fragment);
                break;
            case 54:
                handleFailure(fragment);
                break;
            case 15:
                handleUnknownError(fragment);
                break;
            case 16:
                showFormattedError(fragment, msg);
                break;
            // 文件异常退出
            case 17:
                handleFileException();
                break;
            case 18:
                showOverwriteConfirmDummy(msg, fragment);
                break;
            default:
                break;
        }
    }

    /**
     * Codes 50 and 52 are taken even without a callback, so they never reach dispatchDialog. Every
     * other code clears the pending-scan flag and returns false, so each message that reaches
     * dispatchDialog has first cleared that flag.
     */
    public final boolean dispatchStatus(Message msg, BaseFragment fragment) {
        switch (msg.what) {
            case 55:
                handleCompletion(msg, fragment);
                return true;
            case 50:
                if (callback != null) {
                    setTargetPath(msg);
                }
                return true;
            case 52:
                if (callback != null) {
                    onErrorText(msg);
                }
                return true;
            case 51:
                finishWithSize(msg, fragment);
                return true;
            default:
                AppUtils.setPendingScan(false);
                return false;
        }
    }

    /**
     * Codes 2, 9, 13, 19, 20, 24, 25, 26, 56 and 57 are taken here but their work is done in
     * dispatchExtended. Codes 11, 12 and 14 act on the callback directly and do nothing when there
     * is none.
     */
    public final boolean dispatchBasic(Message msg, BaseFragment fragment) {
        switch (msg.what) {
            case 22:
                setCopySize(msg);
                return true;
            case 1:
                handleProgress(fragment, msg);
                return true;
            case 2:
            case 9:
                dispatchExtended(msg, fragment);
                return true;
            case NEED_SHOW_MENU:
                dispatchExtended(msg, fragment);
                return true;
            case 11:
                if (callback != null) {
                    callback.finish();
                }
                return true;
            case 12:
                if (callback != null) {
                    callback.cancel();
                }
                return true;
            case 14:
                if (callback != null) {
                    callback.setBusy(true);
                    pauseTask();
                    callback.finish();
                }
                return true;
            case 56:
                dispatchExtended(msg, fragment);
                return true;
            case 57:
                dispatchExtended(msg, fragment);
                return true;
            case 13:
            case 20:
            case 24:
            case 25:
            case 26:
                dispatchExtended(msg, fragment);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * In this file only dispatchBasic calls it, and only with codes that have a case here.
     */
    public final void dispatchExtended(Message msg, BaseFragment fragment) {
        switch (msg.what) {
            case 9:
                updateTotalSize(msg);
                break;
            case 2:
                finishSuccess(fragment, msg);
                setBusy(false);
                break;
            case 20:
                // Code 20 removes any pending code 19 before the list is refreshed; unlike code 19
                // it leaves busy state unchanged.
                removeMessages(NEED_SHOW_MENU);
                fragment.hideProgress();
                fragment.refreshList();
                break;
            case NEED_SHOW_MENU:
                fragment.hideProgress();
                setBusy(false);
                break;
            case 13:
                resetMenu(fragment);
                setBusy(false);
                break;
            case 56:
                showCopyAlmostFullDialog();
                break;
            case 57:
                showErrorToast();
                break;
            case 24:
                showToastOrDialog(msg);
                break;
            case 25:
                showContainRiskFileDialog(msg);
                break;
            case 26:
                showContainRiskContinueDialog(msg);
                break;
            default:
                break;
        }
    }

    /**
     * With a payload, stores its text as targetPath and arg1 as selectedIndex. If a callback
     * exists, it also zeroes progressSize and the callback's total, then finishes the callback.
     * Busy is set in every case. Example: obj "/a/b" with arg1 3 gives targetPath "/a/b" and
     * selectedIndex 3.
     */
    public final void handleProgress(BaseFragment fragment, Message msg) {
        if (msg.obj != null) {
            this.targetPath = msg.obj.toString();
            this.selectedIndex = msg.arg1;
            if (callback != null) {
                callback.setBusy(true);
                callback.updateTarget(targetPath, selectedIndex);
                progressSize = 0;
                callback.setTotalSize(0);
                callback.finish();
            }
        }
        setBusy(true);
    }

    /**
     * A Bundle payload supplies both size and success count; any other payload only has its text
     * parsed as the size, so the count stays 0 and no toast appears. Example: totalSize 2048 with
     * success_count 3 reports 2048 and shows the plural success string for 3. The payload must not
     * be null.
     */
    public final void handleCompletion(Message msg, BaseFragment fragment) {
        long localTotalSize = 0;
        int successCount = 0;

        Object payload = msg.obj;
        if (payload instanceof Bundle) {
            Bundle bundle = (Bundle) payload;
            localTotalSize = bundle.getLong("totalSize");
            successCount = bundle.getInt("success_count");
        } else {
            localTotalSize = NumberParser.parseLong(payload.toString());
        }

        if (callback != null) {
            callback.setTotalSize(localTotalSize);
            callback.complete();
            // After this, no later message reaches the callback that was just completed.
            callback = null;
        }

        if (successCount > 0) {
            Context context = AppContext2.getContext();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    String successTitle = resources.getQuantityString(R.plurals.success_title_cut, successCount,
                            successCount);
                    new ToastHelper().show(successTitle, Toast.LENGTH_SHORT);
                }
            }
        }

        fragment.onPasteComplete();
        fragment.refreshView();
    }

    /**
     * Requires a non-null payload and a callback; dispatchStatus checks the callback before
     * calling.
     */
    public final void setTargetPath(Message msg) {
        targetPath = msg.obj.toString();
        callback.setTargetPath(targetPath);
    }

    /**
     * A SizeInfo payload gives its size directly, and any other payload is parsed from its text. A
     * null payload leaves progressSize and the callback unchanged.
     */
    public final void updateTotalSize(Message msg) {
        Object payload = msg.obj;
        if (payload != null) {
            if (payload instanceof SizeInfo) {
                progressSize = ((SizeInfo) payload).getSize();
                if (callback != null) {
                    callback.setTotalSize(progressSize);
                }
            } else {
                progressSize = NumberParser.parseLong(payload.toString());
                if (callback != null) {
                    callback.setTotalSize(progressSize);
                }
            }
        }
    }

    /**
     * Nothing is shown without a callback or an application context; the text comes from the
     * resource id in SpaceErrorText.resId.
     */
    public void showErrorToast() {
        Context context = AppContext2.getContext();
        if (callback != null && context != null) {
            callback.showMessage(context.getResources().getString(SpaceErrorText.resId));
        }
    }

    /**
     * Same ending as handleCompletion, but the size is always parsed from the payload text and no
     * success toast is shown; the payload must not be null.
     */
    public final void finishWithSize(Message msg, BaseFragment fragment) {
        long localTotalSize = 0L;

        localTotalSize = NumberParser.parseLong(msg.obj.toString());

        if (callback != null) {
            callback.setTotalSize(localTotalSize);
            callback.complete();
            callback = null;
        }

        fragment.onPasteComplete();
        fragment.refreshView();
    }

    /**
     * Callers guarantee a callback and a non-null payload; the callback is marked busy before the
     * text is shown and the callback is finished.
     */
    public final void onErrorText(Message msg) {
        String errorText = msg.obj.toString();
        callback.setBusy(true);
        callback.showMessage(errorText);
        callback.finish();
    }

    /**
     * Removes pending code 19, hides progress and rebuilds the options menu if an activity is
     * attached. Busy state is left to the caller.
     */
    public final void resetMenu(BaseFragment fragment) {
        removeMessages(NEED_SHOW_MENU);
        fragment.hideProgress();
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Completes the callback only while it is active and does not clear it. The payload must be a
     * String that fills the error_message pattern; without an application context the pattern
     * falls back to an empty string.
     */
    public final void showFormattedError(BaseFragment fragment, Message msg) {
        if (callback != null && callback.isActive()) {
            callback.complete();
        }

        removeMessages(NEED_SHOW_MENU);
        fragment.hideProgress();
        if (fragment.getActivity() != null && msg.obj != null) {
            Object detail = msg.obj;

            String msgText = MessageFormat.format(
                    Optional.ofNullable(AppContext2.getContext())
                            .map(context -> context.getString(R.string.error_message)).orElse(""),
                    (String) detail);

            fragment.notifier.show(msgText, Toast.LENGTH_LONG);
        }
    }

    /**
     * Without an activity or payload, the paste thread's state is set to 2 and its result to 0,
     * and the lock opens so the waiting thread goes on without a dialog. Otherwise every button
     * and cancel listener receives the same lock and paste thread, and the thread is marked busy
     * just before the dialog shows.
     */
    public final void showOverwriteConfirm(BaseFragment fragment, Message msg) {
        Activity activity = ActivityCallbacks.getActivity();
        if (activity == null || msg.obj == null) {
            NetDiskPasteThread2.setState(2);
            NetDiskPasteThread2.setResult(0);
            lock.open();
            return;
        }
        filePair = (FilePair) msg.obj;
        File source = filePair.getSource();
        File target = filePair.getTarget();
        // Closes a dialog still open from an earlier conflict so only one is on screen.
        if (overwriteDialog != null) {
            overwriteDialog.dismiss();
        }
        overwriteDialog = new OverideDialog(activity, target, source);

        int type = overwriteDialog.getType();
        PasteManager settings = PasteManager.getInstance();
        int mode = settings.getMode();
        // In mode 15, a selection of exactly one file gets the file layout. Any other selection
        // gets a check box whose listener is given the dialog type and the paste thread.
        if (mode == 15) {
            ArrayList<FileInfo2> files = settings.getSelection().getFiles();
            if (files.size() == PARAM_ONE && files.get(PARAM_ZERO).isFile()) {
                overwriteDialog.showFileMode();
            } else {
                overwriteDialog.showCheckBox();
                CheckBox checkBox = overwriteDialog.getCheckBox();
                if (checkBox != null) {
                    checkBox.setOnCheckedChangeListener(new OverwriteCheckedListener(type,
                            BaseFragment.getPasteThread()));
                }
            }
        }
        overwriteDialog.addRemainButton(R.string.overide_button_remain,
                new DialogClickListener(overwriteDialog, fragment, type, BaseFragment.getPasteThread(), lock));

        OverwriteFolderListener mediaSourceKeyListener = new OverwriteFolderListener(overwriteDialog, fragment, type,
                BaseFragment.getPasteThread(), lock);
        // Type 1 uses the folder title; any other type uses the file title.
        if (type == 1) {
            overwriteDialog.setTitle(R.string.overid_folder_tile, mediaSourceKeyListener);
        } else {
            overwriteDialog.setTitle(R.string.overid_file_tile, mediaSourceKeyListener);
        }
        overwriteDialog.addDrumButton(R.string.overide_button_drump,
                new OverwriteDrumListener(overwriteDialog, fragment, type, BaseFragment.getPasteThread(), lock));
        overwriteDialog.setCancelListener(new FileListCancelListener(fragment, type, BaseFragment.getPasteThread(),
                lock));
        overwriteDialog.setRetryListener(new OverwriteRetryListener());

        NetDiskPasteThread2.setBusy(true);
        overwriteDialog.show();
    }

    /**
     * 显示移动网络提示弹框
     *
     * @param msg handler消息
     */
    public final void showToastOrDialog(Message msg) {
        Bundle data = msg.getData();
        // Missing data or an unusable activity only sets aborted, so a waiting caller sees an
        // abort with no new choice.
        if (data == null) {
            FilesLogger.error(TAG, "msg.getData is null");
            aborted = true;
            return;
        }

        BundleParser parser = new BundleParser(data);
        long fileSize = parser.getLong("totalSize", 0L);
        boolean isShowCancel = parser.getBoolean("isShowCancel", false);
        FilesLogger.info(TAG, "showMobileNetworkDlg: fileSize = " + fileSize + ", isShowCancel = " + isShowCancel);
        // The activity is looked up only when none is cached; a cached activity that is finishing
        // is not replaced and also leads to an abort.
        if (activity == null) {
            this.activity = ActivityCallbacks.getActivity();
        }
        if (activity == null || activity.isFinishing()) {
            FilesLogger.error(TAG, "activity is null or isFinishing");
            aborted = true;
            return;
        }

        MobileNetPromptDlgParam param = new MobileNetPromptDlgParam();
        param.setContext(activity);
        param.setType(PasteMessageHandler.PARAM_TWO);
        param.setShowCancel(isShowCancel);
        param.setTotalSize(fileSize);
        // Each button stores 1 or 2 in choice and then dismisses the dialog.
        param.setPositive(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice = POSITIVEBUTTON;
                dialog.dismiss();
            }
        });
        param.setNegative(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice = NEGATIVEBUTTON;
                dialog.dismiss();
            }
        });
        // Dismissing from a button also runs this listener, so after a button press both choice
        // and aborted are set.
        param.setDismiss(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                aborted = true;
            }
        });

        // The factory may return null; then nothing is shown and no field changes.
        AlertDialogWrapper dialog = UIUtil.createMobileNetPromptDialog(param, true);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 向云空间容量不足界面抛参
     *
     */
    public final void showCopyAlmostFullDialog() {
        // With no current activity, only a short toast is shown. Any exception while building or
        // showing the dialog is logged and swallowed.
        try {
            Activity activity = ActivityCallbacks.getActivity();
            if (activity == null) {
                Toast.makeText(AppContext2.getContext(), R.string.cloud_space_full, Toast.LENGTH_SHORT).show();
                return;
            }
            new CopyAlmostFullDialog(activity, R.string.str_title, R.string.upgrade_cloud_space_copy_msg,
                    R.string.cloud_disk_preview_cancle, "netdisk_copy").show();
        } catch (Exception e) {
            FilesLogger.error(TAG, "cloud copyAlmostFullDialog exception: " + e.toString());
        }
    }

    /**
     * 显示包含风险文件的弹框
     *
     * @param msg handler消息
     */
    public final void showContainRiskFileDialog(Message msg) {
        // Uses the same cached activity as the prompt methods; the dialog content is built from
        // the message by RiskFileDialogHelper.
        if (activity == null) {
            activity = ActivityCallbacks.getActivity();
        }
        if (activity == null || activity.isFinishing()) {
            FilesLogger.error(TAG, "showContainRiskFileDialog activity is null or isFinishing");
            return;
        }

        AlertDialogWrapper dialog = RiskFileDialogHelper.createRiskDialog(activity, msg);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 显示包含风险文件时是否继续的弹框，关闭时释放等待的锁
     *
     * @param msg handler消息
     */
    public final void showContainRiskContinueDialog(Message msg) {
        // If the dialog cannot be shown, a latch in the payload is counted down at once so its
        // waiter does not block.
        if (activity == null) {
            activity = ActivityCallbacks.getActivity();
        }
        if (activity == null || activity.isFinishing()) {
            FilesLogger.error(TAG, "showContainRiskFileContinueDialog activity is null or isFinishing");
            if (msg.obj instanceof CountDownLatch) {
                ((CountDownLatch) msg.obj).countDown();
            }
            return;
        }

        // A payload that is not a latch leaves the previous latch in place, and the dismiss
        // listener counts that one down.
        if (msg.obj instanceof CountDownLatch) {
            latch = (CountDownLatch) msg.obj;
        }

        AlertDialogWrapper dialog = RiskFileDialogHelper.createContinueDialog(activity, msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismissed is set before the dialog closes, and the dismiss listener then
                        // releases the latch, so a waiter that wakes can read isDismissed. A close
                        // by any other route releases the latch with dismissed unchanged.
                        dismissed = true;
                        dialog.dismiss();
                    }
                });
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the payload text, resets the menu and clears busy state; the payload must not be null.
     */
    public final void showOverwriteConfirmDummy(Message msg, BaseFragment fragment) {
        fragment.notifier.show(msg.obj.toString(), Toast.LENGTH_SHORT);
        resetMenu(fragment);
        setBusy(false);
    }

    /**
     * The value NumberParser returns for the payload text becomes totalSize and is passed to
     * setProgress. A null payload keeps the previous value, which starts at 1. Busy is set in both
     * cases.
     */
    public final void setCopySize(Message msg) {
        if (msg.obj != null) {
            totalSize = NumberParser.parseLong(msg.obj.toString());
            if (callback != null) {
                callback.setProgress(totalSize);
            }
        }
        setBusy(true);
    }

    /**
     * Only in mode 0 are the global pending-scan and agree flags changed; other modes leave both
     * alone.
     */
    public final void setBusy(boolean isBusy) {
        if (contextMode == 0) {
            AppUtils.setPendingScan(isBusy);
            AppUtils.setAgreeFlag(isBusy);
        }
    }

    public final void pauseTask() {
        if (callback != null) {
            callback.pause();
        }
    }

    /**
     * Marks the callback busy and sends the last target and index again. Unlike handleProgress, it
     * neither zeroes sizes nor finishes the callback.
     */
    public void cancel() {
        if (callback != null) {
            callback.setBusy(true);
            callback.updateTarget(targetPath, selectedIndex);
        }
        setBusy(true);
    }

    /**
     * totalSize, from code 22, goes out as progress and progressSize, from code 9, as the total;
     * busy is set even without a callback.
     */
    public void finish() {
        if (callback != null) {
            callback.setProgress(totalSize);
            callback.setTotalSize(progressSize);
        }
        setBusy(true);
    }

    /**
     * Completes and drops the callback with totalSize. In mode 0 it also stops and clears the
     * shared paste thread. It then hides progress, reports failed files and refreshes according to
     * the selection. The action bar is restored only when AppUtils does not ask for a refresh.
     */
    public final void finishSuccess(BaseFragment fragment, Message msg) {
        if (callback != null) {
            callback.setTotalSize(totalSize);
            callback.complete();
            callback = null;
        }

        if (BaseFragment.getPasteThread() != null && contextMode == 0) {
            BaseFragment.getPasteThread().stopRunning();
            BaseFragment.setPasteThread((PasteThread) null);
        }

        removeMessages(NEED_SHOW_MENU);
        fragment.hideProgress();

        // msg.obj is read here as the list of failed file names; code 2 sent by
        // showOverwriteDialog has no payload, so nothing is reported for it.
        showFailedFiles(msg);

        // With items still selected, the list is refreshed unless skipMenuRefresh is set. With
        // nothing selected, data is reloaded only while an activity is attached.
        if (taskState.getSelectedSize() > 0) {
            if (!skipMenuRefresh) {
                if (fragment.getActivity() != null) {
                    Activity activity = fragment.getActivity();
                    activity.invalidateOptionsMenu();
                }
                fragment.refreshList();
            }
        } else {
            if (fragment.getActivity() != null) {
                Activity activity = fragment.getActivity();
                activity.invalidateOptionsMenu();
                fragment.reloadData();
            }
        }

        fragment.refreshView();

        // Set before the early return so the refresh request stands even when the action bar is
        // left alone.
        PasteManager.getInstance().setNeedRefresh(true);
        if (AppUtils.isRefreshRequired()) {
            return;
        }
        boolean isActivityNotNull = fragment.getActivity() != null;
        if (isActivityNotNull) {
            ActionBar actionBar = fragment.getActivity().getActionBar();

            // At the root, the bar is reset only without immersive support; in a subfolder it
            // shows the folder name and an up arrow before being reset.
            if (fragment.isRootDirectory()) {
                if (!AppUtils.immersiveSupported) {
                    DialogFactory.getInstance().applyActionBar(actionBar, false, null, null);
                }
            } else {
                actionBar.setTitle(fragment.getCurrentFolder().getName());
                actionBar.setDisplayHomeAsUpEnabled(true);
                DialogFactory.getInstance().applyActionBar(actionBar, false, null, null);
            }
        }
        AppUtils.setNavigationBarWhite(fragment.getActivity());
    }

    /**
     * Both showErrorMessage overloads show nothing when the fragment has no activity; this one
     * shows the fixed no-space hint.
     */
    public final void showErrorMessage(BaseFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            fragment.notifier.show(R.string.hint_no_enough_space, Toast.LENGTH_LONG);
        }
    }

    /**
     * Resets the menu first. It completes the callback only while active and does not clear it,
     * then clears busy state before the failure toast.
     */
    public final void handleFailure(BaseFragment fragment) {
        resetMenu(fragment);

        if (callback != null && callback.isActive()) {
            callback.complete();
        }

        setBusy(false);

        fragment.notifier.show(R.string.operate_failed, Toast.LENGTH_SHORT);
    }

    /**
     * Null or empty lists and a detached fragment show nothing. Example: one failure formats
     * single_file_copy_fail with the first name. Three failures pick the plural string for 3 and
     * format it with the first name and 3.
     */
    public final void showFailedFiles(Message msg) {
        if (msg == null) {
            return;
        }
        ArrayList<String> failedFileList = (ArrayList<String>) msg.obj;
        if (failedFileList == null || failedFileList.size() <= 0) {
            return;
        }
        int failedNum = failedFileList.size();
        BaseFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        AlertDialogWrapper dialog = DialogFactory.createDialog(fragment.getActivity());
        dialog.setTitle(R.string.warning_title);
        dialog.setPositiveButton(android.R.string.ok, null);
        String format = "";
        if (failedNum == 1) {
            String message = fragment.getActivity().getResources().getString(R.string.single_file_copy_fail);
            // Locale.ENGLISH fixes how numbers are formatted whatever the device locale is.
            format = String.format(Locale.ENGLISH, message, failedFileList.get(0));
        } else if (failedNum > 1) {
            String shareMessage = fragment.getActivity().getResources()
                    .getQuantityString(R.plurals.files_copy_fail, failedNum);
            format = String.format(Locale.ENGLISH, shareMessage, failedFileList.get(0), failedNum);
        }
        dialog.setMessage(format);
        dialog.show();
    }

    /**
     * The payload must be a String; a null payload shows nothing.
     */
    public final void showErrorMessage(BaseFragment fragment, Message msg) {
        if (fragment.getActivity() != null) {
            Object text = msg.obj;
            if (text != null) {
                fragment.notifier.show((String) text, Toast.LENGTH_LONG);
            }
        }
    }

    public final void showToastMessage(BaseFragment fragment, Message msg) {
        if (fragment.getActivity() != null) {
            Object text = msg.obj;
            if (text != null) {
                String message = (String) text;
                fragment.notifier.show(message, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * arg2 3 cancels the callback, stops overwriting, opens the lock and shows a failure alert.
     * arg2 2 uses the payload as the message. Any other value fills the
     * file_operation_exception_two pattern with the payload.
     */
    public final void showOverwriteDialog(BaseFragment fragment, Message msg) {
        Activity activity = fragment.getActivity();
        if (activity == null || msg.obj == null) {
            // Code 17 follows after the delay; it stops overwriting and opens the lock without
            // asking.
            sendEmptyMessageDelayed(17, SEND_OVERWRITE_CONFIRM_DELAY);
            return;
        }
        int arg2 = msg.arg2;
        if (arg2 == 3) {
            if (callback != null) {
                callback.cancel();
            }
            if (BaseFragment.getPasteThread() != null) {
                BaseFragment.getPasteThread().setOverwriteMode(NetDiskPasteThread2.OverwriteMode.NO);
            }
            lock.open();
            new AlertDialog.Builder(activity).setIconAttribute(android.R.attr.alertDialogIcon)
                    .setMessage(R.string.operate_failed).setPositiveButton(R.string.paste_ok, new DismissOnClick())
                    .setCancelable(false).show();
            return;
        }

        String messageStr = "";

        if (arg2 == 2) {
            messageStr = (String) msg.obj;
        } else {
            messageStr = MessageFormat.format(Optional.ofNullable(AppContext2.getContext())
                    .map(context -> context.getString(R.string.file_operation_exception_two)).orElse(""),
                    (String) msg.obj);
        }

        AlertDialogWrapper dialog = DialogFactory.createDialog(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.recent_custom_dialog, null);
        dialog.setView(layout);
        TextView textView = (TextView) ViewUtils3.findView(layout, R.id.recent_dialog);
        textView.setText(messageStr);
        CheckBox recentChange = (CheckBox) ViewUtils3.findView(layout, R.id.recent_all);
        recentChange.setText(R.string.over_write_all);

        // Both buttons share the paste thread, lock and check box; the last argument is true for
        // skip and false for stop.
        dialog.setPositiveButton(R.string.operation_skip,
                new SkipDialogListener(BaseFragment.getPasteThread(), lock, recentChange, true));
        dialog.setNegativeButton(R.string.operation_stop,
                new SkipDialogListener(BaseFragment.getPasteThread(), lock, recentChange, false));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnShowListener(new OverwriteShowListener(callback));
        dialog.setOnDismissListener(new DialogDismissListener(callback));

        // When isHwIdLogged returns true, no dialog appears: the lock opens and code 2 is queued,
        // which runs finishSuccess with no failed-file list.
        if (!AppUtils.isHwIdLogged()) {
            dialog.show();
        } else {
            lock.open();
            sendEmptyMessage(2);
        }

        // Queued on both branches above. It removes pending code 19, hides progress and refreshes
        // the list.
        sendEmptyMessage(20);

    }

    /**
     * Completes the callback only while active and keeps it, then removes pending code 19 before
     * hiding progress and showing the unknown-error hint.
     */
    public final void handleUnknownError(BaseFragment fragment) {
        if (callback != null && callback.isActive()) {
            callback.complete();
        }

        removeMessages(NEED_SHOW_MENU);
        fragment.hideProgress();
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            activity.invalidateOptionsMenu();
            fragment.notifier.show(R.string.hint_unknown_execption, Toast.LENGTH_LONG);
        }
    }

    public final void showNotPasteItself(BaseFragment fragment) {
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            activity.invalidateOptionsMenu();
            fragment.notifier.show(R.string.not_paste_itself, Toast.LENGTH_LONG);
        }
    }

    /**
     * 文件异常退出，界面不可用时不再覆盖并释放锁
     */
    public final void handleFileException() {
        if (BaseFragment.getPasteThread() != null) {
            BaseFragment.getPasteThread().setOverwriteMode(NetDiskPasteThread2.OverwriteMode.NO);
        }
        // The mode is set before the lock opens, so the released thread finds overwriting already
        // turned off.
        lock.open();
        FilesLogger.error(TAG, "HINT_FILE_EXCEPTION act null!");
    }

    /**
     * Completes any callback whether active or not, but does not clear it; the payload must not be
     * null.
     */
    public final void handleSkipError(Message msg, BaseFragment fragment) {
        fragment.notifier.show(msg.obj.toString(), Toast.LENGTH_SHORT);
        resetMenu(fragment);
        if (callback != null) {
            callback.complete();
        }
        setBusy(false);
    }

    public DismissHandler getCallback() {
        return callback;
    }

    public void setCallback(DismissHandler callback) {
        this.callback = callback;
    }

    public boolean isAborted() {
        return aborted;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getChoice() {
        return this.choice;
    }

    /**
     * OK button of the failure alert in showOverwriteDialog; a null dialog is ignored.
     */
    public static class DismissOnClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dlg, int which) {
            if (dlg != null) {
                dlg.dismiss();
            }
        }
    }
}
// CPD-ON
