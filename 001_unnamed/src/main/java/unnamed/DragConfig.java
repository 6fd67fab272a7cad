package unnamed;

/**
 * Which drags the file lists take: those that the app's own drag-and-drop starts, whose clip
 * labels are "filemanagerdragdrop" and "fromself".
 */
public final class DragConfig {
    private static final DragConfig INSTANCE = new DragConfig();

    public static DragConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSupportedLabel(CharSequence label) {
        return label != null && ("filemanagerdragdrop".contentEquals(label) || "fromself".contentEquals(label));
    }
}
