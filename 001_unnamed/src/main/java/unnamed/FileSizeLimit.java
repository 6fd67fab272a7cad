package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.huawei.hidisk.common.R;

import java.io.File;

/**
 * The single-file size limit of cloud uploads. A file over the limit is refused while the limit
 * applies (enforce); a refusal with showTip tells the user.
 */
public final class FileSizeLimit {
    private FileSizeLimit() {
    }

    public static boolean checkLimit(Activity activity, File file, Handler handler, boolean showTip,
            boolean enforce) {
        long limit = SizeLimitConfig.getMaxFileSize();
        // A limit of 0 or less is not known yet, so nothing is refused.
        if (!enforce || file == null || limit <= 0 || file.length() <= limit) {
            return true;
        }
        FilesLogger.logInfo("FileSizeLimit", "file over the upload size limit");
        if (showTip && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> Toast.makeText(activity, R.string.clouddisk_upload_file_size_too_big,
                    Toast.LENGTH_SHORT).show());
        }
        return false;
    }
}
