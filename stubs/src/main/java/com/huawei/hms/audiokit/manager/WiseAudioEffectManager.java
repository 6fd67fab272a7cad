/*
 * Stand-in for the HMS Audio Kit's remote sound-effect manager (AIDL). The callbacks are the caller's
 * binders. The Audio Kit stand-in serves no sound effects, so nothing implements this.
 */
package com.huawei.hms.audiokit.manager;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.audiokit.soundeffect.bean.HwAudioEffectItem;

/**
 * Unlike an AIDL-generated interface, this one declares no Stub, so it has no asInterface and no
 * implementation can be passed across the binder.
 */
public interface WiseAudioEffectManager extends IInterface {
    HwAudioEffectItem createEffect(String name) throws RemoteException;

    HwAudioEffectItem createEmptyEffect() throws RemoteException;

    int deleteEffect(String name) throws RemoteException;

    void getChosenSoundEffect(IInterface callback) throws RemoteException;

    void getEffect(String name, IInterface callback) throws RemoteException;

    HwAudioEffectItem getNowUsingSoundEffect() throws RemoteException;

    void getOrdinarySoundEffect(IInterface callback) throws RemoteException;

    String getSoundChosenActiveResId() throws RemoteException;

    boolean getSoundChosenLightOn() throws RemoteException;

    String getSoundOrdinaryActiveResId() throws RemoteException;

    boolean getSoundOrdinaryLightOn() throws RemoteException;

    int insertEffect(HwAudioEffectItem item) throws RemoteException;

    boolean isEffectOn() throws RemoteException;

    int renameEffect(String oldName, String newName) throws RemoteException;

    int setEQParams(int[] params) throws RemoteException;

    void setEffect(HwAudioEffectItem item, IInterface callback) throws RemoteException;

    void setEffectSwitch(boolean state) throws RemoteException;

    int setEqSuperChannelBalance(int balance) throws RemoteException;

    int setEqSuperEnvironmentalSoundEffect(int state) throws RemoteException;

    int setEqUltraLowStress(int state) throws RemoteException;

    void setSoundChosenActiveResId(String resId) throws RemoteException;

    void setSoundChosenLightOn(boolean lightOn) throws RemoteException;

    void setSoundOrdinaryActiveResId(String resId) throws RemoteException;

    void setSoundOrdinaryLightOn(boolean lightOn) throws RemoteException;
}
