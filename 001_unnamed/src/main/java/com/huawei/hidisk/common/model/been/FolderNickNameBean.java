package com.huawei.hidisk.common.model.been;

/**
 * A folder's display name from the nickname configuration: the folder and the name shown for it.
 */
public class FolderNickNameBean {
    private String nickDir;

    private String nickName;

    public FolderNickNameBean() {
    }

    public FolderNickNameBean(String nickDir, String nickName) {
        this.nickDir = nickDir;
        this.nickName = nickName;
    }

    public String getNickDir() {
        return nickDir;
    }

    public String getNickName() {
        return nickName;
    }
}
