/*
 * Base for Album and AlbumList that stores an album id and name and implements AlbumOperate. Every
 * member edit and commit returns false without reading its arguments, so subclasses inherit a
 * failure result unless they override.
 */
package ohos.media.medialibrary.asset;

import java.util.List;

public class Collection<Type> implements AlbumOperate<Type> {
    public String albumId;
    public String albumName;

    public String getAlbumId(){
        return albumId;
    }
    public String getAlbumName(){
        return albumName;
    }
    public void setAlbumId(String id){
        albumId = id;
    }
    public void setAlbumName(String name){
        albumName = name;
    }

    /**
     * Returns false whatever members holds, including null or an empty list.
     */
    @Override
    public boolean addMembers(List<Type> members) {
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
    public boolean removeMembers(List<Type> members) {
        return false;
    }

    @Override
    public boolean replaceMember(Type pre, Type after) {
        return false;
    }
}
