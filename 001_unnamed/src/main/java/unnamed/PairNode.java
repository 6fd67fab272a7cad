/*
 * Node pairing a key with a CloudFileInfo, built by passing 4 to BaseNode. accept forwards the
 * pair to onFileSelected only when the callback, value and key are all non-null; otherwise it does
 * nothing.
 */
package unnamed;

public class PairNode extends BaseNode {
    public String key;
    public CloudFileInfo value;

    @Override
    public void accept(SelectionCallback2 selectionCallback) {
        CloudFileInfo cloudFileItem;
        if (selectionCallback == null || (cloudFileItem = this.value) == null) {
            return;
        }
        String key = this.key;
        if (key != null) {
            selectionCallback.onFileSelected(key, cloudFileItem);
        }
    }

    public PairNode(String key, CloudFileInfo cloudFileItem) {
        super(4);
        this.key = key;
        this.value = cloudFileItem;
    }
}
