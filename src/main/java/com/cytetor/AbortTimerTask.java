/*
 * Timer task whose run logs the expiry and makes the owning manager release its manifests.
 */
package com.cytetor;

import java.util.TimerTask;

public final class AbortTimerTask extends TimerTask
{
   private ManifestManager manager;

   protected AbortTimerTask(ManifestManager parent)
   {
      super();
      manager = parent;
   }

   @Override
   public final void run()
   {
      CytetorLog.debug(manager.threadName, "abort timer expired");
      manager.releaseManifests();
   }
}
