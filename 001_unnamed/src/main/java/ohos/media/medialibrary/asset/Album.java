/*
 * Album is a Collection of MediaAsset that stores album attributes and three parallel lists: media
 * ids, orientations and thumbnail paths. The data is set and read through plain accessors. The
 * album id and name come from Collection, and the member operations inherited from it return
 * false.
 */
package ohos.media.medialibrary.asset;

import java.util.ArrayList;

public class Album extends Collection<MediaAsset> implements AlbumFetch{
    public String selfId;
    public String path = null;
    public String mediaType;
    public String data;
    public int assetCount;
    /**
     * All three lists start null and stay null until their setters run, so callers must check for
     * null before iterating.
     */
    public ArrayList<Integer> mediaIdList = null;
    public ArrayList<Integer> orientationList = null;
    public ArrayList<String> thumbnailList = null;
    public long dateModified;

    public String getAlbumPath() {
        return this.path;
    }
    public String getSelfId(){
        return selfId;
    }
    public String getData(){
        return data;
    }
    public String getMediaType(){
        return mediaType;
    }
    public int getAssetCount(){
        return assetCount;
    }
    public long getDateModified(){
        return dateModified;
    }
    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this Album.
     */
    public ArrayList<Integer> getMediaIdList(){
        return mediaIdList;
    }
    public ArrayList<Integer> getOrientationList(){
        return orientationList;
    }
    /**
     * Reads thumbnailList, which is set through setThumbnailPathList.
     */
    public ArrayList<String> getThumbnailPathList(){
        return thumbnailList;
    }
    public void setAlbumPath(String albumPath) {
        this.path = albumPath;
    }
    public void setSelfId(String id){
        selfId = id;
    }
    public void setData(String d){
        data = d;
    }
    public void setMediaType(String type){
        mediaType = type;
    }
    public void setAssetCount(int count){
        assetCount = count;
    }
    public void setDateModified(long time){
        dateModified = time;
    }
    public void setMediaIdList(ArrayList<Integer> list){
        mediaIdList = list;
    }
    public void setOrientationList(ArrayList<Integer> list){
        orientationList = list;
    }
    public void setThumbnailPathList(ArrayList<String> list){
        thumbnailList = list;
    }
}
