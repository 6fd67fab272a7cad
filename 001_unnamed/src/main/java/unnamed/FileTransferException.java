/*
 * Adds no members to WrappedException, giving a separate type that catch clauses can name.
 */
package unnamed;

public class FileTransferException extends WrappedException {

}
