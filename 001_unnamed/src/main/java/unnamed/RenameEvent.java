package unnamed;

/**
 * Posted on the event bus after a cloud file or folder is renamed: its old name and the renamed
 * row.
 */
public class RenameEvent {
    public final String oldName;

    public final CloudFileInfo file;

    public RenameEvent(String oldName, CloudFileInfo file) {
        this.oldName = oldName;
        this.file = file;
    }
}
