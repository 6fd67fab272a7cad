package unnamed;

import android.content.res.Resources;
import android.widget.ImageView;

import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;

/**
 * The icon of a DRM-protected file, shown instead of its thumbnail: a locked icon while the
 * rights allow no use, else the DRM file icon.
 */
public class DrmIconHelper {
    public static void setDrmIcon(Resources resources, ImageView imageView, int dcfType, String mimeType,
            boolean available, String path) {
        int resId = available ? R.drawable.hidisk_icon_drm : R.drawable.hidisk_icon_drm_locked;
        RoundRectImageView.setIconDrawable(imageView, resources.getDrawable(resId, null));
    }
}
