/*
 * Runs on the main thread to fill a list or grid cell with a folder's child count once that count
 * is known. On each message it checks that the text and image views still belong to the folder by
 * comparing their Integer tags with the folder's local id. It then caches the count, writes a
 * summary line and sets an empty or non-empty folder icon. Views are held weakly, so cells that
 * were released are skipped.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class CountSubFileHandler
  extends Handler
{
  public WeakReference<ImageView> imageViewRef;
  public CloudFileInfo item;
  public int localId;
  public boolean showCountOnly;
  public boolean showDeviceInfo;
  public WeakReference<TextView> textViewRef;
  
  public CountSubFileHandler(CloudFileInfo item, WeakReference<TextView> textViewRef, WeakReference<ImageView> imageViewRef, boolean showCountOnly, boolean showDeviceInfo)
  {
    // Bound to the main looper so handleMessage can touch views whatever thread posts the message.
    super(Looper.getMainLooper());
    this.item = item;
    // Captured at construction and compared with view tags to detect a view reused for another
    // item.
    localId = item.getLocalId();
    this.textViewRef = textViewRef;
    this.imageViewRef = imageViewRef;
    this.showCountOnly = showCountOnly;
    this.showDeviceInfo = showDeviceInfo;
  }
  
  public final TextView getTextView(Message message)
  {
    if (textViewRef == null)
    {
      if (message.getTarget() != null) {
        // Without a text view reference no message can be applied, so all pending callbacks and
        // messages on the target handler are dropped.
        message.getTarget().removeCallbacksAndMessages(null);
      }
      FilesLogger.i("CountSubFileHandler", "weakRef textView is null");
      return null;
    }
    return textViewRef.get();
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (message == null)
    {
      FilesLogger.i("CountSubFileHandler", "msg is null");
      return;
    }
    super.handleMessage(message);
    TextView textView = getTextView(message);
    if (textView == null)
    {
      FilesLogger.i("CountSubFileHandler", "textView is null");
      return;
    }
    // A view without an Integer tag keeps -1, so it matches only an item whose local id is -1.
    int tagId = -1;
    if ((textView.getTag() instanceof Integer)) {
      tagId = ((Integer)textView.getTag()).intValue();
    }
    if (tagId != localId)
    {
      FilesLogger.i("CountSubFileHandler", "local id not equal ,return");
      return;
    }
    // The displayed and cached count is folders plus files; for example, 2 subfolders and 3 files
    // give 5.
    int count = item.getDirCount() + item.getFileCount();
    FolderCountCache.put(item.getLocalId(), count);
    String countText = CloudUtil.formatFileCountUnit(count);
    Context context = AppContext2.getContext();
    // Count-only mode shows "count - recent"; otherwise the line is "modified time - count -
    // recent". The recent part is added only when device info is requested and its text is
    // non-empty.
    if (showCountOnly)
    {
      StringBuilder builder = new StringBuilder(countText);
      if (showDeviceInfo)
      {
        String recentText = CloudUiUtil.getRecentText(context, item.getDeviceCategory(), item.getOperationType());
        if (!TextUtils.isEmpty(recentText))
        {
          builder.append(" - ");
          builder.append(recentText);
        }
      }
      textView.setText(builder.toString());
      // 0 is View.VISIBLE; only this branch forces the view visible.
      textView.setVisibility(0);
    }
    else
    {
      String timeText = AppUtils.formatTimeDisplay(new DateTime(item.getModifyTime()).getValue(), Calendar.getInstance(), false);
      StringBuilder builder = new StringBuilder(timeText);
      builder.append(" - ");
      builder.append(countText);
      if (showDeviceInfo)
      {
        String recentText = CloudUiUtil.getRecentText(context, item.getDeviceCategory(), item.getOperationType());
        if (!TextUtils.isEmpty(recentText))
        {
          builder.append(" - ");
          builder.append(recentText);
        }
      }
      textView.setText(builder.toString());
    }
    ImageView imageView = imageViewRef.get();
    if (imageView == null)
    {
      FilesLogger.i("CountSubFileHandler", "imageView is null");
      return;
    }
    // an image view without an id tag is taken to belong to the text view's item
    int imageTagId = (imageView.getTag() instanceof Integer) ? ((Integer)imageView.getTag()).intValue() : tagId;
    if (imageTagId != localId)
    {
      FilesLogger.i("CountSubFileHandler", "imageView local id not equal ,return");
      return;
    }
    // showCountOnly doubles as the grid flag when the icon is picked.
    RoundRectImageView.setRoundDrawable(imageView, getFolderIcon(count, showCountOnly), false);
  }
  
  public final Drawable getFolderIcon(int count, boolean isGrid)
  {
    Resources resources = AppContext2.getContext().getResources();
    boolean isInk = AppUtils.isEInkSupported();
    int iconId;
    // E-ink support takes precedence over the count; otherwise a count of 0 or less selects the
    // empty-folder icon.
    if (isGrid)
    {
      if (isInk) {
        iconId = R.drawable.hidisk_icon_folder_grid_ink_src;
      } else if (count > 0) {
        iconId = R.drawable.hidisk_ic_folder_grid;
      } else {
        iconId = R.drawable.hidisk_ic_empty_folder_grid;
      }
    }
    else
    {
      if (isInk) {
        iconId = R.drawable.hidisk_icon_folder_ink_src;
      } else if (count > 0) {
        iconId = R.drawable.hidisk_ic_list_folder;
      } else {
        iconId = R.drawable.hidisk_ic_list_empty_folder;
      }
    }
    return resources.getDrawable(iconId);
  }
}
