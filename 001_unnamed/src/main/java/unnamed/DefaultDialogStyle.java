package unnamed;

/**
 * The platform dialog look, which the raw dialogs keep.
 */
public final class DefaultDialogStyle implements DialogStyle {
    public static final DefaultDialogStyle INSTANCE = new DefaultDialogStyle();

    private DefaultDialogStyle() {
    }
}
