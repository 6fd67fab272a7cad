package unnamed;

/** The owner that a ContentNode belongs to. */
public class NodeOwner {
}
