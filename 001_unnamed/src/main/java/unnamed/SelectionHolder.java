package unnamed;

/**
 * The item picked on a chooser screen (a volume for the safe) until the screen that opened it
 * reads it.
 */
public class SelectionHolder {
    private static final SelectionHolder INSTANCE = new SelectionHolder();
    private Object selected;

    public static SelectionHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setSelected(Object item) {
        selected = item;
    }

    public synchronized Object getSelected() {
        return selected;
    }

    public synchronized void clear() {
        selected = null;
    }
}
