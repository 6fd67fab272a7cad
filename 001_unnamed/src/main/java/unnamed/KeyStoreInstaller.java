/*
 * Lazily creates one shared instance whose constructor registers a keystore provider by calling
 * its static install method through reflection. Any lookup or call failure is rethrown as a
 * BaseException.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyStoreInstaller {
    public volatile static KeyStoreInstaller instance;

    public KeyStoreInstaller() throws BaseException {
        install();
    }

    public static KeyStoreInstaller getInstance() throws BaseException {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // keeps two threads from building two instances.
        if (instance == null) {
            synchronized (KeyStoreInstaller.class) {
                if (instance == null) {
                    instance = new KeyStoreInstaller();
                }
            }
        }
        return instance;
    }

    public final void install() throws BaseException {
        try {
            Class clazz = Class.forName("com.huawei.security.keystore.HwUniversalKeyStoreProvider");
            Method install = clazz.getMethod("install");
            install.setAccessible(true);
            // A null receiver works because install is static.
            install.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException e) {
            throw new BaseException("install HwKeyStore fail:" + e.getMessage());
        }
    }
}
