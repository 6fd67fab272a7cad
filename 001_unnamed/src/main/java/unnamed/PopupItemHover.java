/*
 * Chooses item background resources for a popup list so that the first, last and sole items get
 * shaped backgrounds. It also resets focus before key and navigation events are passed on to
 * KeyNavigator.
 */
package unnamed;

import android.view.KeyEvent;

import com.huawei.hicloud.base.bean.ViewResources;
import com.huawei.hidisk.common.R;

import java.util.List;

/**
 * 浮层item选中背景
 *
 */
public class PopupItemHover extends KeyNavigator {

    @Override
    public int getItemBackgroundRes(ViewResources resources) {
        // Null resources or an empty list fall back to a plain color. With three items, an item
        // whose indexOf result is 1 falls through to the parent's resource.
        if (resources == null || items == null || items.isEmpty()) {
            return R.color.hidisk_upsdk_hover_item_bg;
        }

        if (items.size() == 1) {
            return R.drawable.popup_hover_full;
        } else if (indexOf(focusIndex) == 0) {
            return R.drawable.popup_hover_top;
        } else if (indexOf(focusIndex) == items.size() - 1) {
            return R.drawable.popup_hover_bottom;
        } else {
            return super.getItemBackgroundRes(resources);
        }

    }

    @Override
    public int getItemBackground(ViewResources resources) {
        if (resources == null || items == null || items.isEmpty()) {
            return R.color.hidisk_upsdk_focus_item_bg;
        }

        // position comes from setPosition. With four items, position 3 gets the bottom rounded
        // drawable, and positions 1 and 2 get the selected drawable.
        if (items.size() == 1) {
            return resources.getFullRoundDrawable();
        } else if (position == 0) {
            return resources.getTopRoundDrawable();
        } else if (position == items.size() - 1) {
            return resources.getBottomRoundDrawable();
        } else {
            return resources.getSelectedDrawable();
        }

    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        resetFocus();
        return super.onKeyDown(event);
    }

    @Override
    public boolean onNavigate(int direction) {
        resetFocus();
        return super.onNavigate(direction);
    }
}
