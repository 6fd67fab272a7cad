package unnamed;

/**
 * Holder type of the utility classes' FeedbackCallback fields and parameters.
 */
public class FeedbackCallback {
}
