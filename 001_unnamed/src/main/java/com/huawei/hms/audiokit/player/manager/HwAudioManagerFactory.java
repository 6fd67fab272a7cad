/*
 * Validates a player config, then starts the remote audio module and creates the remote audio
 * manager. createHwAudioManager checks the config and context, the platform version and remote
 * service availability, reporting failures through the callback's onError. It stores the callback
 * and config in static fields before loading the module. With a callback, the module loads
 * asynchronously through HwAudioInitCallback. Without one, it loads synchronously and the creator
 * is asked directly for the manager, using toWiseConfig to copy the settings into the remote
 * config type.
 */
package com.huawei.hms.audiokit.player.manager;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.IRemoteCreator;
import com.huawei.hms.api.config.HwAudioConfigContants;
import com.huawei.hms.api.config.WiseAudioPlayerConfig;
import com.huawei.hms.audiokit.DynamicRemote;
import com.huawei.hms.audiokit.player.callback.HwAudioConfigCallBack;
import com.huawei.hms.feature.dynamic.ObjectWrapper;

/**
 * Audio SDK init factory
 */
public class HwAudioManagerFactory {
    private static final String TAG = "HwAudioManagerFactory";
    /**
     * Holds the callback from the most recent createHwAudioManager that got past the context
     * checks; it is set even if the availability check then fails.
     */
    public static HwAudioConfigCallBack configCallBack;
    /**
     * Holds the config from that same call, with its context already replaced by the application
     * context.
     */
    public static HwAudioPlayerConfig playerConfig;

    /**
     * convert the player config into the remote config
     *
     * @param config： player config
     * @return return wiseConfig
     */
    public static WiseAudioPlayerConfig toWiseConfig(HwAudioPlayerConfig config) {
        // Copies the five caller settings and fixes the SDK level at 7, matching the value
        // createHwAudioManager passes to HwAudioConfigContants.setSdkLevel.
        WiseAudioPlayerConfig wiseConfig = new WiseAudioPlayerConfig();
        wiseConfig.setPlayCacheSize(config.getPlayCacheSize())
            .setHandleAudioFocus(config.isHandleAudioFocus())
            .setDebugPath(config.getDebugPath())
            .setReleasePath(config.getReleasePath())
            .setDebugMode(config.isDebugMode())
            .setSdklevel(7);
        return wiseConfig;
    }

    /**
     * wrap config
     *
     * @param config： player config
     * @return return wiseConfig
     */
    public static WiseAudioPlayerConfig wrapConfig(HwAudioPlayerConfig config) {
        return toWiseConfig(config);
    }

    /**
     * get configCallBack
     *
     * @return config callback
     */
    public static HwAudioConfigCallBack getConfigCallBack() {
        return configCallBack;
    }

    /**
     * get playerConfig
     *
     * @return player config
     */
    public static HwAudioPlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    /**
     * create a audio manager
     *
     * @param config:   HwAudioPlayerConfig
     * @param callBack: HwAudioConfigCallBack
     * @throws IllegalArgumentException
     */
    public static void createHwAudioManager(HwAudioPlayerConfig config, HwAudioConfigCallBack callBack) throws IllegalArgumentException {
        Log.i(TAG, "createWiseAudioManager");
        // Both a null config and a null context are reported as 2010007; a null callback means the
        // failure is only logged.
        if (config == null || config.getContext() == null) {
            Log.e(TAG, "context is null");
            if (callBack != null) {
                callBack.onError(2010007);
            }
            return;
        }
        // On platforms older than KITKAT the callback gets 2010005 and nothing else runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (callBack != null) {
                callBack.onError(2010005);
            }
            return;
        }
        Context context = config.getContext();
        // Unlike the earlier checks, this path returns without notifying the callback.
        if (context == null || context.getApplicationContext() == null) {
            Log.e(TAG, "context is null or applicationContext is null");
            return;
        }
        // Runs before the availability check, so the SDK level is set even when the service turns
        // out to be unavailable.
        HwAudioConfigContants.setSdkLevel(7);
        Context applicationContext = context.getApplicationContext();
        config.setContext(applicationContext);
        configCallBack = callBack;
        playerConfig = config;
        // A non-zero result from the availability checker stops creation with 2010006; the static
        // fields set above keep their new values.
        if (HmsAvailabilityChecker.checkAvailability(applicationContext, 50000000) != 0) {
            if (callBack != null) {
                callBack.onError(2010006);
            }
            return;
        }

        if (callBack != null) {
            Log.i(TAG, "createHwAudioManager with callback");
            // Module loading and manager creation continue inside HwAudioInitCallback, so the
            // result reaches the caller later.
            DynamicRemote.initModule(applicationContext, new HwAudioInitCallback(config, callBack));
        } else {
            Log.i(TAG, "createHwAudioManager without callback");
            // Synchronous path: if initModule reports false, nothing further happens and no error
            // is raised.
            boolean state = DynamicRemote.initModule(config.getContext(), null);
            if (state) {
                try {
                    IRemoteCreator creator = DynamicRemote.getRemoteCreator();
                    if (creator != null) {
                        // The context is wrapped with ObjectWrapper for the remote call, and the
                        // config goes through toWiseConfig so the fixed SDK level travels with it.
                        creator.createHwAudioManager(ObjectWrapper.wrap(config.getContext()), toWiseConfig(config));
                        new HwAudioManagerImpl();
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "createHwAudioManager err");
                }
            }
        }
    }
}
