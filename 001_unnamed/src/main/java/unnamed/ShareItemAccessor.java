/*
 * Reads and writes fields of a FileInfo3 share item for the caller. The first three text fields
 * are turned into empty strings when null or empty, and the rest are passed through unchanged. The
 * setters return the same item so calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ShareItemAccessor {

    public Context getContext() {
        // Fetched from the AppManager singleton on every call rather than stored in a field.
        return AppManager.getInstance().getContext();
    }

    /**
     * Sets four fields on the given item in place and returns that same object; no copy is made,
     * and a null item throws NullPointerException.
     */
    public FileInfo3 fillShareItem(FileInfo3 shareItem, boolean isVideo,
                                  String fileName, String parentName,
                                  boolean flag) {
        shareItem.setVideo(isVideo);
        shareItem.setFileName(fileName);
        shareItem.setParentName(parentName);
        shareItem.setFlag(flag);

        return shareItem;
    }

    /**
     * Null and empty both map to "", so callers never receive null from these three getters.
     */
    public String getSafeFirstText(FileInfo3 shareItem) {
        return TextUtils.isEmpty(shareItem.getFirstText()) ? "" : shareItem.getFirstText();
    }

    public String getSafeSecondText(FileInfo3 shareItem) {
        return TextUtils.isEmpty(shareItem.getSecondText()) ? "" : shareItem.getSecondText();
    }

    public String getSafeThirdText(FileInfo3 shareItem) {
        return TextUtils.isEmpty(shareItem.getThirdText()) ? "" : shareItem.getThirdText();
    }

    /**
     * Unlike the three getters above, this getter and the ones after it return the item's value
     * exactly as stored, null included.
     */
    public String getFourthText(FileInfo3 shareItem) {
        return shareItem.getFourthText();
    }

    public String getFifthText(FileInfo3 shareItem) {
        return shareItem.getFifthText();
    }

    public boolean isFirstFlag(FileInfo3 shareItem) {
        return shareItem.isFirstFlag();
    }

    public boolean isSecondFlag(FileInfo3 shareItem) {
        return shareItem.isSecondFlag();
    }

    public String getDomain(FileInfo3 shareItem) {
        return shareItem.getDomain();
    }

    public String getHost(FileInfo3 shareItem) {
        return shareItem.getHost();
    }

    public String getPath(FileInfo3 shareItem) {
        return shareItem.getPath();
    }

    public String getUserName(FileInfo3 shareItem) {
        return shareItem.getUserName();
    }

    /**
     * Returns the password exactly as stored on the item; applyLoginInfo is the method that writes
     * it.
     */
    public String getPassword(FileInfo3 shareItem) {
        return shareItem.getPassword();
    }

    public boolean isRememberPassword(FileInfo3 shareItem) {
        return shareItem.isRememberPassword();
    }

    public boolean isAnonymous(FileInfo3 shareItem) {
        return shareItem.isAnonymous();
    }

    /**
     * Puts a cached login on the item and returns the same object.
     */
    public FileInfo3 applyLoginInfo(FileInfo3 shareItem, boolean rememberPassword, String userName,
                                    String password, boolean anonymous) {
        shareItem.setRememberPassword(rememberPassword);
        shareItem.setUserName(userName);
        shareItem.setPassword(password);
        shareItem.setAnonymous(anonymous);
        return shareItem;
    }
}
