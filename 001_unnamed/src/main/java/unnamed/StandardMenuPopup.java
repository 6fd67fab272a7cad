/*
 * Shows a MenuBuilder as a drop-down list anchored to a view, with themed item backgrounds,
 * dividers, a rounded outline, and its own hover and key handling. show calls tryShowPopup. That
 * method links the popup field to the adapter and anchor, adds a global-layout listener and an
 * attach-state listener, measures the content width once and then calls showPopup to style the
 * list. While the popup is showing, each layout pass either shows it again or dismisses it if the
 * anchor has gone. onDismiss marks the instance dismissed for good, closes the menu, removes both
 * listeners and forwards to the dismiss listener. After that tryShowPopup returns false and show
 * throws, so each instance is shown at most once.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.hihonor.android.widget.loader.ResLoader;
import com.huawei.hidisk.common.R;

/**
 * StandardMenuPopup
 *
 */
public final class StandardMenuPopup extends ListMenuPopupBase implements PopupWindow.OnDismissListener,
        View.OnKeyListener {
    /**
     * Item layout passed to every MenuAdapter; it is set once in the static block below.
     */
    private static final int POPUP_ITEM_LAYOUT;

    static {
        POPUP_ITEM_LAYOUT = R.layout.popup_menu_item_layout;
    }

    /**
     * adapter
     */
    private final MenuAdapter adapter;
    /**
     * context
     */
    private final Context context;
    /**
     * defStyleAttr
     */
    private final int defStyleAttr;
    /**
     * defStyleRes
     */
    private final int defStyleRes;
    /**
     * menuBuilder
     */
    private final MenuBuilder menuBuilder;
    /**
     * overflowOnly
     */
    private final boolean overflowOnly;
    /**
     * The maximum popup window width
     */
    private final int popupWidth;
    /**
     * anchorView
     */
    private View anchorView;
    /**
     * attachedAnchor
     */
    private View attachedAnchor;
    /**
     * contentWidth
     */
    private int contentWidth;
    /**
     * contentWidthMeasured
     */
    private boolean contentWidthMeasured;
    /**
     * Divider drawable and height are loaded in the constructor and applied to the list in each
     * showPopup.
     */
    private Drawable dividerDrawable;
    private int dividerHeight;
    /**
     * dismissed
     */
    private boolean dismissed;
    /**
     * dismissListener
     */
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * gravity
     */
    private int gravity = 0;
    /**
     * globalLayoutListener
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Acts only while this popup is showing and popup.o() is false; if the layout pass
            // leaves the anchor null or not shown, the popup is dismissed, otherwise show() is
            // called on it again.
            if (StandardMenuPopup.this.isShowing() && !StandardMenuPopup.this.popup.o()) {
                View anchor = StandardMenuPopup.this.attachedAnchor;
                if (anchor == null || !anchor.isShown()) {
                    StandardMenuPopup.this.dismiss();
                } else {
                    StandardMenuPopup.this.popup.show();
                }
            }
        }
    };
    /**
     * Created lazily in showPopup and kept across calls; it is shared with the adapter and the key
     * handler.
     */
    private MenuHoverHelper listHelper;
    /**
     * A new handler is made in every showPopup; onKey forwards events to it only once it exists.
     */
    private KeyHandler keyHelper;
    /**
     * menuCallback
     */
    private androidx.appcompat.view.menu.h.a menuCallback;
    /**
     * popup
     */
    private final androidx.appcompat.widget.b popup;
    /**
     * treeObserver
     */
    private ViewTreeObserver treeObserver;
    /**
     * showHeader
     */
    private boolean showHeader;
    /**
     * When the anchor leaves its window this removes the global-layout listener and then
     * unregisters itself, so it fires once per registration; treeObserver itself is not cleared
     * here.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (StandardMenuPopup.this.treeObserver != null) {
                // Removing a listener from a ViewTreeObserver that is no longer alive throws, so a
                // dead one is swapped for the view's current observer first.
                if (!StandardMenuPopup.this.treeObserver.isAlive()) {
                    StandardMenuPopup.this.treeObserver = view.getViewTreeObserver();
                }

                StandardMenuPopup.this.treeObserver.removeGlobalOnLayoutListener(StandardMenuPopup.this.globalLayoutListener);
            }

            view.removeOnAttachStateChangeListener(this);
        }
    };

    public StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        // The wrapped context is used for the adapter, the popup and later inflation, while
        // resources and the divider drawable come from the original context.
        this.context = ContextUtils.wrap(context);
        this.menuBuilder = menu;
        this.overflowOnly = overflowOnly;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.adapter = new MenuAdapter(this.menuBuilder, inflater, this.overflowOnly,
                POPUP_ITEM_LAYOUT);
        this.adapter.setContext(this.context);
        this.defStyleAttr = popupStyleAttr;
        this.defStyleRes = popupStyleRes;
        Resources res = context.getResources();
        int widthPixels = res.getDisplayMetrics().widthPixels;
        int defaultWidth =
                res.getDimensionPixelSize(DeviceUtils.getResourceId("config_prefDialogWidth", "dimen"));
        this.dividerDrawable = context.getDrawable(R.drawable.menu_divider_line);
        this.dividerHeight =
                (int) res.getDimensionPixelSize(R.dimen.menu_divider_line_size);
        this.anchorView = anchorView;
        this.popup = new androidx.appcompat.widget.b(this.context, null, popupStyleAttr, popupStyleRes);
        // With the theme enabled, the width limit is a theme dimension capped so that it plus the
        // background's side padding fits the screen. For example, a 1080 px screen, 16 px padding
        // on each side and a 1200 px limit give 1080 - 32 = 1048.
        if (HiDiskCommonUtil.isHwThemeEnabled(context)) {
            int maxWidth = 0;
            if (DeviceUtils.isHonorDevice()) {
                maxWidth =
                        (int) res.getDimensionPixelSize(ResLoader.getInstance().getIdentifier(context,
                                "dimen", "popup_max_emui"));
            } else {
                maxWidth =
                        (int) res.getDimensionPixelSize(huawei.android.widget.loader.ResLoader.getInstance().getIdentifier(context,
                                "dimen", "popup_max_emui"));
            }
            Drawable background = this.popup.getBackground();
            Rect rectPadding = new Rect();
            // With no background the padding Rect stays all zeros, so the cap becomes the full
            // screen width.
            if (background != null) {
                background.getPadding(rectPadding);
            }
            if (widthPixels <= rectPadding.left + maxWidth + rectPadding.right) {
                maxWidth = widthPixels - (rectPadding.left + rectPadding.right);
            }
            this.popupWidth = maxWidth;
        } else {
            // Without the theme the limit is half the screen width but never below the default
            // width, e.g. 1080 px gives 540, raised to 600 if the default is 600.
            int maxWidth = widthPixels / 2;
            if (maxWidth <= defaultWidth) {
                maxWidth = defaultWidth;
            }
            this.popupWidth = maxWidth;
        }
        menu.c(this, context);
    }

    /**
     * showPopup
     */
    public final void showPopup() {
        // The background and sizing are set before the first show(). getListView() is read only
        // after that call and may be null, in which case all list styling is skipped.
        this.popup.setBackgroundDrawable(this.context.getDrawable(R.drawable.menu_popu_background));
        this.popup.s(this.contentWidth);
        this.popup.v(2);
        this.popup.u(getEpicenterBounds());
        this.popup.show();
        ListView listView = this.popup.getListView();
        if (listView != null) {
            // The list's layout params are cast to FrameLayout params, and the list gets a 4 dp
            // margin on its left and right.
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) (ViewUtils.getLayoutParams(listView));
            layoutParams.setMargins(DensityUtils.dp2px(listView.getContext(),
                    4),
                    0,
                    DensityUtils.dp2px(listView.getContext(),
                            4), 0);
            listView.setLayoutParams(layoutParams);
            listView.setDivider(this.dividerDrawable);
            listView.setDividerHeight(this.dividerHeight);
            listView.setOnKeyListener(this);
            // A transparent selector leaves pressed and focused looks to the backgrounds the
            // adapter sets on each item.
            listView.setSelector(R.color.transparent);
            ViewUtils.configureListView(listView);
            // Hover events on the list itself are consumed; items handle their own hover.
            listView.setOnHoverListener((view11, event) -> true);
            // Clips the list to the 8 dp rounded outline from PopupOutlineProvider.
            listView.setClipToOutline(true);
            listView.setOutlineProvider(new PopupOutlineProvider(listView));
        }
        // Shown again after the list view's margins, divider and listeners have been changed.
        this.popup.show();
        // The helper is kept from earlier calls, but the current list view is bound to it each
        // time.
        if (this.listHelper == null) {
            this.listHelper = new MenuHoverHelper();
        }
        if (listView != null) {
            this.listHelper.setListView(listView);
        }
        this.keyHelper = new KeyHandler(this.listHelper);
        MenuAdapter menuAdapter = this.adapter;
        // Giving the adapter the helper makes getView install hover listeners and read selection.
        // A new SelectionModel on each show starts with no positions selected.
        if (menuAdapter != null) {
            menuAdapter.setListHelper(this.listHelper);
            this.listHelper.setAdapter(this.adapter);
            this.listHelper.setSelectionModel(new SelectionModel());
        }
        int popupMenuHeaderItemLayout =
                DeviceUtils.getResourceId("popup_menu_header_item_layout", "layout");
        // A header is added only when showHeader is set, menuBuilder.z() is non-null and a list
        // view exists. The value of z() becomes the header title. The header is disabled and added
        // as not selectable, and the popup is then shown once more.
        if (this.showHeader && this.menuBuilder.z() != null && listView != null) {
            View headerView =
                    LayoutInflater.from(this.context).inflate(popupMenuHeaderItemLayout, listView, false);
            if (headerView instanceof FrameLayout) {
                FrameLayout headerLayout = (FrameLayout) headerView;
                TextView title = (TextView) ViewUtils.findViewById(headerLayout, android.R.id.title);
                if (title != null) {
                    title.setText(this.menuBuilder.z());
                }
                headerLayout.setEnabled(false);
                listView.addHeaderView(headerLayout, null, false);
            }
            this.popup.show();
        }
    }

    /**
     * tryShowPopup
     */
    public final boolean tryShowPopup() {
        // An already showing popup returns true at once. A dismissed instance or a missing anchor
        // returns false, which makes show() throw.
        if (this.isShowing()) {
            return true;
        } else if (!this.dismissed && this.anchorView != null) {
            this.attachedAnchor = this.anchorView;
            this.popup.x(this);
            this.popup.y(this);
            this.popup.setAdapter(this.adapter);
            this.popup.w(true);
            View anchor = this.attachedAnchor;
            // The layout listener is added only when no observer is stored, so repeated calls do
            // not register it twice. The stored observer is still replaced by the anchor's current
            // one.
            boolean addGlobalListener = this.treeObserver == null;
            this.treeObserver = anchor.getViewTreeObserver();
            if (addGlobalListener) {
                this.treeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
            }
            anchor.addOnAttachStateChangeListener(this.attachStateListener);
            this.popup.q(anchor);
            this.popup.t(this.gravity);
            // Width is measured once with popupWidth passed as the limit; h() clears the flag so a
            // later pass through here measures again.
            if (!this.contentWidthMeasured) {
                this.contentWidth = ListMenuPopupBase.measureContentWidth(this.adapter, null,
                        this.context, this.popupWidth);
                this.contentWidthMeasured = true;
            }
            this.showPopup();
            return true;
        } else {
            return false;
        }
    }

    /**
     * onCloseMenu
     */
    @Override
    public void a(MenuBuilder menu, boolean allMenusAreClosing) {
        // Reacts only to this popup's own menu: it dismisses first and then forwards the same
        // arguments to the callback.
        if (menu == this.menuBuilder) {
            this.dismiss();
            androidx.appcompat.view.menu.h.a callback = this.menuCallback;
            if (callback != null) {
                callback.a(menu, allMenusAreClosing);
            }
        }
    }

    /**
     * Shows a popup for the selected sub menu.
     */
    @Override
    public boolean e(androidx.appcompat.view.menu.k subMenu) {
        // Sub menus without visible items are refused and false is returned. Otherwise the dismiss
        // listener moves to the sub-menu popup and is cleared here, so this popup's onDismiss no
        // longer calls it.
        if (subMenu.hasVisibleItems()) {
            SubMenuPopup subMenuPopup = new SubMenuPopup(this.context, subMenu, this.attachedAnchor, this.overflowOnly, this.defStyleAttr, this.defStyleRes);
            subMenuPopup.setPresenterCallback(this.menuCallback);
            subMenuPopup.setForceShowIcon(ListMenuPopupBase.hasVisibleIcons(subMenu));
            subMenuPopup.setOnDismissListener(this.dismissListener);
            this.dismissListener = null;
            this.menuBuilder.e(false);
            int popupHorizontalOffset = this.popup.getHorizontalOffset();
            int popupVerticalOffset = this.popup.getVerticalOffset();
            // If the gravity resolves to RIGHT for the anchor's layout direction, the anchor's
            // width is added to the horizontal offset. For example, offset 0 with a 200 px anchor
            // gives 200.
            int horizOffset = Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection());
            if ((horizOffset & 7) == Gravity.RIGHT) {
                popupHorizontalOffset += this.anchorView.getWidth();
            }

            // callback.b(subMenu) is called only when the sub-menu popup actually shows; a failed
            // show returns false.
            if (subMenuPopup.tryShow(popupHorizontalOffset, popupVerticalOffset)) {
                androidx.appcompat.view.menu.h.a callback = this.menuCallback;
                if (callback != null) {
                    callback.b(subMenu);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Forces the content width to be measured again and refreshes the adapter.
     */
    @Override
    public void h(boolean cleared) {
        // Clearing the flag makes the next tryShowPopup that reaches the measuring step compute
        // the width again; the adapter is refreshed right away.
        this.contentWidthMeasured = false;
        androidx.appcompat.view.menu.d menuAdapter = this.adapter;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onDismiss
     */
    @Override
    public void onDismiss() {
        // dismissed is set first, so isShowing is false for the rest of this method and stays
        // false for good.
        this.dismissed = true;
        this.menuBuilder.close();
        if (this.treeObserver != null) {
            // A dead observer is swapped for the anchor's current one before removal, as in the
            // attach-state listener; clearing the field lets a later registration happen.
            if (!this.treeObserver.isAlive()) {
                this.treeObserver = this.attachedAnchor.getViewTreeObserver();
            }
            this.treeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener);
            this.treeObserver = null;
        }
        this.attachedAnchor.removeOnAttachStateChangeListener(this.attachStateListener);
        PopupWindow.OnDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * onKey
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Releasing the menu key dismisses the popup and consumes the event.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            return true;
        }
        if (this.keyHelper != null) {
            // Space is treated as Enter before the event reaches the key handler. The method still
            // returns false, so the list view's own key handling also runs.
            if (keyCode == KeyEvent.KEYCODE_SPACE) {
                keyCode = KeyEvent.KEYCODE_ENTER;
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                this.keyHelper.onKeyUp(keyCode, keyEvent);
            } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.keyHelper.onKeyDown(keyCode, keyEvent);
            }
        }
        return false;
    }

    /**
     * setCallback
     */
    @Override
    public void c(androidx.appcompat.view.menu.h.a callback) {
        this.menuCallback = callback;
    }

    @Override
    public void d(Parcelable state) {
    }

    /**
     * dismiss
     */
    @Override
    public void dismiss() {
        // Does nothing before the popup is shown or after it has been dismissed.
        if (this.isShowing()) {
            this.popup.dismiss();
        }
    }

    @Override
    public ListView getListView() {
        return this.popup.getListView();
    }

    @Override
    public void f(MenuBuilder menu) {
    }

    @Override
    public Parcelable g() {
        return null;
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public boolean isShowing() {
        // Both checks are needed: the popup may still report showing while onDismiss is running,
        // and dismissed stays true afterwards.
        return !this.dismissed && this.popup.isShowing();
    }

    @Override
    public androidx.appcompat.widget.b getListViewPressedItem() {
        return this.popup;
    }

    @Override
    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    @Override
    public void setForceShowIcon(boolean forceShow) {
        this.adapter.d(forceShow);
    }

    @Override
    public void setHorizontalOffset(int gra) {
        this.gravity = gra;
    }

    @Override
    public void setVerticalOffset(int y) {
        this.popup.setHorizontalOffset(y);
    }

    /**
     * In setOnDismissListener
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void setOverlapAnchor(boolean overlap) {
        this.showHeader = overlap;
    }

    /**
     * setDropDownGravity
     */
    @Override
    public void setDropDownGravity(int gravity) {
        this.popup.setVerticalOffset(gravity);
    }

    /**
     * show
     */
    @Override
    public void show() {
        if (!this.tryShowPopup()) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
    }

    /**
     * MenuAdapter
     */
    public static class MenuAdapter extends androidx.appcompat.view.menu.d {
        private Context context;
        private MenuHoverHelper listHelper;

        public MenuAdapter(MenuBuilder adapter, LayoutInflater inflater, boolean overflowOnly,
                int itemLayoutResource) {
            super(adapter, inflater, overflowOnly, itemLayoutResource);
        }

        public final void applyItemBackground(int position, View view) {
            // The first item gets the top shape and the last the bottom shape, with plain ones
            // between. A single item gets the full shape instead, so with 3 items positions 0, 1
            // and 2 get top, middle and bottom.
            if (position == 0) {
                view.setBackground(
                        this.context.getDrawable(R.drawable.more_menu_selector_top));
                if (getCount() == 1) {
                    view.setBackground(this.context.getDrawable(R.drawable.more_menu_selector_full));
                }
            } else if (position == getCount() - 1) {
                view.setBackground(
                        this.context.getDrawable(R.drawable.more_menu_selector_bottom));
            } else {
                view.setBackground(this.context.getDrawable(R.drawable.more_menu_selector));
            }
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setListHelper(MenuHoverHelper helper) {
            this.listHelper = helper;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Hover, tag and background changes happen only after a helper has been set, which
            // showPopup does. The position is stored as the view's tag.
            View view = super.getView(position, convertView, parent);
            if (view != null && this.listHelper != null) {
                view.setOnHoverListener(this.listHelper);
                view.setTag(position);
                SelectionModel selectionModel = this.listHelper.getSelectionModel();
                // Selected positions get the focus versions of the same top, middle, bottom and
                // full shapes. Other positions get the normal selector only when a context is set
                // and the view is enabled; otherwise the background is removed.
                if (selectionModel != null && selectionModel.selectedPositions.contains(position)) {
                    if (position == 0) {
                        view.setBackground(this.context.getDrawable(R.drawable.menu_focus_bg_top));
                        if (getCount() == 1) {
                            view.setBackground(this.context.getDrawable(R.drawable.menu_focus_bg_full));
                        }
                    } else if (position == getCount() - 1) {
                        view.setBackground(this.context.getDrawable(R.drawable.menu_focus_bg_bottom));
                    } else {
                        view.setBackground(this.context.getDrawable(R.drawable.menu_focus_bg));
                    }
                } else {
                    if (this.context != null && view.isEnabled()) {
                        applyItemBackground(position, view);
                    } else {
                        view.setBackground(null);
                    }

                }
            }

            return view;
        }
    }

    /**
     * PopupOutlineProvider
     */
    public static class PopupOutlineProvider extends ViewOutlineProvider {
        private final ListView listView;

        public PopupOutlineProvider(ListView listView) {
            this.listView = listView;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline uses the list view's size, not that of the view passed in, with an 8 dp
            // corner radius.
            outline.setRoundRect(0, 0, this.listView.getWidth(), this.listView.getHeight(),
                    DensityUtils.dp2px(this.listView.getContext(), 8));
        }
    }
}
