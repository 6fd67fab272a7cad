package unnamed;

/**
 * The file side of a cloud, as its CloudFactory hands it out next to the transfer manager.
 */
public abstract class FileManager {
}
