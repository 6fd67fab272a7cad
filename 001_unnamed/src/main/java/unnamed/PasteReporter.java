package unnamed;

/**
 * Reports the outcome of a paste. PasteThread keeps one but calls nothing on it.
 */
public class PasteReporter {
}
