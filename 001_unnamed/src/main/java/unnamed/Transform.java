/*
 * Function type that maps one P1 input to an R and is also usable as a Mappable of R.
 */
package unnamed;

public interface Transform<P1, R> extends Mappable<R> {
    R apply(P1 input);
}
