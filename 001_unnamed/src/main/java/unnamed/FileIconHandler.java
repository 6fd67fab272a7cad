package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;

/**
 * Main-thread callback of DirInfoTask for one folder row: message 5 carries the folder's FileInfo2,
 * whose select index is 0 when the folder is empty. The row's icon then switches to the empty or
 * the has-file folder icon (grid or list), unless the view is gone or now shows another path.
 */
public class FileIconHandler extends Handler {
    private static final int MSG_DIR_COUNTED = 5;

    private final WeakReference<ImageView> imageViewRef;

    private final String filePath;

    private final boolean isGrid;

    private final boolean isFolder;

    public FileIconHandler(WeakReference<ImageView> imageViewRef, String filePath, boolean isGrid,
        boolean isFolder) {
        super(Looper.getMainLooper());
        this.imageViewRef = imageViewRef;
        this.filePath = filePath;
        this.isGrid = isGrid;
        this.isFolder = isFolder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || msg.what != MSG_DIR_COUNTED || !(msg.obj instanceof FileInfo2)) {
            return;
        }
        ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
        if (imageView == null) {
            return;
        }
        Object tag = imageView.getTag();
        if (tag instanceof String && filePath != null && !filePath.equals(tag)) {
            return;
        }
        FileInfo2 info = (FileInfo2) msg.obj;
        Context context = imageView.getContext();
        Drawable icon = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(!isGrid, info.getSelectIndex() != 0));
        if (isFolder) {
            RoundRectImageView.setFolderDrawable(imageView, icon, false);
        } else {
            RoundRectImageView.setIconDrawable(imageView, icon);
        }
    }
}
