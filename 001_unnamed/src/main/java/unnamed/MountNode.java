package unnamed;

import java.util.ArrayList;

/**
 * One node of the tree of network shares: a server, or a shared folder under it with the local
 * path where it is mounted.
 */
public class MountNode {
    public enum EntryType {
        SERVER,
        SHARE
    }

    private final String displayName;

    private final String realName;

    private final EntryType type;

    private final MountNode parent;

    private final String serverName;

    private final ArrayList<MountNode> children = new ArrayList<>();

    private String host;

    private String mountPath;

    private boolean mounted;

    public MountNode(String name, EntryType type, MountNode parent, String serverName) {
        this.displayName = name;
        this.realName = name;
        this.type = type;
        this.parent = parent;
        this.serverName = serverName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRealName() {
        return realName;
    }

    public EntryType getType() {
        return type;
    }

    public MountNode getParent() {
        return parent;
    }

    public String getServerName() {
        return serverName;
    }

    public ArrayList<MountNode> getChildren() {
        return children;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMountPath() {
        return mountPath;
    }

    public void setMountPath(String mountPath) {
        this.mountPath = mountPath;
    }

    public boolean isMounted() {
        return mounted;
    }

    public void setMounted(boolean mounted) {
        this.mounted = mounted;
    }

    /** The name the server or share is known by (its real name). */
    public String getName() {
        return realName;
    }

    /** The local folder the share is mounted on; paths below it are the share's files. */
    public String getRootPath() {
        return mountPath;
    }

    /** A name the user gave the server in place of its own; null while it has none. */
    public String getNewServerName() {
        return newServerName;
    }

    private String newServerName;
}
