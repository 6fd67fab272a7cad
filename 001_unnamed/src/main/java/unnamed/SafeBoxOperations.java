package unnamed;

import java.util.ArrayList;

/**
 * The requests a safe engine queues on its worker; each answers 0 when queued, -2 for bad
 * arguments, -3 when the box state forbids it and -4 while busy.
 */
public interface SafeBoxOperations {
    void init();

    void login(String passwd);

    void lockBox();

    int close();

    int setPassword(BannerLanguageInfo passwordInfo);

    int setNewPassword(BannerLanguageInfo passwordInfo);

    int changePassword(BannerLanguageInfo passwordInfo);

    int addFileEntry(int questionIndex, int answerType, String question, String answer, String password);

    int addFiles(PathHolder pathInfo);

    int openFile(Long id);

    int recoverFiles(ArrayList<Long> fileIdList, String destFilePath);

    int deleteFiles(ArrayList<Long> fileIdList);

    int removeFileById(Long transferId);

    int delete(String deletePath);

    void sendRequest(String objId);

    void setKeyId(String keyId);

    void setCallback(TransferCallback callback);

    void clearEncryptCache();
}
