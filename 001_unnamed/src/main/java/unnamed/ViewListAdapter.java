/*
 * Keeps the list items that take keyboard focus and maps focus indices to list rows for
 * KeyNavigator. addOrUpdateItem adds or replaces items by view id and keeps items, idToIndex and
 * the parent's focus items in step. Focus moves and item selections first notify the reset
 * listener and clear focus, then defer to the parent. The constructor picks thresholds by layout.
 * The thresholds split focus indices into groups, and the last value caps the focus index. A key
 * event on the focused item counts as handled only when the filter accepts that item.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.huawei.hicloud.base.bean.ViewBaseInfo;
import com.huawei.hicloud.base.bean.ViewResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * 响应键盘和鼠标点击事件的列表适配器
 *
 */
public class ViewListAdapter extends KeyNavigator {
    /**
     * 列表中的视图信息集合
     */
    public List<ViewBaseInfo> items = new ArrayList<>();
    /**
     * 视图id与position的映射，用于根据viewId获取到对应的position
     */
    public Map<Integer, Integer> idToIndex = new HashMap<>();
    /**
     * 所属列表视图
     */
    public ListView listView;
    /**
     * 各分组起始的焦点索引，最后一项为焦点索引上限
     */
    public int[] thresholds;
    /**
     * Called with null before each focus move and each item selection.
     */
    public Consumer resetListener;
    public Activity activity;
    public Function<ViewBaseInfo, Boolean> filter;
    /**
     * 构造函数
     *
     * @param activity activity
     */
    public ViewListAdapter(Activity activity) {
        this.activity = activity;
        thresholds = new int[] { 0, 3, 7, 11 };
        // Compact layout gives a focus cap of 7 and a single group, covering indices 3 to 6.
        if (AppConfig.compactLayout) {
            thresholds = new int[] { 3, 7 };
        } else if (CommonUtil.instance.isWifiOnlyCarrier()) {
            // With wifi-only carriers the cap is 9, with groups covering indices 0 to 4 and 5 to
            // 8.
            thresholds = new int[] { 0, 5, 9 };
        } else {
            thresholds = new int[] { 0, 3, 7, 10 };
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setResetListener(Consumer resetListener) {
        this.resetListener = resetListener;
    }

    /**
     * 取可获得焦点的视图的最大索引
     *
     * @return 可获得焦点的视图的索引
     */
    @Override
    public int getMaxFocusIndex() {
        // For example, 10 in the default layout.
        return thresholds[thresholds.length - 1];
    }

    /**
     * 视图获取焦点之后的事件回调，子类可选择性地选择某些行为
     *
     * @param event 键盘事件
     * @return 如果返回为true则表示事件已被响应并且本次点击事件被消费
     */
    @Override
    public boolean onFocusedKeyEvent(KeyEvent event) {
        ViewBaseInfo currentItem = getCurrentItem();
        // False when there is no current item or no filter, so the event is not consumed.
        return currentItem != null && filter != null && filter.apply(currentItem);
    }

    /**
     * 根据事件的键盘按键来调整当前获得焦点的视图
     *
     * @param event   键盘事件
     */
    @Override
    public boolean moveFocus(KeyEvent event) {
        // The reset and the clear both run before the parent moves focus.
        notifyReset();
        this.clearFocus();
        return super.moveFocus(event);
    }

    /**
     * 增加焦点，并为获取到焦点的视图添加选中状态
     *
     */
    @Override
    public void increaseFocus() {
        // When scrolling returns true, focus is prepared now and applied 25 ms later on the main
        // looper; otherwise the parent's increaseFocus runs right away.
        if (UIUtil.scrollToPosition(listView, getAdjustedPosition(), false)) {
            prepareFocus();
            new Handler(Looper.getMainLooper()).postDelayed(this::applyFocus, 25);
        } else {
            super.increaseFocus();
        }
    }

    /**
     * 将焦点索引换算为列表中的位置
     */
    public final int getAdjustedPosition() {
        // Index 0 always maps to row 0, whatever the thresholds are.
        if (focusIndex == 0) {
            return focusIndex;
        }
        for (int i = 0; i < thresholds.length - 1; i++) {
            // Adds one row for each group up to and including this one. With {0,3,7,10}, index 1
            // maps to row 2, index 4 maps to row 6 and index 8 maps to row 11.
            if (focusIndex >= thresholds[i] && focusIndex < thresholds[i + 1]) {
                return focusIndex + (i + 1);
            }
        }
        // Indices outside every group, such as those at or above the cap, or 1 and 2 in the
        // compact layout, are returned unchanged.
        return focusIndex;
    }

    public final ViewBaseInfo getCurrentItem() {
        // Returns null for any index outside the items list, including a negative one.
        if (focusIndex < 0 || focusIndex >= items.size()) {
            return null;
        }
        return items.get(focusIndex);
    }

    public List<ViewBaseInfo> getItems() {
        return items;
    }

    public final void notifyReset() {
        if (resetListener != null) {
            resetListener.accept(null);
        }
    }

    public void setFilter(Function<ViewBaseInfo, Boolean> filter) {
        this.filter = filter;
    }

    public final FocusItem buildViewHolder(ViewBaseInfo viewBaseInfo) {
        ViewResources viewResources = ViewResourceUtil.fromDrawable(viewBaseInfo.getNormalDrawable());
        return new FocusItem(viewBaseInfo.getView(), null, viewResources);
    }

    public void addOrUpdateItem(ViewBaseInfo item) {
        if (item == null) {
            return;
        }
        FocusItem holder = buildViewHolder(item);
        int viewId = item.getView().getId();
        // A known view id means the entry is replaced in place and keeps its position; an unknown
        // id means the entry is appended.
        Integer index = idToIndex.get(viewId);
        if (index == null) {
            // The hover listener is attached only when a view id is first seen.
            item.getView().setOnHoverListener(this);
            items.add(item);
            super.addFocusItem(holder, activity);
            // The map size before this put equals the new item's position, because items and
            // idToIndex grow together only here.
            idToIndex.put(viewId, idToIndex.size());
        } else {
            items.set(index, item);
            super.setFocusItem(holder, index);
            idToIndex.put(viewId, index);
        }
    }

    @Override
    public boolean onItemSelected(int position) {
        // As in moveFocus, the reset listener is notified and focus is cleared before the parent
        // handles the selection.
        notifyReset();
        clearFocus();
        return super.onItemSelected(position);
    }
}
