/*
 * Rejects an empty character sequence while letting null pass; the failure message comes from the
 * NotEmpty constraint and the field name.
 */
package unnamed;

public class NotEmptyValidator
  implements Validator<NotEmpty, CharSequence>
{
  public String value;
  
  @Override
  public void initialize(String name, NotEmpty constraint)
  {
    value = ValidationMessage.build(constraint, name);
  }
  
  @Override
  public boolean isValid(CharSequence text)
  {
    boolean valid = true;
    // Null is valid here; only length zero fails.
    if (text == null) {
      return true;
    }
    if (text.length() <= 0) {
      valid = false;
    }
    return valid;
  }
  
  @Override
  public String getValue()
  {
    return value;
  }
}
