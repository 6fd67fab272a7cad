package unnamed;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hidisk.common.splitmode.ui.FragmentActionBar;

/**
 * The platform dialog look, which the raw dialogs keep.
 */
public final class DefaultDialogStyle implements DialogStyle {
    public static final DefaultDialogStyle INSTANCE = new DefaultDialogStyle();

    private DefaultDialogStyle() {
    }

    /**
     * The platform action bar has no select-all button of its own; only a FragmentActionBar hands
     * one out.
     */
    @Override
    public void applySelectButton(ActionBar actionBar, boolean visible, Drawable icon, View.OnClickListener listener) {
        if (!(actionBar instanceof FragmentActionBar)) {
            return;
        }
        View selectAll = ((FragmentActionBar) actionBar).getSelectAllView();
        if (selectAll == null) {
            return;
        }
        selectAll.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (icon != null && selectAll instanceof ImageView) {
            ((ImageView) selectAll).setImageDrawable(icon);
        }
        selectAll.setOnClickListener(listener);
    }
}
