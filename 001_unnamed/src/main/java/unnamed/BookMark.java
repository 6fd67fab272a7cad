package unnamed;

/**
 * A favourite: the name shown, the path it points at, and whether that is a file (type 0) or a
 * folder (type 1); the id is its row in the bookmark table.
 */
public class BookMark {
    private final String name;

    private final String path;

    private final int type;

    private long id;

    public BookMark(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isFile() {
        return type == 0;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The row id, read from the table as an int. */
    public int getId() {
        return (int) id;
    }
}
