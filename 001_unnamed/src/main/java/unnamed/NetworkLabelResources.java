/*
 * Resolves once, at class load, which of each pair of string resource IDs to expose: the WLAN
 * wording when a system property holds one set value, the Wi-Fi wording otherwise. Each public int
 * constant stores the chosen ID, so callers read a constant instead of testing useWlanStrings
 * themselves. The constants are blank finals filled by static blocks.
 */
package unnamed;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hidisk.common.R;

/**
 * 网络相关文本的字符串资源，包括断开连接字符串，下载信息字符串，
 * 添加到传输列表字符串，下载按钮字符串，通知吐司字符串，上传信息字符串，网络异常字符串和播放字符串。
 * 根据是否使用 WLAN 叫法，在 WLAN 与 WiFi 版本之间选择。
 */
public class NetworkLabelResources {
    // ro.config.hw_optb 为 "156" 时使用 WLAN 叫法
    public static final boolean useWlanStrings = SystemPropertiesEx.get("ro.config.hw_optb", "").equals("156");

    /**
     * 断开连接文本资源
     * <p>
     * 这个变量用于存储断开连接时显示的文本资源
     * 如果useWlanStrings为真，则使用WLAN相关的文本资源，否则使用WiFi相关的文本资源
     */
    public static final int disconnectTextRes;
    /**
     * Declared here but assigned in a later static block, like the other constants.
     */
    public static final int addToTransListRes;

    static {
        // useWlanStrings is declared above every block that reads it, and static initializers run
        // in textual order, so each block sees its final value. An absent property yields the
        // empty default, which gives false and the Wi-Fi resources.
        int i;
        // 根据是否使用WLAN字符串来决定使用哪个文本资源
        if (useWlanStrings) {
            i = R.string.wlan_disconnect;
        } else {
            i = R.string.wifi_disconnect;
        }

        disconnectTextRes = i;
    }

    /**
     * 下载信息的字符串资源 ID。此变量根据是否使用WLAN字符串来确定使用哪个字符串资源 ID。
     */
    public static final int downloadInfoRes;

    static {
        int i;
        if (useWlanStrings) {
            i = R.string.download_wlan_info;
        } else {
            i = R.string.download_wifi_info;
        }
        downloadInfoRes = i;
    }

    /**
     * "添加到传输列表"的字符串资源。
     */
    static {
        if (useWlanStrings) {
            addToTransListRes = R.string.add_to_trans_list_wlan;
        } else {
            addToTransListRes = R.string.add_to_trans_list_wifi;
        }
    }
    /**
     * 下载按钮的字符串资源，useWlanStrings 为真时使用 WLAN 版本，否则使用 WiFi 版本。
     */
    static {
        int i;
        if (useWlanStrings) {
            i = R.string.button_download_for_wlan;
        } else {
            i = R.string.button_download_for_wifi;
        }
        downloadButtonRes = i;
    }

    /**
     * Java lets the block above assign this field by simple name before its declaration; reading
     * it there would not compile.
     */
    public static final int downloadButtonRes;
    public static final int notificationToastOffRes;


    static {
        int i;
        if (useWlanStrings) {
            i = R.string.setting_trans_wlan_notification_toast_off;
        } else {
            i = R.string.setting_trans_wifi_notification_toast_off;
        }
        notificationToastOffRes = i;
    }
    static {
        int i;
        // 根据是否使用 WLAN，选择不同的字符串资源 ID。
        if (useWlanStrings) {
            i = R.string.upload_wlan_info_simple_message;
        } else {
            i = R.string.upload_wifi_info_simple_message;
        }
        // 将字符串资源 ID 赋值给上传信息提示。
        uploadInfoRes = i;
    }
    public static final int uploadInfoRes;
    public static final int networkAnomalyRes;
    static {
        int i;
        if (useWlanStrings) {
            i = R.string.network_anomaly_wlan;
        } else {
            // The non-WLAN variant carries no Wi-Fi suffix in its name.
            i = R.string.network_anomaly;
        }
        networkAnomalyRes = i;
    }
    public static final int playingRes;

    static {
        int i;
        if (useWlanStrings) {
            i = R.string.playing_by_wlan;
        } else {
            i = R.string.playing_by_wifi;
        }
        playingRes = i;
    }
}
