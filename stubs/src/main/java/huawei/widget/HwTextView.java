// Stand-in for the EMUI framework widget huawei.widget.HwTextView: a plain TextView; the auto-size setting is
// kept but not applied.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoTextInfo(int minTextSize, int stepGranularity, int unit) {
    }
}
