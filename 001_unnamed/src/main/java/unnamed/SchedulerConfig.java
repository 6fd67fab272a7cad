/*
 * Declares no fields, and both constructors have empty bodies.
 */
package unnamed;

import rx.Scheduler;

public class SchedulerConfig {

    public SchedulerConfig() {
    }

    public SchedulerConfig(Scheduler scheduler) {
    }
}
