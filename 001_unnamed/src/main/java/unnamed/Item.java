package unnamed;

/** An item that an ItemCreator makes. */
public interface Item {
}
