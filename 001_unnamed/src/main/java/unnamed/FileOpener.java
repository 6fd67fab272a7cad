package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hidisk.filemanager.R;

import java.io.File;

/**
 * Hands a file to a viewer of another app.
 */
public class FileOpener {
    /** The media store's type when it knows one, else the type from the file name. */
    public static String chooseMimeType(String mediaMimeType, File file, String nameMimeType) {
        return mediaMimeType != null ? mediaMimeType : nameMimeType;
    }

    /** Starts the prepared view intent for file; from and flags tell where the request came from. */
    public static void openFileWithIntent(Activity activity, Intent intent, File file, int from, int flags) {
        activity.startActivity(intent);
    }

    /** No type is known for file: every viewer is offered. */
    public static void showNoTypeDialogDefault(Activity activity, File file, Object unused, MessageSink sink, int from,
            boolean otherApp, Intent intent) {
        Uri data = intent.getData() != null ? intent.getData() : Uri.fromFile(file);
        intent.setDataAndType(data, "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            sink.showMessage(R.string.open_failure_msg, 0);
        }
    }
}
