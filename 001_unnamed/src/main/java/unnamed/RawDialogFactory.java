/*
 * Supplies WidgetFactory with plain dialogs: an alert dialog, a progress dialog and the shared
 * default style. The static block registers an instance as the builder when the class is
 * initialized, so loading the class is what installs it.
 */
package unnamed;

import android.content.Context;

import com.huawei.hicloud.base.cp3.dialog.RawAndroidDlg;
import com.huawei.hicloud.base.cp3.dialog.RawProgressDialog;

public class RawDialogFactory implements WidgetFactory.WidgetBuilder {
    @Override
    public AlertDialogWrapper buildPrimaryWidget(Context context) {
        return new RawAndroidDlg(context);
    }

    @Override
    public ProgressDialog2 buildSecondaryWidget(Context context) {
        return new RawProgressDialog(context);
    }

    static {
        WidgetFactory.setBuilder(new RawDialogFactory());
    }

    @Override
    public DialogStyle buildDefaultStyle() {
        return DefaultDialogStyle.INSTANCE;
    }
}
