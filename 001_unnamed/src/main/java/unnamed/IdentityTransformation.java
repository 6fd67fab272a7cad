package unnamed;

/**
 * A {@link ResourceTransformation} that returns the input unchanged.
 *
 * @param <Z> The type of the resource.
 */
public class IdentityTransformation<Z> implements ResourceTransformation<Z, Z> {
    /**
     * One shared instance serves every type, because transform keeps no state.
     */
    public static final IdentityTransformation<?> IDENTITY =
        new IdentityTransformation<>();

    /**
     * Returns the shared identity instance.
     *
     * @param <T> The type of the resource.
     * @return The identity SingleTransformation.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResourceTransformation<T, T> getInstance() {
        // The unchecked cast holds because transform returns its argument unchanged whatever the
        // type.
        return (ResourceTransformation<T, T>) IDENTITY;
    }

    @Override
    public LoadResult<Z> transform(
        LoadResult<Z> resource,
        LoadOptions loadOptions) {
        return resource;
    }
}
