package unnamed;

/**
 * Folder display settings read with Gson from the assets.
 */
public class DirDisplayInfos {
}
