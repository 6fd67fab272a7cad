/*
 * Creator that returns a new DefaultItem on every create call.
 */
package unnamed;

public class ItemFactory implements ItemCreator {
    @Override
    public Item create() {
        return new DefaultItem();
    }
}
