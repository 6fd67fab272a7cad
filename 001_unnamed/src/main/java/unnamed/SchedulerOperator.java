/*
 * Passes an optional timer Scheduler to SchedulerConfig. The one-argument constructor uses
 * SchedulerConfig's no-argument constructor instead.
 */
package unnamed;

import rx.Scheduler;

public class SchedulerOperator extends SchedulerConfig {
    public SchedulerOperator(ThreadAndScheduler threadAndScheduler) { }

    public SchedulerOperator(ThreadAndScheduler threadAndScheduler, Scheduler timerScheduler) {
        super(timerScheduler);
    }
}
