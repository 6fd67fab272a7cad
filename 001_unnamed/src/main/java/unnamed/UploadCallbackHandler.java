package unnamed;

/**
 * Takes the power kit's answers to the quick-access upload's resource claim
 * ("user-autoupload_apply"); the claim is released when the upload task is cancelled.
 */
public class UploadCallbackHandler {
}
