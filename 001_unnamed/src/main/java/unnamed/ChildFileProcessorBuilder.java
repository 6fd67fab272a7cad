package unnamed;

/**
 * Builds the processor that settles the upload tasks of a cloud folder's children after the
 * folder is restored or recycled by a sync. Kind 1 is the only kind the sync uses.
 */
public final class ChildFileProcessorBuilder {
    private final int kind;

    private ChildFileProcessorBuilder(int kind) {
        this.kind = kind;
    }

    public static ChildFileProcessorBuilder create(int kind) {
        return new ChildFileProcessorBuilder(kind);
    }

    public ChildFileProcessor build() {
        return new ChildFileProcessor(kind);
    }
}
