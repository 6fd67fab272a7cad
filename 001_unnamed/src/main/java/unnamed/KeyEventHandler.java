/*
 * Contract for a component that handles key events for a container view identified by a view ID.
 * The defaults accept every key, report offset and index 0, and report inactive, so implementers
 * override only what they need.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.ViewGroup;

public interface KeyEventHandler
{

    public default boolean dispatchKey(KeyEvent event)
    {
        return true;
    }

    public default int getOffset()
    {
        return 0;
    }

    public abstract int getViewID();

    public abstract ViewGroup getContainer();

    public abstract void reset();

    public abstract void setMode(int i);

    public default int getIndex()
    {
        return 0;
    }

    public default boolean isActive()
    {
        return false;
    }
}
