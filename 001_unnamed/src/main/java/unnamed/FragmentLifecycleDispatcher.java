/*
 * Fans fragment lifecycle events out to registered callbacks and walks up through nested fragment
 * managers. Each dispatch method first asks its manager for a parent through E(). If there is one,
 * it calls the same dispatch method with onlyRecursive true on the dispatcher reached by
 * parent.A().D(), so ancestors notify their callbacks before this level does. Where the event
 * starts, onlyRecursive false lets every registration fire. At ancestor levels, only registrations
 * with recursive set fire.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentLifecycleDispatcher {
    /**
     * Iteration runs over a snapshot. A callback that registers or unregisters during a dispatch
     * therefore neither throws ConcurrentModificationException nor changes the loop in progress.
     */
    public final CopyOnWriteArrayList<CallbackRegistration> callbacks = new CopyOnWriteArrayList<>();
    public final FragmentManager fragmentManager;

    public FragmentLifecycleDispatcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Example: an event raised in a child manager with onlyRecursive false reaches its parent's
     * dispatcher with true. There, a registration with recursive false is skipped and one with
     * recursive true is called, after the grandparent's callbacks if a grandparent exists.
     */
    public void dispatchOnPreAttached(Fragment fragment, Bundle savedInstanceState, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        // A null parent ends the climb, and this is what stops recursion at the top-level manager.
        if (parent != null) {
            parent.A().D().dispatchOnPreAttached(fragment, savedInstanceState, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                // This call uses the a overload that takes a Bundle. dispatchOnAttached and
                // dispatchOnPreCreated use the Context and two-argument a overloads instead.
                callbackRegistration.callback.a(this.fragmentManager, fragment, savedInstanceState);
            }
        }
    }

    public void dispatchOnAttached(Fragment fragment, boolean onlyRecursive) {
        // The Context is read from this manager before recursing, and each ancestor reads its own.
        // Callbacks at different levels can therefore receive different Context objects.
        Context context = this.fragmentManager.B().c();
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnAttached(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.a(this.fragmentManager, fragment, context);
            }
        }
    }

    public void dispatchOnPreCreated(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnPreCreated(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.a(this.fragmentManager, fragment);
            }
        }
    }

    public void dispatchOnCreated(Fragment fragment, Bundle bundle, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnCreated(fragment, bundle, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.b(this.fragmentManager, fragment, bundle);
            }
        }
    }

    /**
     * The same view and Bundle references are handed to every level, so callbacks at all levels
     * see the same two objects.
     */
    public void dispatchOnViewCreated(Fragment fragment, View view, Bundle bundle, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnViewCreated(fragment, view, bundle, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.onFragmentViewCreated(this.fragmentManager, fragment, view, bundle);
            }
        }
    }

    /**
     * Unlike dispatchOnCreated, this routes to the c overload of the callback that takes a Bundle.
     */
    public void dispatchOnActivityCreated(Fragment fragment, Bundle bundle, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnActivityCreated(fragment, bundle, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.c(this.fragmentManager, fragment, bundle);
            }
        }
    }

    public void dispatchOnStarted(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnStarted(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.c(this.fragmentManager, fragment);
            }
        }
    }

    public void dispatchOnResumed(Fragment fragment, boolean onlyRecursive) {
        // Like dispatchOnAttached, this reads the Context up front, but it hands the Context to
        // the three-argument b overload.
        Context context = this.fragmentManager.B().c();
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnResumed(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.b(this.fragmentManager, fragment, context);
            }
        }
    }

    public void dispatchOnPaused(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnPaused(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.d(this.fragmentManager, fragment);
            }
        }
    }

    /**
     * outState is one shared Bundle. Values that an ancestor's callback puts into it are already
     * present when this level's callbacks run.
     */
    public void dispatchOnSaveInstanceState(Fragment fragment, Bundle outState, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnSaveInstanceState(fragment, outState, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.d(this.fragmentManager, fragment, outState);
            }
        }
    }

    /**
     * Teardown events climb the same way as setup events, so ancestors hear about a stop before
     * this manager's own callbacks do.
     */
    public void dispatchOnStopped(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnStopped(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.e(this.fragmentManager, fragment);
            }
        }
    }

    /**
     * View destruction uses the two-argument b overload, the same method name that
     * dispatchOnCreated uses with a Bundle.
     */
    public void dispatchOnViewDestroyed(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnViewDestroyed(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.b(this.fragmentManager, fragment);
            }
        }
    }

    public void dispatchOnDestroyed(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnDestroyed(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.f(this.fragmentManager, fragment);
            }
        }
    }

    public void dispatchOnDetached(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = this.fragmentManager.E();
        if (parent != null) {
            parent.A().D().dispatchOnDetached(fragment, true);
        }
        for (CallbackRegistration callbackRegistration : this.callbacks) {
            if (!onlyRecursive || callbackRegistration.recursive) {
                callbackRegistration.callback.g(this.fragmentManager, fragment);
            }
        }
    }

    /**
     * One entry in callbacks. Both fields are public and mutable, and recursive decides whether
     * events from nested managers reach this callback.
     */
    public static final class CallbackRegistration {
        /**
         * The callback is invoked as stored, so a null callback throws NullPointerException on the
         * first event that passes the filter.
         */
        public FragmentManager.FragmentLifecycleCallbacks callback;
        public boolean recursive;
    }
}
