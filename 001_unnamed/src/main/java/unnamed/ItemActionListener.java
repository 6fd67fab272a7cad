/*
 * Click and long-click callbacks for item views, added to DrawableConsumer.
 */
package unnamed;

import android.view.View;

public interface ItemActionListener extends DrawableConsumer {
    void onItemClick(View v);

    void onItemLongClick(View v);
}
