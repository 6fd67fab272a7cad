/*
 * Loads the module named by moduleName through DynamicModule, preferring the remote copy. Its
 * context and a binder-backed IRemoteCreator are kept in static fields for the whole process.
 * initModule is the entry point: it records the application context, calls loadModule and reports
 * success or an error code to the callback. A LoadingException that carries a bundle goes to
 * handleResultBundle, which maps the bundle's errcode to a callback error, starts an update
 * screen, or schedules up to three delayed reloads through retryTask on the main thread.
 */
package com.huawei.hms.audiokit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.api.IRemoteCreator;
import com.huawei.hms.audiokit.player.callback.ModuleLoadCallback;
import com.huawei.hms.audiokit.player.manager.UpdateActivity;
import com.huawei.hms.feature.dynamic.DynamicModule;

public class DynamicRemote {

    /**
     * Set only by loadModule once the creator object is an IBinder; once true, later loads return
     * early.
     */
    public static boolean initialized = false;

    public static String moduleName = "huawei_module_audiokit";

    @SuppressLint("StaticFieldLeak")
    public static Context moduleContext;

    public static IRemoteCreator remoteCreator;

    /**
     * Stored by initModule so ReloadRunnable can reload with it after the delay.
     */
    public static Context appContext;

    /**
     * Counts reloads scheduled since the last success or give-up; handleResultBundle caps it at 3,
     * and both a give-up and a successful load reset it to 0.
     */
    public static int retryCount = 0;

    /**
     * Bound to the main looper, so delayed reloads run on the main thread whatever thread
     * scheduled them.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One shared runnable, so removing it before each post keeps at most one reload pending.
     */
    public static Runnable retryTask = new ReloadRunnable();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Entry point ReloadRunnable uses to reach loadModule, declaring the same exceptions.
     */
    public static void loadModuleChecked(Context ctx)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException, DynamicModule.LoadingException {
        loadModule(ctx);
    }

    public static void handleResultBundle(final Context context, Bundle resultBundle,
                                          final ModuleLoadCallback notifier)
    {
        // Null input is only logged, and the callback gets no error.
        if (resultBundle == null || context == null) {
            Log.w("DynamicRemoteImpl", "handleResultBundle ,err data");
            return;
        }
        // Codes 1, 3 and 5 map straight to a callback error, 2 also starts UpdateActivity, 4
        // retries, and any other code is logged without calling the callback.
        int errCode = BundleHelper.getInt(resultBundle, "errcode");
        Log.i("DynamicRemoteImpl", "handleResultBundle,errorCode: " + errCode);
        switch (errCode) {
            case 1:
                Log.e("DynamicRemoteImpl", "errcode is:" + errCode);
                if (notifier != null) {
                    notifier.onError(2010021);
                    return;
                }
                break;
            case 2:
                Intent intent = BundleHelper.getParcelable(resultBundle, "resolution");
                if (intent == null) {
                    Log.w("DynamicRemoteImpl", "Null intent,please check it.");
                } else {
                    Log.i("DynamicRemoteImpl", "Get intent successfully.");
                    Intent logIntent = new Intent(context, UpdateActivity.class);
                    // NEW_TASK is needed because context may be an application context rather than
                    // an activity; the resolution intent travels inside the extra named intent.
                    logIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", intent);
                    logIntent.putExtras(bundle);
                    ActivityStarter.startActivity(context, logIntent);
                }
                // The callback gets 2010008 whether or not a resolution intent was present.
                if (notifier != null) {
                    notifier.onError(2010008);
                    return;
                }
                break;
            case 3:
                Log.e("DynamicRemoteImpl", "errcode is:" + errCode);
                if (notifier != null) {
                    notifier.onError(2010022);
                    return;
                }
                break;
            case 4:
                // With retryCount 0, 1 or 2 a reload is posted 2000 ms later; a code-4 result
                // arriving at retryCount 3 reports 2010009 and resets the count.
                if (retryCount < 3) {
                    retryCount++;
                    mainHandler.removeCallbacks(retryTask);
                    mainHandler.postDelayed(retryTask, 2000);
                    return;
                } else {
                    if (notifier != null) {
                        notifier.onError(2010009);
                        retryCount = 0;
                        return;
                    }
                    retryCount = 0;
                    return;
                }
            case 5:
                Log.e("DynamicRemoteImpl", "The DSF is not found on this device, could not load " + moduleName);
                if (notifier != null) {
                    notifier.onError(2010010);
                    return;
                }
                break;
            default:
                Log.e("DynamicRemoteImpl", "errcode is:" + errCode);
                break;
        }
    }

    public static boolean initModule(Context ctx, final ModuleLoadCallback notifier) {
        boolean handled = false;
        try {
            // Prefers the application context so the static field does not keep an activity; a
            // null ctx is stored as null.
            if (ctx != null && ctx.getApplicationContext() != null) {
                appContext = ctx.getApplicationContext();
            } else {
                appContext = ctx;
            }
            loadModule(ctx);
        } catch (DynamicModule.LoadingException loadingException) {
            Bundle resultBundle = loadingException.getBundle();
            // Without a bundle the failure is only logged, and handled stays false so 2010004 is
            // reported below.
            if (resultBundle == null) {
                Log.e("DynamicRemoteImpl", "Load failed, and no available bundle info.", loadingException);
            } else {
                // A handled bundle suppresses the generic error, so for code 4 or an unknown code
                // this call never reaches the callback.
                handled = true;
                handleResultBundle(ctx, resultBundle, notifier);
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Log.w("DynamicRemoteImpl", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        // Success is read from the static flag, so a module initialized by an earlier call also
        // gets onSuccess.
        if (notifier != null) {
            if (initialized) {
                notifier.onSuccess();
            } else if (!handled) {
                notifier.onError(2010004);
            }
        }
        return initialized;
    }

    public static Context getModuleContext() {
        return moduleContext;
    }

    public static void loadModule(Context context)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException, DynamicModule.LoadingException {
        // The module context is loaded once and reused; later calls skip DynamicModule.load even
        // when the creator step failed.
        if (moduleContext == null) {
            moduleContext = DynamicModule.load(context, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
        }
        if (moduleContext == null) {
            Log.e("DynamicRemoteImpl", "DynamicModule Load failed!");
            return;
        }
        if (initialized) {
            Log.i("DynamicRemoteImpl", "Already inited!");
            return;
        }
        Object creatorObject = moduleContext.getClassLoader()
                .loadClass("com.huawei.hms.audiokit.dynamic.Creator")
                .newInstance();
        // A creator that is not an IBinder leaves initialized false without throwing, which
        // initModule reports as 2010004.
        if (creatorObject instanceof IBinder) {
            remoteCreator = IRemoteCreator.Stub.asInterface((IBinder) creatorObject);
            initialized = true;
            retryCount = 0;
        }
    }

    public static IRemoteCreator getRemoteCreator() {
        return remoteCreator;
    }
}
