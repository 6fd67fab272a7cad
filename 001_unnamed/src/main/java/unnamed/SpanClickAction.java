/*
 * Handles a span click by opening a page through AppUtils, chosen by the span type.
 */
package unnamed;

import android.content.Context;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;

public class SpanClickAction implements SpanClickText.ISpanClickListener {
    public Context context = null;
    public int type = 0;

    public SpanClickAction(Context context, int spanType) {
        this.context= context;
        this.type = spanType;
    }

    @Override
    public void onClick() {
        Context context = this.context;
        if (context==null) {
            return;
        }
        // Type 1 opens the open-source notices. Any other value, including the default 0, opens
        // the privacy view with "about_page".
        if (type != 1) {
            AppUtils.openPrivacyView(context, "about_page");
        } else {
            AppUtils.openOpenSourceNotices(context);
        }
    }
}
