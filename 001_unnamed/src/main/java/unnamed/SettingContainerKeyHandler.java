/*
 * Drives keyboard focus over the rows of a settings list. Views are registered as focus items, and
 * key events move, confirm or clear that focus. splitPositions marks where each group of focusable
 * items begins, and its last value is the focus count. getCurrentPosition turns a focus index into
 * a ListView position by adding one for each group reached. viewInfos and viewIndexMap follow the
 * base class's item order, so the focused index maps back to its ViewBaseInfo.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.huawei.hicloud.base.bean.ViewBaseInfo;
import com.huawei.hicloud.base.bean.ViewResources;
import com.huawei.hidisk.common.splitmode.interfaces.SplitKeyEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

public class SettingContainerKeyHandler extends SplitKeyEventHandler {
    public List<ViewBaseInfo> viewInfos = new ArrayList<>();
    /**
     * Maps a view id to its index in viewInfos and in the base class's items, so re-adding a view
     * with the same id replaces it in place.
     */
    public Map<Integer, Integer> viewIndexMap = new HashMap<>();
    public Function<ViewBaseInfo, Boolean> itemFilter;
    public ListView listView;
    /**
     * These are the default group bounds. The constructor swaps in {3, 7} for reduced settings or
     * {0, 5, 9} for Wi-Fi-only devices, which gives focus counts of 11, 7 or 9.
     */
    public int[] splitPositions = {0, 3, 7, 11};
    public Consumer clearCallback;
    public Activity activity;

    public SettingContainerKeyHandler(Activity activity) {
        super();
        this.activity = activity;
        if (DeviceConfig.isReducedSettings) {
            splitPositions = new int[] {3, 7};
        } else if (CommonUtil.NetworkSetting.isWifiOnlyDevice()) {
            splitPositions = new int[] {0, 5, 9};
        }
    }

    @Override
    public int getFocusCount() {
        return splitPositions[splitPositions.length - 1];
    }

    /**
     * Raises the last bound, so getFocusCount and the range of the last group grow by one.
     * decreaseLastSplitPosition undoes it.
     */
    public void increaseLastSplitPosition() {
        splitPositions[splitPositions.length - 1]++;
        FilesLogger.i("SettingContainerKeyEven", "addAboutSplitPositionsSize: splitPositions about value = "
                + splitPositions[splitPositions.length - 1]);
    }

    public void decreaseLastSplitPosition() {
        splitPositions[splitPositions.length - 1]--;
        FilesLogger.i("SettingContainerKeyEven", "reduceAboutSplitPositionsSize: splitPositions about value = "
                + splitPositions[splitPositions.length - 1]);
    }

    public void addOrUpdateView(ViewBaseInfo viewBaseInfo) {
        if (viewBaseInfo == null) {
            return;
        }
        FocusItem viewItem = createViewItem(viewBaseInfo);
        // Views are keyed by id, so views that share an id, such as several with View.NO_ID, share
        // one slot.
        int viewId = viewBaseInfo.getView().getId();
        Integer index = viewIndexMap.get(viewId);
        if (index != null) {
            viewInfos.set(index, viewBaseInfo);
            super.replaceItem(viewItem, index);
            viewIndexMap.put(viewId, index);
        } else {
            // Only a newly added view gets this handler as its hover listener. An update keeps the
            // index and replaces the item at that index.
            viewBaseInfo.getView().setOnHoverListener(this);
            viewInfos.add(viewBaseInfo);
            super.addItem(viewItem, activity);
            // The next index is the map's size, which equals the size of viewInfos as long as
            // every entry came through this method.
            viewIndexMap.put(viewId, viewIndexMap.size());
        }
    }

    public final FocusItem createViewItem(ViewBaseInfo viewBaseInfo) {
        ViewResources viewResources = ViewResourceRegistry.getViewResources(viewBaseInfo.getNormalDrawable());
        return new FocusItem(viewBaseInfo.getView(), null, viewResources);
    }

    @Override
    public void scrollToFocus() {
        // On success the focus view is hidden and then shown again 25 ms later on the main thread.
        // Otherwise the base class does the scrolling.
        boolean isSuccess = UIUtil.scrollListToPosition(listView, getCurrentPosition(), false);
        if (isSuccess) {
            hideFocusView();
            new Handler(Looper.getMainLooper()).postDelayed(this::onDelayedRefresh, 25);
        } else {
            super.scrollToFocus();
        }
    }

    @Override
    public boolean onConfirmKey(android.view.KeyEvent event) {
        // Returns the filter's verdict for the focused view. With no focused view or no filter, it
        // returns false.
        ViewBaseInfo viewInfo = getCurrentViewInfo();
        if (viewInfo != null && itemFilter != null) {
            return itemFilter.apply(viewInfo);
        } else {
            return false;
        }
    }

    private void onDelayedRefresh() {
        showFocusView();
    }

    @Override
    public boolean onMoveFocus(int keyCode) {
        // The clear callback and clearFocus run before the base class moves focus, so the old
        // focus is cleared first.
        dispatchClearCallback();
        clearFocus();
        return super.onMoveFocus(keyCode);
    }

    @Override
    public boolean onExitKey(android.view.KeyEvent event) {
        dispatchClearCallback();
        clearFocus();
        return super.onExitKey(event);
    }

    public List<ViewBaseInfo> getViewInfos() {
        return viewInfos;
    }

    public void setItemFilter(Function<ViewBaseInfo, Boolean> itemFilter) {
        this.itemFilter = itemFilter;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Index 0 is returned unchanged. Any other index gets one added per group up to the group that
     * holds it. With {0, 3, 7, 11}, index 4 lies in [3, 7) at i = 1 and maps to 4 + 2 = 6. Index
     * 11 falls in no group and is returned as is.
     */
    public final int getCurrentPosition() {
        int position = focusIndex;
        if (position == 0) {
            return position;
        }
        for (int i = 0; i < splitPositions.length - 1; i++) {
            int startPos = splitPositions[i];
            int endPos = splitPositions[i + 1];
            if (focusIndex >= startPos && focusIndex < endPos) {
                return focusIndex + i + 1;
            }
        }
        return focusIndex;
    }

    public final ViewBaseInfo getCurrentViewInfo() {
        // An out-of-range index, such as a negative one, yields null instead of an exception.
        if (focusIndex < 0 || focusIndex >= viewInfos.size()) {
            return null;
        }
        return viewInfos.get(focusIndex);
    }

    public final void dispatchClearCallback() {
        if (clearCallback != null) {
            // The raw Consumer is called with null, so it only signals that focus is being
            // cleared.
            clearCallback.accept(null);
        }
    }

    public void setClearCallback(Consumer clearCallback) {
        this.clearCallback = clearCallback;
    }
}
