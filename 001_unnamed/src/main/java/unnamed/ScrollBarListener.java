package unnamed;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.view.widget.scrollbar.FMScrollBar;

/**
 * 滚动条监听器
 *
 */
public interface ScrollBarListener {
    /**
     *  滚动条监听
     * @param gridView : 列表实例
     * @param scrollBar : 滚动条实例
     * @param bool : 标志
     */
    void onScrollBarStateChanged(AbsListView gridView, FMScrollBar scrollBar, boolean bool);

    /**
     *  滚动条监听
     * @param recycler : RecyclerView实例
     * @param scrollBar : 滚动条实例
     * @param bool : 标志
     */
    void onScrollBarStateChanged(RecyclerView recycler, FMScrollBar scrollBar, boolean bool);
}
