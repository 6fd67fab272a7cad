/*
 * Runs the dialogs for opening a shared link. showShareLink makes a Handler for the call and
 * either opens the share-code dialog or asks the listener's viewShareFiles directly; replies
 * arrive as messages on that Handler, which reopens the code dialog with an error or countdown,
 * finishes by caching the file list and starting an UpdateShareFileTask, or shows a server error.
 * The dialogs and the code dialog's widgets sit in static volatile fields, so one set exists at a
 * time, and dismissAllDialogs clears them together with the querying flag.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.services.drive.model.User;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.presenter.interfaces.ViewLinkListener;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public final class ShareLinkDialogUtil {

    private static final String TAG = "ViewShareLinkDialogUtil";

    /**
     * Converts a lock time in seconds to whole minutes, rounding up: 61 seconds shows as 2
     * minutes.
     */
    private static final int FULL_MINUTES = 60;

    /**
     * Set by onGetFileClick before a request; while true, further taps only log. The link handler
     * clears it after every message, and dismissAllDialogs clears it too.
     */
    public static volatile boolean isQueryingShareLink = false;

    /**
     * The copy-link dialog; its confirm and cancel handlers dismiss it through this field, so they
     * expect it to still be set.
     */
    public static volatile AlertDialog viewLinkDialog;

    /**
     * This and the three widget fields below belong to the code dialog: showInputShareCodeDialog
     * fills them and dismissAllDialogs nulls them, so the countdown checks the button and the
     * keyboard timer checks the input field before use.
     */
    public static volatile AlertDialogWrapper shareCodeDialog;

    public static volatile TextView shareCodeErrorTips;

    public static volatile EditText inputShareCode;

    public static volatile Button button;

    /**
     * The handler of the latest showShareLink call, made for its activity, share and handler;
     * dismissAllDialogs clears it.
     */
    public static volatile Handler updateHandler;

    /**
     * Maps a share id to its latest UpdateShareFileTask; starting a new one for the same id
     * cancels the previous, and cancelAllTasks empties the map.
     */
    public static volatile Map<String, UpdateShareFileTask> cancelTaskMap = new ConcurrentHashMap<>();

    /**
     * A new Handler replaces updateHandler on every call. A null or empty share code opens the
     * code dialog; otherwise the listener is asked for the files at once, with replies going to
     * the new handler.
     */
    public static void showShareLink(Activity activity, Share share,
                                     Handler handler, ViewLinkListener viewLinkListener) {
        updateHandler = createHandler(activity, share, handler, viewLinkListener);

        if (TextUtils.isEmpty(share.getShareCode())) {
            showInputShareCodeDialog(activity, share, updateHandler, viewLinkListener);
            FilesLogger.logInfo(TAG, "share link view now share code is empty");
        } else {
            viewLinkListener.viewShareFiles(share, updateHandler);
        }
    }

    /** The link handlers' name for showShareLink. */
    public static void viewShareLink(Activity activity, Share share, Handler handler, ViewLinkListener viewLinkListener) {
        showShareLink(activity, share, handler, viewLinkListener);
    }

    /**
     * 关闭所有弹窗
     */
    public static void dismissAllDialogs() {
        // Fields are nulled after dismissal so later calls skip them; the querying flag is reset
        // so a new request can start.
        if (viewLinkDialog != null) {
            viewLinkDialog.dismiss();
            viewLinkDialog = null;
        }
        if (shareCodeDialog != null) {
            shareCodeDialog.dismiss();
            shareCodeDialog = null;
        }
        shareCodeErrorTips = null;
        inputShareCode = null;
        button = null;
        updateHandler = null;
        isQueryingShareLink = false;
    }

    /**
     * 复制链接弹窗逻辑
     *
     * @param activity     上下文
     * @param share        链接
     * @param handler      消息分发
     * @param viewLinkListener 接口回调
     */
    public static void showCopyLinkDialog(Activity activity, final Share share, Handler handler, ViewLinkListener viewLinkListener) {
        // Closing every other dialog first lets the copy dialog replace the code dialog; event 805
        // is reported before it is shown.
        dismissAllDialogs();
        HiDiskCommonUtil.reportEntry(805);
        UBAAnalyze.E("PVF", String.valueOf(805), "1", "8");
        View dialogView = View.inflate(activity, R.layout.dialog_view_copy_link, null);
        TextView shareCodeSql = (TextView) ViewUtils.findView(dialogView, R.id.text_share_code);
        // The share code line appears only for a non-empty code.
        if (!TextUtils.isEmpty(share.getShareCode())) {
            shareCodeSql.setVisibility(View.VISIBLE);
            shareCodeSql.setText(activity.getString(R.string.share_code_from_clipboard, share.getShareCode()));
        } else {
            shareCodeSql.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 33948078);
        viewLinkDialog = builder.create();
        viewLinkDialog.setView(dialogView);
        // Both buttons route to static handlers; the confirm lambda keeps activity, share and
        // handler for the query.
        viewLinkDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.confirm_the_upload),
                (dialog, which) -> onCopyDialogConfirm(viewLinkListener, activity, share, handler, dialog, which));
        viewLinkDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.net_disk_no_space_tip_dialog_cancel),
                (dialog, which) -> onCopyDialogCancel(dialog, which));
        viewLinkDialog.show();
    }

    /**
     * Does nothing without an activity and an open code dialog. The text is shown whenever the
     * tips view exists; only with flag true is input locked and a countdown of miao seconds
     * started.
     */
    public static void showErrorTips(Activity activity, String errorMsg, int miao, boolean flag) {
        if (activity == null || shareCodeDialog == null) {
            return;
        }
        if (shareCodeErrorTips != null) {
            shareCodeErrorTips.setVisibility(View.VISIBLE);
            shareCodeErrorTips.setText(errorMsg);
        }
        if (flag && button != null) {
            inputShareCode.setEnabled(false);
            Resources resources = activity.getResources();
            updateExtractButton(miao, resources);
        }
    }

    /**
     * 提取文件按钮样式
     */
    public static void updateExtractButton(int miao, Resources resources) {
        if (button != null && button.isShown()) {
            if (miao <= 0) {
                inputShareCode.setEnabled(true);
                button.setEnabled(true);
                button.setAlpha(1.0f);
                button.setText(resources.getString(R.string.extract_file));
                if (shareCodeErrorTips != null) {
                    shareCodeErrorTips.setVisibility(View.GONE);
                }
            } else {
                button.setEnabled(false);
                button.setAlpha(0.6f);
                button.setText(resources.getQuantityString(R.plurals.extract_file_with_one_parameter, miao, miao));
                button.postDelayed(() -> tickCountdown(miao, resources), 1000L);
            }
        }
    }

    /**
     * 输入密码弹窗点击获取
     *
     * @param activity     上下文
     * @param share        链接
     * @param viewLinkListener 接口回调
     * @param handler      回调
     * @param v            点击获取文件按钮view
     */
    public static void onGetFileClick(Activity activity, Share share,
                                 ViewLinkListener viewLinkListener, Handler handler, View v) {
        // Checks run in this order: empty code, code under 4 characters, offline device, query in
        // flight; only when all pass is the flag set and the trimmed code stored on the share
        // before the listener is asked. Example: "  ab " trims to "ab", length 2, so the error
        // tips show and nothing is sent.
        ShareLinkUtil.reportLinkShareDismiss();
        String shareCode = inputShareCode.getText().toString().trim();
        if (shareCode.length() == 0) {
            shareCodeErrorTips.setVisibility(View.VISIBLE);
            shareCodeErrorTips.setText(R.string.please_input_share_code_hint);
        } else if (shareCode.length() < 4) {
            shareCodeErrorTips.setVisibility(View.VISIBLE);
            shareCodeErrorTips.setText(R.string.receiver_input_share_code_error_tips);
        } else if (!DeviceUtils.isDeviceOnline(activity)) {
            ToastHelper.showToast(activity, R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
        } else if (isQueryingShareLink) {
            FilesLogger.logInfo(TAG, "share link is querying");
        } else {
            isQueryingShareLink = true;
            share.setShareCode(shareCode);
            viewLinkListener.viewShareFiles(share, handler);
        }
    }

    /**
     * 复制链接弹窗监听
     */
    public static void onCopyDialogConfirm(ViewLinkListener viewLinkListener, Activity activity,
                              Share share, Handler handler, DialogInterface dialog, int which) {
        // While offline only a toast is shown and the dialog stays open. Otherwise the dialog
        // closes and, when checkLogStatus returns false or isChinaRegion returns true, the share
        // is queried with the code skipped and timeout tips on; any other case shows a server
        // error with a fixed code.
        ShareDbUtil.openDatabase();
        ShareLinkUtil.reportLinkShareFrom("viewLinkDialog");
        if (!DeviceUtils.isDeviceOnline(AppContext2.getContext())) {
            ToastHelper.showToast(AppContext2.getContext(), R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
        } else {
            viewLinkDialog.dismiss();
            if (!viewLinkListener.checkLogStatus() || AccountManager3.getInstance().isChinaRegion()) {
                share.setSkipShareCode(true);
                share.setNeedTimeOutTips(true);
                viewLinkListener.queryShareLink(share, handler);
            } else {
                FilesLogger.logInfo(TAG, "share link region not support");
                ShareLinkUtil.getInstance();
                ShareLinkUtil.showServerError(activity, 20220131);
            }
        }
    }

    /**
     * Closes the copy dialog and reports event 824.
     */
    public static void onCopyDialogCancel(DialogInterface dialog, int which) {
        viewLinkDialog.dismiss();
        HiDiskCommonUtil.reportEntry(824);
        UBAAnalyze.E("PVF", String.valueOf(824),
                "1", "8");
    }

    /**
     * 输入密码弹窗监听
     */
    public static void onCancelInput(View v) {
        dismissAllDialogs();
    }

    /**
     * 显示分享者名称，名称中的连续星号缩短
     */
    public static void setShareFromText(Activity activity, Share share, TextView fromWhoText) {
        // A missing owner gives an empty name. A run of six stars is cut to five: "ab******cd" has
        // the run at index 2 and its last star at 7, so it becomes "ab" + "*****" + "cd". Any
        // exception is logged and leaves the name unchanged.
        String ownerName = Optional.ofNullable(share.getOwner()).map(User::getDisplayName).orElse("");
        try {
            if (ownerName.contains("******")) {
                ownerName = ownerName.substring(0, ownerName.indexOf("******"))
                        + "*****" + ownerName.substring(ownerName.lastIndexOf("*") + 1);
                FilesLogger.logError(TAG, "showInputShareCodeDialog shareName: " + ownerName);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "showInputShareCodeDialog shareName Exception: " + e.getMessage());
        }
        fromWhoText.setText(ShareLinkUtil.getShareFromText(activity.getResources(), ownerName));
    }

    /**
     * 输入密码弹窗
     *
     * @param activity     上下文
     * @param share        链接
     * @param handler      回调
     * @param viewLinkListener 接口回调
     */
    public static void showInputShareCodeDialog(Activity activity, Share share, Handler handler, ViewLinkListener viewLinkListener) {
        // Opening starts with dismissAllDialogs, which also nulls updateHandler and the querying
        // flag; from then on the reply handler lives only in the handler parameter that the
        // button's click lambda keeps.
        dismissAllDialogs();
        shareCodeDialog = WidgetFactory.createPrimaryWidget(activity);
        View contentView = View.inflate(activity, R.layout.validate_share_code_dialog, null);
        setShareFromText(activity, share, (TextView) ViewUtils.findView(contentView, R.id.share_from_who));
        TextView shareValidDateText = (TextView) ViewUtils.findView(contentView, R.id.share_valid_date);
        inputShareCode = (EditText) ViewUtils.findView(contentView, R.id.self_input_share_code);
        // Pre-fills the field with any code already on the share, such as the one stored by
        // onGetFileClick before a wrong-code reply.
        inputShareCode.setText(share.getShareCode());
        shareCodeErrorTips = (TextView) ViewUtils.findView(contentView, R.id.self_input_share_code_error_tips);
        View closeButton = ViewUtils.findView(contentView, R.id.cancel);
        closeButton.setOnClickListener((v) -> onCancelInput(v));

        inputShareCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Hides the error as soon as at least 4 characters are entered, the same minimum
                // onGetFileClick checks.
                if (s.length() >= 4) {
                    getErrorTipsView().setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Missing expiration days or status default to 0 before the text is built.
        int expirationDays = Optional.ofNullable(share.getExpirationDays()).orElse(0);
        int shareStatus = Optional.ofNullable(share.getShareStatus()).orElse(0);
        String expirationString = ShareLinkUtil.getExpirationText(expirationDays, shareStatus, activity.getResources());
        shareValidDateText.setText(expirationString);
        button = (Button) ViewUtils.findView(contentView, R.id.get_file_btn);
        button.setOnClickListener((v) -> onGetFileClick(activity, share, viewLinkListener, handler, v));

        shareCodeDialog.setCustomView(contentView);
        shareCodeDialog.show();
        showSoftInput();
    }

    /**
     * 软键盘
     */
    public static void showSoftInput(){
        if (inputShareCode == null){
            FilesLogger.logInfo(TAG, "share link showSoftInput inputShareCode is null");
            return;
        }
        inputShareCode.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EditText shareCodeInput = getShareCodeInput();
                if (shareCodeInput == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) shareCodeInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(shareCodeInput, 0);
            }
        }, 300);
    }

    public static void tickCountdown(int miao, Resources resources) {
        updateExtractButton(miao - 1, resources);
    }

    public static AlertDialogWrapper getInputDialog() {
        return shareCodeDialog;
    }

    public static void showInputDialog(Activity activity, Share share, Handler handler, ViewLinkListener viewLinkListener) {
        showInputShareCodeDialog(activity, share, handler, viewLinkListener);
    }

    public static void showErrorAndCountdown(Activity activity, String errorMsg, int miao, boolean flag) {
        showErrorTips(activity, errorMsg, miao, flag);
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setQuerying(boolean flag) {
        return isQueryingShareLink = flag;
    }

    public static TextView getErrorTipsView() {
        return shareCodeErrorTips;
    }

    public static EditText getShareCodeInput() {
        return inputShareCode;
    }

    public static void removeTask(String taskId) {
        cancelTaskMap.remove(taskId);
    }

    /**
     * ConcurrentHashMap iterators tolerate removal during iteration, so each entry is cancelled
     * and removed in one pass.
     */
    public static void cancelAllTasks() {
        for (Map.Entry<String, UpdateShareFileTask> task : cancelTaskMap.entrySet()) {
            Task createLinkTask = task.getValue();
            if (createLinkTask != null) {
                createLinkTask.cancel();
            }
            cancelTaskMap.remove(task.getKey());
        }
    }

    public static Handler createHandler(Activity activity, Share share, Handler handler, ViewLinkListener viewLinkListener) {
        // The no-arg Handler binds to the looper of the thread that calls showShareLink.
        return new Handler() {
            public String errorTips;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Wrong code: reopens the code dialog if none is open, with this handler so
                    // later replies return here, and shows the retry text without locking input.
                    case 20226663:
                        if (getInputDialog() == null) {
                            showInputDialog(activity, share, this, viewLinkListener);
                        }
                        errorTips = activity.getString(R.string.receiver_input_share_code_error_tips_input_again);
                        showErrorAndCountdown(activity, errorTips, 0, false);
                        break;
                    case 20226664:
                        if (getInputDialog() == null) {
                            showInputDialog(activity, share, this, viewLinkListener);
                        }
                        // Locked out: arg1 holds the seconds left, shown in whole minutes.
                        // Example: arg1 125 gives ceil(125 / 60.0) = 3 minutes, and the button
                        // counts down from 125.
                        int seconds = msg.arg1;
                        int value = (int) Math.ceil(seconds * 1.0 / FULL_MINUTES);
                        Resources resources = activity.getResources();
                        errorTips = resources
                            .getQuantityString(R.plurals.receiver_input_share_code_error_limit, value, value);
                        showErrorAndCountdown(activity, errorTips, seconds, true);
                        break;
                    case 20226665:
                        // Success: queued duplicates of this message are dropped and the dialogs
                        // closed before the file list from obj is cached and the link view opened.
                        removeMessages(20226665);
                        dismissAllDialogs();
                        List<CloudFileInfo> fileList = (List<CloudFileInfo>) msg.obj;
                        HiDiskCommonUtil.cacheFileList(fileList);
                        FilesLogger.logInfo(TAG,
                            "share link query share files is empty: " + (fileList == null || fileList.isEmpty()));
                        ShareLinkUtil.viewLinkShare(activity, share, false);
                        // A single share with at least one file takes the first file as its model.
                        boolean canGetModel = !share.isMultiShare() && fileList != null && !fileList.isEmpty();
                        if (canGetModel) {
                            share.setFileModel(fileList.get(0));
                        }
                        // The update task reports to the caller's handler, not this one. Any task
                        // already recorded for the same share id is cancelled before the new one
                        // is recorded and executed.
                        UpdateShareFileTask updateTask = new UpdateShareFileTask(handler, share);
                        Task task = cancelTaskMap.get(share.getId());
                        if (task != null) {
                            task.cancel();
                        }
                        cancelTaskMap.put(share.getId(), updateTask);
                        TaskScheduler3.getInstance().execute(updateTask, false);
                        break;
                    default:
                        // Any other what is treated as a server error code and shown after its
                        // queued duplicates are dropped and the dialogs closed.
                        removeMessages(msg.what);
                        dismissAllDialogs();
                        ShareLinkUtil.showServerError(activity, msg.what);
                        break;
                }
                // Runs after every case, so a new request can start once any reply arrives.
                setQuerying(false);
            }
        };
    }
}
