/*
 * Supplies a Glide TransitionFactory whose build ignores the data source and the first-resource
 * flag and returns the shared no-op transition.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Transition whose transition always returns false. One stateless instance serves every R through
 * unchecked casts.
 */
public class NeverMatcher<R> implements Transition<R> {
    public static final TransitionFactory<?> NEVER_FACTORY = new NeverMatcherFactory<>();
    public static final NeverMatcher<?> NEVER_MATCHER = new NeverMatcher<>();

    public static class NeverMatcherFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NeverMatcher.NEVER_MATCHER;
        }
    }

    public static <R> TransitionFactory<R> getFactory() {
        // Hands out the same factory object for every type argument, since it holds no
        // type-specific state.
        return (TransitionFactory<R>) NEVER_FACTORY;
    }

    @Override
    public boolean transition(Object model, Transition.ViewAdapter cb) {
        // Returning false tells Glide the transition did not apply the resource, so the target
        // sets it directly with no animation.
        return false;
    }
}
