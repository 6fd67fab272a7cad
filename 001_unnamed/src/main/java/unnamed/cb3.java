package unnamed;

// Joins both parent interfaces into one type.
public interface cb3<T> extends db3<T>, z83 {}
