/*
 * Each get call builds a new one-thread scheduled executor through ThreadPools, using the default
 * thread factory.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

final class ExecutorProvider implements ScheduledExecutors.SchedulerSupplier {

    @Override
    public final ScheduledExecutorService get() {
        return
            ThreadPools.instance()
                    .newScheduledThreadPool(1, ThreadFactories.DEFAULT);
    }
}
