/*
 * Hands out the app's dialogs and sets up the action bar's select-all button through one shared
 * instance. Both dialog creators return the primary widget that WidgetFactory builds for the
 * context. The mobile network prompt comes from UIUtil. Both action bar methods pass their
 * arguments unchanged to the default style's applySelectButton.
 */
package unnamed;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;

/**
 * The app's entry for dialogs and the action bar's select button: the widgets come from the
 * current WidgetFactory builder, the mobile network prompt from UIUtil.
 */
public final class DialogFactory {
    private static final DialogFactory INSTANCE = new DialogFactory();

    private DialogFactory() {
    }

    public static DialogFactory getInstance() {
        return INSTANCE;
    }

    /**
     * create and createDialog make the same call, so callers may use either.
     */
    public static AlertDialogWrapper create(Context context) {
        return WidgetFactory.createPrimaryWidget(context);
    }

    public static AlertDialogWrapper createDialog(Context context) {
        return WidgetFactory.createPrimaryWidget(context);
    }

    public static AlertDialogWrapper createMobileNetDialog(MobileNetPromptDlgParam param, boolean useShortFormat) {
        return UIUtil.createMobileNetPromptDialog(param, useShortFormat);
    }

    public void setupSelectAllButton(ActionBar actionBar, boolean visible, Drawable icon,
                                     View.OnClickListener listener) {
        // The style is fetched from WidgetFactory on each call rather than kept.
        WidgetFactory.createDefaultStyle().applySelectButton(actionBar, visible, icon, listener);
    }

    public void applyActionBar(ActionBar actionBar, boolean visible, Drawable icon,
                               View.OnClickListener listener) {
        WidgetFactory.createDefaultStyle().applySelectButton(actionBar, visible, icon, listener);
    }
}
