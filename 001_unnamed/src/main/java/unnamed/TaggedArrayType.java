/*
 * Generic contract pairing a string tag with size, index lookup and int-based creation of T.
 */
package unnamed;

public interface TaggedArrayType<T> {
    String getTag();

    int indexOf(T t);

    T newArray(int i);

    int size();
}
