package unnamed;

/**
 * Runs its runnable on the first dispose only.
 */
public final class RunnableDisposer extends AtomicDisposable<Runnable> {
    public static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposer(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void consumeValue(Runnable value) {
        value.run();
    }
}
