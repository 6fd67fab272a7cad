package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a file row (layouts view_file_item and view_file_item_video). The adapters fill
 * it under the names of their own places: icon and iconView, nameView and nameText, divider and
 * dividerView are the same views.
 */
public class FileItemHolder {
    public View itemView;

    public ImageView icon;

    public ImageView iconView;

    public ImageView iconFrame;

    public ImageView iconFrameView;

    public ImageView videoIcon;

    public ImageView videoIconView;

    public ImageView openDirIcon;

    public ImageView openIcon;

    public ImageView infoIcon;

    public ImageView bookmarkView;

    public ImageView thumbOverlay;

    public TextView nameView;

    public TextView nameText;

    public TextView subInfoView;

    public TextView detailText;

    public TextView durationText;

    public LinearLayout divider;

    public LinearLayout dividerView;

    public CheckBox checkBox;

    public RelativeLayout detailLayout;

    public View maskView;

    public View disableMask;

    public View previewFrame;

    public View framePreviewView;

    public View getItemView() {
        return itemView;
    }
}
