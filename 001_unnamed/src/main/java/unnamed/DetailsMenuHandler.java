/*
 * Builds and shows a details dialog for one local, remote or Samba file or folder; run() just
 * calls showDetails(). showDetails picks a layout by font scale and fills the name, modified time,
 * type, media and DRM rows on the calling thread. It starts a size thread (FileLengthRunnable)
 * and, for folders, a child-count thread (FileCountTask), handing each a wrapper around the labels
 * that still read "loading". The OK button and the dismiss listener both call stopTasks to cancel
 * those threads. The fragment is held weakly and used only while still added, to register the
 * dialog and clear its showing flag.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.view.adapter.drm.DrmManagerAdapter;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 文件、文件夹属性查看线程（Detail）.
 */
public class DetailsMenuHandler implements Runnable {

    /**
     * Used to inflate the layout, read strings and build the dialog; setupPathLink is the only
     * place that checks it for null.
     */
    public Context context;

    // 文件路径
    public File file;

    // 自定义APP名称
    public String customName;

    // 文件信息
    public FileInfo2 fileBean;

    // 隐藏路径
    public boolean hidePath;

    /**
     * Held weakly so that an open dialog does not keep the fragment alive; always read it through
     * getFragment, never through get() directly.
     */
    public WeakReference<FileListFragment> fragmentRef;

    /**
     * Set only in the folder branch of showDetails, so it stays null for files; stopTasks checks
     * for that.
     */
    public FileCountTask subFileTask;
    /**
     * Set on every showDetails call before any branch, so stopTasks can always cancel it once the
     * dialog exists.
     */
    public FileLengthRunnable fileSizeTask;

    /**
     * A null item is replaced by an empty FileInfo2 so later calls on fileBean need no null check.
     */
    public DetailsMenuHandler(Context context, File file, String customName, FileInfo2 fileItem, boolean hidePath,
            FileListFragment fragment) {
        this.context = context;
        this.file = file;
        this.customName = customName;
        if (fileItem != null) {
            this.fileBean = fileItem;
        } else {
            this.fileBean = new FileInfo2();
        }
        this.hidePath = hidePath;
        // A null fragment is allowed here; getFragment then returns null and the fragment steps
        // are skipped.
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Static accessor used by the inner dismiss listener; it gives the same result as getFragment,
     * including null.
     */
    public static FileListFragment fragmentOf(DetailsMenuHandler handler) {
        return handler.getFragment();
    }

    /**
     * Returns null when the fragment has been collected or is no longer added, so callers must
     * check each call rather than cache the result.
     */
    public final FileListFragment getFragment() {
        FileListFragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return null;
        }
        return fragment;
    }

    public final boolean isPreviewable() {
        // True for non-Samba items whose path StoragePathChecker reports as special; showDetails
        // then marks fileBean as Samba, which changes every later isSambaFile check.
        return !fileBean.isSambaFile() && StoragePathChecker.getInstance().isSpecialPath(fileBean, file.getPath());
    }

    public final boolean isDrmProtected() {
        // All three conditions must hold. Because showDetails calls this after it may have set the
        // Samba flag, previewable items never reach the DRM adapter.
        return !fileBean.isSambaFile() && AppConfig.isDrmSupported && new DrmClientAdapter().isDrm(file);
    }

    public final void showDetails() {
        final View view;
        // 字体放大时显示特殊结构
        if (HiDiskCommonUtil.getFontScale(context) >= 1.75F) {
            view = View.inflate(context, R.layout.filedetailsview_font_scale_2, null);
        } else {
            view = View.inflate(context, R.layout.filedetailsview, null);
        }
        ViewUtils3.disableFocusHighlight(view);
        String path = file.getPath();
        boolean previewable = isPreviewable();
        // This changes the shared fileBean, not a copy. A special-path folder then has its size
        // rows hidden and skips the DRM check and the media rows.
        if (previewable) {
            fileBean.setSambaFile(true);
        }
        // alreadyCheckDrmLicense标记已检查DRM License
        boolean alreadyCheckDrmLicense = false;
        // drmOriginMime保存源文件Mime
        String drmOriginMime = null;
        // 是否是Drm文件, Drm文件需特殊处理
        boolean isDrm = isDrmProtected();
        if (isDrm) {
            DrmManagerAdapter drmUtils = new DrmClientAdapter();
            drmUtils.getDrmType(path);
            // Only the original MIME type is kept; showDrmInfo uses it to choose the "play" or
            // "display" label.
            drmOriginMime = drmUtils.getOriginalMimeType(path);
            drmUtils.isRightAvailable(path);
            // This flag doubles as the "is DRM" result: it gates showDrmInfo and stops
            // showMediaInfo from showing a duration.
            alreadyCheckDrmLicense = true;
        }

        TextView title = ViewUtils3.findView(view, R.id.details_title);
        title.setText(R.string.msg_loading);
        TextView fileTotalSize = ViewUtils3.findView(view, R.id.details_attrvalue_size);
        // Samba folders have no size, so the value row is hidden and no loading text is set; every
        // other item shows "loading" until the size thread updates it.
        if (fileBean.isSambaFile() && fileBean.isDirectory()) {
            fileTotalSize.setVisibility(View.GONE);
        } else {
            fileTotalSize.setVisibility(View.VISIBLE);
            fileTotalSize.setText(R.string.msg_loading);
        }
        boolean isRemoteFile = fileBean.isRemote();
        // The name is set here before the size thread starts, so the FileNameViews passed to that
        // thread carries the final displayed name.
        FileNameViews fileNameViews = setupFileName(isRemoteFile, fileBean.getFileName(), path, title, fileTotalSize);
        // 获取文件长度
        fileSizeTask = new FileLengthRunnable(fileNameViews, file, fileBean);
        // Size lookup runs on its own named thread with a logging handler for uncaught exceptions,
        // so a slow or failing scan does not block building the dialog.
        Thread fileSize = new Thread(fileSizeTask);
        fileSize.setName("ShowDetailsMenuHandler-FileLengthRunnable");
        fileSize.setUncaughtExceptionHandler(new LoggingExceptionHandler("DetailRunnable"));
        fileSize.start();

        String lastModifyTime;
        // Remote items use the timestamp stored in fileBean, because file.lastModified only reads
        // the local file system.
        if (isRemoteFile) {
            // 获取文件最后修改时间
            long mTime = fileBean.getLastModified();
            lastModifyTime = TimeUtil.formatDateTime(mTime);
        } else {
            long time = file.lastModified();
            lastModifyTime = TimeUtil.formatDateTime(time);
        }

        TextView fTime = ViewUtils3.findView(view, R.id.details_attrvalue_time);
        fTime.setText(lastModifyTime);
        TextView fSizeName = ViewUtils3.findView(view, R.id.details_attrname_size);
        TextView fTimeName = ViewUtils3.findView(view, R.id.details_attrname_time);

        // Computed before the dialog is shown; it is null for remote items, and setupPathLink
        // returns early for those.
        String displayPath = getDisplayPath(path);

        TextView fileNameTitle = ViewUtils3.findView(view, R.id.details_filename_title);
        if (fileBean.isFile()) {
            fileNameTitle.setText(R.string.details_file_name);
            fSizeName.setVisibility(View.VISIBLE);
            fSizeName.setText(R.string.file_info_size);
            fTimeName.setText(R.string.file_info_modify_time);
            // 文件类型
            ViewUtils3.findView(view, R.id.details_typerow).setVisibility(View.VISIBLE);
            TextView fType = ViewUtils3.findView(view, R.id.details_attrvalue_type);
            // The type is resolved from fileBean's path, not from file, so the two must refer to
            // the same item.
            MimeType fileInfoType = MimeTypeUtils.resolve(fileBean.getFilePath(), false);
            String mime = fileInfoType.getMimeType();
            if (mime == null) {
                // A null MIME type is shown as the localized "unknown" string, taken from the
                // application context rather than this dialog's context.
                mime = AppManager.getInstance().getContext().getString(R.string.unknown);
            }
            // 如果是RTL语言，添加Unicode Control Character
            if (CommonUtil.isRtlLanguage(context)) {
                mime = AppUtils.wrapRtlText(context, mime);
            }
            fType.setText(mime);
            // Media rows are skipped for Samba items and for items whose remote device type is PC.
            if (isRemoteNotPc()) {
                showMediaInfo(fileInfoType, view, alreadyCheckDrmLicense);
            }
            // 如果是DRM文件，显示相关详情
            if (alreadyCheckDrmLicense) {
                showDrmInfo(path, drmOriginMime, view);
            }

        } else {
            fileNameTitle.setText(R.string.details_folder_name);
            // A folder shows a size label only when it is not Samba, matching how the size value
            // row was hidden above.
            showFolderSize(fSizeName);
            fTimeName.setText(R.string.file_info_modify_time);
            // 文件夹类型
            ViewUtils3.findView(view, R.id.details_subfileinfo).setVisibility(View.VISIBLE);
            TextView fSubFileInfo = ViewUtils3.findView(view, R.id.details_attrvalue_subfileinfo);
            fSubFileInfo.setText(R.string.msg_loading);

            // 获取子文件数
            SubFileInfoView subFileInfoLable = new SubFileInfoView(fSubFileInfo);
            // The child count is filled in later by this thread through the SubFileInfoView
            // wrapper; the label reads "loading" until then.
            subFileTask = new FileCountTask(context, subFileInfoLable, file);
            Thread subFileThread = new Thread(subFileTask);
            subFileThread.setName("ShowDetailsMenuHandler-GetSubFileRunnable");
            subFileThread.setUncaughtExceptionHandler(new LoggingExceptionHandler("DetailRunnable"));
            subFileThread.start();

        }

        disableFocus(view);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Pressing OK cancels the background tasks; the dismiss listener also calls stopTasks, so
        // both paths call it.
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> stopTasks());
        final AlertDialog dialog = builder.create();

        dialog.setTitle(R.string.details_panel_title);
        dialog.setView(view);
        dialog.setOnDismissListener(new DetailsDismissListener());
        // The fragment is asked for twice; each call checks again that it is still added.
        if (getFragment() != null) {
            getFragment().setDetailsDialog(dialog);
        }
        Window window = dialog.getWindow();
        if (null != window) {
            // Applies the fullscreen window flag to the dialog's window when the dialog has one.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The path rows below are set up after show(); hidePathRow and hideForApk only change
        // visibility, and setupPathLink still fills content into rows they may have hidden.
        dialog.show();

        // 隐藏路径框
        final TextView fLocName = ViewUtils3.findView(view, R.id.details_attrname_path);
        final SpanClickText locAttrValue = ViewUtils3.findView(view, R.id.details_attrvalue_path);
        hidePathRow(fLocName, locAttrValue);

        // apk文件部分属性不显示
        hideForApk(path, fLocName, locAttrValue);

        // 设置父目录点击事件
        setupPathLink(path, displayPath, dialog, locAttrValue);
    }

    /**
     * For a non-Samba item whose device type is anything but PC this returns true; any Samba item
     * returns false.
     */
    public final boolean isRemoteNotPc() {
        return !fileBean.isSambaFile() && fileBean.getRemoteDeviceType() != DeviceType.PC;
    }

    @Override
    public void run() {
        showDetails();
    }

    /**
     * Cancels whichever tasks were started; for a file only the size task exists, and before
     * showDetails runs both are null.
     */
    public void stopTasks() {
        if (subFileTask != null) {
            subFileTask.cancel();
        }
        if (fileSizeTask != null) {
            fileSizeTask.cancel();
        }
    }

    // 对话框关闭时停止后台任务
    public class DetailsDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Clears the fragment's showing flag only if the fragment is still added, then always
            // stops the tasks.
            if (fragmentOf(DetailsMenuHandler.this) != null) {
                fragmentOf(DetailsMenuHandler.this).setDetailsShowing(false);
            }
            stopTasks();
        }
    }

    public final String getDisplayPath(String path) {
        String displayPath = null;
        if (!fileBean.isRemote()) {
            // 获取显示路径
            displayPath = StoragePathChecker.getInstance().getDisplayPath(fileBean, context, path);
            if (CommonUtil.isRtlLanguage(context)) {
                // 移动路径当中“/”前插入一个unicode值为200F的不可见字符
                displayPath = displayPath.replaceAll("/", "\u200f/");
            }
        }
        return displayPath;
    }

    /**
     * Hides the location rows only for a path ending in ".apk" that has a customName; a plain
     * local .apk keeps its path row.
     */
    public final void hideForApk(String path, TextView fLocName, SpanClickText locAttrValue) {
        // apk文件部分属性不显示
        if (path != null && path.endsWith(".apk") && customName != null) {
            fLocName.setVisibility(View.GONE);
            locAttrValue.setVisibility(View.GONE);
        }
    }

    /**
     * There are four outcomes: remote items get nothing, special paths get plain Samba detail
     * text, system paths get a fixed title, and all others get a clickable link to the parent
     * folder.
     */
    public final void setupPathLink(final String path, final String displayPath, final AlertDialog dialog,
            final SpanClickText locAttrValue) {
        File pathname;
        if (fileBean.isRemote()) {
            // 远程设备不可跳转
            return;
        } else if (StoragePathChecker.getInstance().isSpecialPath(fileBean, path)
                && context != null) {
            // Special paths show the Samba detail path inside the ltr_arab_escape format string,
            // and no click handler is attached.
            locAttrValue.setContent(context.getString(
                R.string.ltr_arab_escape, SambaPathManager.getInstance().getDetailPath(path)));
            // 阿拉伯语不跳转
            return;
        } else {
            pathname = new File(path);
        }
        // 设置父目录点击事件
        if (PathManager.isSystemPath(path)) {
            // System paths show a fixed title instead of a link, so no parent folder can be
            // opened.
            String liteNotSupportText = context.getResources().getString(R.string.title_system_file);
            locAttrValue.setContent(liteNotSupportText);
        } else {
            String parentPath;
            // 去掉根目录没有父目录问题
            if ("/storage/emulated/0".equals(pathname.getPath())) {
                parentPath = pathname.getPath();
            } else {
                parentPath = pathname.getParent();
            }

            locAttrValue.setInkScreen(AppUtils.isEInkSupported());
            // The click listener receives the parent path, fileBean and dialog; the span covers
            // the whole display path.
            locAttrValue.setSpanClick(displayPath, new PathClickListener(context, parentPath, fileBean, dialog));
            locAttrValue.setContent(displayPath);
        }
    }

    /**
     * A local .apk uses customName if it is set, otherwise file.getName(); any other local item
     * uses file.getName(); a remote item keeps the fileName passed in. For example, a local
     * "x.apk" with customName "Maps" shows "Maps".
     */
    public final FileNameViews setupFileName(boolean isRemoteFile, String fileName, String path, TextView title,
            TextView fileTotalSize) {
        if (!isRemoteFile && path != null && path.endsWith(".apk")) {
            if (customName == null) {
                fileName = file.getName();
            } else {
                fileName = customName;
            }
        } else if (!isRemoteFile) {
            fileName = file.getName();
        }
        title.setText(fileName);
        FileNameViews fileNameViews = new FileNameViews(title, fileTotalSize, fileName);

        return fileNameViews;
    }

    /**
     * Images get a resolution row. Audio and video get a duration row unless the item is DRM,
     * which returns early so no duration appears; other types add nothing.
     */
    public final void showMediaInfo(MimeType fileInfoType, View view, boolean alreadyCheckDrmLicense) {
        if (fileInfoType.isImage()) { // 图片
            ViewUtils3.findView(view, R.id.details_img_resolution).setVisibility(View.VISIBLE);
            TextView fResolution = ViewUtils3.findView(view, R.id.details_attrvalue_resolution);
            fResolution.setText(HiDiskCommonUtil.getImageResolution(fileBean, context, fileBean.getFilePath()));
        } else if (fileInfoType.isAudioOrVideo()) { // 音视频文件
            if (alreadyCheckDrmLicense) {
                return;
            }
            ViewUtils3.findView(view, R.id.details_media_duration).setVisibility(View.VISIBLE);
            TextView fDuration = ViewUtils3.findView(view, R.id.details_attrvalue_duration);
            String duration = StorageFileHelper.getTimeSegment(context, file, fileBean.getDuration());
            fDuration.setText(duration);
        }
    }

    public final void showDrmInfo(String path, String drmOriginMime, View view) {
        // Transfer is allowed unless the adapter reports forward-lock protection.
        boolean isForwardable = !new DrmClientAdapter().isForwardLockType(path); // 是否可传送，非forwardlock
        int roOperation = R.string.drm_ro_operation_display; // 默认显示
        // The operation label is "play" only when the original MIME starts with "audio/" or
        // "video/", for example "video/mp4"; a null or other MIME keeps "display".
        if (drmOriginMime != null && (drmOriginMime.startsWith("audio/") || drmOriginMime.startsWith("video/"))) {
            roOperation = R.string.drm_ro_operation_play;
        }
        int licenseStatus = R.string.drm_ro_license_invalid; // 默认License不可用
        if (new DrmClientAdapter().isRightAvailable(path)) {
            licenseStatus = R.string.drm_ro_license_valid;
        }

        // These defaults apply only when no rights info is returned, and in that case every row
        // they feed stays hidden.
        int remainCount = -1;
        long roCount = 0L;
        long roValidDays = 0L;
        String autoUseStatus = null;
        long validTimeStart = 0L;
        long validTimeEnd = 0L;

        ContentValues rightsInfo = new DrmClientAdapter().getRightInfo(path);

        if (rightsInfo != null) {
            // Each value is read by its string key and cast to Integer, Long or String, so the
            // stored types must match these casts.
            remainCount = (Integer) rightsInfo.get("rightinfo.columns.rights-count");
            roCount = (Long) rightsInfo.get("rightinfo.columns.remaining-repeat-count");
            roValidDays = (Long) rightsInfo.get("rightinfo.columns.license-available-time");
            autoUseStatus = (String) rightsInfo.get("rightinfo.columns.is-auto-use");
            validTimeStart = (Long) rightsInfo.get("rightinfo.columns.license-start-time");
            validTimeEnd = (Long) rightsInfo.get("rightinfo.columns.license-expiry-time");
        }

        // The transfer, license status and operation rows are always shown for DRM items; the
        // other rows start hidden and are shown only by the checks below.
        ViewUtils3.findView(view, R.id.details_drm_ro_forward).setVisibility(View.VISIBLE);
        ViewUtils3.findView(view, R.id.details_drm_ro_license_status).setVisibility(View.VISIBLE);
        ViewUtils3.findView(view, R.id.details_drm_ro_operation_type).setVisibility(View.VISIBLE);
        View licenseNumLayout = ViewUtils3.findView(view, R.id.details_drm_ro_license_num);

        View timesRemainingLayout = ViewUtils3.findView(view, R.id.details_drm_ro_times_remaining);
        View timeStartLayout = ViewUtils3.findView(view, R.id.details_drm_ro_time_start);
        View timeEndLayout = ViewUtils3.findView(view, R.id.details_drm_ro_time_end);
        View intervalLayout = ViewUtils3.findView(view, R.id.details_drm_ro_interval);
        TextView forwardValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_forward);
        TextView timesRemainingValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_times_remaining);
        TextView timeStartValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_time_start);
        TextView timeEndValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_time_end);
        TextView intervalValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_interval);
        TextView licenseStatusValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_license_status);
        TextView licenseNumValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_license_num);
        TextView operationValue = ViewUtils3.findView(view, R.id.details_attrvalue_drm_ro_operation_type);

        // Update text view for content
        forwardValue.setText(isForwardable ? R.string.drm_ro_can_forward : R.string.drm_ro_can_not_forward);

        licenseStatusValue.setText(licenseStatus);

        operationValue.setText(roOperation);

        if (rightsInfo != null) {
            // A negative count keeps the license-count row hidden, and a count of 0 is still
            // shown.
            if (remainCount >= 0) {
                licenseNumLayout.setVisibility(View.VISIBLE);
                licenseNumValue.setText(String.valueOf(remainCount));
            }
            // Remaining uses appear only when auto-use is exactly "false" and the count is not
            // negative; a null auto-use status hides the row.
            if (TextUtils.equals("false", autoUseStatus) && roCount >= 0) {
                timesRemainingValue.setText(String.valueOf(roCount));
                timesRemainingLayout.setVisibility(View.VISIBLE);
            }

            // The validity rows apply only to combined- or separate-delivery content with auto-use
            // "true", and each row is shown only when its value is positive.
            if ((new DrmClientAdapter().isCombinedDeliveryType(path) || new DrmClientAdapter().isSeparateDeliveryType(path))
                    && TextUtils.equals("true", autoUseStatus)) {
                if (validTimeStart > 0) {
                    timeStartLayout.setVisibility(View.VISIBLE);
                    timeStartValue.setText(TimeUtil.formatDateTime(validTimeStart));
                }

                if (validTimeEnd > 0) {
                    timeEndLayout.setVisibility(View.VISIBLE);
                    timeEndValue.setText(TimeUtil.formatDateTime(validTimeEnd));
                }

                if (roValidDays > 0) {
                    intervalLayout.setVisibility(View.VISIBLE);
                    intervalValue.setText(FileHelper.formatDuration(context.getResources(), roValidDays));
                }
            }
        }
    }

    // 显示文件夹容量
    public final void showFolderSize(TextView fSizeName) {
        // This hides only the label; for Samba folders showDetails has already hidden the value
        // row.
        if (fileBean.isSambaFile()) {
            fSizeName.setVisibility(View.GONE);
        } else {
            fSizeName.setVisibility(View.VISIBLE);
            fSizeName.setText(R.string.folder_info_size);
        }
    }

    // 隐藏路径框
    public final void hidePathRow(TextView fLocName, SpanClickText locAttrValue) {
        // The location rows are hidden for remote items or when the caller asked to hide the path,
        // whatever the file type.
        if (fileBean.isRemote() || hidePath) {
            locAttrValue.setVisibility(View.GONE);
            fLocName.setVisibility(View.GONE);
        }
    }

    // 在Detail对话框中取消焦点框
    public final void disableFocus(View view) {
        // Blocks focus on all child views so that no focus highlight appears in the dialog; a view
        // that is not a ViewGroup is left unchanged.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ViewUtils3.disableFocusHighlight(view);
            view.setFocusable(false);
        }
    }

}
