package unnamed;

/** Makes a new Item (ItemFactory). */
public interface ItemCreator {
    Item create();
}
