package unnamed;

/**
 * Transition whose matches always returns false. One stateless instance serves every R through
 * unchecked casts.
 */
public class NeverMatcher<R> implements ResourceTransition<R> {
    public static final ResourceTransitionFactory<?> NEVER_FACTORY = new NeverMatcherFactory<>();
    public static final NeverMatcher<?> NEVER_MATCHER = new NeverMatcher<>();

    public static class NeverMatcherFactory<R> implements ResourceTransitionFactory<R> {
        @Override
        public ResourceTransition<R> createMatcher(DataSource dataSource, boolean isFirstResource) {
            return (ResourceTransition<R>) NeverMatcher.NEVER_MATCHER;
        }
    }

    public static <R> ResourceTransitionFactory<R> getFactory() {
        return (ResourceTransitionFactory<R>) NEVER_FACTORY;
    }

    @Override
    public boolean matches(Object model, ResourceTransition.Callback cb) {
        return false;
    }
}
