/*
 * Installs a LayoutInflater.Factory2 on an inflater so that it takes part in creating the views
 * the inflater builds.
 */
package unnamed;

import android.view.LayoutInflater;

/**
 * Helper for setting LayoutInflater.Factory2.
 */
public final class LayoutFactoryHelper {
    public static void setFactory(
            LayoutInflater inflater,
            LayoutInflater.Factory2 factory) {
        inflater.setFactory2(factory);
    }
}
