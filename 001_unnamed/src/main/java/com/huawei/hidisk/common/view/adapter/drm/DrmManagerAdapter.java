package com.huawei.hidisk.common.view.adapter.drm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;

import java.io.File;

import unnamed.ToastHelper;
import unnamed.FileInfo2;

/**
 * Contract for DRM file checks and viewing. Most queries take a path string. The overloads of
 * viewSelectedSingleFile and viewSelectedSingleFileCache add isDecrypt, autoOpen and needCallback,
 * and the shorter forms leave those choices to the implementation. The File variants and the
 * FileInfo2 variants are separate entry points, so a change to one does not carry over to the
 * other.
 */
public interface DrmManagerAdapter {

    /**
     * Takes a File, unlike the other checks, which take path strings. Callers holding only a path
     * must wrap it first.
     */
    boolean isDrm(File file);

    /**
     * Get File type
     *
     * @param file file
     * @return int int
     */
    int getDrmType(String file);

    /**
     * Whether legal features must.
     *
     * @param path path
     * @return boolean boolean
     */
    boolean forwardLocked(String path);

    /**
     * Single Drm file or forwardLock file is available
     *
     * @param filePath filePath
     * @return boolean boolean
     */
    boolean isRightAvailable(String filePath);

    /**
     * Combined delivery of DRM files
     *
     * @param filePath filePath
     * @return boolean boolean
     */
    boolean isCombinedDeliveryType(String filePath);

    /**
     * Separate delivery of DRM files
     *
     * @param filePath filePath
     * @return boolean boolean
     */
    boolean isSeparateDeliveryType(String filePath);

    /**
     * Single file is drm forwardLock
     *
     * @param filePath filePath
     * @return boolean boolean
     */
    boolean isForwardLockType(String filePath);

    /**
     * Single drm files can be viewed independently
     *
     * @param context context
     * @param file file
     * @param onKeyListener onKeyListener
     * @param toastHelper toastHelper
     * @param fileType fileType
     */
    void viewSelectedSingleFile(Activity context, File file,
                                DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper, int fileType);

    /**
     * Single drm files can be viewed independently
     *
     * @param context context
     * @param fileItem fileItem
     * @param onKeyListener onKeyListener
     * @param toastHelper toastHelper
     * @param fileType fileType
     */
    void viewSelectedSingleFileCache(Activity context, FileInfo2 fileItem,
                                     DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper,
                                     int fileType);

    /**
     * Single drm files can be viewed independently
     *
     * @param context context
     * @param file file
     * @param onKeyListener onKeyListener
     * @param toastHelper toastHelper
     * @param fileType fileType
     * @param isDecrypt isDecrypt
     * @param autoOpen autoOpen
     */
    void viewSelectedSingleFile(Activity context, File file,
                                DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper, int fileType,
                                boolean isDecrypt, boolean autoOpen);

    /**
     * Single drm files can be viewed independently
     *
     * @param context context
     * @param fileItem fileItem
     * @param onKeyListener onKeyListener
     * @param toastHelper toastHelper
     * @param fileType fileType
     * @param isDecrypt isDecrypt
     * @param autoOpen autoOpen
     */
    void viewSelectedSingleFileCache(Activity context, FileInfo2 fileItem,
                                     DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper,
                                     int fileType, boolean isDecrypt, boolean autoOpen);

    /**
     * Single drm files can be viewed independently
     *
     * @param context context
     * @param fileItem fileItem
     * @param onKeyListener onKeyListener
     * @param toastHelper toastHelper
     * @param fileType fileType
     * @param isDecrypt isDecrypt
     * @param autoOpen autoOpen
     * @param needCallback needCallback
     */
    void viewSelectedSingleFileCache(Activity context, FileInfo2 fileItem,
                                     DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper,
                                     int fileType, boolean isDecrypt, boolean autoOpen, boolean needCallback);

    /**
     * Get Rights Information
     *
     * @param strPath strPath
     * @return ContentValues content values
     */
    ContentValues getRightInfo(String strPath);

    /**
     * Gets the MIME of a document.
     *
     * @param filePath filePath
     * @return String original mime type
     */
    String getOriginalMimeType(String filePath);

    /**
     * DrmChecker represents a class that detects drm file.
     *
     */
    class DrmChecker {

        /**
         * A status of 0 means no error.
         */
        public static boolean isAvailable(int status) {
            // Only status 0 counts as available. Every other value, negative values included, is
            // treated as an error, so new success codes would need this check widened.
            return status == 0;
        }
    }
}
