package unnamed;

/**
 * Declares nothing of its own; all behaviour comes from TaskBase.
 */
public class FileTask extends TaskBase {
}
