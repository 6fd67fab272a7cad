package unnamed;

/**
 * The search step that fills the file queue; SearchBatchThread waits until it stops running.
 */
public interface TaskController extends SearchListener {
}
