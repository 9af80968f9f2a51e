/*
 * Runs queued tasks on two fixed-size thread pools, one per task priority, and picks the pool by
 * the priority's ordinal. Normal tasks run on normal-priority threads and background tasks on
 * minimum-priority threads, and both pools share one thread name prefix. Any throwable from a task
 * is logged to Crashlytics and then rethrown on the UI thread, so a failing task crashes the app
 * instead of vanishing.
 */
package ca.evtara.fiberemote.app.operationQueue;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorQueue implements SCRATCHDispatchQueue, SCRATCHExecutionQueue, SCRATCHNetworkQueue, SCRATCHOperationQueue
{
   private final ExecutorService[] executors;

   public ExecutorQueue(int nThreads, String threadName)
   {
      // The array below is indexed by ordinal, so this check makes sure the two pools cover every
      // priority; a third priority value would fail here.
      Validate.isTrue(SCRATCHQueueTask.Priority.values().length == 2);
      executors = new ExecutorService[SCRATCHQueueTask.Priority.values().length];
      executors[SCRATCHQueueTask.Priority.NORMAL.ordinal()] = Executors.newFixedThreadPool(nThreads, new PriorityNamedThreadFactory(Thread.NORM_PRIORITY, threadName));
      executors[SCRATCHQueueTask.Priority.BACKGROUND.ordinal()] = Executors.newFixedThreadPool(nThreads, new PriorityNamedThreadFactory(Thread.MIN_PRIORITY, threadName));
   }

   @Override
   public void add(SCRATCHQueueTask queueTask)
   {
      final SCRATCHQueueTask task = queueTask;
      // Throwables are caught inside the Runnable because submit() would otherwise keep them in
      // the returned Future, which is never read.
      executors[queueTask.getPriority().ordinal()].submit(new Runnable()
      {
         @Override
         public void run()
         {
            try
            {
               task.run();
            }
            catch (final Throwable throwable)
            {
               Crashlytics.log(Log.ERROR, ExecutorQueue.class.getName(), "An error occurred while executing a task on the SCRATCHOperationQueue.");
               Crashlytics.logException(throwable);
               ThreadUtil.runOnUiThread(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     throw new RuntimeException("An error occurred while executing a task on the SCRATCHOperationQueue. We will now crash, bye bye!", throwable);
                  }
               });
            }
         }
      });
   }
}
