/*
 * Wraps the system clipboard service to clear it, write plain text under a fixed label, and read
 * back the first clip item as text. Reads can skip clips that carry this class's own label, so
 * text copied here can be told apart from text copied by other apps. getClipLabel is the shared
 * helper that getClipText uses for that check.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtil {
    /**
     * Label attached by copyText and matched by getClipText when excludeMy is true.
     */
    private static final String LABEL_FILE_MANAGER_COPY = "FileManagerCopy";

    private static final String TAG = "ClipboardUtil";

    /**
     * 清空剪贴板
     *
     * @param context 上下文
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Any exception from the clipboard service is logged and swallowed, so callers never
            // see a failure.
            try {
                clipboardManager.setPrimaryClip(clipboardManager.getPrimaryClip());
                clipboardManager.setText(null);
            } catch (Exception e) {
                FilesLogger.e(TAG, "clearClipboard error: " + e.toString());
            }
        }
    }

    /**
     * 拷贝内容到剪贴板
     *
     * @param context 上下文
     * @param content 内容
     */
    public static void copyText(Context context, String content) {
        // Null or empty content is ignored and the clipboard is left unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // setText writes a trimmed plain-text clip, but the next setPrimaryClip replaces it, so
        // the clip ends up holding the untrimmed content under the label.
        clipboardManager.setText(content.trim());
        clipboardManager.setPrimaryClip(ClipData.newPlainText(LABEL_FILE_MANAGER_COPY, content));
    }

    /**
     * 获取剪贴板内容
     *
     * @param context 上下文
     * @param excludeMy 是否排除来源应用是文件管理器自身
     * @return 获取内容，无效内容返回null
     */
    public static String getClipText(Context context, boolean excludeMy) {
        String result = null;
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return null;
        }

        // Null is returned both when the service is missing and when there is no clip, so callers
        // cannot tell these cases apart.
        if (!clipboardManager.hasPrimaryClip()) {
            return result;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return null;
        }

        // A clip is treated as this class's own copy only when its label equals
        // LABEL_FILE_MANAGER_COPY exactly.
        if (excludeMy) {
            CharSequence label = getClipLabel(clipData);
            if (label != null && label.equals(LABEL_FILE_MANAGER_COPY)) {
                return null;
            }
        }

        // Only the first item is read; coerceToText also turns URI or intent items into text, and
        // a clip with zero items gives null.
        if (clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return null;
            }
            CharSequence text = item.coerceToText(context);
            if (text != null) {
                result = text.toString();
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 获取剪贴板标签
     *
     * @param clipData 剪贴板内容
     * @return 获取标签
     */
    public static CharSequence getClipLabel(ClipData clipData) {
        ClipDescription clipDescription = clipData.getDescription();
        if (clipDescription != null) {
            return clipDescription.getLabel();
        } else {
            return null;
        }
    }
}
