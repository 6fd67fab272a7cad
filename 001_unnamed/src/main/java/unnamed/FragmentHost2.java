/*
 * Abstract host that subclasses implement to find views and report readiness, with a deprecated
 * helper that creates a fragment by class name through Fragment.instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentHost2 {

    @Deprecated
    public Fragment instantiateFragment(
            Context context,
            String className, Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }

    public abstract View findViewById(int id);

    public abstract boolean isReady();
}
