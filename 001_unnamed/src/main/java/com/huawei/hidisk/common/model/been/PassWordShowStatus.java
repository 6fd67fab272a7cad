package com.huawei.hidisk.common.model.been;

/**
 * Whether a password field shows its text in clear (the "show password" box is ticked).
 */
public class PassWordShowStatus {
    private boolean showPassWord;

    public boolean isShowPassWord() {
        return showPassWord;
    }

    public void setShowPassWord(boolean showPassWord) {
        this.showPassWord = showPassWord;
    }
}
