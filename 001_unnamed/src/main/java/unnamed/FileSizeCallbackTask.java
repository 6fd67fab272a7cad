/*
 * Task whose size lookup only runs the callback and reports -1.
 */
package unnamed;

/**
 * Task that invokes the given callback and returns -1.
 */
public final class FileSizeCallbackTask extends NamedTask {
    public final String name;

    public final boolean recursive;

    public final Invokable<VoidResult> callback;

    public FileSizeCallbackTask(String paramString, boolean isFile,
                                Invokable<VoidResult> callback) {
        super(paramString, isFile);
        this.name = paramString;
        this.recursive = isFile;
        this.callback = callback;
    }

    /**
     * Each getSize call invokes the callback again, and -1 is returned whatever the callback does.
     */
    @Override
    public long getSize() {
        this.callback.invoke();
        return -1L;
    }
}
