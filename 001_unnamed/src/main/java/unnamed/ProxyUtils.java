/*
 * Two small helpers: one builds a java.lang.reflect proxy for one interface, and one looks up a
 * string in a collection, also accepting a ":dev"-suffixed entry on eng and userdebug builds.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {
    public static <T extends Object> T createProxy(Class<T> type, InvocationHandler invocationHandler) {
        // Returns null instead of a proxy when no handler is given; the proxy uses this class's
        // loader and implements only type, which must be an interface.
        T proxy = invocationHandler == null ? null : type.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(), new Class[]{type}, invocationHandler));
        return proxy;
    }

    public static boolean containsWithDev(Collection<String> collection, String s) {
        // On a debug build, "sync" matches a collection that holds only "sync:dev"; on any other
        // build only the exact string matches.
        return collection.contains(s) || (isDebugBuild() && collection.contains(s + ":dev"));
    }

    public static boolean isDebugBuild() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }
}
