/*
 * Three lifecycle states declared in the order NEW, RUNNABLE, TERMINATED.
 */
package unnamed;

public enum ThreadState {

    NEW,

    RUNNABLE,

    TERMINATED,
}
