/*
 * Marker interface with no methods for file task callbacks.
 */
package unnamed;

public interface FileTaskCallback {}
