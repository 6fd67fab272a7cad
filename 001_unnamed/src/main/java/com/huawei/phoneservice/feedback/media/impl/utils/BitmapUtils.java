/*
 * Decodes images from a file path or content URI, re-encodes them as quality-100 JPEG and returns
 * Base64 text. It also sizes decoded bitmaps to fit a memory budget: calculateScaledSize combines
 * calculateInSampleSize with getMaxBitmapMemory and keeps doubling the sample size until the
 * ARGB_8888 byte count fits. The encode helpers log and return an empty string on failure.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import unnamed.FilesLogger;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.util.Base64;


import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

/**
 * 图片资源处理工具类
 */
public class BitmapUtils {

    /**
     * 计算图片缩放比例
     */
    public static int calculateInSampleSize(int width, int height) {
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }

        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = ((float) shortSide / longSide);
        // Near-square band: long side below 1664 gives 1, below 4990 gives 2, below 10240 gives 4,
        // else long/1280. E.g. 3000x4000 gives 2; exactly 4990 gives 4.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide >= 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // Aspect ratio from 0.5 to 0.5625, such as 3840x2160: the long side divided by 1280,
            // with a minimum of 1, giving 3.
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // Covers 2:1 and narrower. For example, 6000x3000 has scale 0.5, so 6000 / 2560 rounds
            // up to 3.
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    /**
     * 获取最大内存限制
     */
    public static long getMaxBitmapMemory() {
        // 动态检测内存（单位：字节）
        long totalMemory = Runtime.getRuntime().totalMemory();
        // The budget is capped at 100 MiB (104,857,600 bytes); below that, the runtime's current
        // total heap is used.
        return totalMemory > 100 * 1024 * 1024 ? 100 * 1024 * 1024 : totalMemory;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        ByteArrayOutputStream bos = null;
        try {
            if (bitmap != null) {
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                bos.close();
                byte[] bitmapBytes = bos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output. A null bitmap leaves the
                // result empty.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            FilesLogger.e("model_medias", "bmp2Base64Code error" + e.getMessage());
        } finally {
            closeQuietly(bos);
        }
        return result;
    }

    /**
     * 将指定URI的图片转换为Base64编码字符串
     */
    public static String uriToBase64(Uri uri, Application application) {
        ImageDecoder.Source source = ImageDecoder.createSource(application.getContentResolver(), uri);
        try {
            // Throwable is caught so that decode errors, including out-of-memory, end in an empty
            // string.
            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
            String base64Code = BitmapUtils.bitmapToBase64(bitmap);
            return base64Code;
        } catch (Throwable t) {
            FilesLogger.e("model_medias", "uri2Base64Code error" + t.getMessage());
        }
        return "";
    }

    /**
     * 将指定文件路径的图片转换为Base64编码字符串
     */
    public static String fileToBase64(String imagePath) {
        try {
            // decodeFile returns null for a missing or unreadable file, which bitmapToBase64 turns
            // into an empty string.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            String base64Code = BitmapUtils.bitmapToBase64(bitmap);
            return base64Code;
        } catch (Throwable t) {
            FilesLogger.e("model_medias", "file2Base64Code error" + t.getMessage());
        }
        return "";
    }

    public static void closeQuietly(Closeable closeable) {
        // The instanceof test also rejects null, and any exception from close is swallowed.
        if (closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * 动态计算图片缩放比例和内存优化
     */
    public static int[] calculateScaledSize(int width, int height) {

        if (width == 0 && height == 0) {
            return new int[]{-1, -1};
        }
        int inSampleSize = calculateInSampleSize(width, height);

        // 动态内存阈值检测
        long maxMemory = getMaxBitmapMemory();

        // 动态调整循环逻辑
        boolean calculateSuccess = false;
        int newWidth = -1;
        int newHeight = -1;
        // For example, 8000x6000 starts at sample size 4, giving 2000x1500 or 12,000,000 bytes,
        // which fits under 100 MiB. If totalMemory were 10 MiB, the sample size would double to 8,
        // and 1000x750 would fit.
        while (!calculateSuccess) {
            newWidth = width / inSampleSize;
            newHeight = height / inSampleSize;
            long bitmapSize = newWidth * newHeight * 4; // ARGB_8888 每像素4字节
            if (bitmapSize > maxMemory) {
                inSampleSize *= 2;
            } else {
                calculateSuccess = true;
            }
        }
        return new int[]{newWidth, newHeight};
    }
}
