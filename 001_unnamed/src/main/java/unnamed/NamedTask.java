package unnamed;

/** A task on a named path; a subclass says how large its work is through getSize(). */
public abstract class NamedTask {
    public final String path;
    public final boolean isFile;

    public NamedTask(String path, boolean isFile) {
        this.path = path;
        this.isFile = isFile;
    }

    public abstract long getSize();
}
