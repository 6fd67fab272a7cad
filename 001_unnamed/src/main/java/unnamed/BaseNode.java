package unnamed;

/**
 * A finished file operation held in OperationRegistry for the screen shown next; the kind of
 * operation is its type (4: a cloud file was renamed), and the screen's callback is handed the
 * operation's data through accept.
 */
public abstract class BaseNode implements OperationRegistry.OperationListener {
    public final int type;

    public BaseNode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract void accept(SelectionCallback2 selectionCallback);
}
