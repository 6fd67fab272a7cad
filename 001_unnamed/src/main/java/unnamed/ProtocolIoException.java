/*
 * IOException subtype declaring no fields or constructors of its own.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolIoException
  extends IOException
{
}
