/*
 * Groups six public view references for one item row: two images, three text views and one layout.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView size;
    public ImageView checkIcon;
    public LinearLayout container;
}
