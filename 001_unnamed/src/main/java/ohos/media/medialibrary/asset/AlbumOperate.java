/*
 * Declares list-based member edits and create, delete and modify commits, each reporting success
 * as a boolean.
 */
package ohos.media.medialibrary.asset;

import java.util.List;

public interface AlbumOperate<Type> {
    boolean addMembers(List<Type> list);
    boolean commitCreate();
    boolean commitDelete();
    boolean commitModify();
    boolean removeMembers(List<Type> list);
    boolean replaceMember(Type pre, Type after);
}
