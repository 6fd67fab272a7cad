/*
 * Holds a single-entry array of channel codes as shared constants.
 */
package unnamed;

public abstract interface ChannelConstants
{
  public static final String[] channelCodes = { "RTB" };
}
