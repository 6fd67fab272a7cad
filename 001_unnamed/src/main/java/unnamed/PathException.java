/*
 * A checked exception that carries only a detail message.
 */
package unnamed;

public class PathException extends Exception {

	public PathException(String detailMessage) {
        super(detailMessage);
    }

}
