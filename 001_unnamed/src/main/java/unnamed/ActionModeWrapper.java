/*
 * Wraps an ActionBarContextView as an action mode: title, subtitle and custom view are read from
 * and written to that view, while events from its own MenuBuilder go to the supplied callback. The
 * menu's callback is this object, so a selected item reaches onActionItemClicked and a menu mode
 * change calls invalidate, which asks the callback to prepare the menu again. finish runs the
 * destroy callback at most once.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ActionModeWrapper extends ActionModeBase implements MenuBuilder.Callback {

    public Context mContext;
    public ActionBarContextView actionBarContextView;
    public ActionModeBase.Callback mCallback;
    public MenuBuilder mMenu;
    public WeakReference<View> mCustomView;
    public boolean mFinished;
    public boolean titleOptional;


    public ActionModeWrapper(Context context, ActionBarContextView view, ActionModeBase.Callback actionModeCallback, boolean isFloating) {
        this.mContext = context;
        this.actionBarContextView = view;
        this.mCallback = actionModeCallback;
        // The menu is built on the context view's context rather than mContext, and registering
        // this object as its callback routes item selection and mode changes back here.
        this.mMenu = new MenuBuilder(actionBarContextView.getContext()).W(1);
        this.mMenu.setCallback(this);
        this.titleOptional = isFloating;

    }


    @Override
    public void onMenuModeChange(MenuBuilder paramMenuBuilder) {
        // Re-prepares the menu through the callback before calling on the context view.
        invalidate();
        this.actionBarContextView.l();
    }


    @Override
    public void finish() {
        // The mFinished guard makes finish idempotent: a second call sends no accessibility event
        // and no second onDestroyActionMode.
        if (this.mFinished) {
            return;
        }
        this.mFinished = true;
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, sent from the context view when the
        // mode ends.
        this.actionBarContextView.sendAccessibilityEvent(32);
        this.mCallback.onDestroyActionMode(this);
    }

    @Override
    public void setCustomView(View paramView) {
        this.actionBarContextView.setCustomView(paramView);
        // Only a weak reference is kept, so getCustomView returns null once the view is collected;
        // passing null clears it.
        this.mCustomView = (paramView != null ? new WeakReference(paramView) : null);
    }

    @Override
    public void setTitleOptional(boolean paramBoolean) {
        // Updates both the base class state and the context view so they stay in step.
        super.setTitleOptional(paramBoolean);
        this.actionBarContextView.setTitleOptional(paramBoolean);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder paramMenuBuilder, MenuItem paramMenuItem) {
        return this.mCallback.onActionItemClicked(this, paramMenuItem);
    }

    @Override
    public View getCustomView() {
        // Returns null both when no custom view was set and when the referenced view has been
        // collected.
        return this.mCustomView != null ? (View) this.mCustomView.get() : null;
    }

    @Override
    public Menu getMenu() {
        return this.mMenu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on each call, bound to the context view's context.
        return new SupportMenuInflater(this.actionBarContextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.actionBarContextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.actionBarContextView.getTitle();
    }

    @Override
    public void invalidate() {
        // Relies entirely on the callback to update the menu.
        this.mCallback.onPrepareActionMode(this, this.mMenu);
    }


    @Override
    public boolean isTitleOptional() {
        return this.actionBarContextView.j();
    }

    @Override
    public void setSubtitle(int paramInt) {
        // Resource ids are resolved through mContext and then passed to the CharSequence overload.
        setSubtitle(this.mContext.getString(paramInt));
    }

    @Override
    public void setSubtitle(CharSequence paramCharSequence) {
        this.actionBarContextView.setSubtitle(paramCharSequence);
    }

    @Override
    public void setTitle(int paramInt) {
        setTitle(this.mContext.getString(paramInt));
    }

    @Override
    public void setTitle(CharSequence paramCharSequence) {
        this.actionBarContextView.setTitle(paramCharSequence);
    }

}
