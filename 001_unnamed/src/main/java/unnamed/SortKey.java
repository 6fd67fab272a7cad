/*
 * Generic marker interface for self-comparable key types, declaring no members.
 */
package unnamed;

public interface SortKey<T extends Comparable<? super T>> {

}
