/*
 * Marker type adding nothing beyond Mappable for R.
 */
package unnamed;

public interface ResultCallback5<R> extends Mappable<R> {}
