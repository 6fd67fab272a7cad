// Stand-in for the EMUI framework widget huawei.widget.HwButton: a plain Button; the auto-size setting is
// kept but not applied.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HwButton extends Button {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoTextInfo(int minTextSize, int stepGranularity, int unit) {
    }
}
