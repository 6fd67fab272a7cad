/*
 * Declares a create or modify session that opens a FileDescriptor and ends with commit or cancel.
 */
package ohos.media.medialibrary.asset;

import java.io.FileDescriptor;

public interface AssetOperate {
    boolean cancelCreate();
    boolean cancelModify();
    boolean commitCreate();
    boolean commitDelete();
    boolean commitModify();
    FileDescriptor startCreate();
    FileDescriptor startModify();
}
