/*
 * Implements BoxOperations with no storage behind it. Mutating calls either do nothing or return
 * -3, except savePasswd, which returns 0. Queries report that nothing exists and return null,
 * zero, an empty string, an empty array or list, or a new default object. getBoxInfo is the one
 * method that reads state, through BoxStore.
 */
package unnamed;

import java.util.ArrayList;

public class StubStorageDriver implements BoxOperations {
    @Override
    public void addListener(BoxListener boxListener) {
    }

    @Override
    public void clear(String name) {
    }

    @Override
    public int close() {
        // Returns -3, the same value as the rejected write calls.
        return -3;
    }

    @Override
    public boolean exists(String name) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getDataVersion() {
        return 0;
    }

    @Override
    public int getLastError() {
        // Reports -1 while getStatus reports 0.
        return -1;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isLocked(String name) {
        return false;
    }

    @Override
    public boolean isReady() {
        // Reports ready even though no operation here has any effect.
        return true;
    }

    @Override
    public boolean isValid(String name) {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public byte[] readBytes(String name, int type) {
        // Returns an empty array rather than null, so reading its length is fine.
        return new byte[0];
    }

    @Override
    public void removeFile(String name) {
    }

    @Override
    public int addFiles(AddFilesRequest addFilesRequest) {
        return -3;
    }

    @Override
    public int delete(String name) {
        return -3;
    }

    @Override
    public int deleteByIds(ArrayList<Long> ids) {
        return -3;
    }

    @Override
    public int deleteByIds(ArrayList<Long> ids, String name) {
        return -3;
    }

    @Override
    public int deleteById(Long id) {
        return -3;
    }

    @Override
    public int deletePasswd(PasswdInfo passwdInfo) {
        return -3;
    }

    @Override
    public int loadFiles(long id, LoadCallback loadCallback) {
        return -3;
    }

    @Override
    public int removeById(Long id) {
        return -3;
    }

    @Override
    public int savePasswd(PasswdInfo passwdInfo) {
        // Returns 0, unlike the other password calls, which return -3.
        return 0;
    }

    @Override
    public int updateItem(int type, int state, String id, String name, String path) {
        return -3;
    }

    @Override
    public int updatePasswd(PasswdInfo passwdInfo) {
        return -3;
    }

    @Override
    public BoxInfo getBoxInfo(String name) {
        // Looks the box up by name in BoxStore rather than returning a stub value.
        return BoxStore.find(name);
    }

    @Override
    public BoxFileInfo getFileById(long id) {
        return null;
    }

    @Override
    public ArrayList<BoxFileInfo> getAllFiles() {
        // A new list on each call, so changes a caller makes to one result do not show up in the
        // next.
        return new ArrayList();
    }

    @Override
    public ArrayList<BoxFileInfo> getFilesByType(int type) {
        return new ArrayList();
    }

    @Override
    public StateInfo getStateInfo() {
        // A new default object on each call, as with getOperationResult and getEmptyBoxInfo.
        return new StateInfo();
    }

    @Override
    public OperationResult getOperationResult() {
        return new OperationResult();
    }

    @Override
    public BoxInfo getEmptyBoxInfo() {
        return new BoxInfo();
    }

    @Override
    public void flush() {
    }

    @Override
    public String getRootPath() {
        return null;
    }

    @Override
    public void setRootPath(String path) {
    }
}
