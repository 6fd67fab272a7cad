/*
 * Bound service that lets only the app whose UID matches the installed com.huawei.hidisk package
 * request package installs and subscribe to their results. onCreate builds a CallbackHandler over
 * the shared RemoteCallbackList. Each binder method checks the caller, then hands the package
 * names and that handler to Installer. Handler messages carrying a package name and code are
 * broadcast to every registered callback. onDestroy kills the callbacks, releases installer and
 * resource state, and empties the files directory.
 */
package com.huawei.hicloud;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.File;
import java.util.List;

import common.ContextHolder;
import common.Installer;
import common.Logger;
import common.ResourceManager;

public class CloudService extends Service {
    /**
     * Shared by the binder methods, which register and unregister entries, and by CallbackHandler,
     * which broadcasts to them; it is killed in onDestroy.
     */
    private RemoteCallbackList<ICloudCallback> callbackList = new RemoteCallbackList();
    /**
     * Assigned in onCreate and passed to Installer with each install request.
     */
    private CallbackHandler callbackHandler = null;
    private final IService.Stub binder = new IService.Stub() {
        public int doInstall(String pkgName) throws RemoteException {
            // -1 covers both a rejected caller and an Installer failure; because &&
            // short-circuits, Installer is never called for a rejected caller.
            int resultCode = -1;
            if (isCallerAuthorized() && Installer.install(CloudService.this, pkgName, CloudService.this.callbackHandler)) {
                resultCode = 0;
            }
            Logger.info("CloudService", "doInstall resultCode = " + resultCode);
            return resultCode;
        }

        public int doMultipleInstall(List<String> pkgNames) throws RemoteException {
            int resultCode = -1;
            // Same 0 or -1 contract as doInstall, with the whole list passed in one call.
            if (isCallerAuthorized() && Installer.installMultiple(CloudService.this, pkgNames, CloudService.this.callbackHandler)) {
                resultCode = 0;
            }
            Logger.info("CloudService", "doMultipleInstall resultCode = " + resultCode);
            return resultCode;
        }

        public boolean registerCallback(ICloudCallback callback) throws RemoteException {
            // A rejected caller gets false without being registered; register itself also returns
            // false once the list has been killed.
            if (isCallerAuthorized()) {
                return CloudService.this.callbackList.register(callback);
            }
            return false;
        }

        public void unregisterCallback(ICloudCallback callback) throws RemoteException {
            // Unregister requests from rejected callers are silently ignored.
            if (isCallerAuthorized()) {
                CloudService.this.callbackList.unregister(callback);
            }
        }

        private boolean isCallerAuthorized() {
            // If com.huawei.hidisk is not installed, getApplicationInfo throws, the exception is
            // logged and the result stays false.
            boolean result = false;
            try {
                if (CloudService.this.getPackageManager().getApplicationInfo("com.huawei.hidisk", 0).uid == getCallingUid()) {
                    result = true;
                }
            } catch (Exception e) {
                Logger.error("CloudService", "check service bind error: " + e.toString());
            }
            return result;
        }
    };

    public IBinder onBind(Intent intent) {
        try {
            // Any other action, or an exception such as one from a null intent, yields null, so no
            // interface is handed out.
            if ("com.huawei.hicloud.service.CloudService".equals(intent.getAction())) {
                return this.binder;
            }
        } catch (Exception e) {
            Logger.error("CloudService", "onBind intent error.");
        }
        return null;
    }

    public void onCreate() {
        // The default Handler constructor ties it to the looper of the thread running onCreate, so
        // broadcasts run on that thread.
        this.callbackHandler = new CallbackHandler(this.callbackList);
        ContextHolder.init(getApplicationContext());
        super.onCreate();
    }

    public void onDestroy() {
        // Killing the list unregisters every callback before installer state is reset and stored
        // files are removed.
        this.callbackList.kill();
        ResourceManager.getInstance().release();
        Installer.reset();
        deleteRecursively(getApplicationContext().getFilesDir());
        super.onDestroy();
    }

    // Deletes regular files only; directories themselves are kept.
    private void deleteRecursively(File dir) {
        if (dir != null) {
            if (dir.isDirectory()) {
                // listFiles returns null on an I/O error; that case and an empty directory are
                // both skipped.
                File[] listFiles = dir.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        deleteRecursively(child);
                    }
                }
            } else {
                Logger.debug("CloudService", "file delete = " + dir.delete());
            }
        }
    }

    /**
     * Only messages whose obj is a String, used as the package name, are broadcast, with arg1 as
     * the result code; others are ignored.
     */
    class CallbackHandler extends Handler {
        private RemoteCallbackList<ICloudCallback> callbacks = null;

        public CallbackHandler(RemoteCallbackList<ICloudCallback> callbackList) {
            this.callbacks = callbackList;
        }

        public void handleMessage(Message msg) {
            int i;
            super.handleMessage(msg);
            if (this.callbacks != null && (msg.obj instanceof String)) {
                // this.callbacks is the same list as CloudService.this.callbackList, so the begin,
                // item and finish calls act on one broadcast.
                int count = this.callbacks.beginBroadcast();
                for (i = 0; i < count; i++) {
                    // Each callback is guarded on its own, so one dead or throwing client does not
                    // stop delivery to the rest.
                    try {
                        CloudService.this.callbackList.getBroadcastItem(i).onResult((String) msg.obj, msg.arg1);
                    } catch (Exception e) {
                        Logger.error("CloudService", "handleMessage error: " + e.toString());
                    }
                }
                // Every beginBroadcast must be closed by finishBroadcast, or the next
                // beginBroadcast fails.
                CloudService.this.callbackList.finishBroadcast();
            }
        }
    }
}
