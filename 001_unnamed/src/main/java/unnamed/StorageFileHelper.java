/*
 * Static and instance helpers for storage, media and package information used by the UI layer. The
 * space queries return 0 unless the current activity passes the storage permission check.
 * createStorageInfo combines them into a StorageItem with per-mille progress and a "used / total"
 * label. Media durations come from a given time, then from the MediaStore video or audio tables,
 * then from a MediaPlayer probe, and are formatted as elapsed time. APK archives are read into
 * ApkInfo holders, and drawables are drawn into plain or rounded bitmaps.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hidisk.common.R;

import java.io.File;

public class StorageFileHelper {
    /**
     * Returns free bytes at path, or 0 when the current activity lacks storage permission, when
     * path is null, or when StatFs rejects the path (the error is logged).
     */
    public static long getAvailableSpace(String path) {
        long space = 0;
        if (!StoragePermissionChecker.getInstance().hasPermission(ActivityCallbacks.getCurrentActivity())) {
            return 0;
        }
        if (path != null) {
            try {
                StatFs sf = new StatFs(path);
                // Both factors are widened to long before multiplying, because 1,000,000 blocks of
                // 4096 bytes is 4,096,000,000, which would overflow an int product.
                space = ((long) sf.getAvailableBlocks()) * ((long) sf.getBlockSize());
                FilesLogger.w("FileHelperUtil", "getAvailableStorageSpace" + space);
            } catch (IllegalArgumentException e) {
                FilesLogger.e("FileHelperUtil", "getAvailableStorageSpace " + e.toString());
            }
        }
        return space;
    }

    /**
     * Resolves the external storage directory. Returns null when the directory or its path is
     * missing or empty, and the path itself when it is a directory. Falls back to the fixed
     * default path when it is not a directory or a lookup throws.
     */
    public static String getStoragePath() {
        try {
            File file = Environment.getExternalStorageDirectory();
            if (file == null || file.getPath() == null || file.getPath().isEmpty()) {
                return null;
            }
            String storagePath = file.getPath();
            if (FileUtils.getFileByPath(storagePath).isDirectory()) {
                return storagePath;
            }
        } catch (Exception e) {
            FilesLogger.e("FileHelperUtil", "get storage path error: " + e.toString());
        }
        return "/storage/emulated/0";
    }

    public int getProgress(StorageItem storageItem) {
        return storageItem.getProgress();
    }

    public String getFilePath(FileInfo2 fileInfo) {
        return fileInfo.getFilePath();
    }

    public Activity getCurrentActivity() {
        return ActivityCallbacks.getCurrentActivity();
    }

    /**
     * Builds a StorageItem for one volume. The priority-0 volume takes its total from the parsed
     * total storage string, or 0 when that string is empty. Other volumes get their total from
     * StatFs through getTotalSpace. Free space comes from getAvailableSpace in both cases.
     */
    public StorageItem createStorageInfo(StorageVolumes.StorageVolumeItem entry, Context context) {
        StorageItem storageItem = new StorageItem();
        String path = entry.getPath();
        storageItem.setLabel(entry.getLabel());
        storageItem.setPath(entry.getPath());
        storageItem.setPriority(entry.getPriority());
        long prePeat = 0;
        long ableFree = 0;
        long total = 0;
        long used = 0;
        if (entry.getPriority() == 0) {
            String totalStorage = HiDiskCommonUtil.getTotalStorageString();
            if (!TextUtils.isEmpty(totalStorage)) {
                total = HiDiskCommonUtil.parseStorageSize(totalStorage);
            } else {
                total = 0;
            }
            ableFree = getAvailableSpace(path);
            // used can go negative when total is 0 or smaller than the free space; the guard below
            // then leaves progress at 0.
            used = total - ableFree;
        } else {
            total = getTotalSpace(path);
            ableFree = getAvailableSpace(path);
            used = total - ableFree;
        }
        // Progress in per mille of the total space.
        if (total > 0 && used > 0) {
            // Example: 30 GB used of 120 GB gives 30 * 1000 / 120 = 250. Multiplying before
            // dividing keeps the fraction, and long arithmetic keeps byte counts from overflowing.
            prePeat = (used * 1000) / total;
        }
        int progress = (int) prePeat;
        HiDiskCommonUtil.asLong(used);
        String usedStr = context.getString(
            R.string.iw_ltr_arab_escape,
            CommonUtil.formatSize(context, used)
            );
        HiDiskCommonUtil.asLong(total);
        String totleStr = context.getString(
            R.string.iw_ltr_arab_escape,
            CommonUtil.formatSize(context, total
        ));
        // The label reads as the formatted used size, a slash, then the formatted total, each
        // wrapped by the same string resource.
        StringBuilder sizeText = new StringBuilder(usedStr);
        sizeText.append(" / ").append(totleStr);

        storageItem.setSizeText(sizeText.toString());
        storageItem.setProgress(progress);
        storageItem.setPath(path);
        return storageItem;
    }

    /**
     * Below API level M this returns the fixed default without touching the file system; from M on
     * it defers to getStoragePath, which can return null.
     */
    public static String getStoragePathOrDefault() {
        String storagePath = "/storage/emulated/0";
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? storagePath : getStoragePath();
    }

    /**
     * Probes the file with a MediaPlayer and returns its duration in milliseconds, or 0 when
     * creation fails or throws. The player is released right after reading so it does not keep
     * native resources.
     */
    public static long getMediaDuration(Context context, File mediaFile) {
        long duration = 0;
        Uri uri = Uri.fromFile(mediaFile);
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(context, uri);
        } catch (Exception e) {
            FilesLogger.e("FileHelperUtil", "get duration error: " + e.toString());
        }
        if (mp != null) {
            duration = mp.getDuration();
            mp.release();
        }

        return duration;
    }

    /**
     * Follows the same permission and null rules as getAvailableSpace but counts all blocks rather
     * than free ones. Paths under the /ui_smb_root prefix return 0 before StatFs is tried.
     */
    public long getTotalSpace(String path) {
        long sum = 0;

        if(!StoragePermissionChecker.getInstance().hasPermission(ActivityCallbacks.getCurrentActivity())) {
            return 0;
        }

        if (path != null) {
            if (path.startsWith("/ui_smb_root")) {
                return sum;
            }

            try {
                StatFs sf = new StatFs(path);
                long blocks = (long) sf.getBlockCount();
                sum = blocks * ((long) sf.getBlockSize());
                FilesLogger.w("FileHelperUtil", "getTotalStorageSpace" + sum);
            } catch (IllegalArgumentException e) {
                FilesLogger.e("FileHelperUtil", "getTotalStorageSpace " + e.toString());
            }
        }

        return sum;
    }

    /**
     * Returns the larger of the default display's width and height in pixels, so the result is the
     * same in portrait and landscape. Returns 0 when the activity, window manager or display is
     * missing.
     */
    public static int getScreenLongSide(Activity mActivity) {
        if (mActivity == null) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mActivity.getSystemService("window");
        if(wm == null) {
            return 0;
        }

        Display display = wm.getDefaultDisplay();

        if(display == null) {
            return 0;
        }

        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        return width > height ? width : height;
    }

    /**
     * Plain holder filled by getApkInfo. The static accessors take the holder explicitly, and the
     * static setters return the value they assigned.
     */
    public static class ApkInfo {
        public String appName;
        public String versionName;
        public Drawable icon;
        public String versionInfo;

        public String getAppName() {
            return this.appName;
        }

        public String getVersionName() {
            return this.versionName;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        // No-op.
        public void setVersionInfo(String versionInfo) {}

        public static String getVersionName(ApkInfo apkInfo){
            return apkInfo.versionName;
        }
        /**
         * Unlike the instance setVersionInfo, this one stores the value.
         */
        public static String setVersionInfo(ApkInfo apkInfo, String versionInfo){
            apkInfo.versionInfo = versionInfo;
            return versionInfo;
        }

        public static String getAppName(ApkInfo apkInfo) {
            return apkInfo.appName;
        }

        public static String setAppName(ApkInfo apkInfo, String appName) {
            apkInfo.appName = appName;
            return appName;
        }

        public static String setVersionName(ApkInfo apkInfo, String versionName) {
            apkInfo.versionName = versionName;
            return versionName;
        }

        public static Drawable getIcon(ApkInfo apkInfo){
            return apkInfo.icon;
        }

        public static Drawable setIcon(ApkInfo apkInfo, Drawable drawable) {
            apkInfo.icon = drawable;
            return drawable;
        }
    }

    /**
     * Reads the label, version and icon from an APK file that need not be installed. When the
     * archive cannot be parsed, the strings are set to empty and the icon stays null. Any
     * exception is logged and the holder is returned with whatever was set before it, so some
     * fields may remain null.
     */
    public static ApkInfo getApkInfo(Context context, String apkFilePath) {
        ApkInfo apkinfo = new ApkInfo();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, 1);
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null) {
                    // Pointing publicSourceDir at the archive lets the package manager load the
                    // label and icon resources from that file.
                    applicationInfo.publicSourceDir = apkFilePath;
                }
                ApkInfo.setAppName(apkinfo, pm.getApplicationLabel(applicationInfo).toString());

                if (packageInfo.versionName == null) {
                    ApkInfo.setVersionName(apkinfo, "");
                    ApkInfo.setVersionInfo(apkinfo, "");
                } else {
                    // Example: versionName "2.1" yields a versionName of the localized label, a
                    // space and 2.1, and a versionInfo of that same text in parentheses.
                    StringBuilder sb = new StringBuilder(
                        context.getResources().getString(R.string.apk_version_name_label)
                    );
                    sb.append(" ").append(packageInfo.versionName);
                    ApkInfo.setVersionName(apkinfo, sb.toString());
                    ApkInfo.setVersionInfo(apkinfo, "(" + ApkInfo.getVersionName(apkinfo) + ")");
                }
                ApkInfo.setIcon(apkinfo, pm.getApplicationIcon(applicationInfo));
                if (ApkInfo.getIcon(apkinfo) != null) {
                    FilesLogger.i("FileHelperUtil", ApkInfo.getAppName(apkinfo)
                        + "  apk Height: " + ApkInfo.getIcon(apkinfo).getIntrinsicHeight()
                        + "     apk Width:" + ApkInfo.getIcon(apkinfo).getIntrinsicWidth());
                }
            } else {
                ApkInfo.setAppName(apkinfo, "");
                ApkInfo.setVersionName(apkinfo, "");
                ApkInfo.setVersionInfo(apkinfo, "");
            }
        } catch (Exception e) {
            FilesLogger.e("FileHelperUtil", "getApkInfo(Context context, String apkFilePath): " + e.toString());
        }

        return apkinfo;
    }

    /**
     * Draws the drawable scaled to exactly width by height. Returns null, with a log, when either
     * size is zero or negative.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap.Config config;
        if (width <= 0 || height <= 0) {
            FilesLogger.e("FileHelperUtil", "drawableToBitmap width and height must be > 0");
            return null;
        }

        // Drawables reporting opacity -1 get RGB_565, which has no alpha channel and half the
        // memory per pixel; any other opacity uses ARGB_8888 so transparency survives.
        if (drawable.getOpacity() != -1) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // setBounds stretches the drawable to fill the whole bitmap before drawing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the duration text for a media file, or null when context or file is null. A positive
     * time is used as is. Otherwise the MediaStore lookup runs first, and the slower MediaPlayer
     * probe runs only when the lookup yields 0.
     */
    public static String getTimeSegment(Context context,File file,long time) {
        if (context == null) {
            FilesLogger.e("FileHelperUtil", "get getTimeSegment error");
            return null;
        }

        if (file == null) {
            FilesLogger.e("FileHelperUtil", "get getTimeSegment error");
            return null;
        }
        long duration = time;
        if (duration <= 0) {
            try {
                duration = getDurationFromDb(context, file);
                if (duration == 0) {
                    duration = getMediaDuration(context, file);
                }
            } catch (Exception e) {
                FilesLogger.e("FileHelperUtil", "getTimeSegment error : " + e.toString());
            }
        }

        // Example: a time of 125000 ms formats as 02:05, while a duration still 0 after both
        // lookups formats as the unknown string.
        return formatDuration(duration);
    }

    /**
     * Looks up the file's duration in milliseconds by its path in the MediaStore video table,
     * falling back to the audio table when the video query returns no rows. Returns 0 when neither
     * table matches or any step throws, including a missing duration column.
     */
    public static long getDurationFromDb(Context context, File file) {
        long duration = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String selection = "_data=? ";
            String[] selectionArgs = new String[]{PathUtils.getPathString(file)};
            cursor = resolver.query(uri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() == 0) {
                // The empty video cursor is closed before being replaced, since the finally block
                // closes only whichever cursor is current.
                AppUtils.closeWithLog(cursor,"FileHelperUtil", "getDurationFromDB cursor");
                cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection,
                        new String[]{PathUtils.getPathString(file)}, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
            }
        } catch (Exception e) {
            FilesLogger.e("FileHelperUtil", "get duration error: " + e.toString());
        } finally {
            AppUtils.closeWithLog(cursor,"FileHelperUtil", "getDurationFromDB finally cursor");
        }

        return duration;
    }

    /**
     * Takes milliseconds; zero or a negative value gives the localized unknown string from the
     * application context held by AppManager.
     */
    public static String formatDuration(long duration) {
        String result;
        if (duration <= 0) {
            result = AppManager.getInstance().getContext().getString(R.string.unknown);
        } else {
            // Integer division truncates to whole seconds, so 1999 ms shows as 00:01 and 3,723,000
            // ms as 1:02:03.
            result = DateUtils.formatElapsedTime(duration / 1000);
        }
        return result;
    }

    /**
     * Draws the drawable at its intrinsic size, choosing the bitmap format by the same opacity
     * rule as the sized overload; null in gives null out.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Produces a copy of the drawable with corners rounded by radius rx in both directions, or
     * null when the drawable is null.
     */
    public static Bitmap drawableToRoundBitmap(Drawable drawable, int rx) {
        Bitmap bitmapIn = drawableToBitmap(drawable);
        if (bitmapIn == null) {
            return null;
        }
        int height = bitmapIn.getHeight();
        int width = bitmapIn.getWidth();
        Matrix matrix = new Matrix();
        // The output is ARGB_8888 so the area outside the rounded rectangle stays transparent even
        // when the source bitmap has no alpha.
        Bitmap bitmapOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapOut);
        Paint paint = new Paint(1);
        // The shader paints the source pixels through the rounded rectangle. With the identity
        // matrix they map one to one, and CLAMP only matters beyond the bitmap's edges.
        Shader mBitmapShader = new BitmapShader(bitmapIn, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapShader.setLocalMatrix(matrix);
        paint.setShader(mBitmapShader);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), (float) rx, (float) rx, paint);
        return bitmapOut;
    }

}
