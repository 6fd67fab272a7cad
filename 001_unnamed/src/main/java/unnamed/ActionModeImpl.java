/*
 * Runs an action mode whose title, subtitle and custom view live on an ActionBarContextView and
 * whose menu events go to an ActionModeCallback. The title and subtitle getters and setters pass
 * straight through to the context view, and the resource-id setters first resolve the string
 * through the stored context. The constructor makes the menu report back to this object, so a
 * selected item reaches onActionItemClicked and a menu mode change re-runs onPrepareActionMode.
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

public class ActionModeImpl extends ActionModeBase implements MenuBuilder.Callback {
    public ActionModeBase.ActionModeCallback callback;
    public Context context;
    public ActionBarContextView contextView;
    public WeakReference<View> customViewRef;
    public boolean finished;
    public MenuBuilder menu;

    public ActionModeImpl(Context context, ActionBarContextView view, ActionModeBase.ActionModeCallback callback, boolean isFloating) {
        this.context = context;
        this.contextView = view;
        this.callback = callback;
        // The menu is built from the context view's context, while the resource-id setters below
        // use the constructor's context.
        this.menu = new MenuBuilder(view.getContext()).c(1);
        // Without this registration, onMenuItemSelected and onMenuModeChange would never be
        // called.
        this.menu.setCallback(this);
    }

    @Override
    public void setSubtitle(CharSequence prompt) {
        this.contextView.setSubtitle(prompt);
    }

    @Override
    public void setTitle(CharSequence prompt) {
        this.contextView.setTitle(prompt);
    }

    @Override
    public Menu getMenu() {
        return this.menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on each call rather than cached.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public void invalidate() {
        // The menu instance stays the same, so the callback edits its items in place.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public boolean isTitleOptional() {
        return this.contextView.c();
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override
    public void setTitleOptionalFlag(boolean titleOptional) {
        super.setTitleOptionalFlag(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public View getCustomView() {
        WeakReference<View> weakReference = this.customViewRef;
        return weakReference != null ? weakReference.get() : null;
    }

    @Override
    public void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // A weak reference lets the view be collected, so getCustomView returns null after
        // collection as well as after a null was set.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void finish() {
        if (!this.finished) {
            // The flag is set before the callback runs, so a nested finish call from
            // onDestroyActionMode does nothing.
            this.finished = true;
            this.contextView.sendAccessibilityEvent(32);
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        // The callback's boolean becomes the menu's result for this selection.
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        invalidate();
        this.contextView.e();
    }
}
