/*
 * Maps playback speed labels to rate factors, and maps video error codes to short toast messages.
 * showVideoError sorts a code into the online, play or network groups through the isXxxError
 * checks, in a fixed order.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.huawei.hidisk.common.R;

public class VideoUtil {
    /**
     * 解析速度。
     *
     * @param speed
     *            Speed.
     * @return 速度解析结果。
     */
    public static float parseSpeed(String speed) {
        // Calling equals on the literal makes a null label fall through to the 1.0 default instead
        // of throwing.
        if ("0.5X".equals(speed)) {
            return 0.5f;
        } else if ("0.75X".equals(speed)) {
            return 0.75f;
        } else if ("1.0X".equals(speed)) {
            return 1.0f;
        } else if ("1.25X".equals(speed)) {
            return 1.25f;
        } else if ("1.5X".equals(speed)) {
            return 1.5f;
        } else if ("1.75X".equals(speed)) {
            return 1.75f;
        } else if ("2.0X".equals(speed)) {
            return 2.0f;
        } else {
            // Any label not listed, such as "3.0X", plays at normal speed.
            return 1.0f;
        }
    }

    /**
     * 显示Toast消息。
     *
     * @param context
     *            上下文。
     * @param msgId
     *            消息的ID。
     */
    public static void showToast(Context context, int msgId) {
        ToastHelper.show(context, msgId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示错误消息。
     *
     * @param mContext
     *            上下文
     * @param error
     *            错误码。
     */
    public static void showVideoError(Context mContext, int error) {
        if (mContext == null) {
            // A null context is logged and no toast is shown.
            FilesLogger.i("VideoUtil", "mContext is null");
            return;
        }

        // Code 1001 shows no message at all.
        if (1001 != error) {
            if (isOnlineError(error)) {
                showToast(mContext, R.string.video_format_not_support_play_online);
            } else if (1099 == error) {
                showToast(mContext, R.string.play_video_error);
            } else if (isPlayError(error)) {
                showToast(mContext, R.string.play_video_error);
            } else if (isNetworkError(error)) {
                // A code that matches no group, such as 1300, shows nothing.
                showToast(mContext, R.string.invite_family_member_failed_net_disable);
            }
        }
    }

    /**
     * 判断它是在线错误还是不是。
     *
     * @param error
     *            错误码。
     * @return 判断它是在线错误还是不是。
     */
    public static boolean isOnlineError(int error) {
        // Only 1002, 1003 and 1004 count as online errors.
        if (1002 == error || 1003 == error || 1004 == error) {
            return true;
        }
        return false;
    }

    /**
     * 判断它是播放的错误还是不是。
     *
     * @param error
     *            错误码。
     * @return 判断它是播放的错误还是不是。
     */
    public static boolean isPlayError(int error) {
        // 1100, 1101, 1119 and 1120 count as play errors; codes between them, such as 1102, do
        // not.
        if (1100 == error || 1101 == error
                || 1119 == error
                || 1120 == error) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为网络错误或不是。
     *
     * @param error
     *            错误码。
     * @return 判断是否为网络错误或不是。
     */
    public static boolean isNetworkError(int error) {
        // Only 1201 and 1202 count as network errors.
        if (1201 == error || 1202 == error) {
            return true;
        }
        return false;
    }
}
