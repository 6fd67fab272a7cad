/*
 * Abstract base for a set of view attributes with an order, a priority, a regex pattern, flags and
 * an attribute map. Subclasses inflate it from an AttributeSet, report their keys and bind
 * resolved values. The helpers turn loosely typed values into float, int or boolean.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ViewAttributes
{
  /**
   * Starting value of order and priority for every instance.
   */
  public static int DEFAULT_VALUE = -1;
  public int order = DEFAULT_VALUE;
  public int priority = DEFAULT_VALUE;
  public String pattern = null;
  public int flags;
  public HashMap<String, StoredAttribute> attributeMap;
  @Override
  public abstract ViewAttributes clone();
  
  public ViewAttributes copyFrom(ViewAttributes other)
  {
    order = other.order;
    priority = other.priority;
    pattern = other.pattern;
    flags = other.flags;
    // The map reference is shared, not copied, so changes through either object show in both.
    attributeMap = other.attributeMap;
    return this;
  }
  
  public abstract void inflate(Context context, AttributeSet attributes);
  
  public void onMapReady(HashMap<String, Integer> map) {}
  
  public abstract void collectKeys(HashSet<String> keys);
  
  public abstract void bindValues(HashMap<String, AttributeValues> values);
  
  public void setOrder(int order)
  {
    this.order = order;
  }
  
  public boolean matchesPattern(String text)
  {
    // A missing pattern or text is no match; matches needs the whole text to fit, so "a.*" fits
    // "abc" but not "xabc".
    if ((pattern == null) || (text == null)) {
      return false;
    }
    return text.matches(pattern);
  }
  
  public float asFloat(Object value)
  {
    if ((value instanceof Float)) {
      return ((Float)value).floatValue();
    }
    // Other values go through toString, so "1.5" gives 1.5; unparsable text throws
    // NumberFormatException and null throws NullPointerException.
    return Float.parseFloat(value.toString());
  }
  
  public int asInt(Object value)
  {
    if ((value instanceof Integer)) {
      return ((Integer)value).intValue();
    }
    return Integer.parseInt(value.toString());
  }
  
  public boolean asBoolean(Object value)
  {
    if ((value instanceof Boolean)) {
      return ((Boolean)value).booleanValue();
    }
    // parseBoolean never throws: anything but "true" in any letter case gives false.
    return Boolean.parseBoolean(value.toString());
  }
  
  public ViewAttributes setPriority(int priority)
  {
    this.priority = priority;
    return this;
  }
}
