// Stand-in for the EMUI support widget huawei.support.v7.widget.HwRecyclerView: a plain RecyclerView.
package huawei.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
