/*
 * Formats a millisecond duration as clock-style text with an optional leading minus sign.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import java.util.Locale;

/**
 * 时间转换工具
 */
public class DurationUtils {

    /**
     * 格式化时长为 HH:MM:SS / MM:SS
     */
    public static String formatDuration(long durationMs) {
        // 处理负值
        String sign = (durationMs < 0) ? "-" : "";
        durationMs = Math.abs(durationMs);

        //四舍五入到秒
        long totalSec = (durationMs + 500) / 1000;

        // 59,500 ms rounds to 60 s and prints 01:00. 3,725,400 ms is 3725 s and prints 1:02:05,
        // with hours unpadded.
        long sec = totalSec % 60;
        long min = (totalSec / 60) % 60;
        long hr = totalSec / 3600;

        // 格式化输出（根据是否有小时选择格式）
        if (hr > 0) {
            return String.format(Locale.getDefault(), "%s%d:%02d:%02d", sign, hr, min, sec);
        } else {
            return String.format(Locale.getDefault(), "%s%02d:%02d", sign, min, sec);
        }
    }
}
