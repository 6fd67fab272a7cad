/*
 * Wraps a Context so that it uses ThemeResources with its own Theme copied from the base context,
 * or LegacyResources when ThemeResources is not supported. wrap is the entry point: it skips
 * contexts that are already wrapped or already backed by either resource class. It keeps a static
 * list of weak references, guarded by lock, and reuses a live wrapper for the same base context.
 * When the wrapper has no theme of its own, getTheme and setTheme fall back to ContextWrapper.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper
{

    /**
     * Created lazily on the first wrap; entries are weak so wrappers can be collected once nothing
     * else holds them, and cleared entries are pruned on each later wrap.
     */
    public static ArrayList<WeakReference<ThemedContextWrapper>> instances;
    public static final Object lock = new Object();
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedContextWrapper(Context context)
    {
        super(context);
        if(ThemeResources.isSupported())
        {
            resources = new ThemeResources(this, context.getResources());
            theme = resources.newTheme();
            // Starts from a copy of the base context's current theme, so later setTheme calls
            // style only this wrapper's theme.
            theme.setTo(context.getTheme());
            return;
        } else
        {
            resources = new LegacyResources(this, context.getResources());
            theme = null;
            return;
        }
    }

    public static boolean shouldWrap(Context context)
    {
        // Returning false leaves the context unwrapped. Because isSupported is required here, wrap
        // never creates the LegacyResources variant; only direct construction does.
        return !(context instanceof ThemedContextWrapper) && !(context.getResources() instanceof LegacyResources) && !(context.getResources() instanceof ThemeResources) && ThemeResources.isSupported();
    }

    public static Context wrap(Context context)
    {
        if(shouldWrap(context))
        {
            synchronized(lock)
            {
                if(instances == null)
                {
                    instances = new ArrayList<>();
                } else
                {
                    // drop references whose wrapper was collected
                    for(int j = -1 + instances.size(); j >= 0; j--)
                    {
                        WeakReference<ThemedContextWrapper> weakreference1 = instances.get(j);
                        if(weakreference1 == null || weakreference1.get() == null)
                        {
                            instances.remove(j);
                        }
                    }
                    // The match compares base contexts by identity (==), so an equal but distinct
                    // Context gets a new wrapper.
                    for(int i = -1 + instances.size(); i >= 0; i--)
                    {
                        WeakReference<ThemedContextWrapper> weakreference = instances.get(i);
                        ThemedContextWrapper themedcontextwrapper = weakreference != null ? weakreference.get() : null;
                        if(themedcontextwrapper != null && themedcontextwrapper.getBaseContext() == context)
                        {
                            return themedcontextwrapper;
                        }
                    }
                }
                // Created and recorded inside the lock, so two threads wrapping the same context
                // at once still share one wrapper.
                ThemedContextWrapper created = new ThemedContextWrapper(context);
                instances.add(new WeakReference<>(created));
                return created;
            }
        }
        return context;
    }

    public AssetManager getAssets()
    {
        // Assets come from the wrapper's Resources, not the base context, so they stay consistent
        // with getResources.
        return resources.getAssets();
    }

    public Resources getResources()
    {
        return resources;
    }

    public Resources.Theme getTheme()
    {
        if(theme == null)
        {
            return super.getTheme();
        } else
        {
            return theme;
        }
    }

    public void setTheme(int i)
    {
        if(theme == null)
        {
            super.setTheme(i);
            return;
        } else
        {
            // applyStyle with force set to true lets the style's attributes replace ones already
            // present in the copied theme.
            theme.applyStyle(i, true);
            return;
        }
    }

}
