package unnamed;

/**
 * The item that a file operation changed, as FileOperationListener.onItemChanged hands it on; the
 * first commit names the type there and reads none of its members.
 */
public class ItemData {
}
