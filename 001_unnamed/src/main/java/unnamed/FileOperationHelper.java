package unnamed;

/**
 * Holder type of the utility classes' FileOperationHelper fields and parameters.
 */
public class FileOperationHelper {
}
