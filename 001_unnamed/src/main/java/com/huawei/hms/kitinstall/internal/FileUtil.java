/*
 * Copies files named by local paths into content URIs through the context's content resolver, one
 * map entry at a time, and stops at the first entry that cannot be copied.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * 文件复制
 */
public class FileUtil {
    /**
     * 将各个工作目录下的组件复制到URI
     * 若未成功复制某一个组件，则退出循环
     * @param context 上下文
     * @param uriToPath 原路径到Uri的映射
     * @return 是否都复制成功
     */
    public synchronized static boolean copyKits(Context context, Map<String, Uri> uriToPath) {
    	// Null inputs fail at once, while an empty map copies nothing and returns true.
    	if(uriToPath == null || context == null) {
    		return false;
    	}
    	
        // Entries are handled in the map's iteration order, and a failure returns at once, so
        // files copied earlier stay written and later ones are never attempted.
        for (Map.Entry<String, Uri> entry: uriToPath.entrySet()) {
            File sourceFile = new File(entry.getKey());
            Uri targetUri = entry.getValue();
            // A missing source file or a null target URI counts as a failure for the whole call.
            if (sourceFile.exists() && targetUri != null) {
                FileInputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(sourceFile);
                    outputStream = context.getContentResolver().openOutputStream(targetUri);
                    // Copies in 1 KB chunks, so a 2500-byte file takes reads of 1024, 1024 and 452
                    // bytes before read returns -1.
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while((byteCount = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byteCount);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    Logger.w("kit_install_sdk","copyKits FileNotFoundException:" + e.getMessage());
                    return false;
                } catch (Exception e) {
                    // Any other exception from opening or writing also ends the call with false,
                    // and the finally block still closes both streams first.
                    Logger.w("kit_install_sdk", "copyKits error:" + e.getMessage());
                    return false;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.w("kit_install_sdk", "copyKits IOException:" + e.getMessage());
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Logger.w("kit_install_sdk", "copyKits IOException:" + e.getMessage());
                        }
                    }
                }
            } else {
                Logger.w("kit_install_sdk", "copyKits not exist:" + entry.getKey());
                return false;
            }
        }
        return true;
    }
}
