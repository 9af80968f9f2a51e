/*
 * Timer task that fetches an entitlement for one ruleset through AdVastLoader and retries with a
 * growing delay until a deadline. Results count only if the manager is still running after the
 * load: success stores the entitlement and removes the ruleset's integer entry, while giving up
 * stores 0. The delay is kept on the manager and shared.
 */
package com.cytetor;

import java.util.TimerTask;

public final class EntitleTask extends TimerTask
{
   private ManifestManager manager;
   private String ruleset;
   private long endMillis;

   public EntitleTask(ManifestManager parent, String ruleset, long timeout)
   {
      super();
      manager = parent;
      this.ruleset = ruleset;
      endMillis = System.currentTimeMillis() + timeout;
   }

   @Override
   public final void run()
   {
      if (!manager.stopped)
      {
         AdVastLoader loader = new AdVastLoader(manager.imcConfig, manager.drm, manager.rateLimit, manager.media, manager.manifestToken, manager.media.selectionMode);
         int status = loader.load(0, ruleset);
         if (!manager.stopped)
         {
            if (status == 0)
            {
               manager.putValue(ruleset, loader.entitlement);
               manager.removeInteger(ruleset);
            }
            else
            {
               long currentMillis = System.currentTimeMillis();
               // The delay doubles before the check: with delay 1000, deadline 10000 and now 3000,
               // the wait is 2000 and the next task runs at 5000 with a deadline near 8000.
               manager.pollDelayMs *= 2;
               if (currentMillis + manager.pollDelayMs > endMillis)
               {
                  CytetorLog.error(manager.threadName, manager.media.getName() + " failed to get entitile via rollite");
                  manager.putInteger(ruleset, 0);
               }
               else // retry rollite with exponential backoff
               {
                  long timeout = endMillis - currentMillis - manager.pollDelayMs;
                  EntitleTask subtask = new EntitleTask(manager, ruleset, timeout);
                  manager.timer.schedule(subtask, manager.pollDelayMs);
               }
            }
         }
      }
   }
}
