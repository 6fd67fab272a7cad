package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.CloudOperateFinishListener;
import com.huawei.hidisk.common.presenter.interfaces.SearchCloudListener;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.common.view.adapter.GuideWinAdapter;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;
import com.huawei.hidisk.view.fragment.search.SearchFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.ArrayList;

/**
 * 对云端文件操作的工具
 */
public class CloudOperateUtil implements SearchCloudListener
{
    private static final String TAG = "CloudOperateUtil";

    public static final String[] ILLEGAL_CLOUD_NAME_CHAR; static
    {
        ILLEGAL_CLOUD_NAME_CHAR = new String[] {"/", "?", "\"", "<", ">", "|", "*", ":", "&", "#", "!", "%", ";", "\\"};
    }

    public static final String[] ILLEGAL_NAME_WITH_DOTS; static
    {
        ILLEGAL_NAME_WITH_DOTS = new String[] {"/", "?", "\"", "<", ">", "|", "*", ":", "&", "#", "!", "%", ";", "\\", ".", ".."};
    }

    public CloudDiskService2 cloudService = ServiceLocator.getInstance().getService(CloudDiskService2.class);

    public CloudTaskHelper taskHelper = new CloudTaskHelper();

    public Handler uiHandler;

    public String pasteText = "";

    public GuideWinAdapter guideAdapter;

    public int currentGuidePage;

    public HwViewPager guidePager;

    public HwDotsPageIndicator pageIndicator;

    public Context context;

    public AlertDialog guideDialog;

    public TextView nextStepButton;

    public View guideView;

    public SearchFileAdapter fileAdapter;

    public AlertDialogWrapper operateDialog;

    public boolean skipDismissSave;

    public ArrayList<CloudFileInfo> selectedFiles;

    public static volatile CloudOperateUtil instance;

    public FileListFragment fileListFragment;

    public CloudFileInfo renameFile;

    public DialogInterface renameDialogHandle;

    public InputDialog renameDialog;

    public HwEditText renameEditText;

    public HwErrorTipTextLayout renameErrorLayout;

    public String newFileName;

    public AlertDialogWrapper detailsDialog;

    public AlertDialogWrapper deleteDialog;

    public ProgressDialog2 waitDialog;

    public AlertDialogWrapper redownloadDialog;

    public AlertDialogWrapper pendingDialog;

    public AlertDialogWrapper conflictDialog;

    public CloudFileInfo pendingFile;

    public ToastHelper toastHolder;

    public CloudOperateFinishListener listener;

    public static final String[] ILLEGAL_FILE_NAME_CHAR = new String[] { "<", ">", "|", ":", "\"", "*", "?", "/" };

    public static ToastHelper toastUtil = new ToastHelper();

    public CloudMessageHandler messageHandler = new CloudMessageHandler(this);

    public CloudOperateUtil() {
        if (cloudService != null) {
            uiHandler = cloudService.getUiHandler();
        }
    }

    /**
     * 单例对象
     * 
     * @return CloudOperateUtil
     */
    public static CloudOperateUtil getInstance()
    {
        if (instance == null)
        {
            instance = new CloudOperateUtil();
        }

        return instance;
    }

    /**
     * 设置关闭引导对话框时是否跳过保存首次使用标记
     *
     * @param para boolean
     */
    public void setSkipDismissSave(boolean para) {
        skipDismissSave = para;
    }

    /**
     * 对话框按钮点击监听
     */
    public class OperateDialogListener implements DialogInterface.OnClickListener
    {
        public int action;

        public Context context;

        public boolean flag;

        /**
         * 构造函数
         * 
         * @param action 0表示点击重命名对话框的取消
         */
        public OperateDialogListener(Context context, int action)
        {
            this.action = action;
            this.context = context;
        }

        /**
         * 构造函数
         * 
         * @param flag 删除时传递的标记
         */
        public OperateDialogListener(Context context, int action, boolean flag) {
            this.action = action;
            this.context = context;
            this.flag = flag;
        }

        @Override
        public void onClick(final DialogInterface dialog, int which)
        {
            switch (action)
            {
                // 取消重命名对话框
                case 0:
                    CommonUtil.setDialogShowing(dialog, true);
                    dialog.dismiss();
                    renameDialogHandle = null;
                    break;

                // 重命名对话框点击确定
                case 1:
                    if (renameEditText == null)
                    {
                        FilesLogger.logInfo(TAG, "sendRename mRenameEditText is null");
                        return;
                    }
                    String name = renameErrorLayout.getEditText().getText().toString().trim();
                    String sourceName = renameFile.getFileName();
                    if (CommonUtil.isExtensionChanged(sourceName, name)) {
                        CommonUtil.setDialogShowing(dialog, false);
                        pendingDialog = HiDiskCommonUtil.showExtensionChangeDialog(renameDialog, sourceName,
                            !renameFile.isCloudDirectory(),
                            context,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface confirmDialog, int confirmWhich) {
                                    checkRenameInput(context, dialog, renameErrorLayout);
                                    dialog.dismiss();
                                }
                            }
                        );
                    } else {
                        checkRenameInput(context, dialog, renameErrorLayout);
                        dialog.dismiss();
                    }
                    break;
                // 云端删除对话框点击确定
                case 2:
                    if (cloudService != null) {
                        ArrayList<CloudFileInfo> cloudFiles = new ArrayList<CloudFileInfo>();
                        CommonUtil.collectOperateFiles(context, cloudFiles, selectedFiles, "serachRecentDelete");
                        showMessageDialog(R.string.dialog_delete);
                        cloudService.deleteFiles(cloudFiles, messageHandler, flag);
                    }
                    cancelMultiMode();
                    break;
                // 点击确认释放空间对话框
                case 3:
                    ArrayList<CommonFileBean> files = new ArrayList<CommonFileBean>();
                    files.addAll(selectedFiles);
                    if (cloudService != null) {
                        cloudService.clearLocalCache(files, messageHandler);
                    }
                    cancelMultiMode();
                    if (context instanceof HiDiskBaseActivity)
                    {
                        ((HiDiskBaseActivity) context).getPageState().resetState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class FreeSpaceConflictListener implements DialogInterface.OnClickListener {

        public int conflictAction;

        public ArrayList<CommonFileBean> files;

        public String path;

        public Context context;

        /**
         * 构造函数
         *
         * @param conflictAction 1表示继续释放空间
         * @param files 待释放的文件
         * @param path 当前路径
         * @param context 上下文
         */
        public FreeSpaceConflictListener(int conflictAction, ArrayList<CommonFileBean> files,
            String path, Context context) {
            this.conflictAction = conflictAction;
            this.files = files;
            this.path = path;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (conflictAction == 1) {
                if (cloudService != null) {
                    cloudService.clearLocalCache(files, messageHandler);
                    cloudService.reportFileOperate("netdisk_free_file",
                        selectedFiles, 0, path);
                }
            }
            dialog.dismiss();
            cancelMultiMode();
            if (context instanceof HiDiskBaseActivity) {
                ((HiDiskBaseActivity) context).getPageState().resetState();
            }
        }
    }

    /**
     * 关闭重命名相关的对话框
     */
    public final void dismissRemainingDialogs()
    {
        if (renameDialogHandle != null)
        {
            CommonUtil.setDialogShowing(renameDialogHandle, true);
            renameDialogHandle.dismiss();
            renameDialogHandle = null;
        }

        if (pendingDialog != null)
        {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    /**
     * 判断是否需要显示引导窗口，需要显示的话就显示
     */
    public final void showGuideIfNeeded(int operateType)
    {
        if (operateType == 3)
        {
            if (context != null) {
                showFirstUseGuide(context);
            }
        }
    }

    /**
     * 显示重新下载对话框
     * 
     * @param localPath String
     * @param operateType int
     */
    public void showRedownloadDialog(final CloudFileInfo fm, final String localPath,
        final int operateType) {
        redownloadDialog = WidgetFactory.createPrimaryWidget(context);
        redownloadDialog.setTitle(R.string.download);
        redownloadDialog.setMessageRes(R.string.redownload_file);
        redownloadDialog.setPositiveButtonRes(R.string.menu_ok, new RedownloadClickListener(fm, localPath,
            operateType));
        redownloadDialog.setNegativeButtonRes(R.string.cancel, null);
        redownloadDialog.show();
    }

    // 文件重新下载时 ok按钮监听器
    public class RedownloadClickListener implements DialogInterface.OnClickListener
    {
        public CloudFileInfo file;

        public String destPath;

        public int operateType;

        public RedownloadClickListener(CloudFileInfo file, String destPath, int operateType) {
            this.file = file;
            this.destPath = destPath;
            this.operateType = operateType;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!DeviceUtils.isNetworkConnected(context)) {
                if (listener != null) {
                    listener.showToast(R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
                }
            } else {
                if (cloudService != null) {
                    cloudService.downloadFile(uiHandler, file, true, destPath,
                            operateType);
                    showGuideIfNeeded(operateType);
                }

                cancelMultiMode();
            }
        }
    }

    /**
    * wait提示
    * 
    * @param id int
    */
    public void showMessageDialog(int id)
    {
        waitDialog = WidgetFactory.createSecondaryWidget(context);
        waitDialog.setMessage(context.getText(id));
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setOnKeyListener(AppContext.KEY_LISTENER);
        waitDialog.show();
    }

    /**
     * 关闭加载中对话框
     */
    public void dismissProgressDialog()
    {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        waitDialog = null;
    }

    /**
     * 删除选中的云端文件
     *
     * @param context 上下文
     * @param isAll 是否删除全部文件
     * @param fragment FileListFragment
     * @param path 当前路径
     */
    public void operateDelete(Context context, boolean isAll, FileListFragment fragment, String path)
    {
        fileListFragment = fragment;
        int number;
        if (fileAdapter != null)
        {
            number = fileAdapter.getSelectedCount();
        }
        else
        {
            number = selectedFiles != null ? selectedFiles.size() : 0;
        }

        cloudService.reportFileOperate("netdisk_delete_file", selectedFiles, 0, path);
        showDeleteDialog(context, isAll, number);
    }

    /**
     * 显示删除对话框
     *
     * @param context 上下文
     * @param isAll overall files
     * @param number file number
     */
    public void showDeleteDialog(Context context, boolean isAll, int number)
    {
        if (context == null)
        {
            FilesLogger.logInfo(TAG, "showDeleteDialog context is null");
            return;
        }

        Resources resources = context.getResources();
        if (resources == null)
        {
            FilesLogger.logInfo(TAG, "showDeleteDialog context is null");
            return;
        }

        String message = "";
        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        boolean isShare = service != null && service.isShareFolder();
        // 判断是否删除分享文件
        boolean isSharedFile =  HiDiskCommonUtil.isDeleteShareFile(isShare);
        if (isSharedFile)
        {
            message = resources.getString(R.string.delete_selected_file_share_txt);
        }
        else
        {
            if (isAll)
            {
                message = resources.getString(R.string.delete_all_files);
            }
            else
            {
                if (number == 1)
                {
                    message = resources.getString(R.string.netdisk_file_remove_select_one_new);
                }
                else
                {
                    message = resources.getQuantityString(R.plurals.netdisk_file_remove_select_files_new,
                            number, number);
                }

            }
        }

        if (CommonUtil.isRtl(context))
        {
            message = message.replace("<", ">");
        }

        View view = View.inflate(context, R.layout.net_delete_dialog_layout, null);
        String tip = context.getString(R.string.recently_deleted_cloud_dialog_tip, 30);
        TextView netdiskTip = (TextView) ViewUtils.findView(view, R.id.tv_netdisk_file_remove);
        TextView cloudFileTip = (TextView) ViewUtils.findView(view, R.id.tv_cloud_file_tip);
        deleteDialog = WidgetFactory.createPrimaryWidget(context);
        if (isSharedFile)
        {
            deleteDialog.setMessageText(resources.getString(R.string.delete_selected_file));
            netdiskTip.setText(tip);
            cloudFileTip.setText(message);
            netdiskTip.setVisibility(View.VISIBLE);
            cloudFileTip.setVisibility(View.VISIBLE);
        }
        else
        {
            deleteDialog.setMessageText(message);
            netdiskTip.setText(tip);
            netdiskTip.setVisibility(View.VISIBLE);
            cloudFileTip.setVisibility(View.GONE);
        }

        deleteDialog.setContentPanel(view);
        deleteDialog.setPositiveButtonRes(R.string.delete,
            new OperateDialogListener(context, 2, false));
        deleteDialog.setNegativeButtonRes(R.string.cancel, new OperateDialogListener(context, 0));
        deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (listener != null)
                {
                    listener.cloudOperateCancelRemove();
                }
            }
        });
        deleteDialog.show();
        deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(resources.getColor(R.color.hidisk_control_warn_red));
    }

    /**
     * 显示详情
     */
    public void showDetail(Context context, CloudFileInfo fm)
    {
        if (fm == null)
        {
            FilesLogger.logInfo(TAG, "operateDetail no fileModel");
            return;
        }

        showFileDetailDialog(context, fm);
    }

    /**
     * 显示详情，对应点击多选的详情
     * 
     * @param context 上下文
     * @param fms 文件列表
     */
    public void showDetailList(Context context, ArrayList<CloudFileInfo> fms)
    {
        if (fms == null || fms.isEmpty()) {
            FilesLogger.logInfo(TAG, "operateDetail no fileModels");
            return;
        }

        showFileDetailDialog(context, fms.get(0));
    }

    /**
     * 显示重命名对话框
     * 
     * @param context 上下文
     * @param fm 文件信息
     */
    public void showDialogName(Context context, CloudFileInfo fm) {
        if (context == null) {
            FilesLogger.logInfo(TAG, "showRenameDialog context is null");
            return;
        }

        if (fm == null) {
            FilesLogger.logInfo(TAG, "showDialogName exception fileModel is null");
            return;
        }

        renameFile = fm;
        fm.getFileName();
        renameDialog = new InputDialog(context, 0, "cloudInputDialog", 0);
        renameDialog.setDialogTitle(context.getString(R.string.rename));
        renameDialog.setNegativeButton(context.getString(R.string.cancel), new OperateDialogListener(context, 0));
        renameDialog.setPositiveButton(context.getString(R.string.menu_ok), new OperateDialogListener(context, 1));
        renameDialog.setInputText(fm.getFileName(), !fm.isCloudDirectory());
        renameEditText = renameDialog.getInputEditText();
        renameErrorLayout = renameDialog.getErrorTipLayout();
        renameDialog.showDialog();

        // 延迟弹出软键盘
        renameEditText.postDelayed(new ShowKeyboardTask(), 300L);
    }

    public class ShowKeyboardTask implements Runnable
    {
        @Override
        public void run() {
            InputMethodManager inputManager = (InputMethodManager) renameEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(renameEditText, 0);
        }
    }

    /**
    * 展示 文件具体信息dialog
    * @param context 上下文
    * @param fileModel 文件信息
    */
    public void showFileDetailDialog(final Context context, final CloudFileInfo fileModel)
    {
        if (context == null)
        {
            FilesLogger.logInfo(TAG, "context is null");
            return;
        }

        View dialogView = View.inflate(context, R.layout.filedetailsview, null);
        TextView detailsValueTime = (TextView) ViewUtils.findView(dialogView, R.id.details_attrvalue_time);
        String isoTime = getModifyTimeText(fileModel);
        detailsValueTime.setText(isoTime);
        TextView sizeName = (TextView) ViewUtils.findView(dialogView, R.id.details_attrname_size);
        TextView timeName = (TextView) ViewUtils.findView(dialogView, R.id.details_attrname_time);
        CloudDiskService2 service = cloudService;
        String path = FileDeleter.formatDisplayPath(context, service != null
            ? service.getDisplayPath(fileModel.getFileId(), fileModel.getLocalId(), fileModel.getFileName())
            : fileModel.getFilePath());
        TextView fileNameView = (TextView) ViewUtils.findView(dialogView, R.id.details_filename_title);
        TextView textTitle = (TextView) ViewUtils.findView(dialogView, R.id.details_title);
        String title;
        title = AppUtils.getDisplayTitle(fileModel.getFileName());
        textTitle.setText(title);
        if (fileModel.isCloudDirectory())
        {
            fileNameView.setText(R.string.details_folder_name);
            sizeName.setText(R.string.folder_info_size);
            timeName.setText(R.string.file_info_modify_time);
            TableRow sizeRow = (TableRow) ViewUtils.findView(dialogView, R.id.details_sizerow);
            sizeRow.setVisibility(View.GONE);
            TableRow subfileRow = (TableRow) ViewUtils.findView(dialogView, R.id.details_subfileinfo);
            subfileRow.setVisibility(View.VISIBLE);
            TextView subfileValue = (TextView) ViewUtils.findView(dialogView, R.id.details_attrvalue_subfileinfo);
            String folderInfo = HiDiskCommonUtil.formatSubFileCount(
                (fileModel.getFileCount() + fileModel.getDirCount()));

            subfileValue.setText(folderInfo);
        }
        else
        {
            fileNameView.setText(R.string.details_file_name);
            sizeName.setText(R.string.file_info_size);
            timeName.setText(R.string.file_info_modify_time);
            TextView sizeValue = (TextView) ViewUtils.findView(dialogView, R.id.details_attrvalue_size);
            String size = AppUtils.formatFileSize(fileModel.getFileSize());
            if (fileModel.isFromCloudDisk()) {
                size = CommonUtil.formatCloudSize(context, size);
            } else {
                size = CommonUtil.formatLocalSize(context, size);
            }

            sizeValue.setText(size);
        }

        detailsDialog = WidgetFactory.createPrimaryWidget(context);
        detailsDialog.setTitle(R.string.details_panel_title);
        detailsDialog.setContentPanel(dialogView);
        ViewUtils.adaptView(dialogView);
        detailsDialog.setPositiveButtonRes(android.R.string.ok, null);
        detailsDialog.show();
        SpanClickText infoPath = (SpanClickText) ViewUtils.findView(dialogView, R.id.details_attrvalue_path);
        final String finalPath = path;

        infoPath.setClickableContent(finalPath, new SpanClickText.ISpanClickListener()
        {
            @Override
            public void onClick()
            {
                HiDiskCommonUtil.reportClick(context, 131, new java.util.LinkedHashMap<>());
                UBAAnalyze.reportEvent("PVF", String.valueOf(131), "1", "8");
                openFileLocation((Activity) context, fileModel);
            }
        });

        infoPath.setContent(finalPath);
    }

    /**
     * 判断名称 是否相同 操作 重命名
     * 
     * @param context 上下文
     * @param dialog DialogInterface
     * @param errorLayout HwErrorTipTextLayout
     * @return boolean
     */
    public final boolean checkRenameInput(Context context, DialogInterface dialog,
        HwErrorTipTextLayout errorLayout)
    {
        CommonUtil.setDialogShowing(dialog, false);
        String name = errorLayout.getEditText().getText().toString().trim();
        if (HiDiskCommonUtil.checkInputLength(errorLayout,
            name, context)) {
            return false;
        }

        if (name.trim().equals(""))
        {
            errorLayout.setError(context.getString(R.string.input_nothing));
            return false;
        }

        if (isInvalidFileName(name))
        {
            errorLayout.setError(context.getString(R.string.illegal_char_tip));
            return false;
        }

        if (containsIllegalChar(name))
        {
            errorLayout.setError(context.getString(R.string.filename_contains_illegal_characters));
            return false;
        }

        newFileName = name;
        if (FileDeleter.isNameTooLong(name))
        {
            newFileName = newFileName.substring(0, 250);
        }

        if (cloudService != null)
        {
            if (!name.equalsIgnoreCase(renameFile.getFileName()))
            {
                String targetDirectory = cloudService.getParentPath(renameFile.getFileId(),
                        renameFile.getLocalId());
                if (cloudService.isNameExist(targetDirectory, name)) {
                    errorLayout.setError(context.getString(R.string.dest_same_file));
                    CommonUtil.announceText(context.getString(R.string.dest_same_file));
                    return false;
                }
            }
        }

        renameFile(newFileName);
        renameDialogHandle = dialog;
        return true;
    }

    /**
    * 判断名称 是否非法
    * @param name 重命名字符串
    * @return boolean
    */
    public static boolean isInvalidFileName(String name)
    {
        if ((name == null) || (name.trim().equals("")))
        {
            return false;
        }

        // 是否是.或..
        if (name.equals(".") || name.equals(".."))
        {
            return true;
        }

        for (String illegalChar : ILLEGAL_FILE_NAME_CHAR)
        {
            if (name.contains(illegalChar))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 重命名.
     * 
     * @param finalName 新名称
     */
    public void renameFile(String finalName)
    {
        if (cloudService != null)
        {
            cloudService.renameFile(messageHandler, finalName, renameFile);
        }
    }

    /**
     * 分享文件
     * 
     * @param fragment FileListFragment 类
     * @param currPath String
     */
    public void shareFiles(FileListFragment fragment, String currPath)
    {

        ArrayList<CloudFileInfo> itemList = selectedFiles;
        if (itemList.size() > 100) {
            String shareLimitMsg = AppManager.getInstance().getContext()
                .getString(R.string.share_limit_exceed_msg, 100);
            toastUtil.showToast(shareLimitMsg, Toast.LENGTH_LONG);
            return;
        }

        startCloudTask(fragment, 5, true);
        cloudService.reportFileOperate("netdisk_share_file",
           itemList, 0, currPath);
    }

    /**
     * 多选下载
     * 
     * @param path String
     * @param operateType int
     * @param isShowAlert boolean
     * @param context 上下文
     * @param dialog 对话框
     */
    public void operateMultiDownload(String path, int operateType, boolean isShowAlert, Context context,
            AlertDialogWrapper dialog) {
        if (selectedFiles == null || selectedFiles.isEmpty() || cloudService == null)
        {
            FilesLogger.logInfo(TAG, "operateMultiDownLoad downloadFile file is null or empty");
            cancelMultiMode();
            return;
        }

        ArrayList<CloudFileInfo> downloadFileList = new ArrayList<CloudFileInfo>();
        FilesLogger.logInfo(TAG, "operateMultiDownLoad downloadFile files length:"
            + selectedFiles.size());
        int riskCount = 0;
        CloudFileInfo riskFile = null;
        long dataSize = 0L;
        for (CloudFileInfo selectedFile : selectedFiles) {
            // 如果文件已经下载过了，就不下载文件
            if (operateType == 7 || !selectedFile.isDownloaded()) {
                downloadFileList.add(selectedFile);
                dataSize = dataSize + selectedFile.getFileSize();
                if (selectedFile.isRiskFile()) {
                    riskCount++;
                    riskFile = selectedFile;
                }
            }
        }

        if (checkRiskFiles(riskCount, downloadFileList.size(), context,
            dialog, riskFile)) {
            FilesLogger.logInfo(TAG, "operateMultiDownLoad contain risk file.");
            return;
        }

        downloadFiles(downloadFileList, dataSize, path, operateType, isShowAlert);
    }

    /**
     * 检查风险文件
     *
     * @param riskCount 风险文件数目
     * @param downloadFilesSize 下载文件数目
     * @param context 上下文
     * @param dialog 对话框
     * @param riskFile 风险文件
     * @return 包含风险文件
     */
    public boolean checkRiskFiles(int riskCount, int downloadFilesSize, Context context,
        AlertDialogWrapper dialog, CloudFileInfo riskFile)
    {
        if (riskCount > 0)
        {
            if ((dialog != null && dialog.isShowing())
                || (operateDialog != null && operateDialog.isShowing())) {
                return true;
            }

            dialog = RiskFileDialogHelper.createRiskDialog(context, riskCount, downloadFilesSize,
                riskCount == 1 ? riskFile : null);
            if (dialog != null) {
                operateDialog = dialog;
                dialog.show();
                cancelMultiMode();
                return true;
            }
        }

        return false;
    }

    /**
     * 另存为前检查是否包含风险文件
     *
     * @param context 上下文
     * @param dialog 对话框
     * @return 包含风险文件
     */
    public boolean checkSaveAsRiskFile(Context context, AlertDialogWrapper dialog)
    {
        if (selectedFiles == null || selectedFiles.isEmpty() || cloudService == null)
        {
            FilesLogger.logInfo(TAG, "procCheckSaveAsRiskFile downloadFile file is null or empty");
            cancelMultiMode();
            return false;
        }

        FilesLogger.logInfo(TAG, "procCheckSaveAsRiskFile downloadFile files length:" + selectedFiles.size());
        int riskCount = 0;
        CloudFileInfo riskFile = null;
        for (CloudFileInfo selectedFile : selectedFiles) {
            if (selectedFile.isRiskFile()) {
                riskCount++;
                riskFile = selectedFile;
            }
        }

        return checkRiskFiles(riskCount, selectedFiles.size(), context, dialog, riskFile);
    }

    /**
     * 开始云端操作
     * 
     * @param fragment FileListFragment 类
     * @param operateType int 操作类型
     */
    public void startCloudTask(FileListFragment fragment, int operateType, boolean isBackOperate)
    {
        ArrayList<CloudFileInfo> files = selectedFiles;
        boolean loadSuccess = false;
        boolean processed = false;
        if (cloudService != null && operateType == 4) {
            processed = cloudService.checkRecentOpen(context, files, "searchRecentOpenType");
        }
        else if (cloudService != null) {
            loadSuccess = cloudService.checkBeforeTask(context, files);
        }

        if (!loadSuccess && !processed) {
            ConditionVariable block = new ConditionVariable(false);
            ConflictController operate = createTransferDialog(4, operateType);
            operate.setShowDialog(false);
            PasteManager.CloudOption option = PasteManager.getInstance().getCloudOption();
            PasteHandler2 handler = new PasteHandler2(fragment, option, true,
                null, block, operate, 1);
            handler.setActivity(fragment.getActivity());
            NetDiskDownloadThread downloadThread = new NetDiskDownloadThread(context, false, handler,
                null, PasteManager.getInstance().getCloudOption(), block, operate,
                files, operateType, fragment, isBackOperate, false);
            downloadThread.start();
        }

        cancelMultiMode();
    }

    public final ConflictController createTransferDialog(int saveFile, int operateType) {
        ConflictController operate = new ConflictController(context,
                true, saveFile);
        TransferCancelListener cancel = new TransferCancelListener(operate,
            false, saveFile, context, null, true,
            operateType);
        operate.setNegativeButton(R.string.cancel, cancel);
        operate.setCancelListener(cancel);
        return operate;
    }

    /**
     * 多选另存为
     * 
     * @param currPath String
     * @param operateType int
     * @param isShowAlert boolean
     */
    public void operateMultiSaveAs(String currPath, int operateType, boolean isShowAlert) {
        if (selectedFiles == null || selectedFiles.isEmpty() || cloudService == null)
        {
            FilesLogger.logInfo(TAG, "operateMultiSaveAs downloadFile file is null or empty");
            cancelMultiMode();
            return;
        }

        FilesLogger.logInfo(TAG, "operateMultiSaveAs downloadFile files length:" + selectedFiles.size());
        long dataSize = 0L;
        for (CloudFileInfo selectedFile : selectedFiles) {
            boolean flag = selectedFiles.size() == 1
                && operateType == 7
                && cloudService.isFileDownloaded(selectedFile.getFileId(), currPath, operateType);
            if (flag) {
                showRedownloadDialog(selectedFile, currPath, operateType);
                cancelMultiMode();
                return;
            }
            dataSize = dataSize + selectedFile.getFileSize();
        }

        // 网络检查
        downloadFiles(selectedFiles, dataSize, currPath, operateType, isShowAlert);
    }

    /**
     * 下载文件
     *
     * @param downList 下载文件列表
     * @param dataSize 下载数据大小
     * @param currPath 当前路径
     * @param operateType 操作类型
     * @param isShowAlert boolean
     */
    public final void downloadFiles(final ArrayList<CloudFileInfo> downList, long dataSize, final String currPath,
        final int operateType, final boolean isShowAlert) {
        if (downList.isEmpty())
        {
            FilesLogger.logInfo(TAG, "downloadFile downloadList is isEmpty");
            cancelMultiMode();
            return;
        }

        // 网络检查
        if (!DeviceUtils.isNetworkConnected(context))
        {
            if (listener != null)
            {
                listener.showToast(R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
            }

            FilesLogger.logInfo(TAG, "downloadFile net is disconnect");
            cancelMultiMode();
            return;
        }

        if (!MobileDataChecker.needPrompt(dataSize))
        {
            downloadOtherOperate(downList, currPath, operateType);
            return;
        }

        FilesLogger.logInfo(TAG, "downloadFile need prompt");
        DialogInterface.OnClickListener yesSentListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                CommonUtil.setListStyle(1);
                cloudService.downloadFiles(uiHandler, downList, currPath,
                    operateType, context);
                cancelMultiMode();
            }
        };

        DialogInterface.OnClickListener noSentListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (!isShowAlert) {
                    CommonUtil.setListStyle(2);
                    cloudService.downloadFiles(uiHandler, downList, currPath,
                        operateType, context);
                    cancelMultiMode();
                }
            }
        };

        showMobileNetPrompt(context, dataSize, yesSentListener, noSentListener, isShowAlert);
    }

    /**
     * 非文件下载操作
     * @param downloadList 下载列表
     * @param currPath 当前路径
     * @param operateType 操作类型
     */
    public final void downloadOtherOperate(ArrayList<CloudFileInfo> downloadList, String currPath,
        int operateType) {
        FilesLogger.logInfo(TAG, "downloadFile other case, procOtherOperateMultiDownLoad");

        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (service != null) {
            if (service.interceptOperate(false, "serachRecentDownload")) {
                cancelMultiMode();
                return;
            }
        } else {
            if (AccountUtils.interceptOperate("serachRecentDownload")) {
                cancelMultiMode();
                return;
            }
        }

        cloudService.downloadFiles(uiHandler, downloadList, currPath,
            operateType, context);
        cancelMultiMode();
    }

    /**
     * 释放空间
     */
    public void freeUpFiles(final Context context, ArrayList<CloudFileInfo> downList, String path)
    {
        ArrayList<CommonFileBean> files = new ArrayList<CommonFileBean>();
        files.addAll(selectedFiles);
        int count = 0;
        if (cloudService != null)
        {
            count = cloudService.getCacheConflictCount(selectedFiles);
        }

        if (context != null && count > 0)
        {
            conflictDialog = UIUtil.createConfirmDialog(context, this.context.getResources().
                    getQuantityString(R.plurals.clear_cache_conflict_msg, count, count),
                R.string.continuing,
                new FreeSpaceConflictListener(1, files, path, context),
                new FreeSpaceConflictListener(2, files, path, context));
            if (conflictDialog != null) {
                conflictDialog.show();
            }
        } else {
            if (cloudService != null) {
                cloudService.clearLocalCache(files, messageHandler);
                cloudService.reportFileOperate("netdisk_free_file",
                    downList, 0, path);
            }

            cancelMultiMode();
            if (context instanceof HiDiskBaseActivity)
            {
                ((HiDiskBaseActivity) context).getPageState().resetState();
            }
        }
    }

    /**
     * 打开文件所在的云空间目录
     * 
     * @param activity Activity
     * @param fm 文件信息
     * @param isFolder 是否为文件夹
     */
    public void openDirectory(final Activity activity, CloudFileInfo fm, boolean isFolder)
    {
        if (fm == null) {
            FilesLogger.logInfo(TAG, "operateOpenDirectory fm is null");
            return;
        }

        String fileId = null;
        int localId = 0;

        if (!isFolder)
        {
            if (cloudService != null) {
                CloudParentIdBean bean = cloudService.getParentIdBean(fm.getFileId(), fm.getLocalId());
                if (bean != null) {
                    fileId = bean.getParentId();
                    localId = bean.getParentLocalId();
                }
            } else {
                fileId = fm.getFileId();
                localId = fm.getLocalId();
            }
        }
        else
        {
            fileId = fm.getFileId();
            localId = fm.getLocalId();
        }

        startCloudActivity(activity, fileId, localId, null,
            0, false);
    }

    /**
     * 检查网络后显示重命名对话框
     * 
     * @param fm 单个文件
     */
    public void openFileOrDownload(Context context, CloudFileInfo fm)
    {
        if (fm == null)
        {
            FilesLogger.logInfo(TAG, "fileModel is null");
            return;
        }

        if (!fm.isDownloaded())
        {
            // 网络检查
            if (!DeviceUtils.isNetworkConnected(context))
            {
                ToastHelper.showToast(
                    R.string.alert_net_disconnect_new, Toast.LENGTH_LONG);
                return;
            }
        }

        showDialogName(context, fm);
    }

    /**
     * 重命名
     * 
     * @param fms 文件
     */
    public void operateRename(Context context, ArrayList<CloudFileInfo> fms) {
        if (fms == null || fms.isEmpty()) {
            FilesLogger.logInfo(TAG, "operateRename no fileModels");
            return;
        }

        CloudFileInfo fileModel = fms.get(0);
        if (!fileModel.isDownloaded()) {
            if (!DeviceUtils.isNetworkConnected(context)) {
                ToastHelper.showToast(R.string.alert_net_disconnect_new, Toast.LENGTH_LONG);
                return;
            }

            CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
            if (service != null) {
                if (service.interceptOperate(false, "renameFile")) {
                    return;
                }
            } else {
                if (AccountUtils.interceptOperate("renameFile")) {
                    return;
                }
            }
        }

        showDialogName(context, fileModel);
    }

    /**
     * 下载并打开文件
     * 
     * @param context 上下文对象
     * @param fileInfo 文件
     */
    public void operateDownload(Context context, final CloudFileInfo fileInfo) {
        pendingFile = fileInfo;
        fileInfo.setPendingOpen(true);
        if (context == null || cloudService == null) {
            return;
        }

        long fileSize = fileInfo.getSize();
        // 网络检查
        if (!DeviceUtils.isNetworkConnected(context)) {
            ToastHelper.showContextToast(context, R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
        } else if (MobileDataChecker.needPrompt(fileSize)) {
            DialogInterface.OnClickListener yesSentListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommonUtil.setListStyle(1);
                    cloudService.downloadFile(uiHandler, fileInfo, true,
                            null, 3);
                    showGuideIfNeeded(3);
                    dialog.dismiss();
                }
            };
            DialogInterface.OnClickListener noSentListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommonUtil.setListStyle(2);
                    cloudService.downloadFile(uiHandler, fileInfo, true,
                            null, 3);
                    showGuideIfNeeded(3);
                    dialog.dismiss();
                }
            };
            showMobileNetPrompt(context, fileSize, yesSentListener, noSentListener, false);
        } else {
            cloudService.downloadFile(uiHandler, fileInfo, true,
                    null, 3);
            showGuideIfNeeded(3);
        }
    }

    @Override
    public void handleErrorUI(Message msg)
    {
        // nothing to do
    }

    @Override
    public void handleNetWorkUI(int flag)
    {
        // nothing to do
    }

    @Override
    public void handleRefreshUI(Message msg)
    {
        dispatchUiMessage(msg);
    }

    public final void cancelMultiMode()
    {
        if (listener != null)
        {
            listener.cloudOperateCancelMultiMode();
        }
    }

    /**
     * 使用文件列表初始化
     * 
     * @param context 上下文
     * @param fileItemList 选中的文件列表
     * @param itemFinishListener CloudOperateFinishListener
     * @param toastHolder ToastHelper
     */
    public void initWithFileList(Context context, ArrayList<CloudFileInfo> fileItemList,
        CloudOperateFinishListener itemFinishListener, ToastHelper toastHolder)
    {
        this.context = context;
        listener = itemFinishListener;
        this.toastHolder = toastHolder;
        this.selectedFiles = fileItemList;
        fileAdapter = null;
    }

    /**
     * 网盘操作初始化
     * 
     * @param context Context
     * @param currentItem SearchFileAdapter
     * @param itemFinishListener CloudOperateFinishListener
     * @param toastHolder ToastHelper
     */
    public void init(Context context, SearchFileAdapter currentItem,
        CloudOperateFinishListener itemFinishListener, ToastHelper toastHolder)
    {
        this.context = context;
        fileAdapter = currentItem;
        listener = itemFinishListener;
        this.toastHolder = toastHolder;

        if (currentItem != null)
        {
            selectedFiles = currentItem.getSelectedItems();
        }
    }

    /**
     * 分发界面刷新消息
     * 
     * @param msg Message
     */
    public final void dispatchUiMessage(Message msg)
    {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case 200:
                handleCloudOperateResult(msg);
                break;

            case 22:
                handleProgressMessage(msg);
                break;

            case 23:
                dismissProgressDialog();
                break;

            case 1002:
                handleNetworkErrorMessage(msg);
                break;

            default:
                break;
        }
    }

    /**
     * 处理进度消息
     * 
     * @param msg Message
     */
    public final void handleProgressMessage(Message msg)
    {
        if (msg.arg1 == 1107)
        {
            showMessageDialog(R.string.cloud_disk_rename);
        }
        else if (msg.arg1 == 1106)
        {
            showMessageDialog(R.string.dialog_delete);
        }
        else if (msg.arg1 == 1111)
        {
            showMessageDialog(R.string.recent_loading);
        }
    }

    /**
     * 处理操作结果消息
     * 
     * @param msg Message对象，包含结果值
     */
    public final void handleCloudOperateResult(Message msg)
    {
        if (msg.arg1 == 1107)
        {
            handleRenameResult(msg);
        }
        else if (msg.arg1 == 1106)
        {
            handleDeleteResult(msg);
        }
    }

    /**
     * 删除后的结果处理
     * 
     * @param msg Message对象，包含结果值
     */
    @SuppressWarnings("unchecked")
    public final void handleDeleteResult(Message msg)
    {
        if (msg.arg2 == 401 || msg.arg2 == 402)
        {
            if (listener != null)
            {
                listener.showToast(R.string.system_folder_not_operational,
                    Toast.LENGTH_SHORT);
            }
        }

        if (msg.obj != null)
        {

            ArrayList<CloudFileInfo> fms = (ArrayList<CloudFileInfo>) msg.obj;
            if (fileListFragment instanceof RecentMainFragment) {
                ArrayList<FileInfo2> fileInfos = new ArrayList<FileInfo2>();
                for (CloudFileInfo cloudFile : fms) {
                    fileInfos.add(new FileInfo2(cloudFile));
                }

                FileDeleteHandler deleteHandler = new FileDeleteHandler(fileListFragment);
                FileOperateParam fileOperateParam = new FileOperateParam().
                    setLocalOperateList(fileInfos);
                FileOpManager.getInstance().executeOperate(fileListFragment, deleteHandler, null, fileOperateParam);
            }

            removeListItems(fms);
        }
    }

    /**
     * 删除条目
     * 
     * @param fms 文件列表
     */
    public final void removeListItems(ArrayList<CloudFileInfo> fms)
    {
        if (listener != null)
        {
            listener.cloudOperateRemoveItem(fms);
        }
    }

    /**
     * 重命名后的结果处理
     * 
     * @param msg Message msg;
     */
    public final void handleRenameResult(Message msg)
    {
        if (msg.arg2 == 1)
        {
            CloudFileInfo renamedFile = (CloudFileInfo) msg.obj;
            if (renameFile != null && renamedFile != null)
            {
                if (listener != null)
                {
                    listener.cloudOperateRefresh();
                }
            }

            CloudPageState pageState = getPageState();
            dismissRemainingDialogs();
            // The renamed row is no longer picked, also where a list picks it without entering state 11 (the Cloud tab).
            cancelMultiMode();
            if (pageState.getState() == 11)
            {
                pageState.setState(0);
            }
        }
        else if (msg.arg2 == 401 || msg.arg2 == 402)
        {
            if (listener != null)
            {
                listener.showToast(R.string.system_folder_not_operational,
                    Toast.LENGTH_SHORT);
            }
            dismissRemainingDialogs();
        }
        else if (msg.arg2 == 301 || msg.arg2 == 302)
        {
            if (renameErrorLayout != null)
            {
                renameErrorLayout.setError(
                    AppManager.getInstance().getContext().getString(R.string.dest_same_file));
            }
        }
        else
        {
            if (listener != null)
            {
                listener.showToast(R.string.cloud_renamefile_fail, Toast.LENGTH_LONG);
                listener.cloudOperateRefresh();
                dismissRemainingDialogs();
            }
        }
    }

    /**
     * 处理网络错误消息
     * 
     * @param msg Message对象，包含结果值
     */
    public final void handleNetworkErrorMessage(Message msg)
    {
        if (msg.arg1 == 1106)
        {
            if (!DeviceUtils.isNetworkConnected(context)) {
                if (listener != null) {
                    listener.showToast(R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
                }
            } else {
                if (listener != null) {
                    listener.showToast(R.string.pcdir_delete_file_error, Toast.LENGTH_SHORT);
                }
            }
        }
        else if (msg.arg1 == 1107)
        {
            messageHandler.sendEmptyMessage(23);

            if (listener != null)
            {
                listener.showToast(R.string.renamefile_fail, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 获取具体修改时间的字符串
     * 
     * @param fm FileModel
     * @return String
     */
    public String getModifyTimeText(CloudFileInfo fm)
    {
        if (fm == null)
        {
            return "";
        }

        String isoTime;
        if (fm.isFromCloudDisk())
        {
            String unixTime = String.valueOf(TimeUtil.parseCloudTime(fm.getModifyTime()));
            isoTime = TimeUtil.formatTime(unixTime);
        }
        else
        {
            isoTime = fm.getModifyTime();
        }

        return isoTime;

    }

    /**
     * search cloud
     * 
     * @param adapter SearchFileAdapter
     * @param position int
     * @return CloudFileInfo
     */
    public CloudFileInfo buildSearchFile(SearchFileAdapter adapter, int position)
    {
        CloudFileInfo searchFile = new CloudFileInfo();
        CloudFileInfo.SearchMultiFileInfo searchInfo = new CloudFileInfo.SearchMultiFileInfo();
        searchInfo.position = 0;
        ArrayList<CloudFileInfo> searchFileList = new ArrayList<CloudFileInfo>();
        searchFileList.add((CloudFileInfo) adapter.getItem(position));
        searchInfo.fileList = searchFileList;
        searchInfo.searchKey = adapter.getSearchKey();
        searchInfo.fileCount = 1;
        searchInfo.isSearchResult = true;
        searchFile.setSearchMultiFileInfo(searchInfo);
        return searchFile;
    }

    public static boolean isValidChar(char ch)
    {
        return ch == '\u0000' || ch == '\r' || ch == '\t' || ch == '\n'
            || (ch >= ' ' && ch <= '\uD7FF') || (ch >= '\uE000' && ch <= '\uFFFD');
    }

    /**
     * 检查文件名是否包含无效字符
     * 
     * @param name String
     * @return boolean
     */
    public static boolean containsIllegalChar(String name)
    {
        char[] chars = name.toCharArray();
        for (char mTempChar : chars)
        {
            if (!isValidChar(mTempChar))
            {
                return true;
            }
        }

        return false;
    }

    public final CloudPageState getPageState()
    {
        CloudPageState ll = (listener instanceof FileListFragment)
                ? ((FileListFragment) listener).getPageState() : new CloudPageState();
        return ll;
    }

    /**
     * 跳转到云盘文件所在的文件夹
     * 
     * @param activity Activity 类
     * @param fm 文件信息
     */
    public void openFileLocation(Activity activity, CloudFileInfo fm) {
        if (fm == null) {
            FilesLogger.logInfo(TAG, "toCloudFileSrcPath fm is null");
            return;
        }

        if (cloudService != null) {
            CloudParentIdBean bean = cloudService.getParentIdBean(fm.getFileId(),
                    fm.getLocalId());
            if (bean != null) {
                startCloudActivity(activity, bean.getParentId(),
                        bean.getParentLocalId(), fm.getFileId(), 0, true);
            }
        }
    }

    /**
     * 启动至云空间
     * 
     * @param activity Activity
     * @param fileId String
     * @param localId 本地id
     * @param srcPath String
     * @param format 打开方式
     * @param isDetail 是否在文件信息中点击打开
     */
    public void startCloudActivity(
        Activity activity, String fileId, int localId, String srcPath,
        int format, boolean isDetail)
    {
        if (activity == null)
        {
            FilesLogger.logInfo(TAG, "startToCloudActivity currentActivity is null");
            return;
        }

        CloudPageState ll;
        if (activity instanceof HiDiskBaseActivity)
        {
            ll = ((HiDiskBaseActivity) activity).getPageState();
        }
        else
        {
            ll = new CloudPageState();
        }

        int mCurrentState = ll.getState();

        // 要解析到云空间
        if (format == 0) {
            Intent intent = new SafeIntent(new Intent("com.huawei.hidisk.cloud.CLOUD_DISK"));
            intent.putExtra("from_to", 1);
            intent.putExtra("open_select_file_id", fileId);
            intent.putExtra("open_select_localId", localId);
            if (isDetail) {
                intent.putExtra("key_from", "key_from_file_detail");
                intent.putExtra("key_from_detail_pre_state",
                        ll.getPreState());
            }

            if (srcPath != null) {
                intent.putExtra("src_path", srcPath);
            }

            HiDiskCommonUtil.addLaunchExtra(activity, intent);

            if (mCurrentState == 11) {
                HiDiskCommonUtil.setCloudEntry(4);
            } else {
                HiDiskCommonUtil.setCloudEntry(6);
            }

            intent.setPackage("com.huawei.filemanager");
            activity.startActivity(intent);
            if (!isDetail) {
                ll.setState(0);
            }
        } else if (format == 1) {
            ll.setState(2);
            Intent intent = new Intent("com.huawei.hidisk.cloud.CLOUD_DISK");
            intent.putExtra("open_select_file_id", fileId);
            intent.putExtra("from_to", 1);

            intent.setPackage("com.huawei.filemanager");
            activity.startActivity(intent);
        }
    }

    /**
     * 首次使用时显示引导弹窗
     * 
     * @param context 上下文
     */
    public void showFirstUseGuide(Context context)
    {
        FilesLogger.logDebug(TAG, "firstUseGuideWindow");

        if (!isActivityAlive(context)) {
            FilesLogger.logWarn(TAG, "firstUseGuideWindow activity is finsh.");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        boolean ifFirstUse = PrefsUtil
            .getBoolean(context, "MyGuideWin",
                "ifFirstUse", false);

        if (ifFirstUse)
        {
            FilesLogger.logDebug(TAG, "ifPopWindow");
            return;
        }

        dismissGuideDialog();
        if (HiDiskCommonUtil.isAgingMode(context))
        {
            guideView = inflater.inflate(R.layout.alert_dialog_novice_guide_aging, null);
        }
        else
        {
            guideView = inflater.inflate(R.layout.alert_dialog_novice_guide, null);
        }

        guideView.setVisibility(View.VISIBLE);
        if (guideView instanceof ViewGroup)
        {
            ((ViewGroup) guideView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            guideView.setFocusable(false);
        }

        ViewUtils.adaptView(guideView);
        guidePager = (HwViewPager) ViewUtils.findView(guideView,
                R.id.guide_viewPager);
        nextStepButton = (TextView) ViewUtils.findView(guideView, R.id.next_step);
        nextStepButton.setAccessibilityDelegate(HiDiskCommonUtil.getButtonDelegate());
        HiDiskCommonUtil.limitFontScale(context, nextStepButton);
        guideDialog = new AlertDialog.Builder(context).create();
        guideDialog.setView(guideView);
        ArrayList<View> guideList = new ArrayList<View>(5);
        guideList.add(createGuideItemView(inflater, context));
        guideList.add(createGuideItemView(inflater, context));
        guideList.add(createGuideItemView(inflater, context));
        if (!pasteText.equals(""))
        {
            nextStepButton.setText(R.string.paste_ok);
        }

        guideAdapter = new GuideWinAdapter(guideList, false);
        initGuideViewPager(context);
        PrefsUtil.putBoolean(context, "MyGuideWin",
            "IFPOP", true);
        Window mWindow = guideDialog.getWindow();
        if (mWindow != null)
        {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        guideDialog.show();
    }

    /**
     * 判断界面是否仍可显示引导弹窗
     * 
     * @param context 上下文
     * @return boolean
     */
    public final boolean isActivityAlive(Context context) {
        if (context == null) {
            FilesLogger.logWarn(TAG, "checkGuideActivity context is null.");
            return false;
        }

        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }

        return true;
    }

    /**
     * 创建引导页
     * 
     * @param inflater LayoutInflater
     * @param context 上下文
     * @return view
     */
    public final View createGuideItemView(LayoutInflater inflater, Context context)
    {
        View mItemView;

        if (HiDiskCommonUtil.isAgingMode(context))
        {
            mItemView = inflater.inflate(R.layout.guide_win_aging, null);
        }
        else
        {
            mItemView = inflater.inflate(R.layout.guide_win, null);
        }
        return mItemView;
    }

    /**
     * 初始化引导弹窗的翻页控件
     * 
     * @param context 上下文
     */
    public final void initGuideViewPager(final Context context)
    {
        if (guidePager != null)
        {
            guidePager.setOffscreenPageLimit(guideAdapter.getCount());
            guidePager.setAdapter(guideAdapter);
            currentGuidePage = PrefsUtil.getInt(context,
                "MyGuideWin", "currentPage2", 0);
            guidePager.setCurrentItem(currentGuidePage);
            guidePager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    currentGuidePage = position;
                    guidePager.requestLayout();
                    guidePager.setCurrentItem(position);
                    PrefsUtil.putInt(context,
                        "MyGuideWin", "currentPage2",
                        currentGuidePage);
                    if (position == 2)
                    {
                        pasteText = context.getString(R.string.paste_ok);
                        nextStepButton.setText(R.string.paste_ok);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }
            });
        }

        pageIndicator = (HwDotsPageIndicator) ViewUtils.findView(guideView,
                R.id.indicator);

        pageIndicator.setViewPager(guidePager);
        nextStepButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CharSequence text = nextStepButton.getText();
                if (text.equals(context.getResources().getString(R.string.paste_ok)))
                {
                    PrefsUtil.putBoolean(context,
                            "MyGuideWin", "ifFirstUse", true);
                    dismissGuideDialog();
                }

                if (currentGuidePage == 1)
                {
                    currentGuidePage++;
                    guidePager.setCurrentItem(currentGuidePage);
                    nextStepButton.setText(R.string.paste_ok);
                }
                else
                {
                    currentGuidePage++;
                    guidePager.setCurrentItem(currentGuidePage);
                }

                PrefsUtil.putInt(context,
                    "MyGuideWin", "currentPage2",
                    currentGuidePage);
            }
        });
        guideDialog.setCanceledOnTouchOutside(false);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (!skipDismissSave)
                {
                    PrefsUtil.putBoolean(context,
                            "MyGuideWin", "ifFirstUse", true);
                }

                skipDismissSave = false;
            }
        });
    }

    public final void dismissGuideDialog()
    {
        if (guideDialog != null && guideDialog.isShowing())
        {
            try
            {
                guideDialog.dismiss();
                guideDialog = null;
                FilesLogger.logDebug(TAG, "guideWinDialog dismiss");
            }
            catch (Exception e)
            {
                FilesLogger.logError(TAG, "dismissGuideWinDialog exception:" + e.getMessage());
            }
        }
    }

    /**
     * 关闭详情对话框
     */
    public void dismissDetailsDialog()
    {
        if (detailsDialog != null)
        {
            detailsDialog.dismiss();
            detailsDialog = null;
        }
    }

    /**
     * 关闭对话框操作
     */
    public void dismissOperateDialog()
    {
        if (operateDialog != null)
        {
            operateDialog.dismiss();

            operateDialog = null;
        }
    }

    /**
     * searchCloud update menu
     *
     * @param menu Menu
     * @param context Context
     * @param isSelectAll boolean
     * @param fragment SearchFragment
     */
    public void updateSearchMenu(Menu menu, Activity context, boolean isSelectAll,
        SearchFragment fragment)
    {
        MultiSelectState ml = fragment.getSelectState();
        ActionBar actionBar = fragment.getSearchActionBar();
        MenuHelper.setGroupVisible(menu, R.id.search_menu_group_cloud_multi, true);
        MenuHelper.setGroupEnabled(menu, R.id.search_menu_group_cloud_multi, true);
        MenuHelper.setItemVisible(menu, R.id.search_menu_select_button, false);
        MenuHelper.setItemVisible(menu, R.id.menu_online_editing, false);
        MenuHelper.setItemVisible(menu, R.id.search_menu_rename_button, false);
        int selectedCount = ml.getSelectedCount();
        int multiOp = ml.getCloudState();
        boolean isMoveCopy = ml.isMoveCopyDisabled();

        // 未选中文件时隐藏操作菜单
        if (selectedCount == 0)
        {
            MenuHelper.setGroupVisible(menu, R.id.search_menu_group_cloud_multisingle_overflow, false);
            MenuHelper.setGroupEnabled(menu, R.id.search_menu_group_cloud_multisingle_overflow, false);
            MenuHelper.setGroupEnabled(menu, R.id.search_menu_group_cloud_multi, false);
            MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, false);
        }
        else
        {
            updateMultiMenu(menu, selectedCount, multiOp, context, actionBar, fragment);
        }

        if (isMoveCopy)
        {
            MenuHelper.setItemEnabled(menu, R.id.search_menu_move_button, false);
            MenuHelper.setItemEnabled(menu, R.id.search_menu_copy_button, false);
        }

        if (AccountManager3.getInstance().isOnlineEditDisabled())
        {
            MenuHelper.setItemVisible(menu, R.id.menu_online_editing, false);
        }

        if (HiDiskCommonUtil.isWideScreen(context) && !HiDiskCommonUtil.selectInActionBar)
        {
            MenuHelper.setActionItemVisible(menu, R.id.menu_select_button,
                true, context, actionBar, fragment);
        }
        else
        {
            if (isSelectAll)
            {
                MenuHelper.setSelectItem(menu, R.id.menu_select_button,
                    R.string.deselect_all, isSelectAll, context, actionBar, fragment);
            }
            else
            {
                MenuHelper.setSelectItem(menu, R.id.menu_select_button,
                    R.string.menu_select_all, isSelectAll, context, actionBar, fragment);
            }
        }
    }

    /**
     * @param menu Menu
     * @param context Context
     * @param actionBar ActionBar
     * @param fragment 类 SearchFragment
     */
    public final void updateSingleMenu(Menu menu, Activity context,
        ActionBar actionBar, SearchFragment fragment)
    {
        MenuHelper.setGroupVisible(menu, R.id.search_menu_group_cloud_multisingle_overflow, true);
        MenuHelper.setGroupEnabled(menu, R.id.search_menu_group_cloud_multisingle_overflow, false);
        MenuHelper.setItemEnabled(menu, R.id.menu_save_as_button, true);
        MenuHelper.setItemEnabled(menu, R.id.menu_cancel_offline_button, true);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_copy_button, true);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_move_button, true);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_cloud_rename, true);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_cloud_details, true);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_cloud_open_type, true);
        MenuHelper.setItemVisible(menu, R.id.search_menu_set_to_privacy, false);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_open_folder_button, true);
        MenuHelper.setItemVisible(menu, R.id.search_menu_compress_button, false);
        MenuHelper.setItemVisible(menu, R.id.search_menu_shortcut, false);
        MenuHelper.setItemEnabled(menu, R.id.menu_online_editing, true);
        ArrayList<CloudFileInfo> mList = fragment.getSelectState().getSelectedFiles();
        if (mList != null && mList.size() > 0)
        {
            CommonFileBean mFileModel = mList.get(0);
            if (mFileModel != null)
            {
                // 文档类型判断
                int tmsct = mFileModel.getFileCategory();
                boolean flag = tmsct != 0
                    && tmsct != 1;

                if (!mFileModel.isDownloaded() && !HiDiskCommonUtil.isOfflineAvailable(mFileModel))
                {
                    MenuHelper.setItemEnabled(menu, R.id.search_menu_download_button, true);
                    MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, false);
                    MenuHelper.setItemVisible(menu, R.id.search_menu_set_as, false);

                }
                else
                {
                    if (flag)
                    {
                        MenuHelper.setItemVisible(menu, R.id.search_menu_download_button, false);
                        MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, true);
                        MenuHelper.setItemVisible(menu, R.id.search_menu_set_as, false);

                    }
                    else
                    {
                        MenuHelper.setItemVisible(menu, R.id.search_menu_download_button, false);
                        MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, true);
                        MenuHelper.setItemVisible(menu, R.id.search_menu_set_as, !mFileModel.isFromCloudDisk());
                    }
                }

                if (mFileModel.getFileCategory() == 3 &&
                        FileDeleter.supportOnlineEdit(mFileModel)) {
                    MenuHelper.setItemVisible(menu, R.id.menu_online_editing, true);
                } else {
                    MenuHelper.setItemVisible(menu, R.id.menu_online_editing, false);
                }

                MenuHelper.setItemVisible(menu, R.id.menu_save_as_button, true);

            }
        }

    }

    /**
     * 更新多选的菜单
     * 
     * @param menu Menu
     * @param selectedCount int
     * @param multiOp int
     * @param context Context
     * @param actionBar ActionBar
     * @param fragment SearchFragment
     */
    public final void updateMultiMenu(Menu menu,
        int selectedCount, int multiOp, Activity context,
        ActionBar actionBar, SearchFragment fragment)
    {
        ArrayList<CloudFileInfo> fm = fragment.getSelectState().getSelectedFiles();
        if (fm == null || fm.isEmpty())
        {
            return;
        }

        boolean isSharedFile = true;

        // 操作分享文件时隐藏部分功能项
        boolean isShare = cloudService != null && cloudService.isShareFolder();
        isSharedFile = HiDiskCommonUtil.canShare(selectedCount, isSharedFile, isShare);

        if (selectedCount == 1)
        {
            if (multiOp == 1)
            {
                // 隐藏溢出框
                MenuHelper.setGroupVisible(menu, R.id.search_menu_group_cloud_multisingle_overflow, false);
                MenuHelper.setGroupEnabled(menu, R.id.search_menu_group_cloud_multisingle_overflow, true);
                MenuHelper.setItemVisible(menu, R.id.search_menu_share_button, isSharedFile);
                MenuHelper.setItemVisible(menu, R.id.search_menu_download_button, false);
                MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, false);
                MenuHelper.setItemVisible(menu, R.id.menu_save_as_button, false);
                MenuHelper.setGroupEnabled(menu, R.id.search_menu_group_cloud_multi, true);
                MenuHelper.setItemVisible(menu, R.id.search_menu_copy_button, true);
                MenuHelper.setItemVisible(menu, R.id.search_menu_move_button, true);
                MenuHelper.setItemEnabled(menu, R.id.search_menu_move_button, true);
                MenuHelper.setItemVisible(menu, R.id.search_menu_cloud_rename, isSharedFile);
                MenuHelper.setItemVisible(menu, R.id.search_menu_rename_button, !isSharedFile);
                MenuHelper.setItemVisible(menu, R.id.search_menu_cloud_details, true);
                MenuHelper.setItemVisible(menu, R.id.search_menu_open_folder_button, true);
            }
            else if (multiOp == 0)
            {
                updateSingleMenu(menu, context, actionBar, fragment);
            }
        }
        else
        {
            updateSearchMenuForMulti(menu, multiOp, fm, context, actionBar, fragment);
        }
    }

    public final void updateSearchMenuForMulti(Menu menu, int multiOp, ArrayList<CloudFileInfo> fm,
        Activity context, ActionBar actionbar, SearchFragment fragment) {
        MenuHelper
            .setGroupVisible(menu, R.id.search_menu_group_cloud_multisingle_overflow, false);
        MenuHelper.setActionItemVisible(menu, R.id.search_menu_download_button, false, context,
                actionbar, fragment);
        if (multiOp == 0) {
            MenuHelper.setItemVisible(menu, R.id.menu_save_as_button, true);
            if (fm != null && fm.size() > 0) {
                boolean flag = true;
                for (CommonFileBean mFileModel : fm) {
                    if (!mFileModel.isDownloaded()
                            && !HiDiskCommonUtil.isOfflineAvailable(mFileModel)) {
                        flag = false;
                        MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, false);
                        MenuHelper.setItemVisible(menu, R.id.search_menu_download_button, true);
                        MenuHelper.setItemEnabled(menu, R.id.search_menu_download_button, true);
                        break;
                    }
                }

                if (flag) {
                    MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, true);
                    MenuHelper.setItemVisible(menu, R.id.search_menu_download_button, false);
                }
            }
        } else {
            MenuHelper.setItemVisible(menu, R.id.menu_cancel_offline_button, false);
            MenuHelper.setItemVisible(menu, R.id.search_menu_download_button, false);
            MenuHelper.setItemVisible(menu, R.id.menu_save_as_button, false);
            MenuHelper.setItemVisible(menu, R.id.search_menu_share_button, multiOp <= 0);
            MenuHelper.setItemVisible(menu, R.id.search_menu_cloud_rename, false);
            MenuHelper.setItemEnabled(menu, R.id.search_menu_cloud_rename, false);
        }

        MenuHelper.setItemVisible(menu, R.id.search_menu_copy_button, true);
        MenuHelper.setItemVisible(menu, R.id.search_menu_set_to_privacy, false);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_copy_button, true);
        MenuHelper.setItemVisible(menu, R.id.search_menu_move_button, true);
        MenuHelper.setItemEnabled(menu, R.id.search_menu_move_button, true);
    }

    /**
     * 显示移动网络流量提示框
     *
     * @param context 上下文
     * @param dataSize 数据大小
     * @param yesSentListener 确定按钮监听
     * @param noSentListener 取消按钮监听
     * @param isShowAlert 是否显示取消
     */
    public final void showMobileNetPrompt(Context context, long dataSize,
        DialogInterface.OnClickListener yesSentListener,
        DialogInterface.OnClickListener noSentListener, boolean isShowAlert) {
        MobileNetPromptDlgParam promptParam = new MobileNetPromptDlgParam();
        promptParam.setContext(context);
        promptParam.setType(2);
        promptParam.setShowCancel(isShowAlert);
        promptParam.setTotalSize(dataSize);
        promptParam.setPositive(yesSentListener);
        promptParam.setNegative(noSentListener);
        AlertDialogWrapper mobileNetPromptDlg = UIUtil.createMobileNetPromptDialog(promptParam, true);
        mobileNetPromptDlg.show();
    }
}
