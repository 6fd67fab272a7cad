/*
 * A BaseException subtype that carries only a message.
 */
package unnamed;

public class KeyAliasException extends BaseException
{
	public KeyAliasException(final String message)
	{
		super(message);
	}
}
