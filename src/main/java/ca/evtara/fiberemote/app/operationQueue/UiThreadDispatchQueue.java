package ca.evtara.fiberemote.app.operationQueue;

import android.os.Handler;
import android.os.Looper;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.concurrent.atomic.AtomicInteger;

public class UiThreadDispatchQueue implements SCRATCHDispatchQueue
{
   /**
    * Created eagerly at class load. The Handler is bound to the main looper, so this works
    * whatever thread loads the class.
    */
   private static SCRATCHDispatchQueue sharedInstance = new UiThreadDispatchQueue();

   private AtomicInteger count = new AtomicInteger();
   private final Handler mainLooperHandler;

   private UiThreadDispatchQueue()
   {
      this.mainLooperHandler = new Handler(Looper.getMainLooper());
   }

   public static SCRATCHDispatchQueue getSharedInstance()
   {
      return sharedInstance;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void add(final SCRATCHQueueTask queueTask)
   {
      // Run immediately only when already on the main thread and no other task is pending or running;
      // nested or off-thread dispatches are posted to the main looper instead.
      int currentCount = count.incrementAndGet();
      if(Looper.myLooper() == Looper.getMainLooper() && currentCount == 1)
      {
         runQueueTask(queueTask);
      }
      else
      {
         // Posted tasks run in FIFO order on the main thread once the current message finishes.
         mainLooperHandler.post(new Runnable()
         {
            @Override
            public void run()
            {
               runQueueTask(queueTask);
            }
         });
      }
   }

   private void runQueueTask(SCRATCHQueueTask queueTask)
   {
      queueTask.run();
      // The count drops only after run() returns, so a task that dispatches from inside itself
      // sees a count above 1 and is posted rather than run nested.
      count.decrementAndGet();
   }
}
