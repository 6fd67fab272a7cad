/*
 * Builds the floating image shown while files are dragged. The icon is a 90dp thumbnail from
 * BitmapCache2, rounded at 8dp; without a cached image the file's type icon is used, and folders
 * get the default thumbnail. A count badge is shown for more than one file and capped at "99+".
 * The sizes are computed before initShadow runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 拖动过程中需要显示的view
 * 根据文件生成拖动浮层，对图标进行圆角处理，对多个文件显示角标
 */
public class FileThumbnailHolder extends FileDragShadowBuilder {

    @SuppressLint("InflateParams")
    public FileThumbnailHolder(int count, FileInfo2 fileItem, View view, Context context) {
        super(view);
        // 保存上下文
        contextRef = new WeakReference<>(context);

        // A single dragged file gets no badge.
        showBadge = count > 1;
        // 处理圆角
        cornerRadius = AppUtils.dpToPxDefault(8);
        // Eight values give each of the four corners the same x and y radius.
        cornerRadii = new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        };
        // 处理尺寸
        marginSize = AppUtils.dpToPxDefault(8);
        smallPadding = AppUtils.dpToPxDefault(4);

        // 加载文件图标
        if (!fileItem.isDirectory()) {
            thumbnail = loadThumbnail(fileItem);
        }

        if (thumbnail == null) {
            boolean isFolder = fileItem.isDirectory();
            thumbnail = loadDefaultThumbnail(isFolder);
        }

        // 处理角标
        setLayerCount(count);

        this.badgeText = String.valueOf(count);
        // 超过99的处理
        if (count > 99) {
            badgeText = "99+";
        }

        // 计算浮层尺寸
        if (thumbnail != null) {
            this.thumbWidth = this.getShadowWidth();
            this.thumbHeight = this.getShadowHeight();
        } else {
            // With no image at all, a fixed 90 by 90 size is used in place of the shadow size.
            this.thumbWidth = 90;
            this.thumbHeight = 90;
        }

        // Runs last so it sees the icon, badge text and sizes set above.
        initShadow();
    }

    public final void loadCacheKey(FileInfo2 fileItem) {
        String path = fileItem.getCachePath();
        // The cache path is preferred; when both paths are empty, cacheKey keeps its previous
        // value.
        if (TextUtils.isEmpty(path)) {
            path = fileItem.getFilePath();
        }
        if (!TextUtils.isEmpty(path)) {
            String extension = HiDiskCommonUtil.getFileExtension(path);
            cacheKey = MimeTypeUtils.getTypeKey(extension);
        }
    }

    /**
     * 加载缩略图
     */
    public final Bitmap loadThumbnail(FileInfo2 fileItem) {
        BitmapCache2 bitmapCache = BitmapCache2.getInstance();
        String key = fileItem.getFileId();
        // Lookup order is file id, then cache path, then file path; the first hit wins.
        BitmapDrawable bitmapDrawable = bitmapCache.getBitmap(key);
        if (bitmapDrawable == null) {
            String cachePath = fileItem.getCachePath();
            bitmapDrawable = bitmapCache.getBitmap(cachePath);
            if (bitmapDrawable == null) {
                bitmapDrawable = bitmapCache.getBitmap(fileItem.getFilePath());
            }
        }

        loadCacheKey(fileItem);

        if (bitmapDrawable == null) {
            // 默认图标
            isDefaultIcon = true;

            Context context = AppManager.getInstance().getContext();
            if (context == null) {
                // A null result here makes the constructor fall back to the default thumbnail.
                return null;
            }

            Resources res = context.getResources();
            if (res == null){
                return null;
            }

            int fileIcon = MimeTypeUtils.getIconResId(fileItem.getFileName());
            Bitmap thumbBitmap = BitmapFactory.decodeResource(res, fileIcon);
            // Type icons are scaled to 90dp but, unlike cached images, not rounded.
            return Bitmap.createScaledBitmap(thumbBitmap,
                    AppUtils.dpToPxDefault(90), AppUtils.dpToPxDefault(90), true);
        }

        isDefaultIcon = false;
        // 缩放后做圆角处理
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Bitmap cacheBitmap = Bitmap.createScaledBitmap(bitmap,
                AppUtils.dpToPxDefault(90),
                AppUtils.dpToPxDefault(90), true);
        return HiDiskCommonUtil.toRoundedBitmap(cacheBitmap, cornerRadius);
    }

    public void setCount(int count) {
        this.count = count;
    }
}
