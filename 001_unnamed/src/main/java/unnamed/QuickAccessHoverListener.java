package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.recent.QuickAccessRecycleAdapter;

/**
 * Hover on a quick-access row (mouse or stylus): the row takes the hover background while the
 * pointer is over it. Enter and exit are consumed, other actions pass on.
 */
public class QuickAccessHoverListener implements View.OnHoverListener {
    private final QuickAccessRecycleAdapter adapter;

    public QuickAccessHoverListener(QuickAccessRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                view.setBackground(view.getContext().getDrawable(R.color.hidisk_upsdk_hover_item_bg));
                return true;
            case MotionEvent.ACTION_HOVER_EXIT:
                view.setBackground(view.getContext().getDrawable(R.color.transparent));
                return true;
            default:
                return false;
        }
    }
}
