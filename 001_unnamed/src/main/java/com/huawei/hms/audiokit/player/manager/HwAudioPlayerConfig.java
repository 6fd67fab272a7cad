package com.huawei.hms.audiokit.player.manager;

import android.content.Context;

/**
 * HwAudioPlayerConfig
 */
public final class HwAudioPlayerConfig {

    /**
     * Holds the application context whenever one exists; setContext never stores null.
     */
    public Context context;

    /**
     * An int here, while HwAudioConfigManager.setPlayCacheSize takes a long; no range is checked,
     * and it stays 0 unless set.
     */
    public int playCacheSize;

    public boolean handleAudioFocus;

    public String debugPath;

    public String releasePath;

    /**
     * Defaults to false, like handleAudioFocus; both paths default to null.
     */
    public boolean debugMode;


    /**
     * HwAudioPlayerConfig
     * @param context： the context, replaced by its application context when there is one
     */
    public HwAudioPlayerConfig( Context context) {
        // A null context throws NullPointerException inside setContext.
        this.setContext(context);
    }

    /**
     * getContext
     * @return context
     */
    public Context getContext() {
        return this.context;
    }


    /**
     * getDebugPath
     * @return String
     */
    public String getDebugPath() {
        return this.debugPath;
    }

    /**
     * getPlayCacheSize
     * @return playCacheSize
     */
    public int getPlayCacheSize() {
        return this.playCacheSize;
    }

    /**
     * getReleasePath
     * @return String
     */
    public String getReleasePath() {
        return this.releasePath;
    }

    /**
     * isDebugMode
     * @return debugMode
     */
    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * isHandleAudioFocus
     * @return handleAudioFocus
     */
    public boolean isHandleAudioFocus() {
        return this.handleAudioFocus;
    }

    /**
     * setContext
     * @param context： the context, replaced by its application context when there is one
     * @return HwAudioPlayerConfig
     */
    public HwAudioPlayerConfig setContext( Context context) {
        // The context must not be null; it is dereferenced here.
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        this.context = applicationContext != null ? applicationContext : context;
        return this;
    }

    /**
     * set DebugMode
     * @param debugMode:boolean
     * @return HwAudioPlayerConfig
     */
    public HwAudioPlayerConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    /**
     * set DebugPath
     * @param debugPath:String
     * @return HwAudioPlayerConfig
     */
    public HwAudioPlayerConfig setDebugPath( String debugPath) {
        this.debugPath = debugPath;
        return this;
    }

    /**
     * set HandleAudioFocus
     * @param handleAudioFocus:boolean
     * @return HwAudioPlayerConfig
     */
    public HwAudioPlayerConfig setHandleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
        return this;
    }

    /**
     * set PlayCacheSize
     * @param playCacheSize:int
     * @return HwAudioPlayerConfig
     */
    public HwAudioPlayerConfig setPlayCacheSize(int playCacheSize) {
        this.playCacheSize = playCacheSize;
        return this;
    }

    /**
     * set ReleasePath
     * @param releasePath:String
     * @return HwAudioPlayerConfig
     */
    public HwAudioPlayerConfig setReleasePath( String releasePath) {
        this.releasePath = releasePath;
        return this;
    }
}
