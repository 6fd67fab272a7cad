/*
 * Abstract fragment holding an insertion-ordered set of ResultCallback7 listeners; addListener
 * returns false for a listener already present, so each is held only once.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class SelectionFragment<S> extends Fragment {
    public final LinkedHashSet<ResultCallback7<S>> listeners = new LinkedHashSet<>();

    public void clearListeners() {
        listeners.clear();
    }

    public boolean addListener(ResultCallback7<S> callback) {
        return listeners.add(callback);
    }
}
