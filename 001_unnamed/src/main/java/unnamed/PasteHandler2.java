/*
 * Turns coded messages from paste, move and cloud-upload work into progress updates, toasts and
 * dialogs, and records the user's dialog answers where that work can read them. handleMessage
 * resolves the weakly held fragment and then tries three switches in turn: handleNormalMessage,
 * handleOtherMessage and handleContinueMessage. Each later switch runs only when the earlier ones
 * return false. Answers are stored in fields exposed by getters (userChoice, cancelConfirmed,
 * sizeLimitConfirmed and others). Waiting work is woken by opening the shared ConditionVariable or
 * by counting down a CountDownLatch taken from a message. The ConflictController progress view is
 * updated along the way and is nulled once a paste succeeds or finishes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.feedback.log.BaseLogger;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;
import com.huawei.hidisk.view.dialog.OverideDialog;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;
import com.huawei.hidisk.view.fragment.category.StorageFragment;
import com.huawei.hidisk.view.fragment.category.distributed.PcDirectoryDetailFragment;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;
import com.huawei.hidisk.view.fragment.file.FilePreViewFragment;
import com.huawei.hidisk.view.fragment.file.FileViewFragment;
import com.huawei.hidisk.view.fragment.linkshare.LinkShareViewFragment;
import com.huawei.hidisk.view.fragment.onlineedit.OnlineEditingFragment;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;
import com.huawei.hidisk.view.fragment.recent.quickaccess.QuickAccessDetailFragment;
import com.huawei.hidisk.view.fragment.search.SearchFragment;
import com.huawei.hidisk.view.fragment.search.SearchOtherDeviceFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class PasteHandler2 extends Handler {
    private static final String TAG = "PasteHandler";
    /**
     * Shared with the paste worker and handed to every conflict and skip listener; it is opened
     * here once an answer is recorded, or when no dialog can be shown, so the worker stops
     * waiting.
     */
    private final ConditionVariable pasteCondition;
    /**
     * Set to true by the folder-limit dialog's continue, cancel and Back-key handlers; nothing in
     * this class sets it back to false.
     */
    private boolean cancelConfirmed;
    /**
     * Becomes true when the mobile-network prompt is dismissed, when the message carries no data,
     * or when no usable activity exists to show the prompt.
     */
    private boolean mobileNetCanceled;
    /**
     * Set to true only by the continue button of the risk-file dialog.
     */
    private boolean riskContinued;
    /**
     * Kept so that a new file-exception dialog can first dismiss one that is still on screen.
     */
    private AlertDialogWrapper fileExceptionDialog;
    private boolean isSinglePaste;
    private File targetDir;
    /**
     * Replaced for each conflict; any previous instance is dismissed before the new one is built.
     */
    private OverideDialog overwriteDialog;
    private OverwriteInfo overwriteInfo;
    /**
     * May be null. Most uses check for null first; onTargetPathChanged and showProgressMessage
     * rely on their callers to check. It is nulled after success or finish, so later size messages
     * skip the progress view.
     */
    private ConflictController progressDialog;
    /**
     * Last current size reported by message 9; onPasteStart and pasteStateBeginNext reapply it to
     * the progress view.
     */
    private long pasteCurrSize = 0;
    /**
     * Starts at 1 and is replaced by the obj of message 22; onPasteSuccess writes it as the final
     * current size.
     */
    private long pasteTotalSize = 1L;
    /**
     * Index taken from arg1 of message 22; it is written even when that message has no total.
     */
    private int pasteCurrIndex = 0;
    /**
     * Public and replaced wholesale by message 25; after a successful paste it is posted as the
     * payload of a file event.
     */
    public ArrayList<CommonFileBean> pasteFileList = new ArrayList<>();
    /**
     * 0 until the mobile-network prompt is answered; then 1 for continue or 2 for cancel.
     */
    private int userChoice;
    /**
     * Taken from message 1 and overwritten by message 50, so pasteStateBegin shows the most recent
     * path.
     */
    private String targetPath;
    private int targetCount;
    /**
     * Selects which global flags setPasting and setTypeCancel touch. Values 0, 1 and 2 are tested.
     * A value of 1 also stops resetPasteFragment from releasing the paste thread.
     */
    private int operation;
    /**
     * Filled only by the generic branch of showFileOperationError, with the path that obj carried.
     */
    private String exceptionPath;
    /**
     * Weak so that queued messages do not keep a destroyed fragment alive; handleMessage drops
     * everything once it has been cleared.
     */
    private WeakReference<FileListFragment> fragmentRef;
    /**
     * Provides the success count checked after a paste and the cloud type that picks the event
     * flag.
     */
    private PasteManager.CloudOption pasteMode;
    private boolean folderLimitConfirmed;
    private boolean sizeLimitConfirmed;
    /**
     * Either supplied through setActivity or filled once from the top activity when a network or
     * risk dialog is first needed. Each use checks isFinishing again.
     */
    private Activity cachedActivity;
    /**
     * Stored so that dismissDialogs and the dialog's own button and key handlers can close it.
     */
    private AlertDialogWrapper folderLimitDialog;
    private AlertDialogWrapper uploadSizeDialog;
    /**
     * Taken from the obj of message 60 and counted down when the risk dialog closes, which
     * releases the thread waiting on it.
     */
    private CountDownLatch continueLatch;

    /**
     * The no-argument super() binds this handler to the Looper of the constructing thread, so
     * every callback below runs on that thread.
     */
    public PasteHandler2(FileListFragment fragment, PasteManager.CloudOption pasteOption, boolean isSingleItemPaste, File targetDirFile, ConditionVariable conditionVariable, ConflictController controller, int operationType) {
        super();
        this.fragmentRef = new WeakReference(fragment);
        this.pasteMode = pasteOption;
        this.isSinglePaste = isSingleItemPaste;
        this.targetDir = targetDirFile;
        this.pasteCondition = conditionVariable;
        this.operation = operationType;
        this.progressDialog = controller;
    }

    /**
     * The two trailing arguments are ignored; they exist only to fit the callback shape that
     * ConfirmDialogUtils calls back with.
     */
    private static void showErrorResToast(final FileListFragment fragment, final int messageRes, final int length, Object arg3, Object arg4) {
        fragment.hintToast.showToastRes(messageRes, length);
    }

    private void showErrorToast(final FileListFragment fragment, final int messageRes, final int length) {
        // Passes the resource id and length to ConfirmDialogUtils together with a callback, and
        // that callback finally shows the text on the fragment's hintToast.
        ConfirmDialogUtils.postResToast(messageRes, length, (arg2, arg3) -> showErrorResToast(fragment, messageRes, length, arg2, arg3));
    }

    private static void showErrorStringToast(final FileListFragment fragment, final String messageText, final int length, Object arg3, Object arg4) {
        fragment.hintToast.showToast(messageText, length);
    }

    /**
     * The string counterpart of showErrorToast; the same text and length reach the fragment's
     * hintToast through the posted callback.
     */
    private void showErrorMessage(final FileListFragment fragment, final String messageText, final int length) {
        ConfirmDialogUtils.postTextToast(messageText, length, (arg2, arg3) -> showErrorStringToast(fragment, messageText, length, arg2, arg3));
    }

    public boolean isCancelConfirmed() {
        return this.cancelConfirmed;
    }

    /**
     * Shows the text with LENGTH_LONG no matter what the callback passes in the two ignored
     * arguments.
     */
    private static void showFailToast(final FileListFragment fragment, String messageStr, Object arg2, Object arg3) {
        fragment.hintToast.showToast(messageStr, Toast.LENGTH_LONG);
    }

    /**
     * Used as the negative button of the no-space dialog; it closes the dialog and does nothing
     * more.
     */
    private static void dismissDialog(DialogInterface di, int id) {
        di.dismiss();
    }

    /**
     * The dialog is dismissed before the cleaner activity is launched, so it does not stay behind
     * the new screen.
     */
    private void onNoSpaceCleanClick(Activity activity, DialogInterface di, int id) {
        di.dismiss();
        openSpaceCleaner(activity);
    }

    public boolean isSizeLimitConfirmed() {
        return this.sizeLimitConfirmed;
    }

    public boolean isMobileNetCanceled() {
        return this.mobileNetCanceled;
    }

    public boolean isRiskContinued() {
        return this.riskContinued;
    }

    /**
     * Lets the caller choose the activity that hosts the mobile-network and risk dialogs; without
     * it the top activity is looked up lazily.
     */
    public void setActivity(Activity activity) {
        this.cachedActivity = activity;
    }

    public int getUserChoice() {
        return this.userChoice;
    }

    public ConflictController getPasteProgress() {
        return this.progressDialog;
    }

    /**
     * Only a dialog that is currently showing is dismissed and dropped; a dialog that was built
     * but is not showing keeps its reference.
     */
    public void dismissDialogs() {
        if (this.uploadSizeDialog != null) {
            if (this.uploadSizeDialog.isShowing()) {
                this.uploadSizeDialog.dismiss();
                this.uploadSizeDialog = null;
            }
        }

        if (this.folderLimitDialog != null) {
            if (this.folderLimitDialog.isShowing()) {
                this.folderLimitDialog.dismiss();
                this.folderLimitDialog = null;
            }
        }
    }

    /**
     * Starts the cleaning screen through an explicit action and package. A missing target gives a
     * short toast on the given context, and any other exception is only logged.
     */
    private void openSpaceCleaner(Context context) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.filemanager.space.clean");
        intent.setPackage("com.huawei.filemanager");
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException unused) {
            Toast.makeText(context, R.string.open_failure_msg, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            FilesLogger.logError("PasteHandler", "onMemory error: " + e.toString());
        }
    }

    /**
     * Operation 0 toggles the copy-pasting flag. Operation 2 toggles both the working flag and the
     * cloud-pasting flag. Any other value, such as 1, changes no flag here.
     */
    private void setPasting(boolean flag) {
        FilesLogger.logInfo("PasteHandler", "setPastingAndWorking:operation = " + this.operation + " ; flag = " + flag);
        if (this.operation == 0) {
            HiDiskCommonUtil.setCopyPasting(flag);
        }
        else if (this.operation == 2) {
            HiDiskCommonUtil.setWorking(flag);
            HiDiskCommonUtil.setCloudPasting(flag);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void handleMessage(Message message) {
        // Resolves the fragment first. When the reference or its referent is gone, the rest of the
        // queue is useless, so it is cleared below.
        super.handleMessage(message);
        FileListFragment fragment;
        if (this.fragmentRef == null) {
            fragment = null;
        } else {
            fragment = this.fragmentRef.get();
        }
        if (fragment == null) {
            // getTarget() is this handler, so passing null removes every pending callback and
            // message that is queued for it.
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        FilesLogger.logInfo(TAG, "what = " + message.what + " ; obj = " + message.obj + " ; arg1 = " + message.arg1
                + " ; arg2 = " + message.arg2);
        // A message reaches the third switch only when both earlier switches return false. Because
        // handleOtherMessage clears the working flag before returning false, that clearing runs
        // first for every message the continue stage receives.
        if (!this.handleNormalMessage(message, fragment) && !this.handleOtherMessage(message, fragment)) {
            this.handleContinueMessage(message, fragment);
        }
    }

    // Message handling functions
    private boolean handleNormalMessage(Message message, final FileListFragment fragment) {
        boolean handled = true;
        int what = message.what;
        switch (what) {
            case 1: {
                this.onPasteStart(fragment, message);
                break;
            }
            case 2: 
            case 9: {
                this.dispatchPasteMessage(message, fragment);
                break;
            }
            case 11: {
                if (this.progressDialog != null) {
                    this.progressDialog.show();
                }
                break;
            }
            case 12: {
                if (this.progressDialog != null) {
                    this.progressDialog.hide();
                }
                break;
            }
            case 13:
            case 25: 
            case 26: 
            case 27: {
                this.dispatchPasteMessage(message, fragment);
                break;
            }
            case 14: {
                if (this.progressDialog != null) {
                    FilesLogger.logInfo("PasteHandler", "processNormalMsg() pasteProgress.show()");
                    // handled is still true here, so this call makes the progress bar visible
                    // before the view is refreshed and shown.
                    this.progressDialog.setProgressVisible(handled);
                    this.showProgress();
                    this.progressDialog.show();
                }
                break;
            }
            case 19: 
            case 20: {
                this.dispatchPasteMessage(message, fragment);
                break;
            }
            case 22: {
                // Code 22 carries the current index in arg1 and, when present, the new total in
                // obj.
                this.onPasteCountUpdate(message);
                break;
            }
            case 28: {
                this.showSystemFileMovedFail(fragment);
                break;
            }
            case 55: 
            case 56: 
            case 57: 
            case 58: 
            case 59: 
            case 60: {
                this.dispatchPasteMessage(message, fragment);
                break;
            }
            default: {
                return false;
            }
        }

        return handled;
    }

    // Paste management functions
    private void onPasteStart(final FileListFragment fragment, Message message) {
        Object obj = message.obj;
        if(obj == null) {
            return;
        }

        this.targetPath = obj.toString();
        this.targetCount = message.arg1;
        if(this.progressDialog != null) {
            this.progressDialog.setProgressVisible(true);
            this.progressDialog.setTarget(this.targetPath, this.targetCount);
            this.progressDialog.setCurrentSize(this.pasteCurrSize);
            this.progressDialog.show();
        }
    }

    /**
     * Public re-entry point that restores the target from the last message 1 and marks the
     * operation as running through setPasting.
     */
    public void pasteStateBegin() {
        if (this.progressDialog != null) {
            this.progressDialog.setProgressVisible(true);
            this.progressDialog.setTarget(this.targetPath, this.targetCount);
        }
        this.setPasting(true);
    }

    /**
     * Restores the index, total and current size gathered from messages 22 and 9, for example
     * index 3 of total 2048 with 512 done, and marks the operation as running.
     */
    public void pasteStateBeginNext() {
        FilesLogger.logInfo(TAG, "pasteStateBeginNext() mPasteCurrSize:" + this.pasteCurrSize);
        if (this.progressDialog != null) {
            this.progressDialog.updateTotal(this.pasteCurrIndex, this.pasteTotalSize);
            this.progressDialog.setCurrentSize(this.pasteCurrSize);
        }
        this.setPasting(true);
    }

    /**
     * Success path for code 2. The bar is first set to the total, then dismissed and dropped. The
     * paste thread is then released and the fragment's paste state is cleared. Failed names
     * carried in obj are reported, and the view is refreshed according to the success count.
     * Finally the action bar is restored unless it is locked.
     */
    private void onPasteSuccess(final FileListFragment fragment, Message message) {
        if(this.progressDialog != null) {
            this.progressDialog.setCurrentSize(this.pasteTotalSize);
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.resetPasteFragment(fragment);
        // Passes true here; dispatchPasteMessage sets the same cancel flag back to false right
        // after this method returns.
        this.setTypeCancel(true);
        fragment.onPasteComplete();
        fragment.setPasteInProgress(false);
        // Removes any queued code 19 so that a late "stop waiting" message cannot run after the
        // fragment has already been reset.
        this.removeMessages(19);
        fragment.stopPasteWaiting();
        fragment.finishPasteState();
        fragment.refreshMenuState();
        // The obj of a success message is read as the list of names that failed; an empty list or
        // a null obj shows nothing.
        this.showCopyFailDialog(message);
        if(this.pasteMode.getSuccessCount() > 0) {
            this.postCommonFileEvent();
            // With one pasted item the fragment opens the target directory; otherwise it refreshes
            // its current view.
            if(this.isSinglePaste) {
                fragment.openDirectory(this.targetDir);
            }
            else {
                if(fragment.getActivity() != null) {
                    fragment.getActivity().invalidateOptionsMenu();
                }

                this.refreshFragment(fragment);
            }
        }
        else if(fragment.getActivity() != null) {
            // No item succeeded, so only the menu is rebuilt and the fragment is told that nothing
            // was pasted.
            fragment.getActivity().invalidateOptionsMenu();
            fragment.onNothingPasted();
        }

        fragment.setOperationRunning(false);
        PasteManager.getInstance().setNeedRefresh(true);
        // When the action bar is locked, the title and navigation-bar steps below are skipped.
        if(HiDiskCommonUtil.isActionBarLocked()) {
            return;
        }

        boolean actionBarSupported = this.isActionBarSupported(fragment);
        if(actionBarSupported) {
            ActionBar actionBar = fragment.getActivity().getActionBar();
            // The title is not set when the fragment is at its root, when there is no action bar,
            // or when it is a LinkShareViewFragment. A child folder with a bar gets the folder
            // name as title and an up arrow.
            boolean canShowTitle = fragment.isRootDirectory() || actionBar == null || fragment instanceof LinkShareViewFragment ? false : true;
            if(!canShowTitle) {
                // On that path the select button is reset only while the isHuaweiDevice flag is
                // false.
                if(!HiDiskCommonUtil.isHuaweiDevice) {
                    WidgetFactory.createDefaultStyle().applySelectButton(actionBar, false, null, null);
                }
            }
            else {
                actionBar.setTitle(fragment.getCurrentFolder().getName());
                actionBar.setDisplayHomeAsUpEnabled(true);
                WidgetFactory.createDefaultStyle().applySelectButton(actionBar, false, null, null);
            }
        }

        // Every fragment except RecentMainFragment and FileViewFragment gets the gray navigation
        // bar.
        boolean flag1 = this.shouldShowMenu(fragment);
        if(flag1) {
            HiDiskCommonUtil.applyNavigationBarGray(fragment.getActivity());
        }
    }

    /**
     * obj must be non-null because its text becomes the toast. This clears the UI and the running
     * flags but, unlike onPasteCancelled, leaves the progress view as it is.
     */
    private void onPasteAbort(Message message, final FileListFragment fragment) {
        this.showErrorMessage(fragment, message.obj.toString(), Toast.LENGTH_SHORT);
        this.resetPasteUi(fragment);
        this.setPasting(false);
        FileListFragment.setPasteRunning(false);
        this.logCurrentActivity();
    }

    // Paste status management
    private void onPasteErrorMessage(final FileListFragment fragment, Message message) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.removeMessages(19);
        fragment.stopPasteWaiting();
        if (fragment.getActivity() != null && message.obj != null) {
            this.showErrorMessage(fragment, MessageFormat.format(AppManager.getInstance().getContext().getString(R.string.error_message), ((String) message.obj)), Toast.LENGTH_LONG);
        }
    }

    /**
     * Called only after case 50 has checked that progressDialog is non-null. obj must be non-null.
     */
    private void onTargetPathChanged(Message info) {
        String targetPath = info.obj.toString();
        this.targetPath = targetPath;
        this.progressDialog.setCurrentPath(targetPath);
    }

    /**
     * obj holds the final size as text and is parsed with NumberParser. The progress view shows
     * that size, is dismissed and is dropped. A search fragment then reruns its search so the new
     * files appear.
     */
    private void onPasteFinished(Message message, FileListFragment fragment) {
        long size = NumberParser.parseLong(message.obj.toString());
        if(this.progressDialog != null) {
            this.progressDialog.setCurrentSize(size);
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if(fragment instanceof SearchFragment) {
            ((SearchFragment)fragment).refreshSearchResult();
        }

        fragment.finishPasteState();
        this.logCurrentActivity();
    }

    /**
     * obj must be non-null, because its text is shown as a short toast before the UI, progress
     * view and running flags are cleared.
     */
    private void onPasteCancelled(Message info, final FileListFragment fragment) {
        this.showErrorMessage(fragment, info.obj.toString(), Toast.LENGTH_SHORT);
        this.resetPasteUi(fragment);
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        this.setPasting(false);
        FileListFragment.setPasteRunning(false);
    }

    /**
     * arg1 always becomes the current index, and the total changes only when obj is present. For
     * example, arg1 3 with obj "2048" stores index 3 and total 2048 and calls updateTotal(3,
     * 2048). Without obj, only the index moves.
     */
    private void onPasteCountUpdate(Message message) {
        long size = 1L;
        boolean objIsNotNull;
        Object obj = message.obj;
        if(obj != null) {
            objIsNotNull = true;
        }
        else {
            objIsNotNull = false;
        }

        this.pasteCurrIndex = message.arg1;
        if(objIsNotNull) {
            size = NumberParser.parseLong(obj.toString());
            this.pasteTotalSize = size;
            if(this.progressDialog != null) {
                this.progressDialog.updateTotal(this.pasteCurrIndex, size);
            }
        }
    }

    /**
     * Does nothing when either the progress view or the application context is missing.
     */
    public void setProgressTitle() {
        Context context = AppContext2.getContext();
        if (this.progressDialog != null && context != null) {
            this.progressDialog.setMessage(context.getResources().getString(ErrorCode2.progressTitle));
        }
    }

    /**
     * Accepts obj either as a PasteSizeHolder or as the text of a number. For example, obj "512"
     * sets pasteCurrSize to 512. A null obj leaves the stored size unchanged.
     */
    private void updatePasteSize(Message info) {
        Object obj = info.obj;
        if (obj == null) {
            return;
        }

        if (obj instanceof PasteSizeHolder) {
            PasteSizeHolder holder = (PasteSizeHolder) obj;
            this.pasteCurrSize = holder.getSize();
            FilesLogger.logInfo("PasteHandler", "procPasteSizeMsg() size:" + this.pasteCurrSize);
            if (this.progressDialog != null) {
                this.progressDialog.setCurrentSize(this.pasteCurrSize);
            }
        } else {
            this.pasteCurrSize = NumberParser.parseLong(obj.toString());
            if (this.progressDialog != null) {
                this.progressDialog.setCurrentSize(this.pasteCurrSize);
            }
        }
    }

    /**
     * Lets the caller attach a new progress controller, for instance after a success or finish has
     * nulled the previous one.
     */
    public void setPasteProgress(ConflictController controller) {
        this.progressDialog = controller;
    }

    /**
     * Handles codes 50, 51, 52 and 54. Any other code clears the working flag and returns false so
     * that the continue stage can try it.
     */
    private boolean handleOtherMessage(Message message, FileListFragment fragment) {
        switch (message.what) {
            case 50: {
                if (this.progressDialog != null) {
                    this.onTargetPathChanged(message);
                }
                break;
            }
            case 51: {
                this.onPasteFinished(message, fragment);
                break;
            }
            case 52: {
                if (this.progressDialog != null) {
                    this.showProgressMessage(message);
                }
                break;
            }
            case 54: {
                // Code 54 ends the operation with a failure toast after the UI and the pasting
                // flag are cleared.
                this.resetPasteUi(fragment);
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.setPasting(false);
                fragment.hintToast.showToastRes(R.string.operate_failed, Toast.LENGTH_SHORT);
                break;
            }
            default: {
                HiDiskCommonUtil.setWorking(false);
                return false;
            }
        }

        return true;
    }


    /**
     * obj must be non-null, and the caller checks progressDialog; the bar is made visible with the
     * message text.
     */
    private void showProgressMessage(Message message) {
        String messageStr = message.obj.toString();
        this.progressDialog.setProgressVisible(true);
        this.progressDialog.setMessage(messageStr);
        this.progressDialog.show();
    }

    private void showProgress() {
        if(this.progressDialog != null) {
            this.progressDialog.refreshProgress();
        }
    }

    // File operation pack
    private void showFileOperationError(FileListFragment fragment, Message info) {
        Activity activity = ActivityCallbacks.getTopActivity();
        if((activity == null) || info.obj == null) {
            sendEmptyMessageDelayed(17, 100);
            return;
        }

        String messageText;
        if(info.arg2 == 2) {
            messageText = (String)info.obj;
        }
        else if(info.arg2 == 3) {
            if(this.progressDialog != null) {
                this.progressDialog.hide();
            }

            // The NO answer is stored on the paste thread before the condition opens, so the
            // worker reads it as soon as it wakes.
            if(FileListFragment.getPasteThread() != null) {
                FileListFragment.getPasteThread().setConflictChoice(PasteThread.ConflictChoice.NO);
            }

            this.pasteCondition.open();
            // true selects the network anomaly text and false selects the generic failure text.
            int messageRes = ((Boolean) info.obj).booleanValue() ? R.string.network_anomaly_wlan : R.string.operate_failed;
            DismissClickListener onclickListener = new DismissClickListener();
            new AlertDialog.Builder(activity).setIconAttribute(0x1010355).setMessage(messageRes)
                    .setPositiveButton(R.string.paste_ok, onclickListener).setCancelable(false).show();
            return;
        }
        else {
            this.exceptionPath = (String)info.obj;
            // Applies to the generic exception path only; the text path with arg2 2 does not
            // change this flag.
            PasteThread.setDialogAllowed(true);
            messageText = MessageFormat.format(AppManager.getInstance().getContext().getString(R.string.file_operation_exception_two), ((String)info.obj));
        }

        // Any dialog from an earlier exception that is still visible is closed before its
        // replacement is built.
        if(fileExceptionDialog != null && (fileExceptionDialog.isShowing())) {
            this.fileExceptionDialog.dismiss();
        }

        this.fileExceptionDialog = WidgetFactory.createPrimaryWidget(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.recent_custom_dialog, null);
        this.fileExceptionDialog.setContentLayout(view);

        TextView messageView = (TextView)ViewUtils3.findView(view, R.id.recent_dialog);
        messageView.setText(messageText);
        CheckBox applyAllBox = (CheckBox)ViewUtils3.findView(view, R.id.recent_all);
        applyAllBox.setText(R.string.over_write_all);
        // Skip and Stop get separate listeners that differ only in the final flag. Both share the
        // paste thread, the condition and the apply-to-all checkbox.
        this.fileExceptionDialog.addPositiveButton(R.string.operation_skip,
                new SkipDialogListener(FileListFragment.getPasteThread(), this.pasteCondition, applyAllBox, true));
        this.fileExceptionDialog.addNegativeButton(R.string.operation_stop,
                new SkipDialogListener(FileListFragment.getPasteThread(), this.pasteCondition, applyAllBox, false));
        this.fileExceptionDialog.setCanceledOnTouchOutside(false);
        this.fileExceptionDialog.setCancelable(false);

        // These listeners receive the progress controller so it can react while the exception
        // dialog is on screen.
        this.fileExceptionDialog.setOnShowListener(new ProgressShowListener(this.progressDialog));
        this.fileExceptionDialog.setOnDismissListener(new ProgressDismissListener(this.progressDialog));
        // During a background paste the dialog is built but not shown. The worker is woken and
        // code 2 is sent at once, so the success path runs.
        if(HiDiskCommonUtil.isBackgroundPaste()) {
            this.pasteCondition.open();
            this.sendEmptyMessage(2);
        }
        else {
            this.fileExceptionDialog.show();
        }

        // Sent on both branches; code 20 removes any pending code 19 and stops the fragment's
        // waiting indicator.
        this.sendEmptyMessage(20);
    }

    /**
     * Shows obj as a long toast, but only while the fragment is attached and obj is non-null; obj
     * must then be a String.
     */
    private void showPasteError(final FileListFragment fragment, Message message) {
        boolean actAvailable = true;
        Activity activity = fragment.getActivity();

        if(activity == null) {
            actAvailable = false;
        }

        if(!actAvailable) {
            return;
        }

        Object obj = message.obj;
        if(obj != null) {
            this.showErrorMessage(fragment, ((String)obj), Toast.LENGTH_LONG);
        }
    }

    /**
     * While attached, the menu is rebuilt and a long toast says that the item cannot be pasted
     * into itself.
     */
    private void showNotPasteItself(final FileListFragment fragment, Message info) {
        if(fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            this.showErrorToast(fragment, R.string.not_paste_itself, Toast.LENGTH_LONG);
        }
    }

    /**
     * While attached, the menu is rebuilt and a long toast reports insufficient space.
     */
    private void showNoSpaceHint(final FileListFragment fragment, Message info) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            this.showErrorToast(fragment, R.string.hint_no_enough_space, Toast.LENGTH_LONG);
        }
    }

    /**
     * Same guards as showPasteError; obj, when present, must be a String.
     */
    private void showPasteFailedMessage(final FileListFragment fragment, Message info) {
        if(fragment.getActivity() != null) {
            Object obj = info.obj;
            if(obj != null) {
                this.showErrorMessage(fragment, ((String)obj), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * The text is resolved from resources before the attachment check, and nothing is posted when
     * the fragment has no activity.
     */
    private void showSystemFileMovedFail(final FileListFragment fragment) {
        final String failText = AppManager.getInstance().getContext().getResources().getString(R.string.system_file_moved_fail);
        if (fragment.getActivity() != null) {
            ConfirmDialogUtils.postTextToast(failText, Toast.LENGTH_LONG, (arg2, arg3) -> showFailToast(fragment, failText, arg2, arg3));
        }
    }

    /**
     * Like onPasteErrorMessage, but this one also rebuilds the menu and uses a fixed text for
     * unknown errors.
     */
    private void showUnknownError(final FileListFragment fragment, Message info) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.removeMessages(19);
        fragment.stopPasteWaiting();
        if(fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            this.showErrorToast(fragment, R.string.hint_unknown_execption, Toast.LENGTH_LONG);
        }
    }

    /**
     * Returns early when the activity is missing or finishing. arg1 picks the feedback: -4 gives
     * the unknown-error toast, -2 the timeout toast, -1 a modal alert with one OK button, and any
     * other value the connect-failure toast.
     */
    private void showConnectError(final FileListFragment fragment, Message message) {
        Activity activity = fragment.getActivity();
        if(activity == null) {
            return;
        }

        if(activity.isFinishing()) {
            return;
        }

        activity.invalidateOptionsMenu();
        switch(message.arg1) {
            case -4:
                ConfirmDialogUtils.showToast(activity, R.string.hint_unknown_execption, Toast.LENGTH_SHORT);
                break;
            case -2:
                ConfirmDialogUtils.showToast(activity, R.string.refresh_timeout_toast, Toast.LENGTH_SHORT);
                break;
            case -1:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setIconAttribute(0x1010355).setMessage(R.string.network_anomaly_wlan).setPositiveButton(R.string.paste_ok, new DismissClickListener());
                builder.setCancelable(false).show();
                break;
            default:
                ConfirmDialogUtils.showToast(activity, R.string.connect_fail, Toast.LENGTH_SHORT);
                break;
        }
    }

    public boolean isFolderLimitConfirmed() {
        return this.folderLimitConfirmed;
    }

    /**
     * A null message or obj keeps the current list; otherwise obj is stored without a type check.
     */
    private void setFileList(Message msg) {
        if (msg != null && msg.obj != null) {
            this.pasteFileList = (ArrayList) msg.obj;
        }
    }

    public void setFolderLimitConfirmed(boolean confirmed) {
        this.folderLimitConfirmed = confirmed;
    }

    /**
     * obj lists the failed names. One name gives the single-file text. Several names give the
     * plural text with the first name and the count, so three names produce the quantity string
     * for 3 formatted with the first name and 3.
     */
    private void showCopyFailDialog(Message message) {
        if (message == null) {
            return;
        }

        if (message.obj == null) {
            return;
        }

        ArrayList failedNames = (ArrayList) message.obj;
        if (failedNames.size() <= 0) {
            return;
        }

        int size = failedNames.size();

        // The fragment is looked up again here and the dialog is skipped once it is gone or
        // detached.
        FileListFragment fragment = this.fragmentRef.get();

        if (fragment == null || fragment.getActivity() == null) {
            return;
        }


        AlertDialogWrapper fileInfo = WidgetFactory.createPrimaryWidget(fragment.getActivity());

        fileInfo.setTitle(R.string.warning_title);

        // A null listener means OK only closes the dialog.
        fileInfo.addPositiveButton(android.R.string.ok,  null);

        String messageFile = null;
        String baseStr;
        if (size == 1) {
            baseStr = fragment.getActivity().getResources().getString(R.string.single_file_copy_fail);
            messageFile = String.format(Locale.ENGLISH, baseStr, failedNames.get(0));
        } else {
            baseStr = fragment.getActivity().getResources().getQuantityString(
                    R.plurals.files_copy_fail, size);

            messageFile = String.format(Locale.ENGLISH, baseStr, failedNames.get(0), size);
        }

        fileInfo.setMessageText(messageFile);
        fileInfo.show();
    }

    /**
     * Nothing is posted for a null or empty list. Cloud type 2 posts the event with true, type 1
     * with false, and any other type posts nothing.
     */
    private void postCommonFileEvent() {
        ArrayList<CommonFileBean> fileList = this.pasteFileList;
        if(fileList != null && fileList.size() > 0) {
            if(this.pasteMode.getCloudType() == 2) {
                EventBus.getDefault().post(new CommonFileEvent(this.pasteFileList, true));
            }

            if(this.pasteMode.getCloudType() == 1) {
                EventBus.getDefault().post(new CommonFileEvent(this.pasteFileList, false));
            }
        }

    }

    /**
     * Confirm sets sizeLimitConfirmed before dismissing, so the dismiss handler that runs next
     * sees it set and does not request a cancel.
     */
    private void onUploadSizeConfirm(Activity activity, DialogInterface di, int id) {
        ToastHelper.show(activity, R.string.clouddisk_upload_big_size_toast, Toast.LENGTH_SHORT);
        this.sizeLimitConfirmed = true;
        this.uploadSizeDialog.dismiss();
    }

    /**
     * The flag is set on dismissal without regard to which button, if any, stored userChoice.
     */
    private void onMobileNetDismiss(DialogInterface dialog) {
        this.mobileNetCanceled = true;
    }

    /**
     * Runs for every way the size dialog closes. A close without a confirm, such as an outside tap
     * or Back, requests a cloud cancel. In every path sizeLimitConfirmed ends up true.
     */
    private void onUploadSizeDismiss(DialogInterface di) {
        if (!this.sizeLimitConfirmed) {
            HiDiskCommonUtil.setCloudCancel(true);
        }
        this.sizeLimitConfirmed = true;
    }

    /**
     * Cancel sets both values itself and then dismisses, so the dismiss handler finds the dialog
     * already confirmed and only sets the flag again.
     */
    private void onUploadSizeCancel(DialogInterface di, int id) {
        this.sizeLimitConfirmed = true;
        HiDiskCommonUtil.setCloudCancel(true);
        this.uploadSizeDialog.dismiss();
    }

    /**
     * Continue leaves folderLimitConfirmed false while marking cancelConfirmed true, and shows a
     * toast about the folder limit.
     */
    private void onFolderLimitContinue(Activity activity, DialogInterface di, int id) {
        ToastHelper.show(activity, R.string.cloud_disk_folder_limit_create, Toast.LENGTH_SHORT);
        this.folderLimitConfirmed = false;
        this.cancelConfirmed = true;
        this.folderLimitDialog.dismiss();
    }

    /**
     * Only Back is consumed. The cloud cancel is requested once, when cancelConfirmed is not yet
     * set, and both flags are then set before the dialog closes. Other keys return false and keep
     * their default handling.
     */
    private boolean onFolderLimitKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.cancelConfirmed) {
                HiDiskCommonUtil.setCloudCancel(true);
            }
            this.cancelConfirmed = true;
            this.folderLimitConfirmed = true;
            this.folderLimitDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Cancel sets both flags and requests the cloud cancel without the once-only check used for
     * Back.
     */
    private void onFolderLimitCancel(DialogInterface d, int id) {
        this.folderLimitConfirmed = true;
        this.cancelConfirmed = true;
        HiDiskCommonUtil.setCloudCancel(true);
        this.folderLimitDialog.dismiss();
    }

    /**
     * Stores 1 as the user's choice; onMobileNetCancel stores 2 the same way.
     */
    private void onMobileNetContinue(DialogInterface di, int id) {
        this.userChoice = 1;
        di.dismiss();
    }

    private void onMobileNetCancel(DialogInterface di, int id) {
        this.userChoice = 2;
        di.dismiss();
    }

    /**
     * arg1 is the maximum folder depth and serves as both the plural quantity and the format
     * argument; with 5 the plural text for 5 is filled with 5. The dialog is stored in
     * folderLimitDialog so its handlers can close it.
     */
    private void showFolderLevelDialog(Message msg) {
        final Activity activity = ActivityCallbacks.getTopActivity();

        if (activity == null || activity.isFinishing()) {
            FilesLogger.logError(TAG, "showCopyOverFolderLevelDialog activity is null or isFinishing");
            return;
        }

        int maxLevel = msg.arg1;

        View dialogView = View.inflate(activity, R.layout.dialog_cloud_over_level, null);

        TextView content = (TextView) ViewUtils3.findView(dialogView, R.id.tv_content);

        TextView message = (TextView) ViewUtils3.findView(dialogView, R.id.tv_message);

        content.setText(R.string.clouddisk_upload_over_directory_limit);

        String tips = activity.getResources().getQuantityString(
                R.plurals.clouddisk_drive_directory_limit_info_new, maxLevel, maxLevel);

        message.setText(tips);

        this.folderLimitDialog = WidgetFactory.createPrimaryWidget(activity);

        this.folderLimitDialog.setTitle(R.string.warning_title);

        this.folderLimitDialog.setContentLayout(dialogView);

        this.folderLimitDialog.addNegativeButton(R.string.hishare_diglog_btn_cancel, (di, id) -> this.onFolderLimitCancel(di, id));

        this.folderLimitDialog.addPositiveButton(R.string.upload_continue, (di, id) -> this.onFolderLimitContinue(activity, di, id));

        this.folderLimitDialog.setOnKeyListener((di, keyCode, event) -> this.onFolderLimitKey(di, keyCode, event));

        if (this.folderLimitDialog != null) {
            this.folderLimitDialog.show();
        }
    }

    /**
     * obj must be a Long size; it is formatted compactly and inserted into the dialog text. The
     * dismiss listener then handles each way the dialog can close.
     */
    private void showUploadSizeOverLimitDialog(Message info) {
        final Activity activity = ActivityCallbacks.getTopActivity();

        if (activity == null || activity.isFinishing()) {
            FilesLogger.logError(TAG, "showUploadSizeOverLimitDialog activity is null or isFinishing");
            return;
        }

        String sizeStr = CommonUtil.formatFileSizeCompact(activity, (Long) info.obj);
        final String dialogText = activity.getString(R.string.clouddisk_upload_big_size_dialog, sizeStr);
        this.uploadSizeDialog = WidgetFactory.createPrimaryWidget(activity);
        this.uploadSizeDialog.setTitle(R.string.clouddisk_upload_file_size_too_big);
        this.uploadSizeDialog.setMessageText(dialogText);
        this.uploadSizeDialog.addNegativeButton(R.string.hishare_diglog_btn_cancel, (di, id) -> this.onUploadSizeCancel(di, id));
        this.uploadSizeDialog.addPositiveButton(R.string.clouddisk_upload_limit_confirm, (di, id) -> this.onUploadSizeConfirm(activity, di, id));
        this.uploadSizeDialog.setOnDismissListener(di -> this.onUploadSizeDismiss(di));

        this.uploadSizeDialog.show();
    }

    /**
     * Returns quietly without a top activity. Clean dismisses the dialog and opens the cleaner,
     * and the other button only dismisses.
     */
    private void showNoSpaceDialog() {
        final Activity activity = ActivityCallbacks.getTopActivity();
        if (activity == null) {
            return;
        }
        View view = View.inflate(activity, R.layout.net_disk_no_space_tip_dialog, null);
        String tipText = activity.getResources().getString(R.string.net_disk_no_space_tip_dialog);
        ((TextView) view.findViewById(R.id.tip)).setText(tipText);
        AlertDialogWrapper noSpaceDialog = WidgetFactory.createPrimaryWidget(activity);
        noSpaceDialog.setContentLayout(view);
        noSpaceDialog.addPositiveButton(R.string.net_disk_no_space_tip_dialog_clean, (di, id) -> this.onNoSpaceCleanClick(activity, di, id));
        noSpaceDialog.addNegativeButton(R.string.net_disk_no_space_tip_dialog_cancel, (di, id) -> dismissDialog(di, id));
        noSpaceDialog.setTitle(R.string.str_title);
        noSpaceDialog.show();
    }

    /**
     * Without a top activity a short toast is shown on the application context. Any exception
     * while building or showing the dialog is logged and not thrown.
     */
    private void showCloudCopyAlmostFullDialog() {
        try {
            Activity activity = ActivityCallbacks.getTopActivity();
            if (activity == null) {
                Toast.makeText(AppContext2.getContext(), R.string.cloud_space_full, Toast.LENGTH_SHORT).show();
                return;
            }
            new CopyAlmostFullDialog(activity, R.string.str_title, R.string.upgrade_cloud_space_copy_msg,
                    R.string.cloud_disk_preview_cancle, "netdisk_copy").show();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "cloud copyAlmostFullDialog exception: " + e.toString());
        }
    }

    /**
     * Reads totalSize, defaulting to 0, and isShowCancel, defaulting to false, from the message
     * data. The prompt's buttons and dismiss callback write userChoice and mobileNetCanceled. If
     * the prompt cannot be shown, mobileNetCanceled is set so the caller does not wait for an
     * answer.
     */
    private void showMobileNetworkDialog(Message message) {
        Bundle data = message.getData();
        if (data == null) {
            FilesLogger.logError(TAG, "msg.getData is null");
            this.mobileNetCanceled = true;
            return;
        }
        BundleReader reader = new BundleReader(data);
        long totalSize = reader.getLong("totalSize", 0L);
        boolean isShowCancel = reader.getBoolean("isShowCancel", false);
        FilesLogger.logInfo(TAG, "showMobileNetworkDlg: fileSize = " + totalSize + ", isShowCancel = " + isShowCancel);
        if (this.cachedActivity == null) {
            this.cachedActivity = ActivityCallbacks.getTopActivity();
        }
        Activity activity = this.cachedActivity;
        if (activity != null && !activity.isFinishing()) {
            MobileNetPromptDlgParam param = new MobileNetPromptDlgParam();
            param.setContext(this.cachedActivity);
            param.setType(2);
            param.setShowCancel(isShowCancel);
            param.setTotalSize(totalSize);
            param.setPositive((di, id) -> this.onMobileNetContinue(di, id));
            param.setNegative((di, id) -> this.onMobileNetCancel(di, id));
            param.setDismiss(di -> this.onMobileNetDismiss(di));
            AlertDialogWrapper promptDialog = UIUtil.createMobileNetPromptDialog(param, true);
            if (promptDialog != null) {
                promptDialog.show();
            }
            return;
        }
        FilesLogger.logError(TAG, "activity is null or isFinishing");
        this.mobileNetCanceled = true;
    }

    /**
     * The obj of code 60 may be a CountDownLatch that a worker waits on. Once the dialog is shown,
     * its dismiss listener counts the latch down after any close, whether or not continue set
     * riskContinued.
     */
    private void showContainRiskContinueDialog(Message message) {
        if (this.cachedActivity == null) {
            this.cachedActivity = ActivityCallbacks.getTopActivity();
        }
        Activity activity = this.cachedActivity;
        if (activity != null && !activity.isFinishing()) {
            Object obj = message.obj;
            if (obj instanceof CountDownLatch) {
                this.continueLatch = (CountDownLatch) obj;
            }
            AlertDialogWrapper riskDialog = RiskFileDialogHelper.createContinueDialog(this.cachedActivity, message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            riskContinued = true;
                            di.dismiss();
                        }
                    });
            if (riskDialog != null) {
                // Releases the waiting paste work once the dialog is closed
                riskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        if (continueLatch != null) {
                            continueLatch.countDown();
                        }
                    }
                });
                riskDialog.show();
            }
            return;
        }
        FilesLogger.logError(TAG, "showContainRiskFileContinueDialog activity is null or isFinishing");
        // No usable activity means no dialog, so the latch is released here directly and the
        // waiting work can go on.
        if (message.obj instanceof CountDownLatch) {
            ((CountDownLatch) message.obj).countDown();
        }
    }

    /**
     * Shows the risk-file dialog without any latch or answer field; with no usable activity it
     * only logs.
     */
    private void showContainRiskDialog(Message message) {
        if (this.cachedActivity == null) {
            this.cachedActivity = ActivityCallbacks.getTopActivity();
        }
        Activity activity = this.cachedActivity;
        if (activity != null && !activity.isFinishing()) {
            AlertDialogWrapper riskDialog = RiskFileDialogHelper.createRiskDialog(this.cachedActivity, message);
            if (riskDialog != null) {
                riskDialog.show();
            }
            return;
        }
        FilesLogger.logError(TAG, "showContainRiskFileDialog activity is null or isFinishing");
    }

    /**
     * Last stage; a code that matches no case here is silently ignored.
     */
    private void handleContinueMessage(Message message, final FileListFragment fragment) {
        switch (message.what) {
            case 53: {
                this.onPasteCancelled(message, fragment);
                break;
            }
            case 24: {
                this.onPasteAbort(message, fragment);
                break;
            }
            case 4: {
                this.showNoSpaceHint(fragment, message);
                break;
            }
            case 7: {
                this.showFileOperationError(fragment, message);
                break;
            }
            case 3: {
                this.showNotPasteItself(fragment, message);
                break;
            }
            case 16: {
                this.onPasteErrorMessage(fragment, message);
                break;
            }
            case 15: {
                this.showUnknownError(fragment, message);
                break;
            }
            case 8: {
                this.showPasteFailedMessage(fragment, message);
                break;
            }
            case 18: {
                this.showConnectError(fragment, message);
                break;
            }
            case 17: {
                this.onPasteFileException(fragment, message);
                break;
            }
            case 6: {
                this.showPasteError(fragment, message);
                break;
            }
            // The obj of code -1 carries the OverwriteInfo for the conflict that is waiting for a
            // decision.
            case -1: {
                this.showOverwriteDialog(fragment, message);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Category fragments reset and switch directory: exactly "/Netdisk" goes to NETDISK and any
     * other path goes to MYPAD with that path. Other fragments refresh themselves and all
     * registered storage fragments, except PcDirectoryDetailFragment, which does neither. Every
     * non-category fragment then updates its view.
     */
    private void refreshFragment(final FileListFragment fragment) {
        boolean isCategoryFragment = false;

        if (fragment instanceof CategoryFragment) {
            isCategoryFragment = true;
        }

        if (isCategoryFragment) {
            CategoryFragment cast_fragment = (CategoryFragment) fragment;

            cast_fragment.resetCategoryState();

            if ("/Netdisk".equals(this.targetDir.getPath())) {
                (cast_fragment).switchToDirectory(DirectoryType.NETDISK, null);
            } else {
                cast_fragment.switchToDirectory(DirectoryType.MYPAD, this.targetDir.getPath());
            }
        } else {
            FilesLogger.logInfo("PasteHandler", "refreshFragment()");

            if (!(fragment instanceof PcDirectoryDetailFragment)) {
                fragment.refresh();

                this.refreshStorageFragments();
            }

        }

        if (!isCategoryFragment) {
            fragment.updateViewAfterRefresh();
        }

    }

    /**
     * Refreshes each registered storage fragment and skips null entries; a null or empty registry
     * does nothing.
     */
    private void refreshStorageFragments() {
        ArrayList fragmentList = StorageFragmentRegistry.getInstance().getFragments();
        if (fragmentList == null) {
            return;
        }

        if (fragmentList.isEmpty()) {
            return;
        }

        for(int i = 0; i < fragmentList.size(); ++i) {
            StorageFragment storageFragment = (StorageFragment)fragmentList.get(i);
            if(storageFragment == null) {
                continue;
            }

            storageFragment.refresh();
        }

    }

    /**
     * Operation 1 keeps the paste thread. For any other operation, an existing thread is checked
     * for overwrite, released and cleared from the static field, so later static lookups return
     * null.
     */
    private void resetPasteFragment(final FileListFragment fragment) {
        if (this.operation != 1) {
            if (FileListFragment.getPasteThread() != null) {
                this.refreshAfterOverride(fragment);

                FileListFragment.getPasteThread().release();

                FileListFragment.setPasteThread(null);
            }
        }
    }

    /**
     * Shared cleanup that removes a pending code 19, stops the waiting indicator and rebuilds the
     * menu while the fragment is attached.
     */
    private void resetPasteUi(final FileListFragment fragment) {
        this.removeMessages(19);

        fragment.stopPasteWaiting();

        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * true only when the fragment has an activity and is none of the listed types; every listed
     * type leaves the result false.
     */
    private boolean isActionBarSupported(final FileListFragment fragment) {
        boolean supported = false;
        if(fragment.getActivity() == null) {
        }
        else if(fragment instanceof RecentMainFragment) {
        }
        else if(fragment instanceof CategoryFileListFragment) {
        }
        else if(fragment instanceof QuickAccessDetailFragment) {
        }
        else if(fragment instanceof SearchFragment) {
        }
        else if(fragment instanceof OnlineEditingFragment) {
        }
        else if(fragment instanceof FileViewFragment) {
        }
        else if(fragment instanceof FilePreViewFragment) {
        }
        else if(fragment instanceof SearchOtherDeviceFragment) {
        }
        else if(fragment instanceof StorageFragment) {
        }
        else if(!(fragment instanceof PcDirectoryDetailFragment)) {
            supported = true;
        }

        return supported;
    }

    /**
     * Only RecentMainFragment and FileViewFragment are excluded.
     */
    private boolean shouldShowMenu(final FileListFragment fragment) {
        return !(fragment instanceof RecentMainFragment) && !(fragment instanceof FileViewFragment);
    }

    /**
     * The caller has already checked that the paste thread exists. When the conflict action was
     * OVERIDE, notifications are suppressed and a recent view reloads its list.
     */
    private void refreshAfterOverride(final FileListFragment fragment) {
        if (FileListFragment.getPasteThread().getConflictAction() == PasteThread.ConflictAction.OVERIDE) {
            PasteThread.setSkipNotify(true);

            if (fragment instanceof RecentMainFragment) {
                FilesLogger.logInfo("PasteHandler", "refresh after OverrideFilePaste");
                ((RecentMainFragment) fragment).refreshRecent();
            }

        }
    }

    /**
     * Second switch for the codes forwarded by handleNormalMessage. Code 55 has no break and
     * continues into default, which does nothing.
     */
    private void dispatchPasteMessage(Message message, FileListFragment fragment) {
        switch (message.what) {
            case 9: {
                this.updatePasteSize(message);
                break;
            }
            case 2: {
                // onPasteSuccess sets the cancel flag to true; it is set back to false here, after
                // the pasting flag has been cleared.
                this.onPasteSuccess(fragment, message);
                this.setPasting(false);
                this.setTypeCancel(false);
                FileListFragment.setPasteRunning(false);
                this.logCurrentActivity();
                break;
            }
            case 27: {
                this.showUploadSizeOverLimitDialog(message);
                break;
            }
            case 58: {
                this.setProgressTitle();
                break;
            }
            case 60: {
                this.showContainRiskContinueDialog(message);
                break;
            }
            case 59: {
                this.showContainRiskDialog(message);
                break;
            }
            case 26: {
                this.showFolderLevelDialog(message);
                break;
            }
            case 25: {
                this.setFileList(message);
                break;
            }
            case 20: {
                // Code 20 removes a pending code 19 and only stops the indicator, while code 19
                // also clears the pasting and running flags.
                this.removeMessages(19);
                fragment.stopPasteWaiting();
                break;
            }
            case 19: {
                fragment.stopPasteWaiting();
                this.setPasting(false);
                FileListFragment.setPasteRunning(false);
                break;
            }
            case 13: {
                // Code 13 clears the UI and the pasting and running flags but leaves the progress
                // view and the paste thread as they are.
                this.resetPasteUi(fragment);
                this.setPasting(false);
                FileListFragment.setPasteRunning(false);
                break;
            }
            case 57: {
                this.showNoSpaceDialog();
                break;
            }
            case 56: {
                this.showCloudCopyAlmostFullDialog();
                break;
            }
            case 55: {
                this.showMobileNetworkDialog(message);
            }
            default: {
                break;
            }
        }
    }

    /**
     * Fallback for code 17: with no activity available to ask the user, the paste thread gets NO
     * and the waiting worker is woken.
     */
    private void onPasteFileException(FileListFragment fragment, Message msg) {
        if (FileListFragment.getPasteThread() != null) {
            FileListFragment.getPasteThread().setConflictChoice(PasteThread.ConflictChoice.NO);
        }
        this.pasteCondition.open();
        FilesLogger.logError(PasteHandler2.TAG, "HINT_FILE_EXCEPTION act null!");
    }

    /**
     * Operation 0 sets the copy cancel flag, 1 the move cancel flag, and any other value the cloud
     * cancel flag.
     */
    private void setTypeCancel(boolean enabled) {
        FilesLogger.logInfo(TAG, "setTypeCancel:operation = " + this.operation + " ; flag = " + enabled);
        int operationMode = this.operation;
        if (operationMode == 0) {
            HiDiskCommonUtil.setCopyCancel(enabled);
        } else {
            if (operationMode == 1) {
                HiDiskCommonUtil.setMoveCancel(enabled);
            } else {
                HiDiskCommonUtil.setCloudCancel(enabled);
            }
        }
    }


    /**
     * With no top activity or no OverwriteInfo, a pending code 2 and paste mode 0 are set and the
     * worker is woken without a dialog. Otherwise a new conflict dialog is built for the
     * conflicting and source files. Each of its listeners gets the paste thread and the condition
     * and wakes the worker once it has an answer.
     */
    private void showOverwriteDialog(final FileListFragment fragment, Message message) {
        Activity activity = ActivityCallbacks.getTopActivity();
        if (activity == null || message.obj == null) {
            PasteThread.setPendingCode(2);
            PasteThread.setPasteMode(0);
            this.pasteCondition.open();
            return;
        }

        OverwriteInfo overwriteInfo = (OverwriteInfo) message.obj;
        this.overwriteInfo = overwriteInfo;
        File conflictFile = overwriteInfo.getConflictFile();
        File sourceFile = overwriteInfo.getSourceFile();

        if (this.overwriteDialog != null) {
            this.overwriteDialog.dismissDialog();
        }

        this.overwriteDialog = new OverideDialog(activity, conflictFile, sourceFile);
        // The dialog's type decides the title: 1 gives the folder title and any other value the
        // file title. The same value goes to every listener.
        int pasteMode = this.overwriteDialog.getType();

        final PasteManager pm = PasteManager.getInstance();
        // For operation type 15, a clip holding exactly one file uses the file-only layout.
        // Otherwise the apply-to-all checkbox is shown and its changes go to the paste thread.
        if (pm.getOperationType() == 15) {
            final ArrayList<FileInfo2> clipFiles = pm.getClipData().getFileList();
            if (clipFiles.size() == 1 && clipFiles.get(0).isFile()) {
                this.overwriteDialog.showFileMode();
            } else {
                this.overwriteDialog.showCheckBox();
                CompoundButton applyAllButton = this.overwriteDialog.getCheckBox();
                if (applyAllButton != null) {
                    applyAllButton.setOnCheckedChangeListener(
                            new OverwriteCheckedListener(pasteMode, FileListFragment.getPasteThread()));
                }
            }
        }

        this.overwriteDialog.addRemainButton(R.string.overide_button_remain,
                new DialogClickListener(this.overwriteDialog, fragment, pasteMode,
                        FileListFragment.getPasteThread(), this.pasteCondition));

        OverwriteClickListener confirmListener = new OverwriteClickListener(this.overwriteDialog,
                fragment, pasteMode, FileListFragment.getPasteThread(), this.pasteCondition);
        if (pasteMode == 1) {
            this.overwriteDialog.setTitle(R.string.overid_folder_tile, confirmListener);
        } else {
            this.overwriteDialog.setTitle(R.string.overid_file_tile, confirmListener);
        }

        this.overwriteDialog.addDrumButton(R.string.overide_button_drump,
                new OverwriteSkipAllListener(this.overwriteDialog, fragment, pasteMode,
                        FileListFragment.getPasteThread(), this.pasteCondition));

        this.overwriteDialog.setCancelListener(
                new FileListCancelListener(fragment, pasteMode, FileListFragment.getPasteThread(), this.pasteCondition));

        this.overwriteDialog.setRetryListener(new OverwriteBackListener());

        // The showing flag is set before show so the paste thread knows a conflict dialog is open.
        PasteThread.setDialogShowing(true);
        this.overwriteDialog.show();
    }

    /**
     * Closes the top activity when its simple class name is exactly
     * "DialogFromNotificationActivity", and logs that name for any top activity.
     */
    private void logCurrentActivity() {
        Activity curAct = ActivityCallbacks.getTopActivity();
        if (curAct == null) {
            return;
        }
        String curName = curAct.getClass().getSimpleName();
        if ("DialogFromNotificationActivity".equals(curName)) {
            curAct.finish();
        }
        BaseLogger.i(TAG, "curActivityName", curName);
    }

    /**
     * Closes the dialog when one is given; a null dialog is ignored.
     */
    static class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns the operation code fixed at construction, the same value that picks the flags in
     * setPasting and setTypeCancel.
     */
    public int getOperation() {
        return operation;
    }
}
