package unnamed;

/** Base of the file tasks (FileTask); it adds no members of its own. */
public class TaskBase {
}
