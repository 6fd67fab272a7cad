package unnamed;

import java.util.ArrayList;

/**
 * One entry of the network neighbourhood list: a server found on the local network (with the
 * login it was opened with), a shared folder under it, or the list's guide row.
 */
public class FileInfo3 implements Comparable<FileInfo3> {
    public enum ItemType {
        DEVICE,
        SHARE_FOLDER,
        GUIDE
    }

    private final ItemType itemType;

    private final FileInfo3 parent;

    private final String serverKey;

    private final ArrayList<FileInfo3> children = new ArrayList<>();

    private String name;

    private String displayName;

    private String ip;

    private String domain;

    private String userName;

    private String password;

    private boolean anonymous;

    private boolean rememberPassword;

    private boolean hasNetbiosName;

    private int smbVersion;

    private int port;

    private int loginOption;

    private boolean active = true;

    private boolean marked;

    private boolean connected;

    private boolean selected;

    private boolean highlighted;

    private int position = -1;

    public FileInfo3(ItemType itemType) {
        this(null, itemType, null, "");
    }

    /**
     * serverKey is the address of the server the entry belongs to; a server passes its own.
     */
    public FileInfo3(String name, ItemType itemType, FileInfo3 parent, String serverKey) {
        this.name = name;
        this.displayName = name;
        this.itemType = itemType;
        this.parent = parent;
        this.serverKey = serverKey == null ? "" : serverKey;
        this.ip = this.serverKey;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public ItemType getType() {
        return itemType;
    }

    public FileInfo3 getParent() {
        return parent;
    }

    /**
     * The server entry that holds the login: the entry itself for a server, else its parent's.
     */
    public FileInfo3 getServer() {
        if (itemType == ItemType.DEVICE) {
            return this;
        }
        return parent == null ? null : parent.getServer();
    }

    public ArrayList<FileInfo3> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public void setFileName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The name the server knows the entry by (for a share, its share name).
     */
    public String getRealName() {
        return name;
    }

    /**
     * Stable identity across scans: the server's address, plus the share name for a share.
     */
    public String getKey() {
        return itemType == ItemType.DEVICE ? serverKey : serverKey + "/" + name;
    }

    public int getId() {
        return getKey().hashCode();
    }

    /**
     * The share as "//server/share", the form the mount records use.
     */
    public String getSharePath() {
        return itemType == ItemType.SHARE_FOLDER ? "//" + serverKey + "/" + name : null;
    }

    /**
     * The entry's place under the network root, e.g. "/ui_smb_root/192.168.1.5/docs".
     */
    public String getPath() {
        if (itemType == ItemType.GUIDE) {
            return null;
        }
        String base = parent == null ? "/ui_smb_root" : parent.getPath();
        return base + "/" + name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * The address of the server the entry belongs to.
     */
    public String getHost() {
        return serverKey;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public void setHasNetbiosName(boolean hasNetbiosName) {
        this.hasNetbiosName = hasNetbiosName;
    }

    public int getSmbVersion() {
        return smbVersion;
    }

    public void setSmbVersion(int smbVersion) {
        this.smbVersion = smbVersion;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getLoginOption() {
        return loginOption;
    }

    public void setLoginOption(int loginOption) {
        this.loginOption = loginOption;
    }

    /**
     * Logged in once a user name was given or guest access was chosen.
     */
    public boolean isLogin() {
        return anonymous || (userName != null && !userName.isEmpty());
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Takes over what the earlier entry of the same server knew: its login, SMB version and mark.
     */
    public void mergeFrom(FileInfo3 known) {
        if (known == null) {
            return;
        }
        domain = known.domain;
        userName = known.userName;
        password = known.password;
        anonymous = known.anonymous;
        loginOption = known.loginOption;
        connected = known.connected;
        marked = known.marked;
        if (smbVersion == 0) {
            smbVersion = known.smbVersion;
        }
    }

    /**
     * Servers and shares sort by their shown name, ignoring case.
     */
    @Override
    public int compareTo(FileInfo3 other) {
        String mine = displayName == null ? "" : displayName;
        String theirs = other.displayName == null ? "" : other.displayName;
        return mine.compareToIgnoreCase(theirs);
    }

    // The row texts and flags of a share entry as ShareItemAccessor fills and reads them.
    private boolean video;

    private String parentName;

    private boolean flag;

    private String firstText;

    private String secondText;

    private String thirdText;

    private String fourthText;

    private String fifthText;

    private boolean firstFlag;

    private boolean secondFlag;

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }
}
