/*
 * Tracks two values for each text link id in the TextLinkSP preferences: how often the link was
 * closed and when it may next be shown. recordUndisplay raises the close count and moves the
 * next-show time forward by the configured number of days, or by a fixed large offset once the
 * close limit is reached. canShow compares that stored time with the current clock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 记录已关闭文本链的设置，以文本链 id 为前缀
 * id_unDisplayOfTimes: 已关闭次数
 * id_nextShowTime: 下次可展示的时间
 */
public class TextLinkUtil {

    /**
     * 清除保存的文本展示数据
     */
    public static void clearTextLinkCache() {
        SharedPreferences.Editor edit = PrefsUtil.getSharedPreferences(AppContext2.getContext(), "TextLinkSP").edit();
        if (edit != null) {
            // commit writes synchronously, so the cleared values are gone before this method
            // returns.
            edit.clear();
            edit.commit();
        }
    }

    public static void recordUndisplay(Context context, TextLinkItem textLinkDto) {
        if (context == null || TextUtils.isEmpty(textLinkDto.getId()) || !DeviceUtils.isUserUnlocked(context)) {
            FilesLogger.e("TextLinkUtil", "context is null or id is empty or user is locked");
            return;
        }
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, "TextLinkSP");
        if (sp == null) {
            FilesLogger.e("TextLinkUtil", "sp is null");
            return;
        }

        int file = sp.getInt(textLinkDto.getId() + "_unDisplayOfTimes", 0);
        file++;
        long inmillis;
        // The count has already been incremented here. With a limit of 3 and 7 close days, the
        // first two closes each delay by 604,800,000 ms, and the third uses the fixed large
        // offset.
        if (file < textLinkDto.getUndisplayOfTimes()) {
            inmillis = System.currentTimeMillis() + textLinkDto.getDisplayOfCloseDays() * 1000L * 3600L * 24L;//关闭后指定天数内不再展示
        } else {
            inmillis = System.currentTimeMillis() + 3079296000000L;//已关闭，不再展示
        }

        sp.edit().putInt(textLinkDto.getId() + "_unDisplayOfTimes", file).putLong(textLinkDto.getId() + "_nextShowTime", inmillis).commit();
    }

    /**
     * 检查文本链是否展示
     */
    public static boolean canShow(Context context, TextLinkItem textLinkDto) {
        if (context == null || TextUtils.isEmpty(textLinkDto.getId()) || !DeviceUtils.isUserUnlocked(context)) {
            FilesLogger.e("TextLinkUtil", "context is null or id is empty or user is locked");
            return false;
        }
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, "TextLinkSP");
        if (sp == null) {
            return false;
        }
        // A missing entry reads as 0, so a link that was never closed is shown.
        long inmillis = sp.getLong(textLinkDto.getId() + "_nextShowTime", 0);
        if (inmillis < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }
}
