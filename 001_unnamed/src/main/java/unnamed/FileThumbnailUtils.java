/*
 * Static helpers that fill list-row images and text for file items. Each helper first shows any
 * cached value or placeholder on the view, then hands the slow work to a background task:
 * thumbnails, sizes, dates, durations, sub-file counts or app icons. Thumbnail tasks are split
 * between ThreadPoolHelper pools and a shared 10-thread executor, chosen by item size class, file
 * type and whether the item is remote. The text helpers share handleSambaFile, which picks a pool
 * by Samba status and by whether the name ends in .apk. Locale flags from the static block or
 * refreshLocale are passed into sub-file tasks.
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

import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.Calendar;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileThumbnailUtils {
    /**
     * Read once when the class loads and used for the picture placeholders.
     */
    public static Resources resources;
    public static final Locale EN_LOCALE;
    /**
     * Shared by every BigThumbnailTask started here, so at most ten run at the same time.
     */
    public static ExecutorService executor;
    public static String language;
    public static String localeString;
    /**
     * True only for locale strings exactly equal, ignoring case, to zh_CN or zh_CN_#Hans; zh_TW,
     * for example, gives false.
     */
    public static boolean isChinese;
    public static boolean isRussian;

    public static void loadThumbnail(String filePath, ImageView view, int position, FileInfo2 item, View progressView) {
        loadThumbnailInternal(filePath, view, position, item, progressView, false);
    }

    /**
     * True only when CommonUtil.IS_EMUI14_OR_LATER is set, the item has a usable rid and the
     * item is local. This gates the BigThumbnailTask path. item must be non-null.
     */
    public static boolean canLoadThumbnail(final FileInfo2 item) {
        return CommonUtil.IS_EMUI14_OR_LATER && hasValidRid(item) && !item.isRemote();
    }

    /**
     * A positive rid is enough. Otherwise the id must be positive and rid must not be -1. So rid 0
     * with id 5 gives true, and rid -1 with id 5 gives false.
     */
    public static boolean hasValidRid(final FileInfo2 item) {
        return item.getRid() > 0 || (item.getId() > 0 && item.getRid() != -1);
    }

    /**
     * Queues a summary-only info calculation on the info pool; a null item does nothing.
     */
    public static void submitScan(final FileInfo2 item) {
        if (item == null) {
            return;
        }
        final FileInfoCalculateTask task = new FileInfoCalculateTask(item, true);
        task.setSummaryOnly(true);
        ThreadPoolHelper.executeInfoTask(task);
    }

    /**
     * Routing: items that are not big use ThumbnailTask, sent to the remote pool or to
     * HiDiskCommonUtil.executeThumbnail. Big type 0 or 2 items that pass canLoadThumbnail use BigThumbnailTask. Everything
     * else goes through loadThumbnailTask. item must be non-null.
     */
    public static void loadThumbnailInternal(String filePath, ImageView view, int position, FileInfo2 item, View progressView, boolean isCover) {
        final boolean isBig = item.isBig();
        final byte fileType = item.getFileType();
        // Only type 0 gets a placeholder set synchronously before dispatch. A big item with
        // IS_EMUI14_OR_LATER set gets none here.
        if (fileType == 0) {
            if (!isBig) {
                RoundRectImageView.applyDrawable(view, FileThumbnailUtils.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
            }
            else if (!CommonUtil.IS_EMUI14_OR_LATER) {
                RoundRectImageView.applyDrawable(view, FileThumbnailUtils.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
            }
        }
        if (!isBig) {
            ThumbnailTask task = new ThumbnailTask(fileType, position, item, item.getFilePath(), view, progressView);
            if (item.isRemote()) {
                ThreadPoolHelper.executeRemoteTask(task);
            }
            else {
                HiDiskCommonUtil.executeThumbnail(item, task);
            }
        }
        else if (fileType == 0 || fileType == 2) {
            if (canLoadThumbnail(item)) {
                // isCover is passed only on this path and on loadThumbnailTask; the non-big
                // ThumbnailTask above never receives it.
                final BigThumbnailTask task2 = new BigThumbnailTask(fileType, position, item, item.getFilePath(), view, progressView, isCover);
                task2.executeOnExecutor(FileThumbnailUtils.executor, new Void[0]);
            }
            else {
                loadThumbnailTask(item, view, progressView, isCover);
            }
        }
        else {
            loadThumbnailTask(item, view, progressView, isCover);
        }
    }

    /**
     * Recomputes the values the static block sets. Tasks built earlier keep the flags they were
     * given, because the booleans are copied into their constructors.
     */
    public static void refreshLocale() {
        FileThumbnailUtils.language = Locale.getDefault().getLanguage();
        FileThumbnailUtils.localeString = Locale.getDefault().toString();
        FileThumbnailUtils.isChinese = FileThumbnailUtils.localeString.equalsIgnoreCase("zh_CN") || FileThumbnailUtils.localeString.equalsIgnoreCase("zh_CN_#Hans");
        FileThumbnailUtils.isRussian = FileThumbnailUtils.language.equalsIgnoreCase("ru");
    }

    /**
     * A cached sub-file string is shown at once, prefixed with the subtitle when withType is true.
     * Only null counts as missing here. When it is missing and hide is false, a
     * CalculateSubFileTask computes it; when hide is true, the text is left as it was.
     */
    public static void showFileSummary(TextView textView, FileInfo2 fileItem, String manager, boolean hide, String unit, boolean withType) {
        if (fileItem == null) {
            return;
        }
        final String subFileInfo = fileItem.getSubFileInfo();
        if (subFileInfo != null) {
            textView.setText(withType ? (fileItem.getSubtitle() + " - " + subFileInfo) : subFileInfo);
        }
        else if (!hide) {
            final CalculateSubFileTask task = new CalculateSubFileTask(null, fileItem, fileItem.getPosition(), textView, unit, FileThumbnailUtils.isRussian, FileThumbnailUtils.isChinese, withType, false);
            handleSambaFile(fileItem, task, textView);
        }
    }

    /**
     * Remote items are left untouched.
     */
    public static void loadThumbnailIfLocal(ImageView imageView, FileInfo2 item, boolean isShowMessageBox) {
        if (!item.isRemote()) {
            loadFileIcon(imageView, item, isShowMessageBox);
        }
    }

    /**
     * Remote items go to the remote pool. Local type 0 goes through HiDiskCommonUtil.executeThumbnail,
     * and other types go to the thumbnail pool.
     */
    public static void loadThumbnailTask(FileInfo2 item, ImageView view, View progressView, boolean isCover) {
        final byte fileType = item.getFileType();
        final ThumbnailTask task = new ThumbnailTask(item.getFileType(), item.getPosition(), item, item.getFilePath(), view, progressView, item.isFromCloudDisk());
        task.setUseDefaultThumb(isCover);
        if (item.isRemote()) {
            ThreadPoolHelper.executeRemoteTask(task);
        }
        else if (fileType == 0) {
            HiDiskCommonUtil.executeThumbnail(item, task);
        }
        else {
            ThreadPoolHelper.executeThumbnailTask(task);
        }
    }

    /**
     * Runs only when the cache has no bitmap or the cached one was recycled. The tasks get no
     * ImageView. Unlike canLoadThumbnail, this check does not exclude remote items.
     */
    public static void preloadThumbnail(FileInfo2 fileItem) {
        final BitmapDrawable bitmapDrawable = BitmapCache2.getInstance().getBitmap(fileItem.getFilePath(), true, fileItem.getSize());
        final Bitmap bitmap = (bitmapDrawable == null) ? null : bitmapDrawable.getBitmap();
        if (bitmapDrawable == null || bitmap == null || bitmap.isRecycled()) {
            if (CommonUtil.IS_EMUI14_OR_LATER && (fileItem.getRid() > 0 || (fileItem.getId() > 0 && fileItem.getRid() != -1))) {
                final BigThumbnailTask task = new BigThumbnailTask(fileItem.getFileType(), fileItem.getPosition(), fileItem, fileItem.getFilePath(), null);
                task.executeOnExecutor(FileThumbnailUtils.executor, new Void[0]);
            }
            else {
                final ThumbnailTask task2 = new ThumbnailTask(fileItem.getFileType(), fileItem.getPosition(), fileItem, fileItem.getFilePath(), null);
                HiDiskCommonUtil.executeThumbnail(fileItem, task2);
            }
        }
    }

    /**
     * Builds an ApkThumbnailLoader from the arguments and queues it on the icon pool.
     */
    public static void submitImageTask(int imageHeight, ImageView imageView, String imageType) {
        final ApkThumbnailLoader loader = new ApkThumbnailLoader(imageHeight, imageView, imageType);
        ThreadPoolHelper.executeIconTask(loader);
    }

    /**
     * Builds a FileThumbnailTask from the arguments and queues it on the icon pool.
     */
    public static void submitModelImage(ApkFileBean appFileBean, ImageView imageView, int imageSize) {
        final FileThumbnailTask task = new FileThumbnailTask(appFileBean, imageSize, imageView);
        ThreadPoolHelper.executeIconTask(task);
    }

    public static void showFileName(TextView textView, FileInfo2 fileItem, String unit, boolean withType) {
        // Uses showFileInfo with hide, bool and manager all false, so the task always runs and no
        // placeholder unit is shown.
        showFileInfo(textView, fileItem, unit, withType, false, false);
    }

    /**
     * An empty string counts as missing here as well as null. The calculation uses the given
     * calendar.
     */
    public static void showFileDate(TextView view, FileInfo2 item, Calendar calendar) {
        if (item == null) {
            return;
        }
        final String subFileInfo = item.getSubFileInfo();
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(subFileInfo)) {
            view.setText(subFileInfo);
        }
        else {
            final FileInfoCalculateTask task = new FileInfoCalculateTask(item, item.getPosition(), view, false, calendar);
            handleSambaFile(item, task, view);
        }
    }

    /**
     * bool shows unit as interim text while the calculation runs; for root items this happens only
     * for the "/ui_smb_root" path. hide skips the calculation entirely. manager is passed both to
     * showDescription as isNaming and to the task.
     */
    public static void showFileInfo(TextView textView, FileInfo2 fileItem, String unit, boolean hide, boolean bool, boolean manager) {
        if (fileItem == null) {
            return;
        }
        final String subFileInfo = fileItem.getSubFileInfo();
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(subFileInfo)) {
            showDescription(textView, fileItem, manager, subFileInfo);
        }
        else {
            if (fileItem.isRoot()) {
                if ("/ui_smb_root".equals(fileItem.getFilePath()) && bool) {
                    textView.setText(unit);
                }
            }
            else if (bool) {
                textView.setText(unit);
            }
            if (!hide) {
                final FileInfoCalculateTask task = new FileInfoCalculateTask(fileItem, fileItem.getPosition(), textView, manager);
                handleSambaFile(fileItem, task, textView);
            }
        }
    }

    /**
     * With isNaming true the text is the subtitle, " - ", unit, and optionally " - " plus the
     * formatted duration. isSame holds for file type 2 or a video MIME type. With isNaming false,
     * unit is shown as given.
     */
    public static void showDescription(TextView textView, FileInfo2 fileItem, boolean isNaming, String unit) {
        StringBuffer append = null;
        if (isNaming) {
            final boolean videoFile = MimeTypeUtils.getMimeType(fileItem.getFilePath(), fileItem.isDrm()).isVideo();
            final boolean isSame = fileItem.getFileType() == 2 || videoFile;
            append = new StringBuffer().append(unit);
            // Duration is only appended for non-big audio or video items
            if (isSame && fileItem.getDuration() != 0L && !fileItem.isBig()) {
                unit = " - " + HiDiskCommonUtil.formatElapsedTime(fileItem.getDuration());
            }
            else {
                unit = "";
            }
            append.append(unit);
            unit = fileItem.getSubtitle() + " - " + append.toString();
        }
        textView.setText(unit);
    }

    public static void showFileDetail(TextView textView, FileInfo2 fileItem, String unit, boolean hide, String sdCard, boolean bool) {
        showFileText(textView, fileItem, unit, hide, sdCard, false, bool);
    }

    /**
     * Directories go to the summary path and other items to the info path.
     */
    public static void showFileText(TextView textView, FileInfo2 fileItem, String unit, boolean hide, String sdCard, boolean bool, boolean manager) {
        if (fileItem.isDirectory()) {
            // Arguments shift by position here: unit fills showFileSummary's third parameter,
            // sdCard its unit, and manager its withType.
            showFileSummary(textView, fileItem, unit, hide, sdCard, manager);
        }
        else {
            showFileInfo(textView, fileItem, unit, hide, bool, manager);
        }
    }

    public static void loadUrlImage(String imgUrl, String photoName, ImageView imageView) {
        final ThumbnailLoadThread loadThread = new ThumbnailLoadThread(imgUrl, photoName, imageView);
        ThreadPoolHelper.executeIconTask(loadThread);
    }

    /**
     * The cache key is a hash of name. A live cached bitmap is shown, or else the default exe
     * icon. RecommendApkThumbThread is queued in both cases.
     */
    public static void loadAppIcon(String name, ImageView icon, Context context, boolean isCloudFile) {
        final String iconKey = HashUtils.hashString(name);
        final BitmapDrawable bitmapDrawable = BitmapCache2.getInstance().getBitmap(iconKey, isCloudFile);
        // Filters out a missing drawable, a null bitmap and a recycled bitmap in one chain.
        final Optional<Bitmap> filter = Optional.ofNullable(bitmapDrawable).map(BitmapDrawable::getBitmap).filter(bitmap -> !bitmap.isRecycled());
        if (filter.isPresent()) {
            icon.setImageBitmap(bitmapDrawable.getBitmap());
        }
        else {
            icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hidisk_icon_exe));
        }
        final RecommendApkThumbThread thread = new RecommendApkThumbThread(name, icon, context, isCloudFile);
        ThreadPoolHelper.executeIconTask(thread);
    }

    /**
     * The item's stored icon is shown only when appIconPath equals filePath; otherwise the
     * transparent placeholder is shown if one is available. AppIconLoader is queued unless manager
     * is true.
     */
    public static void loadFileIcon(ImageView imageView, FileInfo2 fileItem, boolean manager) {
        if (fileItem == null) {
            return;
        }
        final String filePath = fileItem.getFilePath();
        final Drawable drawable = fileItem.getmAppIcon();
        final String appIconPath = fileItem.getAppIconPath();
        if (drawable != null && !TextUtils.isEmpty(appIconPath) && !TextUtils.isEmpty(filePath) && appIconPath.equals(filePath)) {
            imageView.setImageDrawable(drawable);
        }
        else {
            final Drawable defaultIcon = getDefaultIcon();
            if (defaultIcon != null) {
                imageView.setImageDrawable(defaultIcon);
            }
        }
        if (!manager) {
            ThreadPoolHelper.executeIconTask(new AppIconLoader(imageView, fileItem));
        }
    }

    /**
     * Returns null when AppManager has no context or the context has no resources.
     */
    public static Drawable getDefaultIcon() {
        final Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        final Resources resources = context.getResources();
        if (resources == null) {
            return null;
        }
        Drawable drawable = resources.getDrawable(com.huawei.hidisk.common.R.drawable.app_file_icon_bg);
        // Fully transparent placeholder
        drawable.setAlpha(0);
        return drawable;
    }

    /**
     * Samba items have their text cleared first. If the name is empty, the task is never
     * submitted. Lowercasing with EN_LOCALE makes ".APK" match whatever the device locale is.
     * Items that are not on Samba go to the info pool.
     */
    public static void handleSambaFile(FileInfo2 fileItem, Runnable run, TextView textView) {
        if (fileItem == null) {
            return;
        }
        if (fileItem.isSambaFile()) {
            textView.setText("");
            final String fileName = fileItem.getFileName();
            if (!TextUtils.isEmpty(fileName)) {
                if (fileName.toLowerCase(FileThumbnailUtils.EN_LOCALE).endsWith(".apk")) {
                    ThreadPoolHelper.executeSambaApkTask(run);
                }
                else {
                    ThreadPoolHelper.executeSambaTask(run);
                }
            }
        }
        else {
            ThreadPoolHelper.executeInfoTask(run);
        }
    }

    /**
     * Any cached text is shown, but the calculation is queued again anyway, unlike showFileDate.
     */
    public static void showSubInfo(TextView view, FileInfo2 fileItem2) {
        if (fileItem2 == null || view == null) {
            return;
        }
        final String subFileInfo = fileItem2.getSubFileInfo();
        if (subFileInfo != null) {
            view.setText(subFileInfo);
        }
        final FileInfoCalculateTask task = new FileInfoCalculateTask(fileItem2, fileItem2.getPosition(), view, false);
        handleSambaFile(fileItem2, task, view);
    }

    /**
     * No work is done while a rename is in progress, and the text is left as it is.
     */
    public static void showSizeInfo(TextView textView, FileInfo2 fileItem, boolean isRename) {
        if (fileItem == null) {
            return;
        }
        if (textView == null) {
            return;
        }
        if (!isRename) {
            final FileSizeTextUpdater updater = new FileSizeTextUpdater(fileItem, textView);
            ThreadPoolHelper.executeSizeTask(updater);
        }
    }

    /**
     * A duration of 0 is treated as unknown and computed in the background. A known duration is
     * shown at once and the view is made visible.
     */
    public static void showDurationText(final FileInfo2 fileItem2, final TextView textView) {
        if (fileItem2.getDuration() == 0L) {
            final DurationTextUpdater updater = new DurationTextUpdater(fileItem2, textView);
            ThreadPoolHelper.executeDurationTask(updater);
        }
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(HiDiskCommonUtil.formatElapsedTime(fileItem2.getDuration()));
        }
    }

    /**
     * A root item with no cached info has its text cleared. The progress bar is set from the
     * item's category at once and also handed to the summary-only task, which is always queued.
     */
    public static void showProgressInfo(TextView textView, HwProgressBar progressBar, FileInfo2 fileItem) {
        if (fileItem == null || textView == null) {
            return;
        }
        final String subFileInfo = fileItem.getSubFileInfo();
        if (subFileInfo != null) {
            textView.setText(subFileInfo);
        }
        else if (fileItem.isRoot()) {
            textView.setText("");
        }
        if (progressBar != null) {
            ProgressBarHelper.setProgress(progressBar, fileItem.getFileCategory2(), textView.getContext());
        }
        final FileInfoCalculateTask manager = new FileInfoCalculateTask(fileItem, fileItem.getPosition(), textView, false);
        manager.setSummaryOnly(true);
        if (progressBar != null) {
            manager.setProgressBar(progressBar);
        }
        handleSambaFile(fileItem, manager, textView);
    }

    static {
        FileThumbnailUtils.resources = AppManager.getInstance().getContext().getResources();
        EN_LOCALE = new Locale("en");
        FileThumbnailUtils.executor = Executors.newFixedThreadPool(10);
        FileThumbnailUtils.language = Locale.getDefault().getLanguage();
        FileThumbnailUtils.localeString = Locale.getDefault().toString();
        FileThumbnailUtils.isChinese = (FileThumbnailUtils.localeString.equalsIgnoreCase("zh_CN") || FileThumbnailUtils.localeString.equalsIgnoreCase("zh_CN_#Hans"));
        FileThumbnailUtils.isRussian = FileThumbnailUtils.language.equalsIgnoreCase("ru");
    }
}
