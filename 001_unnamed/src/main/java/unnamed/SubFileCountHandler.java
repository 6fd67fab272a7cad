/*
 * Fills in a folder row's subtitle and icon on the main thread once sub-item counts for a file
 * item are ready. Any message delivered to the handler triggers the update, and its contents are
 * not read. The text and image views are held weakly. Both updates apply only while the view's
 * Integer tag still equals the item's local id, so a view since bound to another item is left
 * alone. The count is the item's directory count plus file count, and it is also cached per local
 * id.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class SubFileCountHandler extends Handler {
    private static final String TAG = "CountSubFileHandler";

    /**
     * Copied from the file item at construction and compared against the view tags.
     */
    public int localId;

    public CloudFileInfo fileItem;

    public boolean showDeviceCategory;

    public boolean showSizeOnly;

    public WeakReference<ImageView> imageViewRef;

    public WeakReference<TextView> textViewRef;

    public SubFileCountHandler(CloudFileInfo fileInfo, WeakReference<TextView> textViewRef,
        WeakReference<ImageView> imageViewRef, boolean showSizeOnly, boolean showDeviceCategory) {
        // Bound to the main looper so handleMessage may touch views whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        fileItem = fileInfo;
        localId = fileItem.getLocalId();
        this.textViewRef = textViewRef;
        this.imageViewRef = imageViewRef;
        this.showSizeOnly = showSizeOnly;
        this.showDeviceCategory = showDeviceCategory;
    }

    /**
     * On e-ink devices each layout has one icon whatever the count. Otherwise a count of 0 selects
     * the empty-folder icon for the grid or list layout.
     */
    public final Drawable getFolderIcon(int fileCount, boolean showGridMode) {
        final Resources resources = AppContext2.getContext().getResources();
        boolean isEInkSupported = AppUtils.isEInkSupported();
        int iconResourceId;
        if (showGridMode) {
            if (isEInkSupported) {
                iconResourceId = R.drawable.hidisk_icon_folder_grid_ink_src;
            } else {
                iconResourceId = fileCount > 0 ? R.drawable.hidisk_ic_folder_grid : R.drawable.hidisk_ic_empty_folder_grid;
            }
        } else {
            if (isEInkSupported) {
                iconResourceId = R.drawable.hidisk_icon_folder_ink_src;
            } else {
                iconResourceId = fileCount > 0 ? R.drawable.hidisk_ic_list_folder :
                    R.drawable.hidisk_ic_list_empty_folder;
            }
        }
        return resources.getDrawable(iconResourceId);
    }

    public final TextView getTextView(Message msg) {
        if (textViewRef == null) {
            if (msg.getTarget() != null) {
                // Without a text view reference nothing can be shown, so all pending callbacks and
                // messages on the message's target handler are removed.
                msg.getTarget().removeCallbacksAndMessages(null);
            }
            FilesLogger.logInfo(TAG, "weakRef textView is null");
            return null;
        }
        // May still return null if the view has been garbage-collected; pending messages are kept
        // in that case.
        return textViewRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            FilesLogger.logInfo(TAG, "msg is null");
            return;
        }
        super.handleMessage(msg);
        TextView textView = getTextView(msg);
        if (textView == null) {
            FilesLogger.logInfo(TAG, "textView is null");
            return;
        }
        // -1 stands for a missing or non-Integer tag, so an untagged text view matches only when
        // localId is also -1.
        int textViewTag = -1;
        if (textView.getTag() instanceof Integer) {
            textViewTag = (int) textView.getTag();
        }
        if (textViewTag != localId) {
            FilesLogger.logInfo(TAG, "local id not equal ,return");
            return;
        }
        // Example: 2 folders and 5 files give 7, which also selects the non-empty folder icon
        // below.
        int fileCount = fileItem.getDirCount() + fileItem.getFileCount();
        RecentSourceCache.saveSubFileCount(fileItem.getLocalId(), fileCount);
        String text = CloudUtil.getRecentFileCountText(fileCount);
        Context context = AppContext2.getContext();
        // With showSizeOnly the text is "count - category" and the view is made visible; otherwise
        // it is "date - count - category". The category is appended only when showDeviceCategory
        // is set and the lookup returns non-empty text.
        if (showSizeOnly) {
            StringBuilder builder = new StringBuilder(text);
            if (showDeviceCategory) {
                String deviceCategory = CloudUiUtil.getRecentText(context,
                    fileItem.getDeviceCategory(), fileItem.getOperationType());
                if (!TextUtils.isEmpty(deviceCategory)) {
                    builder.append(" - ").append(deviceCategory);
                }
            }
            textView.setText(builder.toString());
            textView.setVisibility(View.VISIBLE);
        } else {
            String date = HiDiskCommonUtil.formatTime(new DateTime(fileItem.getModifyTime()).getValue(),
                Calendar.getInstance(), false);
            StringBuilder builder = new StringBuilder(date).append(" - ").append(text);
            if (showDeviceCategory) {
                String deviceCategory = CloudUiUtil.getRecentText(context,
                    fileItem.getDeviceCategory(), fileItem.getOperationType());
                if (!TextUtils.isEmpty(deviceCategory)) {
                    builder.append(" - ").append(deviceCategory);
                }
            }
            textView.setText(builder.toString());
        }
        // The text is already set at this point, so an image view that is gone or mismatched keeps
        // its old icon beside the new text.
        ImageView imageView = imageViewRef.get();
        if (imageView == null) {
            FilesLogger.logInfo(TAG, "imageView is null");
            return;
        }
        // an image view without an Integer tag is treated as matching
        int imageViewTag = textViewTag;
        if (imageView.getTag() instanceof Integer) {
            imageViewTag = (int) imageView.getTag();
        }
        if (imageViewTag != localId) {
            FilesLogger.logInfo(TAG, "imageView local id not equal ,return");
            return;
        }
        // showSizeOnly is passed as the grid-mode flag, so size-only rows get the grid icons and
        // the others the list icons.
        RoundRectImageView.setFolderCountIcon(imageView, getFolderIcon(fileCount, showSizeOnly), false);
    }
}
