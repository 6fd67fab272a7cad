/*
 * Thin accessors that each read one property directly from a FileItem, MimeType, storage volume
 * item or ApkInfo, with no checks of their own, so a null argument throws NullPointerException.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.huawei.hidisk.common.model.been.MimeType;

public class ItemInfoMapper {

    public int getResId(MimeType type) {
        return type.getResID();
    }

    public String getName(FileItem fileItem) {
        return fileItem.getName();
    }

    public long getSize(FileItem fileItem) {
        return fileItem.getSize();
    }

    public long getModifiedTime(FileItem fileItem) {
        return fileItem.getSize();
    }

    public long getCount(FileItem fileItem) {
        return fileItem.getCount();
    }

    public int getIconRes(StorageVolumes.StorageVolumeItem cloudManager) {
        return cloudManager.getIconRes();
    }

    public Drawable getDrawable(StorageFileHelper.ApkInfo apkInfo) {
        return apkInfo.getIcon();
    }

    public String getPath(FileItem fileItem) {
        return fileItem.getPath();
    }
}
