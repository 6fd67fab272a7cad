/*
 * A mutable set of player options (a cache size, an audio-focus flag, two path strings, a debug
 * flag and an int level) with chainable setters that store values unchecked. It is Parcelable:
 * writeToParcel sends the six fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. Booleans travel as ints here, unlike the single bytes used by
 * NotificationConfig.
 */
package com.huawei.hms.api.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WiseAudioPlayerConfig
 */
public final class WiseAudioPlayerConfig implements Parcelable {
    /**
     * Rebuilds a config from a Parcel on the receiving side by calling the Parcel constructor.
     */
    public static final Parcelable.Creator<WiseAudioPlayerConfig> CREATOR =
            new Parcelable.Creator<WiseAudioPlayerConfig>() {
                @Override
                public WiseAudioPlayerConfig createFromParcel(Parcel parcel) {
                    return new WiseAudioPlayerConfig(parcel);
                }

                @Override
                public WiseAudioPlayerConfig[] newArray(int i) {
                    return new WiseAudioPlayerConfig[i];
                }
            };
    /**
     * Defaults to 0; any int is accepted, including negatives.
     */
    private int playCacheSize;

    private boolean handleAudioFocus;

    private String debugPath;

    private String releasePath;

    private boolean isDebugMode;

    /**
     * Per-instance level, carried as the last int of the parcel.
     */
    private int sdklevel;

    /**
     * Leaves every field at its language default: 0, false or null.
     */
    public WiseAudioPlayerConfig() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getDebugPath
     *
     * @return debugPath
     */
    public String getDebugPath() {
        return debugPath;
    }

    /**
     * getPlayCacheSize
     *
     * @return playCacheSize getPlayCacheSize
     */
    public int getPlayCacheSize() {
        return playCacheSize;
    }

    /**
     * getReleasePath
     *
     * @return releasePath
     */
    public String getReleasePath() {
        return releasePath;
    }

    /**
     * getSdklevel
     *
     * @return sdklevel
     */
    public int getSdklevel() {
        return sdklevel;
    }

    /**
     * isDebugMode boolean
     *
     * @return isDebugMode true: isDebugMode
     */
    public boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * isHandleAudioFocus boolean
     *
     * @return handleAudioFocus true: handleAudioFocus
     */
    public boolean isHandleAudioFocus() {
        return handleAudioFocus;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here defines the parcel layout: int, int, string, string, int, int.
        out.writeInt(playCacheSize);
        // The boolean is sent as a full int, 1 or 0, and must be read with readInt, not readByte.
        out.writeInt(handleAudioFocus ? 1 : 0);
        // Null paths are allowed and come back as null from readString.
        out.writeString(debugPath);
        out.writeString(releasePath);
        out.writeInt(isDebugMode ? 1 : 0);
        out.writeInt(sdklevel);
    }

    /**
     * setDebugMode
     *
     * @param debugMode true: isDebugMode
     * @return WiseAudioPlayerConfig
     */
    public WiseAudioPlayerConfig setDebugMode(boolean debugMode) {
        // Setters return this so configuration can be written as one chained expression.
        this.isDebugMode = debugMode;
        return this;
    }

    /**
     * setDebugPath
     *
     * @param debugPath debugPath
     * @return WiseAudioPlayerConfig
     */
    public WiseAudioPlayerConfig setDebugPath(String debugPath) {
        this.debugPath = debugPath;
        return this;
    }

    /**
     * setHandleAudioFocus
     *
     * @param handleAudioFocus handleAudioFocus
     * @return WiseAudioPlayerConfig
     */
    public WiseAudioPlayerConfig setHandleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
        return this;
    }

    /**
     * setPlayCacheSize
     *
     * @param playCacheSize playCacheSize
     * @return WiseAudioPlayerConfig
     */
    public WiseAudioPlayerConfig setPlayCacheSize(int playCacheSize) {
        this.playCacheSize = playCacheSize;
        return this;
    }

    /**
     * setReleasePath
     *
     * @param releasePath releasePath
     * @return WiseAudioPlayerConfig
     */
    public WiseAudioPlayerConfig setReleasePath(String releasePath) {
        this.releasePath = releasePath;
        return this;
    }

    /**
     * setSdklevel
     *
     * @param sdklevel sdklevel
     * @return WiseAudioPlayerConfig
     */
    public WiseAudioPlayerConfig setSdklevel(int sdklevel) {
        this.sdklevel = sdklevel;
        return this;
    }

    public WiseAudioPlayerConfig(Parcel parcel) {
        // Reads must match writeToParcel's order; reading a string where an int was written would
        // shift every later field.
        playCacheSize = parcel.readInt();
        // Any nonzero int is taken as true.
        handleAudioFocus = parcel.readInt() != 0;
        debugPath = parcel.readString();
        releasePath = parcel.readString();
        isDebugMode = parcel.readInt() != 0;
        sdklevel = parcel.readInt();
    }
}
