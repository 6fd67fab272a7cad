/*
 * A subclass of AbstractStore that declares no members of its own.
 */
package unnamed;

public class PageStore extends AbstractStore {
}
