/*
 * Generic contract for an element count, index lookup, a tag, and creating an array of a requested
 * length.
 */
package unnamed;

public abstract interface TypedArrayFactory<T>
{
  public abstract int getCount();
  
  public abstract int indexOf(T value);
  
  public abstract String getTag();
  
  public abstract T newArray(int length);
}
