/*
 * Declares the synchronous side of one safe engine: box state and location, password and
 * security-answer checks, protect question and password details, keys and tokens, task status,
 * cached file records by id or media type, encrypted bytes and thumbnails of a file, and
 * dispatchEvent, which takes a message type with its content.
 */
package unnamed;

import java.util.ArrayList;

/**
 * What a safe engine answers at once, without queueing a request.
 */
public interface SafeBoxApi {
    int getBoxState();

    BoxInfo currentBoxPath();

    BoxInfo parseBoxInfo(String path);

    boolean isPasswordSet();

    boolean needRebuild();

    boolean isInBox(String path);

    boolean verifyPassword(String password);

    boolean checkPassword(String answer);

    String getProtectQuestion();

    int getProtectQuestionType();

    int getPasswordType();

    int getErrorCount();

    String getSessionKey();

    String getBoxToken();

    String getEncryptVersion();

    BusinessStateInfo getBoxConfig();

    TaskStatus getTaskStatus();

    FileInfo getFileInfo(long fileId);

    ArrayList<FileInfo> getAllFiles();

    ArrayList<FileInfo> getFilesByType(int mediaType);

    byte[] getEncryptedBytes(String srcFilePath, int length);

    int getFileThumbnail(long id, ImageFileCallback callBack);

    void dispatchEvent(int messageType, Object content);
}
