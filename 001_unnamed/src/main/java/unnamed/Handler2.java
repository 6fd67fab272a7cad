package unnamed;

/**
 * Marker of the routers and handlers that NoOpHandler and UploadRouterImpl implement.
 */
public interface Handler2 {
}
