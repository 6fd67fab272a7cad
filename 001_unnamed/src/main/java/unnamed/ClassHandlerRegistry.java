/*
 * Maps classes to ResourceEncoders. register appends a (type, encoder) entry, and getHandler
 * returns the encoder of the first entry whose type is the requested class or a supertype of it,
 * or null if none matches. Both methods are synchronized on the registry.
 */
package unnamed;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ClassHandlerRegistry
{
    public static final class Entry<T>
    {

        public final ResourceEncoder<T> handler;
        public final Class<T> type;

        public boolean isHandledBy(Class<?> class1)
        {
            return type.isAssignableFrom(class1);
        }

        public Entry(Class<T> class1, ResourceEncoder<T> resourceencoder)
        {
            type = class1;
            handler = resourceencoder;
        }
    }


    public final List<Entry<?>> entries = new ArrayList<>();

    public ClassHandlerRegistry()
    {
    }

    public synchronized <T> void register(Class<T> class1, ResourceEncoder<T> resourceencoder)
    {
        entries.add(new Entry<>(class1, resourceencoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ResourceEncoder<T> getHandler(Class<T> class1)
    {
        for(Entry<?> entry : entries)
        {
            // Registration order decides the match: a broad type registered first shadows a
            // narrower one added later.
            if(entry.isHandledBy(class1))
            {
                return (ResourceEncoder<T>) entry.handler;
            }
        }
        return null;
    }
}
