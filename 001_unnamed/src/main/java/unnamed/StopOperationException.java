/*
 * Unchecked exception holding a reason, which toString shows after a fixed prefix; the superclass
 * message stays null.
 */
package unnamed;

public class StopOperationException
  extends RuntimeException
{
  public static final long serialVersionUID = 2678090218024829299L;
  public String reason;
  
  public StopOperationException(String reason)
  {
    this.reason = reason;
  }
  
  @Override
  public String toString()
  {
    return "stop operation: " + reason;
  }
}
