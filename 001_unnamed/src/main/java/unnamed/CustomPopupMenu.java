/*
 * PopupMenu that inflates a menu resource on show and passes every item click to a CustomMenuMore.
 * While shown, it is registered with AppUtils.setDialogHelper, and menuShowing is true; dismissal
 * clears both.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.hidisk.common.presenter.interfaces.CustomMenuMore;

/**
 * 重写PopupMenu,在显示时添加自己的menu
 */
public class CustomPopupMenu extends PopupMenu implements PopupMenu.OnMenuItemClickListener {

    public Boolean menuShowing = false;

    public CustomMenuMore customMenu;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param anchor  显示menu的锚点
     */
    public CustomPopupMenu(Context context, View anchor, CustomMenuMore customMenu) {
        super(context, anchor);
        this.customMenu = customMenu;
    }

    /**
     * 加入自己的menu
     */
    public void showMenu(int menuId, boolean positionAdjust) {
        inflate(menuId);
        setOnMenuItemClickListener(this);
        // Registered before show, so the menu is known to AppUtils while it is visible; the
        // dismiss listener below sets it back to null.
        AppUtils.setDialogHelper(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                AppUtils.setDialogHelper((CustomPopupMenu) null);
                dismiss();
                menuShowing = false;
            }

        });
        // Only when positionAdjust is true is the menu passed to MenuUtils.emptyMenuAction before
        // showing.
        if (positionAdjust) {
            MenuUtils.emptyMenuAction(getMenu()
                , 10);
        }
        show();
        menuShowing = true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        customMenu.onMenuItemClick(item);
        // Returns false after forwarding, so the click is reported to PopupMenu as not handled.
        return false;
    }
}
