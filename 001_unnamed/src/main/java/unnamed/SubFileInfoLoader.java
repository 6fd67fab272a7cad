/*
 * run caches the version text on fileBean, so only the first run for a bean parses the archive.
 * Later runs rebuild the line from the cached version and the current size.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import java.lang.ref.WeakReference;

/**
 * Builds the "version - size" line for an APK, stores it on fileBean and posts it to
 * FileInfoHandler. The TextView is held weakly, so a pending load does not keep the view alive.
 */
public class SubFileInfoLoader implements Runnable {
    public ApkFileBean fileBean;

    public WeakReference<TextView> textViewRef;

    /**
     * The flag is copied into messageArg after the field initializer of -1 has run, so each
     * message carries the value passed here.
     */
    public SubFileInfoLoader(ApkFileBean fileBean, int flag, TextView pathView) {
        this.fileBean = fileBean;
        textViewRef = new WeakReference<TextView>(pathView);
        messageArg = flag;
    }

    public int messageArg = -1;

    @Override
    public void run() {
        Context ct = AppManager.getInstance().getContext();

        if (fileBean == null || ct == null) {
            return;
        }
        String size = CommonUtil.formatFileSizeCompact(ct,
                HiDiskCommonUtil.asLong(fileBean.getSize()));
        // The formatted size is wrapped by the string resource iw_ltr_arab_escape before it is
        // used.
        String unit = ct.getString(R.string.iw_ltr_arab_escape, size);

        // Parses the archive only when no version is cached. A null PackageInfo or versionName
        // falls back to the unknown label, so the version text is never null after this block.
        if (null == fileBean.getAPKVersion()) {
            PackageManager pm = ct.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(
                    fileBean.getFilePath(), PackageManager.GET_ACTIVITIES);
            String apkVersion = null;
            if (packageInfo != null) {
                StringBuilder builder = new StringBuilder(ct.getResources()
                        .getString(R.string.apk_version_name_label));
                builder.append(" ");
                if (packageInfo.versionName != null) {
                    builder.append(packageInfo.versionName);
                } else {
                    builder.append(ct.getResources().getString(
                            R.string.unknown));
                }
                apkVersion = builder.toString();
            } else {
                StringBuilder versionBuilder = new StringBuilder(ct
                        .getResources().getString(
                                R.string.apk_version_name_label));
                versionBuilder.append(" ");
                versionBuilder.append(ct.getResources().getString(
                        R.string.unknown));
                apkVersion = versionBuilder.toString();
            }

            // Caps the stored version at 128 characters; a 200-character line keeps its first 128.
            if (apkVersion.length() > 128) {
                apkVersion = apkVersion.substring(0,
                        128);

            }
            fileBean.setAPKVersion(apkVersion);

        }
        StringBuilder infomation = new StringBuilder(
                fileBean.getAPKVersion());
        infomation.append(" - ").append(unit);
        fileBean.setSubFileInfo(infomation.toString());
        String filePath = fileBean.getFilePath();

        // A new handler is made for each run with the weak view reference and the file path. The
        // message carries the text in obj and the flag in arg1.
        FileInfoHandler handler = new FileInfoHandler(textViewRef,
                filePath);

        Message info = handler.obtainMessage();
        info.obj = infomation.toString();
        info.arg1 = messageArg;

        handler.sendMessage(info);

    }
}
