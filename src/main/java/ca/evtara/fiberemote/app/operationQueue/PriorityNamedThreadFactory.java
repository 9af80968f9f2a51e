/*
 * Creates threads named with the prefix and a count, such as name-1 then name-2, each set to the
 * priority given at construction; the atomic counter keeps the numbers unique when threads are
 * created at once.
 */
package ca.evtara.fiberemote.app.operationQueue;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityNamedThreadFactory implements ThreadFactory
{
   private final AtomicInteger integer = new AtomicInteger(1);
   private final int priority;
   private final String name;

   public PriorityNamedThreadFactory(int priority, String name)
   {
      this.priority = priority;
      this.name = name;
   }

   @Override
   public Thread newThread(final Runnable r)
   {
      String threadName = name + "-" + integer.getAndIncrement();
      Thread thread = new Thread(r, threadName);
      thread.setPriority(priority);
      return thread;
   }
}
