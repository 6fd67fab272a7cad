/*
 * Checks that an array's length lies in the inclusive min to max range of a LengthRange
 * constraint, with the failure message built once at initialize.
 */
package unnamed;

public class ArrayLengthValidator
  implements Validator<LengthRange, Object[]>
{
  public int minLength;
  public int maxLength;
  public String value;
  
  @Override
  public void initialize(String name, LengthRange range)
    throws ValidationException
  {
    RangeChecker.checkRange(range);
    minLength = range.min();
    maxLength = range.max();
    value = ValidationMessage.build(range, name);
  }
  
  @Override
  public boolean isValid(Object[] values)
  {
    // Null passes; with min 1 and max 3, lengths 1 to 3 pass while 0 or 4 fail.
    if (values == null) {
      return true;
    }
    int length = values.length;
    return (length >= minLength) && (length <= maxLength);
  }
  
  @Override
  public String getValue()
  {
    return value;
  }
}
