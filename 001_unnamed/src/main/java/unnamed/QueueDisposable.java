package unnamed;

// Joins both parent interfaces into one type.
public interface QueueDisposable<T> extends db3<T>, z83 {}
