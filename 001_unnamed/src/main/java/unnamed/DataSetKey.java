package unnamed;

/** The key of one data set of a DataSetProvider. */
public interface DataSetKey {
}
