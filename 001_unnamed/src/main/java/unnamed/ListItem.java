package unnamed;

/** One entry of a ListResponse's "data" list; no caller reads its fields. */
public class ListItem {
}
