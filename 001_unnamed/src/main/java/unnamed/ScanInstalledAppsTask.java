/*
 * Lists installed non-system apps as ApkFileBean entries and posts them to a Handler. execute
 * checks storage permission first. With permission, the list from getInstalledAppFiles is sent as
 * message what 7 unless cancellation was requested; without it, what 7 goes out with a null obj.
 * onTaskCancelled sends what 3 instead. Each message carries messageArg in arg1 and the hash of
 * the root file's absolute path in arg2. When withPreloadBundle is set, each entry also gets icon,
 * version and size text, and the result message gets a bundle with the task name and app count.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hihonor.android.content.pm.ApplicationInfoEx;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanInstalledAppsTask extends RemoteTask {

    public Handler handler;
    public File file;
    public Context context;
    /**
     * Echoed back in arg1 of every message this task sends.
     */
    public int messageArg;
    /**
     * Set from forAppManager; it turns on the per-app details and the preload bundle.
     */
    public boolean withPreloadBundle = false;

    public ScanInstalledAppsTask(Context appContext, Handler appHandler, File prefetchRootFile,
                                 int param, boolean forAppManager) {
        handler = appHandler;
        file = prefetchRootFile;
        context = appContext;
        messageArg = param;
        withPreloadBundle = forAppManager;
    }

    @Override
    public void execute() {
        FilesLogger.i("ScanInstalledAppsTask", "doTask start");
        // Computed before the permission check because both branches put its hashCode in arg2.
        File absoluteFile = file.getAbsoluteFile();
        if (StoragePermissionChecker.getInstance().hasStoragePermission(AppManager.getInstance().getContext())) {
            ArrayList<ApkFileBean> fileList = getInstalledAppFiles();
            StringBuilder sb = new StringBuilder();
            sb.append("fileList size: ");
            sb.append(fileList.size());
            FilesLogger.i("ScanInstalledAppsTask", sb.toString());
            // A cancel requested during the scan suppresses the result message; the list may also
            // have been cut short by the break in getInstalledAppFiles.
            if (!isCancelRequested()) {
                Message message = Message.obtain();
                message.what = 7;
                message.obj = fileList;
                message.arg1 = messageArg;
                message.arg2 = absoluteFile.hashCode();
                if (withPreloadBundle) {
                    Bundle bundle = new Bundle();
                    // taskName is inherited from RemoteTask, and preloadMediaCount is the number
                    // of apps in the list.
                    bundle.putString("name", taskName);
                    bundle.putInt("preloadMediaCount", fileList.size());
                    message.setData(bundle);
                }
                handler.sendMessage(message);
            }
            return;
        }
        FilesLogger.i("ScanInstalledAppsTask", "not hasStoragePermission");
        Message message = Message.obtain();
        message.what = 7;
        message.obj = null;
        message.arg1 = messageArg;
        message.arg2 = absoluteFile.hashCode();
        handler.sendMessage(message);
    }

    @Override
    public void onTaskCancelled() {
        File absoluteFile = file.getAbsoluteFile();
        Message message = Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = messageArg;
        message.arg2 = absoluteFile.hashCode();
        handler.sendMessage(message);
    }

    public final ArrayList<ApkFileBean> getInstalledAppFiles() {
        ArrayList<ApkFileBean> apkFileList = new ArrayList<>();
        // A null context yields an empty list rather than a failure.
        if (context == null) {
            return apkFileList;
        }
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 requests no extra package details; a null result is then treated as no packages.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos == null) {
            packageInfos = new ArrayList<>();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("packageInfos size : ");
        sb.append(packageInfos.size());
        FilesLogger.i("ScanInstalledAppsTask", sb.toString());
        for (PackageInfo packageInfo : packageInfos) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo != null) {
                // System apps are skipped, and each one is logged by name.
                if (FileHelper.isSystemApp(appInfo)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("packageInfos continue : ");
                    sb2.append(appInfo.name);
                    FilesLogger.i("ScanInstalledAppsTask", sb2.toString());
                } else if (!isCancelRequested()) {
                    String publicSourceDir = appInfo.publicSourceDir;
                    // Apps with an empty publicSourceDir are skipped; the bean wraps the APK file
                    // at that path.
                    if (!TextUtils.isEmpty(publicSourceDir)) {
                        ApkFileBean apkFileBean = new ApkFileBean(new File(publicSourceDir));
                        // The flag word comes from one of two ApplicationInfoEx classes, chosen by
                        // a device check in DeviceUtils, and setHarmonyApk receives whether bit
                        // 0x100000 is set.
                        apkFileBean.setHarmonyApk(((DeviceUtils.isHonorDevice() ? new ApplicationInfoEx(appInfo).getHwFlags() : new com.huawei.android.content.pm.ApplicationInfoEx(appInfo).getHwFlags()) & 0x100000) != 0);
                        apkFileBean.setApkPackageName(appInfo.packageName);
                        CharSequence seq = packageManager.getApplicationLabel(appInfo);
                        // A null label leaves the app out of the list even though its bean was
                        // already built.
                        if (seq == null) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("seq == null continue : ");
                            sb3.append(appInfo.name);
                            FilesLogger.i("ScanInstalledAppsTask", sb3.toString());
                        } else {
                            String name = seq.toString();
                            // A label longer than 128 characters is cut to its first 128, and the
                            // sort name is derived from the cut label.
                            if (name.length() > 128) {
                                name = name.substring(0, 128);
                            }
                            apkFileBean.setAPKName(name);
                            apkFileBean.setSortName(AppUtils.getSortName(name));
                            apkFileList.add(apkFileBean);
                            if (withPreloadBundle) {
                                // Details are filled after the add, so the bean already in the
                                // list is the one updated.
                                fillAppDetails(apkFileBean, packageInfo, appInfo, packageManager);
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }
        // Clears the package list once its entries have been turned into beans.
        packageInfos.clear();
        return apkFileList;
    }

    /**
     * Fills the icon, version text and a "version - size" sub-line for one bean; does nothing when
     * the bean or the app context is null.
     */
    public final void fillAppDetails(ApkFileBean bean, PackageInfo packageInfo, ApplicationInfo ai, PackageManager pm) {
        Context context = AppManager.getInstance().getContext();
        if (bean != null && context != null) {
            bean.setAPKIcon(pm.getApplicationIcon(ai));
            long size = bean.getSize();
            AppUtils.asLong(size);
            // The size is formatted by CommonUtil.formatSize and then passed as the argument of
            // the iw_ltr_arab_escape string resource.
            String sizeText = context.getString(R.string.iw_ltr_arab_escape, new Object[]{CommonUtil.formatSize(context, size)});
            // Version text is built only if none is set: the label, a space, then versionName, or
            // the unknown string when versionName or packageInfo is null, cut to 128 characters.
            if (bean.getAPKVersion() == null) {
                String versionText;
                if (packageInfo != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(context.getResources().getString(R.string.apk_version_name_label));
                    sb.append(" ");
                    String versionName = packageInfo.versionName;
                    if (versionName == null) {
                        versionName = context.getResources().getString(R.string.unknown);
                    }
                    sb.append(versionName);
                    versionText = sb.toString();
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(context.getResources().getString(R.string.apk_version_name_label));
                    sb2.append(" ");
                    sb2.append(context.getResources().getString(R.string.unknown));
                    versionText = sb2.toString();
                }
                if (versionText.length() > 128) {
                    versionText = versionText.substring(0, 128);
                }
                bean.setAPKVersion(versionText);
            }
            // For version text V and size text S, the sub-line is "V - S".
            StringBuilder sb3 = new StringBuilder();
            sb3.append(bean.getAPKVersion());
            sb3.append(" - ");
            sb3.append(sizeText);
            bean.setSubFileInfo(sb3.toString());
        }
    }
}
