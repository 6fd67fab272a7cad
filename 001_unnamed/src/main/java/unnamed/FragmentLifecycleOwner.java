/*
 * Gives a fragment a lifecycle registry, a saved-state controller and a view-model store passed in
 * at construction, exposed through g, k and m. Those three getters call initLifecycle first, so
 * the registry and controller are built on first access. handleLifecycleEvent, setCurrentState,
 * performSave and performRestore use the fields directly. They therefore need a getter or
 * initLifecycle to have run first; otherwise they throw NullPointerException.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.savedstate.SavedStateRegistry;

public class FragmentLifecycleOwner implements ki2, jo3 {

    public final Fragment fragment;
    public final io3 viewModelStore;

    public androidx.lifecycle.e lifecycleRegistry = null;
    public androidx.savedstate.a savedStateController = null;

    public FragmentLifecycleOwner(Fragment fragment,
        io3 viewModelStore) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
    }

    /** 首次使用时才创建生命周期与已保存状态的控制器 */
    public void initLifecycle() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.e(this);
            // The controller is created in the same step as the registry, so the single null check
            // on lifecycleRegistry guards both.
            savedStateController = androidx.savedstate.a.a(this);
        }
    }

    /**
     * Lets callers find out whether the registry exists without creating it, unlike g.
     */
    public boolean hasLifecycleRegistry() {
        return lifecycleRegistry != null;
    }

    @Override
    public androidx.lifecycle.c g() {
        initLifecycle();
        return lifecycleRegistry;
    }

    @Override
    public io3 k() {
        initLifecycle();
        return viewModelStore;
    }

    @Override
    public SavedStateRegistry m() {
        initLifecycle();
        // Returns the registry held by the controller rather than the controller itself.
        return savedStateController.b();
    }

    /**
     * No lazy init here; this needs lifecycleRegistry to exist already.
     */
    public void handleLifecycleEvent(androidx.lifecycle.c.b event) {
        lifecycleRegistry.h(event);
    }

    public void setCurrentState(androidx.lifecycle.c.c_2 state) {
        lifecycleRegistry.o(state);
    }

    public void performSave(Bundle outBundle) {
        savedStateController.d(outBundle);
    }

    public void performRestore(Bundle savedInstanceState) {
        savedStateController.c(savedInstanceState);
    }
}
