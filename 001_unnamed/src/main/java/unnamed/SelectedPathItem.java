package unnamed;

/**
 * The volume picked in the safe's chooser, handed back through SelectionHolder.
 */
public class SelectedPathItem extends PathItem {
    public SelectedPathItem(PathItem item) {
        super(item.fileType, item.path, item.name, item.label, item.subInfo, item.iconRes, item.recommended,
                item.available);
    }
}
