package unnamed;

/** The plain Item that ItemFactory makes. */
public class DefaultItem implements Item {
}
