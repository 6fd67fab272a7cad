/*
 * Checked exception that passes the message and the cause to Exception.
 */
package unnamed;

public class OperationException2 extends Exception
{
  public static final long serialVersionUID = 7356351282522152649L;
  
  public OperationException2(String code, String message, Throwable cause)
  {
    super(message, cause);
  }
}
