/*
 * Creates a ValueHolder backed by LazyImpl from a required non-null initializer.
 */
package unnamed;

public class LazyKt {
   public static final <T> ValueHolder<T> lazy(Initializer<? extends T> initializer) {
      Intrinsics.checkNotNullParameter(initializer, "initializer");
      return new LazyImpl<T>(initializer, null, 2, null);
   }
}
