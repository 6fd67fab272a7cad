/*
 * Declares one yes-or-no test that decides whether a given object is accepted.
 */
package unnamed;

public interface ObjectFilter {
    boolean accept(Object item);
}
