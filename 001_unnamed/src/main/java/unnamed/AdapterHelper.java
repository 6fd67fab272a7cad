/*
 * Binds file-list rows from FileInfo2 entries: summary text, placeholder and thumbnail images, app
 * icons, durations and the bookmark mark. Anything already cached on the entry is shown at once,
 * and background tasks are queued for the rest. Text goes through setFileInfo to setDirectoryInfo
 * or setRegularFileInfo, and these use dispatchLoad to choose a queue based on whether the file is
 * a Samba file or an .apk. Thumbnails go through loadThumbnailView, which picks a small
 * ThumbnailTask, a BigThumbnailLoadTask on the shared pool, or loadThumbnailInBackground. The
 * locale flags are handed to each DirInfoTask, so refreshLocale must run after a locale change.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.Calendar;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdapterHelper {
    // 当前Resources
    public static Resources resources = AppManager.getInstance().getContext().getResources();

    // 英语区域，用于文件名小写转换
    public static final Locale ENGLISH_LOCALE = new Locale("en");

    // 线程池
    public static ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * The four locale values below are set by the static block and again by refreshLocale.
     */
    public static String localeString;
    public static boolean isChinese;
    public static boolean isRussian;
    public static String language;

    static {
        language =  Locale.getDefault().getLanguage();
        String currentLocale=Locale.getDefault().toString();
        localeString = currentLocale;
        // isChinese needs the full locale string zh_CN or zh_CN_#Hans, compared ignoring case, so
        // zh_TW or a bare zh gives false; isRussian checks only the language, so both ru_RU and
        // ru_UA give true.
        isChinese =
                currentLocale.equalsIgnoreCase("zh_CN") || currentLocale.equalsIgnoreCase("zh_CN_#Hans");
        isRussian = language.equalsIgnoreCase("ru");
    }


    /**
     * Queues a FileSizeTextUpdater through FileDeleter.executeTag; a null view or entry, or
     * forceSync set to true, means nothing is done at all.
     */
    public static void setFileTagAsync(TextView tagName, FileInfo2 fileInfo2, boolean forceSync) {
        if (fileInfo2 == null) {
            return;
        }
        if (tagName == null) {
            return;
        }
        if (!forceSync) {
            FileDeleter.executeTag(new FileSizeTextUpdater(fileInfo2, tagName));
        }
    }

    /**
     * Shows the cached summary, or clears the text of a root entry that has none, then sets the
     * bar from the file category and queues a summary-only FileInfoCalculateTask that also
     * receives the bar.
     */
    public static void bindFileInfoWithProgress(TextView ft, HwProgressBar progressBar, FileInfo2 fileInfo) {
        if ((fileInfo == null) || (ft == null)) {
            return;
        }
        String info = fileInfo.getSubFileInfo();
        if (info != null) {
            ft.setText(info);
        } else if (fileInfo.isRoot()) {
            ft.setText("");
        }
        if (progressBar != null) {
            ProgressBarHelper.setProgress(progressBar, fileInfo.getFileCategory2(), ft.getContext());
        }
        FileInfoCalculateTask infoTaskNew = new FileInfoCalculateTask(
                fileInfo, fileInfo.getPosition(), ft, false);
        infoTaskNew.setSummaryOnly(true);
        if (progressBar != null) {
            infoTaskNew.setProgressBar(progressBar);
        }

        dispatchLoad(fileInfo, infoTaskNew, ft, false);
    }


    /**
     * Queues a summary-only FileInfoCalculateTask built from the entry alone, with no TextView
     * attached.
     */
    public static void submitQuickTask(FileInfo2 fileInfo) {
        if (fileInfo == null) {
            return;
        }
        FileInfoCalculateTask task = new FileInfoCalculateTask(fileInfo, true);
        task.setSummaryOnly(true);
        FileDeleter.execute(task);
    }


    /**
     * With no cached summary the view keeps whatever text it had; the task is queued whether or
     * not a summary was cached.
     */
    public static void bindSubFileInfo(TextView ft, FileInfo2 fileInfo) {
        if ((fileInfo == null) || (ft == null)) {
            return;
        }
        String info = fileInfo.getSubFileInfo();
        if (info != null) {
            ft.setText(info);
        }
        FileInfoCalculateTask infoTaskNew = new FileInfoCalculateTask(fileInfo, fileInfo.getPosition(),
                ft, false);
        dispatchLoad(fileInfo, infoTaskNew, ft, false);
    }

    /**
     * A task is queued only when the cached summary is null or empty, and the calendar is passed
     * on to that task.
     */
    public static void setDateInfo(TextView ft, FileInfo2 fileInfo, Calendar calendar) {
        if (fileInfo == null) {
            return;
        }
        String info = fileInfo.getSubFileInfo();
        if (ft == null) {
            return;
        }
        if (!TextUtils.isEmpty(info)) {
            ft.setText(info);
        } else {
            FileInfoCalculateTask infoTaskNew = new FileInfoCalculateTask(fileInfo, fileInfo.getPosition(),
                    ft, false, calendar);
            dispatchLoad(fileInfo, infoTaskNew, ft, false);
        }
    }


    /**
     * fileInfo must be non-null, since isDirectory is called before either branch checks for null;
     * canOpenFile reaches only the directory branch and isShowRootDir only the regular one.
     */
    public static void setFileInfo(TextView ft, FileInfo2 fileInfo,
                                   String fileNum, boolean isSelfRoot, String canOpenFile, boolean isShowRootDir, boolean isSearch) {
        if (fileInfo.isDirectory()) {
            setDirectoryInfo(ft, fileInfo, fileNum, isSelfRoot, canOpenFile, isSearch);
        } else {
            setRegularFileInfo(ft, fileInfo, fileNum, isSelfRoot, isShowRootDir, isSearch);
        }
    }

    /**
     * ft is not checked here, so it must be non-null whenever a summary is cached or a task is
     * queued.
     */
    public static void setDirectoryInfo(TextView ft, FileInfo2 fileInfo,
                                        String fileNum, boolean isSelfRoot, String canOpenFile, boolean isSearch) {
        if (fileInfo == null) {
            return;
        }
        String info = fileInfo.getSubFileInfo();
        if (info != null) {
            if (isSearch) {
                // In search results the summary is prefixed with the subtitle, for example
                // "Downloads - 3 items".
                ft.setText(fileInfo.getSubtitle() + " - " + info);
            } else {
                ft.setText(info);
            }
        } else {
            // A self-root entry with no cached summary keeps its text, and no task is queued for
            // it.
            if (isSelfRoot) {
                return;
            }
            // Receives the current isRussian and isChinese values, so these must already reflect
            // the active locale.
            DirInfoTask dirInfoTask = new DirInfoTask(null, fileInfo, fileInfo.getPosition(), ft, canOpenFile,
                    isRussian, isChinese, isSearch, false);
            dispatchLoad(fileInfo, dirInfoTask, ft, isSearch);

        }
    }

    public static void setRegularFileInfo(TextView ft, FileInfo2 fileInfo,
                                          String fileDirNum, boolean isSelfRoot, boolean isShowRootDir, boolean isSearch) {
        if (fileInfo == null) {
            return;
        }
        String info = fileInfo.getSubFileInfo();

        if (ft == null) {
            return;
        }
        // A cached summary wins; otherwise fileDirNum is shown as placeholder text while the
        // calculation is queued.
        if (!TextUtils.isEmpty(info)) {
            setTextWithDuration(ft, fileInfo, isSearch, info);
        } else {
            if (fileInfo.isRoot()) {
                // A root entry shows the placeholder only for the /ui_smb_root path with
                // isShowRootDir set; any other root keeps its text, while a non-root entry shows
                // it whenever isShowRootDir is set.
                if (("/ui_smb_root".equals(fileInfo.getFilePath())) && (isShowRootDir)) {
                    ft.setText(fileDirNum);
                }
            } else if (isShowRootDir) {
                ft.setText(fileDirNum);
            }
            if (!isSelfRoot) {
                FilesLogger.i("AdapterHandlerHelper", "file tag = " + ft.getTag());
                FileInfoCalculateTask infoTaskNew = new FileInfoCalculateTask(fileInfo, fileInfo.getPosition(),
                        ft, isSearch);
                dispatchLoad(fileInfo, infoTaskNew, ft, isSearch);

            }
        }
    }

    /**
     * Outside search the summary is shown unchanged. In search it becomes subtitle, " - ",
     * summary, and a further " - " with the formatted duration, but only for a video (type 2 or a
     * video MIME type) that has a nonzero duration and is not big. For example, "Movies - 12 MB -
     * " followed by the formatted duration.
     */
    public static void setTextWithDuration(TextView ft, FileInfo2 fileInfo, boolean isSearch, String info) {
        if (isSearch) {
            MimeType mimeType = MimeTypeUtils.getMimeType(fileInfo.getFilePath(), fileInfo.isDrm());
            boolean isVideo = (fileInfo.getFileType() == 2) || mimeType.isVideo();

            boolean showDuration = isVideo && (fileInfo.getDuration() != 0) && !fileInfo.isBig();
            info = fileInfo.getSubtitle() + " - " + info + (showDuration ?
                    " - " + HiDiskCommonUtil.formatElapsedTime(fileInfo.getDuration()) : "");
        }
        ft.setText(info);
    }

    /**
     * Samba entries have their text cleared first, and tag must then be non-null. Samba .apk files
     * queue a SambaIconTask through executeApk in place of the given runnable, other Samba files
     * go to executeSamba, and all other files go to execute. A Samba entry with an empty name is
     * left blank and nothing is queued.
     */
    public static void dispatchLoad(FileInfo2 fileInfo, Runnable runnable, TextView tag, boolean loadAndSet) {
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.isSambaFile()) {
            tag.setText("");
            String fileName = fileInfo.getFileName();
            if (TextUtils.isEmpty(fileName)){
                return;
            }
            // Lowercasing with the English locale makes "APP.APK" match whatever the device locale
            // is, including locales with special casing rules for I.
            if (fileName.toLowerCase(ENGLISH_LOCALE).endsWith(".apk")) {
                FileDeleter.executeApk(new SambaIconTask(fileInfo,tag,loadAndSet));
            } else {
                FileDeleter.executeSamba(runnable);
            }
        } else {
            FileDeleter.execute(runnable);
        }
    }

    /**
     * Looks in the bitmap cache by path and size, and starts a load with no target view only when
     * the entry is missing, has no bitmap, or its bitmap is recycled.
     */
    public static void loadCachedThumb(FileInfo2 fileInfo2) {
        BitmapDrawable drawable = BitmapCache2.getInstance()
                .getBitmap(fileInfo2.getFilePath(), true, fileInfo2.getSize());
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = drawable.getBitmap();
        }
        if (drawable == null || bitmap == null || bitmap.isRecycled()) {
            // Uses the same test as hasValidId, together with the CommonUtil version flag; passing
            // entries go to BigThumbnailLoadTask on the pool and the rest go to executeThumbnail.
            if (CommonUtil.IS_EMUI14_OR_LATER && (fileInfo2.getRid() > 0 || (fileInfo2.getId() > 0
                    && fileInfo2.getRid() != -1))) {
                new BigThumbnailLoadTask(fileInfo2.getFileType(), fileInfo2.getPosition(),
                        fileInfo2, fileInfo2.getFilePath(), null).
                        executeOnExecutor(executor);
            } else {
                HiDiskCommonUtil.executeThumbnail(fileInfo2,
                        new ThumbnailTask(fileInfo2.getFileType(),
                                fileInfo2.getPosition(), fileInfo2, fileInfo2.getFilePath(), null));
            }
        }
    }

    public static void loadImageAsync(ApkFileBean apk, ImageView imageView, int fileSize) {
        FileDeleter.executeIcon(new FileThumbnailTask(apk, fileSize, imageView));
    }


    /**
     * The entry's own icon is shown only if it was loaded for this same path; otherwise the
     * transparent background is shown. An AppIconLoader is queued whenever isLoadIcon is false,
     * even if a matching icon is already displayed.
     */
    public static void setAppIcon(ImageView imageView, FileInfo2 fileInfo, boolean isLoadIcon) {
        if (fileInfo == null) {
            return;
        }
        String filePath = fileInfo.getFilePath();
        Drawable appDrawable = fileInfo.getmAppIcon();
        String appIconPath = fileInfo.getAppIconPath();
        if (appDrawable != null && !TextUtils.isEmpty(appIconPath) && !TextUtils.isEmpty(filePath)
                && appIconPath.equals(filePath)) {
            imageView.setImageDrawable(appDrawable);
        } else {
            Drawable drawableApp = getAppIconBackground();
            if (drawableApp != null) {
                imageView.setImageDrawable(drawableApp);
            }
        }
        if (!isLoadIcon) {
            FileDeleter.executeIcon(new AppIconLoader(imageView, fileInfo));
        }
    }

    /**
     * Returns app_file_icon_bg made fully transparent through alpha 0, or null when there is no
     * context or no resources.
     */
    public static Drawable getAppIconBackground() {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return null;
        }
        Drawable drawable = resources.getDrawable(R.drawable.app_file_icon_bg);
        drawable.setAlpha(0);

        return drawable;
    }


    public static void loadImageByPath(String packageArchiveInfo, String packageArchivePath, ImageView imageView) {
        FileDeleter.executeIcon(new ThumbnailLoadThread(packageArchiveInfo, packageArchivePath, imageView));
    }

    public static void loadIconAsync(int position, ImageView imageView, String filePath) {
        FileDeleter.executeIcon(new ApkThumbnailTask(position, imageView, filePath));
    }

    /**
     * Looks up the cache by the hashed path and shows the bitmap if it is not recycled; otherwise
     * it decodes the generic exe icon as a placeholder. A RecommendApkThumbThread is queued in
     * both cases.
     */
    public static void loadThumbnail(String orignalPath, ImageView imageView,
                                     Context context, boolean isChecked) {
        String encodePath = HashUtils.hashString(orignalPath);
        BitmapDrawable drawable = BitmapCache2.getInstance().getBitmap(encodePath, isChecked);
        Optional<Bitmap> isDrawable = Optional.ofNullable(drawable).map(BitmapDrawable::getBitmap)
                .filter(bitmap -> isBitmapValid(bitmap));
        if (isDrawable.isPresent()) {
            imageView.setImageBitmap(drawable.getBitmap());
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    com.huawei.hidisk.filemanager.R.drawable.hidisk_icon_exe);
            imageView.setImageBitmap(bitmap);
        }
        FileDeleter.executeIcon(new RecommendApkThumbThread(orignalPath, imageView, context, isChecked));
    }

    /**
     * The bitmap must be non-null; the Optional chain in loadThumbnail only calls this after
     * getBitmap returned a value.
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        return !bitmap.isRecycled();
    }


    /**
     * For example, rid 5 passes, id 3 with rid 0 passes, id 3 with rid -1 fails, and id 0 with rid
     * 0 fails.
     */
    public static boolean hasValidId(FileInfo2 info) {
        return ((info.getRid() > 0) || ((info.getId() > 0) && (info.getRid() != -1)));
    }

    /**
     * True only when the CommonUtil version flag is set, hasValidId passes and the entry is not
     * remote.
     */
    public static boolean canDecodeLocally(FileInfo2 fileInfo) {
        return CommonUtil.IS_EMUI14_OR_LATER && hasValidId(fileInfo) && !fileInfo.isRemote();
    }

    public static void loadThumbnailDefault(String orignalPath, ImageView imageView,
                                            int position, FileInfo2 fileInfo, View contentView) {
        loadThumbnailView(orignalPath, imageView, position, fileInfo, contentView, false);
    }

    /**
     * Pictures (type 0) get a placeholder first: the small picture icon when not big, and the grid
     * icon when big but only if the version flag is off; other types get no placeholder here.
     * Small thumbnails use a ThumbnailTask on the remote or thumbnail queue. Big pictures and
     * videos (types 0 and 2) that canDecodeLocally use BigThumbnailLoadTask, and everything else
     * big goes through loadThumbnailInBackground. For example, a big local video with rid 7 on a
     * newer version takes the pool, while the same video as a remote entry ends up in
     * executeRemote.
     */
    public static void loadThumbnailView(String orignalPath, ImageView imageView,
                                         int position, FileInfo2 fileInfo, View contentView, boolean isUseDefaultThumb) {
        boolean isBig = fileInfo.isBig();
        byte fileType = fileInfo.getFileType();

        // 设置默认图标
        if (fileType == 0) {
            if (!isBig) {
                RoundRectImageView.setPlaceholderDrawable(imageView,
                        resources.getDrawable(com.huawei.hidisk.filemanager.R.drawable.hidisk_icon_picture_new));
            } else if (!CommonUtil.IS_EMUI14_OR_LATER) {
                RoundRectImageView.setPlaceholderDrawable(imageView,
                        resources.getDrawable(com.huawei.hidisk.filemanager.R.drawable.hidisk_icon_picture_grid_new));
            }
        }

        // 小缩略图
        if (!isBig) {
            ThumbnailTask thumbnailTask = new ThumbnailTask(fileType, position, fileInfo,
                    fileInfo.getFilePath(), imageView, contentView);
            if (fileInfo.isRemote()) {
                FileDeleter.executeRemote(thumbnailTask);
            } else {
                HiDiskCommonUtil.executeThumbnail(fileInfo, thumbnailTask);
            }
        }
        // 大缩略图
        else {
            if ((fileType == 0) || (fileType == 2)) {
                if (canDecodeLocally(fileInfo)) {
                    new BigThumbnailLoadTask(fileType, position, fileInfo, fileInfo.getFilePath(),
                            imageView, contentView, isUseDefaultThumb).executeOnExecutor(executor);
                } else {
                    loadThumbnailInBackground(fileInfo, imageView, contentView, isUseDefaultThumb);
                }
            } else {
                loadThumbnailInBackground(fileInfo, imageView, contentView, isUseDefaultThumb);
            }
        }
    }


    /**
     * Chooses the queue in this order: remote entries first, then pictures through
     * executeThumbnail, then Samba files through executeSambaThumb, and everything else through
     * executeLocal. The cloud-disk and default-thumb flags are carried on the task.
     */
    public static void loadThumbnailInBackground(FileInfo2 fileInfo, ImageView imageView,
                                                 View contentView, boolean isUseDefaultThumb) {
        byte fileType = fileInfo.getFileType();
        ThumbnailTask thumbnailTask2 = new ThumbnailTask(
                fileInfo.getFileType(), fileInfo.getPosition(), fileInfo,
                fileInfo.getFilePath(), imageView, contentView, fileInfo.isFromCloudDisk());
        thumbnailTask2.setUseDefaultThumb(isUseDefaultThumb);
        if (fileInfo.isRemote()) {
            FileDeleter.executeRemote(thumbnailTask2);
            return;
        }
        if (fileType == 0) {
            HiDiskCommonUtil.executeThumbnail(fileInfo, thumbnailTask2);
        } else if (fileInfo.isSambaFile()) {
            FileDeleter.executeSambaThumb(thumbnailTask2);
        } else {
            FileDeleter.executeLocal(thumbnailTask2);
        }
    }

    /**
     * Remote entries get no icon binding at all, not even the transparent background.
     */
    public static void setIconIfLocal(ImageView imageView, FileInfo2 fileInfo,
                                      boolean isLoadIcon) {
        if (!fileInfo.isRemote()) {
            setAppIcon(imageView, fileInfo, isLoadIcon);
        }
    }

    /**
     * Recomputes the same four values as the static block; later DirInfoTask instances pick up the
     * new flags.
     */
    public static void refreshLocale() {
        language =  Locale.getDefault().getLanguage();
        String currentLocale=Locale.getDefault().toString();
        localeString = currentLocale;
        isChinese =
                currentLocale.equalsIgnoreCase("zh_CN") || currentLocale.equalsIgnoreCase("zh_CN_#Hans");
        isRussian = language.equalsIgnoreCase("ru");
    }

    /**
     * A duration of 0 is treated as not yet known and queues a DurationTextUpdater, leaving
     * visibility as it is; a nonzero duration is formatted and shown at once.
     */
    public static void setDurationText(FileInfo2 fileInfo, TextView duration) {
        if (fileInfo.getDuration() == 0) {
            FileDeleter.executeDuration(new DurationTextUpdater(fileInfo, duration));
        } else {
            duration.setVisibility(View.VISIBLE);
            duration.setText(HiDiskCommonUtil.formatElapsedTime(fileInfo.getDuration()));
        }
    }

    public static void setFileInfoSimple(TextView ft, FileInfo2 fileInfo, String defaultSpace,
                                         boolean isRootPath, String fileNum, boolean isSearch) {
        // The arguments shift positions: defaultSpace becomes fileNum, isRootPath becomes
        // isSelfRoot, fileNum fills the canOpenFile slot, and isShowRootDir is false.
        setFileInfo(ft, fileInfo, defaultSpace, isRootPath, fileNum, false, isSearch);
    }


    public static void setFileInfoBasic(TextView textView, FileInfo2 fileInfo,
                                        String originalText, boolean selfRootFlag) {
        // Always takes the regular-file path, even for directories, with no root placeholder and
        // no search formatting.
        setRegularFileInfo(textView, fileInfo, originalText, selfRootFlag, false, false);
    }

    /**
     * The bookmark mark of a row with a thumbnail: shown while the file is bookmarked. Rows
     * without a thumbnail carry the mark in their name instead.
     */
    public static void bindBookmark(ImageView bookmarkView, FileInfo2 fileInfo, boolean showThumbnail) {
        if (bookmarkView == null) {
            return;
        }
        // A null entry or showThumbnail set to false hides the mark without querying
        // BookMarkManager.
        boolean bookmarked = fileInfo != null && showThumbnail
                && BookMarkManager.getInstance().isBookMarkedPath(fileInfo.getFilePath());
        bookmarkView.setVisibility(bookmarked ? View.VISIBLE : View.GONE);
    }
}
