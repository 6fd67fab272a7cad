/*
 * Keeps a process-wide registry of cloud factories keyed by integer cloud type, each supplying a
 * transfer manager and a file manager. For type 1, getFactory first loads DbankCloudFactory by
 * class name through the app context's class loader and registers a new instance of it.
 */
package unnamed;

import android.content.Context;

import com.huawei.hidisk.cloud.presenter.factory.DbankCloudFactory;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CloudFactory {

    /**
     * ConcurrentHashMap rejects null keys and values, and register screens those out by returning
     * silently.
     */
    public static ConcurrentHashMap<Integer, CloudFactory> factories = new ConcurrentHashMap<>();

    public static void register(Integer cloudType, CloudFactory cloudFactory) {
        if (cloudType == null || cloudFactory == null) {
            return;
        }
        factories.put(cloudType, cloudFactory);
    }

    public static CloudFactory getFactory(Integer cloudType) {
        if (cloudType == null) {
            return null;
        }
        // The factory for cloud type 1 is loaded on demand
        if (cloudType.intValue() == 1) {
            // This runs on every call for type 1, so each call registers a new instance in place
            // of the previous one.
            loadFactory(DbankCloudFactory.class.getName());
        }
        return factories.get(cloudType);
    }

    public abstract FileOperationLogic getTransferManager();

    public abstract FileManager getFileManager();

    public static void loadFactory(String className) {
        Class<?> factoryClass = null;
        try {
            Context context = AppContext2.getContext();
            // With no app context nothing is loaded, and getFactory returns whatever was
            // registered before, or null.
            if (context != null) {
                factoryClass = context.getClassLoader().loadClass(className);
            }
        } catch (Exception e) {
            FilesLogger.e("AbsCloudFactory", "initFactory error: " + e.toString());
        }
        if (factoryClass != null) {
            try {
                // This needs an accessible no-argument constructor; only the two reflective
                // exceptions are caught, so a failed cast reaches the caller.
                CloudFactory cloudFactory = (CloudFactory) factoryClass.newInstance();
                // Registers under type 1 whatever class name was passed.
                register(Integer.valueOf(1), cloudFactory);
            } catch (InstantiationException e) {
                FilesLogger.e("AbsCloudFactory", "InstantiationException");
            } catch (IllegalAccessException e) {
                FilesLogger.e("AbsCloudFactory", "IllegalAccessException");
            }
        }
    }

    public static volatile FileManager fileManager;
    public static volatile FileOperationLogic transferManager;
}
