/*
 * Exposes sound-effect operations by forwarding each call to a remote effect manager: creating,
 * inserting, renaming and deleting effect items, reading chosen and ordinary effects, switching
 * effects, setting EQ values, and reading or writing resource ids and light flags. The constructor
 * resolves that manager through DynamicRemote's creator and its manager, and a null at either step
 * or a RemoteException leaves the delegate null. Every public method logs, checks the delegate,
 * forwards, and turns a missing delegate or RemoteException into a fixed result. That result is -1
 * for int methods, null for objects and strings, false for booleans, and nothing for void methods.
 */
package com.huawei.hms.audiokit.player.manager;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.IRemoteCreator;
import com.huawei.hms.api.manager.WiseAudioManagerImpl;
import com.huawei.hms.audiokit.DynamicRemote;
import com.huawei.hms.audiokit.LazyValue;
import com.huawei.hms.audiokit.manager.WiseAudioEffectManager;
import com.huawei.hms.audiokit.api.soundeffect.callback.GetEffectCallback;
import com.huawei.hms.audiokit.api.soundeffect.callback.GetSoundEffectListCallback;
import com.huawei.hms.audiokit.api.soundeffect.callback.SetEffectCallback;
import com.huawei.hms.audiokit.soundeffect.bean.HwAudioEffectItem;

/**
 * HwAudioEffectManager
 */
public final class HwAudioEffectManager {
    private static final String TAG = "HwAudioEffectManager";
    /**
     * Shared lazy instance behind getInstance; HwAudioManagerImpl.getEffectManager returns it.
     */
    public static final LazyValue<HwAudioEffectManager> instance = new HwAudioEffectManagerHolder();

    /**
     * Remote delegate, assigned in this class only by the constructor; when it is null every
     * method returns its default without any remote call.
     */
    public WiseAudioEffectManager wiseEffectManager;

    /**
     * Walks creator, then manager, then its effect manager, null-checking each so an absent remote
     * side leaves wiseEffectManager null instead of throwing.
     */
    public HwAudioEffectManager() {
        try {
            IRemoteCreator creator = DynamicRemote.getRemoteCreator();
            if (creator != null) {
                WiseAudioManagerImpl wiseAudioManagerImpl = creator.getManager();
                if (wiseAudioManagerImpl != null) {
                    wiseEffectManager = wiseAudioManagerImpl.getEffectManager();
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "HwAudioEffectManager RemoteException");
        }
    }

    /**
     * get AudioEffectManager instance
     * @return return HwAudioEffectManager
     */
    public static HwAudioEffectManager getInstance() {
        return instance.getValue();
    }

    /**
     * create a audio effect
     * @param name： the effect name
     * @return return HwAudioEffectItem
     */
    public HwAudioEffectItem createEffect(String name) {
        Log.i(TAG, "createEffect");
        try {
            // The name is forwarded without any check here, null included.
            if (wiseEffectManager != null) {
                return wiseEffectManager.createEffect(name);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "createEffect RemoteException");
        }
        // Null is returned when there is no delegate or the call raised RemoteException, so
        // callers must check the item before using it.
        return null;
    }

    /**
     * create a new effect
     * @return return HwAudioEffectItem
     */
    public HwAudioEffectItem createEmptyEffect() {
        Log.i(TAG, "createEmptyEffect");
        try {
            if (wiseEffectManager != null) {
                // Takes no arguments; the remote manager alone decides the new item's contents.
                return wiseEffectManager.createEmptyEffect();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "createEmptyEffect RemoteException");
        }
        return null;
    }

    /**
     * delete effect
     * @param name： the effect name
     * @return return int
     */
    public int deleteEffect(String name) {
        Log.i(TAG, "deleteEffect");
        try {
            if (wiseEffectManager != null) {
                // Any value from the remote manager is returned as-is; only this path's failures
                // are mapped to -1 below.
                return wiseEffectManager.deleteEffect(name);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "deleteEffect RemoteException");
        }
        // -1 marks a local failure: either no delegate or a RemoteException.
        return -1;
    }

    /**
     * get user select effect
     * @param callback： GetSoundEffectListCallback
     */
    public void getChosenSoundEffect(GetSoundEffectListCallback callback) {
        Log.i(TAG, "getChosenSoundEffect");
        try {
            if (wiseEffectManager != null) {
                // The result arrives only through the callback. When the delegate is null or the
                // call throws, this method returns without invoking callback, so a caller waiting
                // on it gets no reply.
                wiseEffectManager.getChosenSoundEffect(callback);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getChosenSoundEffect RemoteException");
        }
    }

    /**
     * get effect
     * @param name： the effect name
     * @param callback： GetSoundEffectCallback
     */
    public void getEffect(String name, GetEffectCallback callback) {
        Log.i(TAG, "getEffect");
        try {
            if (wiseEffectManager != null) {
                // Same callback rule as getChosenSoundEffect: name and callback pass through
                // unchecked, and neither failure path calls back.
                wiseEffectManager.getEffect(name, callback);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getEffect RemoteException");
        }
    }

    /**
     * get now using effect
     * @return  return HwAudioEffectItem
     */
    public HwAudioEffectItem getNowUsingSoundEffect() {
        Log.i(TAG, "getNowUsingSoundEffect");
        try {
            if (wiseEffectManager != null) {
                // Synchronous, unlike the callback-based getters; a null result means no delegate
                // or a failed remote call.
                return wiseEffectManager.getNowUsingSoundEffect();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getNowUsingSoundEffect RemoteException");
        }
        return null;
    }

    /**
     * get ordinary sound effects
     * @param callback： GetSoundEffectListCallback
     */
    public void getOrdinarySoundEffect(GetSoundEffectListCallback callback) {
        Log.i(TAG, "getOrdinarySoundEffect");
        try {
            if (wiseEffectManager != null) {
                // Callback-based like getChosenSoundEffect, with the same silence on failure.
                wiseEffectManager.getOrdinarySoundEffect(callback);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getOrdinarySoundEffect RemoteException");
        }
    }

    /**
     * getSoundChosenActiveResId
     * @return  return String
     */
    public String getSoundChosenActiveResId() {
        Log.i(TAG, "getSoundChosenActiveResId");
        try {
            if (wiseEffectManager != null) {
                // Null is returned on both failure paths, so callers cannot tell an unset id from
                // an unreachable manager.
                return wiseEffectManager.getSoundChosenActiveResId();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getSoundChosenActiveResId RemoteException");
        }
        return null;
    }

    /**
     * getSoundChosenLightOn
     * @return  return boolean
     */
    public boolean getSoundChosenLightOn() {
        Log.i(TAG, "getSoundChosenLightOn");
        try {
            if (wiseEffectManager != null) {
                // False is returned both for a light that is off and for a missing delegate or
                // failed call.
                return wiseEffectManager.getSoundChosenLightOn();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getSoundChosenLightOn RemoteException");
        }
        return false;
    }

    /**
     * getSoundOrdinaryActiveResId
     * @return  return String
     */
    public String getSoundOrdinaryActiveResId() {
        Log.i(TAG, "getSoundOrdinaryActiveResId");
        try {
            if (wiseEffectManager != null) {
                // Mirrors getSoundChosenActiveResId for the ordinary set: null on failure.
                return wiseEffectManager.getSoundOrdinaryActiveResId();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getSoundOrdinaryActiveResId RemoteException");
        }
        return null;
    }

    /**
     * getSoundOrdinaryLightOn
     * @return  return boolean
     */
    public boolean getSoundOrdinaryLightOn() {
        Log.i(TAG, "getSoundOrdinaryLightOn");
        try {
            if (wiseEffectManager != null) {
                // Mirrors getSoundChosenLightOn for the ordinary set: false also covers failure.
                return wiseEffectManager.getSoundOrdinaryLightOn();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getSoundOrdinaryLightOn RemoteException");
        }
        return false;
    }

    /**
     * insert effect
     * @param item： the HwAudioEffectItem
     * @return return int
     */
    public int insertEffect(HwAudioEffectItem item) {
        Log.i(TAG, "insertEffect");
        try {
            if (wiseEffectManager != null) {
                // The item, which may come from createEffect or createEmptyEffect, is passed
                // unchecked, null included; remote results come back unchanged.
                return wiseEffectManager.insertEffect(item);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "insertEffect RemoteException");
        }
        // -1 signals only local failure, as in deleteEffect.
        return -1;
    }

    /**
     * isEffectOn
     * @return  return boolean
     */
    public boolean isEffectOn() {
        Log.i(TAG, "isEffectOn");
        try {
            if (wiseEffectManager != null) {
                // False here does not prove effects are off; it is also the fallback when the
                // remote side is unavailable.
                return wiseEffectManager.isEffectOn();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "isEffectOn RemoteException");
        }
        return false;
    }

    /**
     * rename effect
     * @param oldName： old Name
     * @param newName： new Name
     * @return return int
     */
    public int renameEffect(String oldName, String newName) {
        Log.i(TAG, "renameEffect");
        try {
            if (wiseEffectManager != null) {
                // Both names pass through as-is; no local check for equal or null names.
                return wiseEffectManager.renameEffect(oldName, newName);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "renameEffect RemoteException");
        }
        return -1;
    }

    /**
     * setEQParams
     * @param params： the eq param array
     * @return  return int
     */
    public int setEQParams(int[] params) {
        Log.i(TAG, "setEQParams");
        try {
            if (wiseEffectManager != null) {
                // The array reference is handed over with no length or value check in this class,
                // so any validation happens remotely.
                return wiseEffectManager.setEQParams(params);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setEQParams RemoteException");
        }
        // -1 on missing delegate or RemoteException, matching the other int setters.
        return -1;
    }

    /**
     * set effect
     * @param item： the HwAudioEffectItem
     * @param callback： SetSoundEffectCallback
     */
    public void setEffect(HwAudioEffectItem item, SetEffectCallback callback) {
        Log.i(TAG, "setEffect");
        try {
            if (wiseEffectManager != null) {
                // As with the getters that take callbacks, the callback is never invoked here when
                // the delegate is missing or the call throws.
                wiseEffectManager.setEffect(item, callback);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setEffect RemoteException");
        }
    }

    /**
     * set effect switch
     * @param state： boolean
     */
    public void setEffectSwitch(boolean state) {
        // Unlike the other methods, this log line also records the requested state.
        Log.i(TAG, "setEffectSwitch = " + state);
        try {
            if (wiseEffectManager != null) {
                wiseEffectManager.setEffectSwitch(state);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setEffectSwitch RemoteException");
        }
    }

    /**
     * setEqSuperChannelBalance
     * @param balance： int
     * @return  return int
     */
    public int setEqSuperChannelBalance(int balance) {
        Log.i(TAG, "setEqSuperChannelBalance");
        try {
            if (wiseEffectManager != null) {
                // balance is forwarded without range checking; -1 below is the local failure
                // value.
                return wiseEffectManager.setEqSuperChannelBalance(balance);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setEqSuperChannelBalance RemoteException");
        }
        return -1;
    }

    /**
     * setEqSuperEnvironmentalSoundEffect
     * @param state： int
     * @return  return int
     */
    public int setEqSuperEnvironmentalSoundEffect(int state) {
        Log.i(TAG, "setEqSuperEnvironmentalSoundEffect");
        try {
            if (wiseEffectManager != null) {
                // The int state is passed through unchanged; its allowed values are decided
                // remotely.
                return wiseEffectManager.setEqSuperEnvironmentalSoundEffect(state);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setEqSuperEnvironmentalSoundEffect RemoteException");
        }
        return -1;
    }

    /**
     * setEqUltraLowStress
     * @param state： int
     * @return  return int
     */
    public int setEqUltraLowStress(int state) {
        Log.i(TAG, "setEqUltraLowStress");
        try {
            if (wiseEffectManager != null) {
                // Same pattern as setEqSuperEnvironmentalSoundEffect: unchanged state, -1 on local
                // failure.
                return wiseEffectManager.setEqUltraLowStress(state);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setEqUltraLowStress RemoteException");
        }
        return -1;
    }

    /**
     * setSoundChosenActiveResId
     * @param resId： String
     */
    public void setSoundChosenActiveResId(String resId) {
        Log.i(TAG, "setSoundChosenActiveResId");
        try {
            if (wiseEffectManager != null) {
                // Void setter: a missing delegate or RemoteException leaves the caller with no
                // sign of failure beyond the log.
                wiseEffectManager.setSoundChosenActiveResId(resId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setSoundChosenActiveResId RemoteException");
        }
    }

    /**
     * setSoundChosenLightOn
     * @param lightOn： boolean
     */
    public void setSoundChosenLightOn(boolean lightOn) {
        Log.i(TAG, "getSoundChosenLightOn");
        try {
            if (wiseEffectManager != null) {
                // Void setter paired with getSoundChosenLightOn; failures are silent to the
                // caller.
                wiseEffectManager.setSoundChosenLightOn(lightOn);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getSoundChosenLightOn RemoteException");
        }
    }

    /**
     * setSoundOrdinaryActiveResId
     * @param resId： String
     */
    public void setSoundOrdinaryActiveResId(String resId) {
        Log.i(TAG, "setSoundOrdinaryActiveResId");
        try {
            if (wiseEffectManager != null) {
                // Same silent-failure rule as setSoundChosenActiveResId, for the ordinary set.
                wiseEffectManager.setSoundOrdinaryActiveResId(resId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setSoundOrdinaryActiveResId RemoteException");
        }
    }

    /**
     * setSoundOrdinaryLightOn
     * @param lightOn： boolean
     */
    public void setSoundOrdinaryLightOn(boolean lightOn) {
        Log.i(TAG, "setSoundOrdinaryLightOn");
        try {
            if (wiseEffectManager != null) {
                // Same silent-failure rule as setSoundChosenLightOn, for the ordinary set.
                wiseEffectManager.setSoundOrdinaryLightOn(lightOn);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setSoundOrdinaryLightOn RemoteException");
        }
    }

}
