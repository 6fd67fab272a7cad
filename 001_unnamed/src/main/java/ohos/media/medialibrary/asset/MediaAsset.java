/*
 * The shared base for image, audio, video and file assets. It keeps metadata in public fields that
 * are read through getters. Only the favorite flag and the media type have setters, so the other
 * fields are assigned directly. Thumbnail, Uri and AssetOperate methods return fixed values and
 * ignore asset state.
 */
package ohos.media.medialibrary.asset;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileDescriptor;

public class MediaAsset implements AssetOperate {
    public String selfId;
    public String name;
    public String title;
    /**
     * Null by default, unlike the other String fields, which are unset, so getPath returns null
     * until path is assigned.
     */
    public String path = null;
    public String data;
    public String albumId;
    public String albumName;
    public String mediaType;
    public int id;
    public int orientation;
    public int width;
    public int height;
    public int duration;
    public int isDrm;
    public String mimeType;
    public boolean isFavorite;
    public long size;
    public long dateAdded;
    public long dateModified;


    public String getAlbumId(){
        return albumId;
    }
    public String getAlbumName(){
        return albumName;
    }
    /**
     * Returns null whatever the asset's fields hold. The sized overload below also returns null
     * for any width and height.
     */
    public Bitmap getThumbnail(){
        return null;
    }
    public Bitmap getThumbnail(int width,int height){
        return null;
    }
    /**
     * Returns an empty string rather than null, so callers that check for null will not catch a
     * missing thumbnail.
     */
    public String getThumbnailPath(){
        return "";
    }
    public Uri getUri(){
        return null;
    }
    public int getHeight(){
        return height;
    }
    public int getDuration(){
        return duration;
    }
    /**
     * Returns the int flag as stored, not a boolean. Callers decide which values count as DRM.
     */
    public int isDrm(){
        return isDrm;
    }
    public String getMimeType(){
        return mimeType;
    }
    public  boolean isFavorite(){
        return isFavorite;
    }
    public int getId(){
        return id;
    }
    public int getOrientation(){
        return orientation;
    }
    public int getWidth(){
        return width;
    }
    public String getData(){
        return data;
    }
    public String getMediaType(){
        return mediaType;
    }
    public String getSelfId(){
        return selfId;
    }
    public String getName(){
        return name;
    }
    public String getPath(){
        return path;
    }
    public String getTitle(){
        return title;
    }
    public long getSize() {
        return size;
    }
    public long getDateAdded(){
        return dateAdded;
    }
    public long getDateModified(){
        return dateModified;
    }


    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
    public void setMediaType(String type){
        mediaType = type;
    }

    /**
     * Every AssetOperate method here returns false or null, so a create or modify session never
     * yields a descriptor or a successful commit.
     */
    @Override
    public boolean cancelCreate() {
        return false;
    }

    @Override
    public boolean cancelModify() {
        return false;
    }

    @Override
    public boolean commitCreate() {
        return false;
    }

    @Override
    public boolean commitDelete() {
        return false;
    }

    @Override
    public boolean commitModify() {
        return false;
    }

    @Override
    public FileDescriptor startCreate() {
        return null;
    }

    @Override
    public FileDescriptor startModify() {
        return null;
    }
}
