/*
 * Holds a string resolved from a validation annotation and a key; isValid accepts null content but
 * rejects empty content.
 */
package unnamed;

public class TextFormField  implements AnnotationProcessor<FieldValidation, CharSequence>
{
  public String value;


  @Override
  public String getValue()
  {
    return this.value;
  }

  @Override
  public void setValue(String key, FieldValidation validation)
  {
    this.value = AnnotationUtils.resolveValue(validation, key);
  }


  @Override
  public boolean isValid(CharSequence content)
  {
    if (content == null) return true;
    return content.length() > 0;
  }
}
