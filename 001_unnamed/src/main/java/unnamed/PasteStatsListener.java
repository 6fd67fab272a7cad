package unnamed;

/**
 * The paste's listener for the power kit's answer to its resource request: the paste goes on
 * whatever the answer, so it only marks the request.
 */
public class PasteStatsListener {
}
