package unnamed;

/** Gives the length of a piece of data of the given type (FileLengthProvider for files). */
public interface LengthProvider<T> {
    long getLength(int type, T data);
}
