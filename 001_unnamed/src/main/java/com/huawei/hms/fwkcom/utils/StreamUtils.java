package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/*
 * Reading data util
 */
public class StreamUtils {

    /* class tag */
    public static final String TAG = "StreamUtils";

    /**
     * Read data from the file input stream, the output is byte array
     *
     * @param inputStream file input stream
     * @return Byte type data from the file
     */
    public static byte[] readRawToBytes(InputStream inputStream) {
        // A null stream yields an empty array, not null.
        if (inputStream == null) {
            Logger.e(TAG, "Invalid inputstream");
            return new byte[0];
        }

        byte[] buffer;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // Reads in 32 KB chunks until end of stream. The stream is not closed here; the caller
            // owns it.
            buffer = new byte[32768];
            int result;
            while ((result = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, result);
            }
            byteArrayOutputStream.flush();
            buffer = byteArrayOutputStream.toByteArray();
        } catch (IOException ioException) {
            // Any read error discards the partial data and returns an empty array.
            Logger.w(TAG, "local config file is not exist.", ioException);
            return new byte[0];
        }
        return buffer;
    }

    /**
     * Read data from the file input stream, the output is a UTF-8 string
     *
     * @param inputStream file input stream
     * @return String type data from the file
     */
    public static String readRawToString(InputStream inputStream) {
        if (inputStream == null) {
            Logger.e(TAG, "Invalid inputstream");
            return null;
        }
        String byteStr = null;
        byte[] byteArray = readRawToBytes(inputStream);
        // Empty content and read failure both give null, the same as a null stream.
        if (byteArray.length > 0) {
            byteStr = new String(byteArray, StandardCharsets.UTF_8);
        }
        return byteStr;
    }

}
