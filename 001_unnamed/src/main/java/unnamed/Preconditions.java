package unnamed;

import java.util.Collection;

public class Preconditions {
/**
 * Null, empty, or holding any null element all fail with code 4002. Elements are checked in order,
 * and the first null throws.
 */
public static void checkNotEmptyCollection(Collection<?> collection, String erroInfo) throws CloudException {
    if (collection == null || collection.isEmpty()) {
      throw new CloudException(4002, erroInfo);
    }
    for (Object item : collection) {
      checkNotNull(item, erroInfo);
    }
  }

  /**
   * Each element must also be non-null and non-empty, so an array with one "" fails.
   */
  public static void checkNotEmptyArray(String[] array, String erroInfo) throws CloudException {
    if (array == null || array.length == 0) {
      throw new CloudException(4002, erroInfo);
    }
    for (String item : array) {
      checkNotEmpty(item, erroInfo);
    }
  }

  /**
   * Checks that the content string is not null or empty.
   *
   * @param content  the string to check
   * @param erroInfo the exception message to use if the check fails
   * @throws CloudException if the reference was null or empty
   */
  public static void checkNotEmpty(String content, String erroInfo) throws CloudException {
    if (content == null || content.isEmpty()) {
      throw new CloudException(4002, erroInfo);
    }
  }

  /**
   * Requires that the specified boolean is true.
   *
   * @param value    a condition that must be true (false will throw)
   * @param erroInfo the exception message to use if the check fails
   * @throws CloudException if {@code value} is false
   */
  public static void checkTrue(boolean value, String erroInfo) throws CloudException {
    // Uses the same code 4002 as the other checks, but only this one passes the extra "assert"
    // argument to CloudException.
    if (!value) {
      throw new CloudException(4002, erroInfo, "assert");
    }
  }

  /**
   * Checks that the specified object reference is not {@code null}.
   *
   * @param object   the object to check
   * @param erroInfo the exception message to use if the check fails
   * @throws CloudException if the object was null
   */
  public static void checkNotNull(Object object, String erroInfo) throws CloudException {
    if (object == null) {
      throw new CloudException(4002, erroInfo);
    }
  }
}
