package unnamed;

/**
 * A generic callback interface for a query.
 *
 */
public interface QueryCallback {
    /**
     * Called when the query starts.
     */
    public void onStart();

    /**
     * Called with a result of the query.
     *
     * @param count  the count passed by the query.
     * @param entity the found entity.
     */
    public void onResult(int count, FileItem entity);

    /**
     * Called when the query finishes.
     */
    public void onFinish();
}
