/*
 * Tags its items as RECENT_DELETE and on release hands the item to ItemPool.getInstance().recycle.
 */
package unnamed;

public abstract class RecentDeleteItem extends TaskType {
    @Override
    public TaskType.ItemType getEnum() {
        return TaskType.ItemType.RECENT_DELETE;
    }

    @Override
    public void release() {
        ItemPool.getInstance().recycle(this);
    }
}
