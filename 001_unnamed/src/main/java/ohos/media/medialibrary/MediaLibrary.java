/*
 * Holds four FetchResult fields (image, audio, video, file) and a path string. Callers fill them
 * through the setters and read them back through the getters. Each getter returns whatever
 * reference was last set, or null before any setter call. The album methods only check their
 * arguments and return a count or -1. The device, listener and release methods have empty bodies
 * and keep no state.
 */
package ohos.media.medialibrary;

import java.util.ArrayList;
import java.util.List;

import ohos.media.medialibrary.asset.Album;
import ohos.media.medialibrary.asset.AudioAsset;
import ohos.media.medialibrary.asset.FileAsset;
import ohos.media.medialibrary.asset.ImageAsset;
import ohos.media.medialibrary.asset.VideoAsset;
import ohos.media.medialibrary.device.PeerInfo;
import ohos.media.medialibrary.notice.ChangeListener;
import ohos.media.medialibrary.support.FetchOptions;
import ohos.media.medialibrary.support.FetchResult;

import unnamed.FilesLogger;

public class MediaLibrary {
    public static final int ASSERTS_PER_BATCH = 123456;
    public String path;
    public FetchResult<ImageAsset> fetchResultImageAsset;
    public FetchResult<AudioAsset> fetchResultAudioAsset;
    public FetchResult<VideoAsset> fetchResultVideoAsset;
    public FetchResult<FileAsset> fetchResultFileAsset;

    /**
     * Returns the stored path only when extra is non-null and non-empty. Its content is otherwise
     * ignored, so "a" and "b" give the same result. This is still null if setPath was never
     * called.
     */
    public String getExternalStorageDirectory(String extra){
        if(extra == null || "".equals(extra)){
            return null;
        }
        return path;
    }
    /**
     * The no-argument getters hand back the field as is, which is null until the matching setter
     * runs.
     */
    public FetchResult<FileAsset> getFileAssets(){
        return fetchResultFileAsset;
    }

    public FetchResult<ImageAsset> getImages(){
        return fetchResultImageAsset;
    }

    public FetchResult<VideoAsset> getVideos(){
        return fetchResultVideoAsset;
    }
    public FetchResult<AudioAsset> getAudios(){
        return fetchResultAudioAsset;
    }

    /**
     * Each setter replaces the stored reference. Both getter overloads for that type then return
     * this same object.
     */
    public void setAudioAsset(FetchResult<AudioAsset> fetchResult){
        fetchResultAudioAsset = fetchResult;
    }
    public void setFileAsset(FetchResult<FileAsset> fetchResult){
        fetchResultFileAsset = fetchResult;
    }
    public  void setImageAsset(FetchResult<ImageAsset> fetchResult){
        fetchResultImageAsset = fetchResult;
    }
    public void setVideoAsset(FetchResult<VideoAsset> fetchResult){
        fetchResultVideoAsset = fetchResult;
    }
    public void setPath(String p){
        path = p;
    }
    /**
     * Returns -1 when fetchOptions or albums is null or updateDbMode is negative, and otherwise
     * the list size; for example, three albums with mode 0 give 3. The list is not changed.
     */
    public int updateFileAlbums(List<Album> albums,FetchOptions fetchOptions,int updateDbMode){
        if(fetchOptions == null || albums == null||updateDbMode<0){
            return -1;
        }
        return albums.size();
    }
    /**
     * Uses the same checks and result as updateFileAlbums, and also logs the count under the tag
     * "MediaLibrary".
     */
    public int updateImageAlbums(List<Album> albums,FetchOptions fetchOptions,int updateDbMode){
        if(fetchOptions == null || albums == null||updateDbMode<0){
            return -1;
        }
        int i = albums.size();
        FilesLogger.i("MediaLibrary", "updateImageAlbums:" + i);
        return i;
    }
    /**
     * Mirrors updateImageAlbums for videos, with its own log message.
     */
    public int updateVideoAlbums(List<Album> albums, FetchOptions fetchOptions,int updateDbMode){
        if(fetchOptions == null || albums == null||updateDbMode<0){
            return -1;
        }
        int i = albums.size();
        FilesLogger.i("MediaLibrary", "updateVideoAlbums:" + i);
        return i;
    }
    public void setOfflineQuickly(){
    }
    public void free(){
    }
    public void unregisterChange(String[] strings){
    }
    public void registerChange(String[] strings,ChangeListener changeListener){
    }
    public void flushDevice(String deviceId){
    }
    /**
     * Builds a new empty list on every call, so a caller that adds to it does not affect later
     * calls.
     */
    public List<PeerInfo> getActivePeers(){
        List<PeerInfo> list = new ArrayList<>();
        return list;

    }
    public boolean isListenerRegistered() {
        return false;
    }
    /**
     * Returns -1 if either argument is null and 0 otherwise. The albums list is left exactly as
     * passed in.
     */
    public int getVideoAlbums(List<Album> albums,FetchOptions fetchOptions){
        if(albums == null||fetchOptions == null){
            return -1;
        }
        return 0;
    }
    public int getImageAlbums(List<Album> albums, FetchOptions fetchOptions){
        if(albums == null||fetchOptions == null){
            return -1;
        }
        return 0;
    }
    public int getFileAlbums(List<Album> albums,FetchOptions fetchOptions){
        if(albums == null||fetchOptions == null){
            return -1;
        }
        return 0;
    }
    /**
     * A null fetchOptions gives null, the same result as an unset field, so callers cannot tell
     * the two cases apart. The options are not applied to the returned result.
     */
    public FetchResult<ImageAsset> getImages(FetchOptions fetchOptions){
        if(fetchOptions == null){
            return null;
        }
        return fetchResultImageAsset;
    }
    public FetchResult<VideoAsset> getVideos(FetchOptions fetchOptions){
        if(fetchOptions == null){
            return null;
        }
        return fetchResultVideoAsset;
    }
    public FetchResult<AudioAsset> getAudios(FetchOptions fetchOptions){
        if(fetchOptions == null){
            return null;
        }
        return fetchResultAudioAsset;
    }
    public FetchResult<FileAsset> getFileAssets(FetchOptions fetchOptions){
        if(fetchOptions == null){
            return null;
        }
        return fetchResultFileAsset;
    }
}
