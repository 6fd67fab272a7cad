package unnamed;

/** An item that an ItemFilter allows, hides or holds back. */
public interface FilterableItem {
}
