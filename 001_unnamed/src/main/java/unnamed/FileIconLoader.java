package unnamed;

import android.content.pm.PackageManager;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import huawei.widget.HwProgressBar;

import java.io.File;

/**
 * Fills the quick-access rows: the storage rows' used space, the recycle bin's size and the
 * source apps' icons.
 */
public class FileIconLoader {
    public static void setSubInfoText(TextView subInfo, FileItem item, String text, boolean visible) {
        subInfo.setText(text);
    }

    /** "used / total" of the volume that holds the row's folder, and the bar at the used share. */
    public static void loadStorageInfo(TextView subInfo, HwProgressBar usedSpaceBar, FileItem item) {
        File dir = new File(item.getPath());
        if (!dir.exists()) {
            subInfo.setText("");
            return;
        }
        StatFs stat = new StatFs(dir.getPath());
        long total = stat.getTotalBytes();
        long used = total - stat.getAvailableBytes();
        subInfo.setText(Formatter.formatFileSize(subInfo.getContext(), used) + " / "
                + Formatter.formatFileSize(subInfo.getContext(), total));
        usedSpaceBar.setMax(100);
        usedSpaceBar.setProgress(total <= 0 ? 0 : (int) (used * 100 / total));
    }

    /** The size of what the recycle bin holds, when its folder is there. */
    public static void loadRecycleInfo(TextView subInfo, FileItem item, boolean forceUpdate) {
        File dir = new File(item.getPath());
        if (dir.isDirectory()) {
            subInfo.setText(Formatter.formatFileSize(subInfo.getContext(), sizeOf(dir)));
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** The icon of the installed app of the source; an app that is not there leaves the view. */
    public static void loadAppIcon(String pkgName, String iconName, ImageView iconView) {
        PackageManager pm = iconView.getContext().getPackageManager();
        try {
            iconView.setImageDrawable(pm.getApplicationIcon(pkgName));
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.logInfo("FileIconLoader", "no app for source " + pkgName);
        }
    }
}
