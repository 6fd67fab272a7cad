/*
 * Supplies a value of type R on demand through produce; also Mappable.
 */
package unnamed;

public interface ValueProducer<R> extends Mappable<R> {

   R produce();
}
