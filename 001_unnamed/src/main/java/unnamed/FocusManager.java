package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps, weakly, the list rows that are on screen and take part in focus moves.
 */
public final class FocusManager {
    private static final FocusManager INSTANCE = new FocusManager();

    private final Set<View> views = Collections.synchronizedSet(
        Collections.newSetFromMap(new WeakHashMap<View, Boolean>()));

    public static FocusManager getInstance() {
        return INSTANCE;
    }

    public void register(View view) {
        if (view != null) {
            views.add(view);
        }
    }
}
