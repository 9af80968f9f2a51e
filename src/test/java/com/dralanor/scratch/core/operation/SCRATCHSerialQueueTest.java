package com.dralanor.scratch.core.operation;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SCRATCHSerialQueueTest {

    @Test
    public void tasksRunOneAtATimeInOrderOnAThreadPool() throws InterruptedException {
        ExecutorService executor = Executors.newFixedThreadPool(4);
        try {
            SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(new ExecutorQueue(executor));
            final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
            final AtomicInteger running = new AtomicInteger();
            final AtomicInteger maxRunning = new AtomicInteger();
            final CountDownLatch done = new CountDownLatch(50);

            for (int i = 0; i < 50; i++) {
                final int index = i;
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                        Thread.yield();
                        order.add(index);
                        running.decrementAndGet();
                        done.countDown();
                    }
                });
            }

            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals(1, maxRunning.get());
            for (int i = 0; i < 50; i++) {
                assertEquals(Integer.valueOf(i), order.get(i));
            }
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void aTaskAddedByARunningTaskRunsAfterItOnASynchronousDelegate() {
        final SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
        final List<String> events = new ArrayList<String>();

        serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
            @Override
            public void run() {
                events.add("outer start");
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        events.add("inner");
                    }
                });
                events.add("outer end");
            }
        });

        assertEquals(java.util.Arrays.asList("outer start", "outer end", "inner"), events);
    }

    private static class ExecutorQueue implements SCRATCHExecutionQueue {
        private final ExecutorService executor;

        ExecutorQueue(ExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public void add(final SCRATCHQueueTask queueTask) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    queueTask.run();
                }
            });
        }
    }
}
