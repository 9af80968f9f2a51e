/*
 * Carousel flow panel that exposes a current-item index, starting at 0, and keeps a one-shot timer
 * running only while the panel is attached. Attaching restarts the timer with a 10 * 1000 delay,
 * and detaching cancels it. The timer callback itself currently does nothing.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.ui.dynamic.CarouselPanel;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

/**
 * Implementation for {@link CarouselPanel}
 */
public class CarouselPanelImpl extends BaseFlowPanelImpl implements CarouselPanel
{
    /**
     * Seeded with 0, so subscribers see the first item selected before any change.
     */
    private final SCRATCHObservableImpl<Integer> currentItemIndexObservable = new SCRATCHObservableImpl<>(true, 0);
    private SCRATCHTimer autoSlideTimer;

    private void cancelAutoSlideTimer()
    {
        SCRATCHCancelableManager.safeCancel(autoSlideTimer);
        autoSlideTimer = null;
    }

    private void resetAutoSlideTimer()
    {
        // Cancelling first means at most one timer is pending, even when the panel is attached
        // again without a detach in between.
        cancelAutoSlideTimer();
        autoSlideTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
        // The delay is 10 * 1000 = 10000 in the timer's schedule units, and only one callback is
        // scheduled per reset.
        autoSlideTimer.schedule(new AutoSlideTimerCallback(), 10 * 1000);
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        resetAutoSlideTimer();
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();
        // Cancelling on detach keeps the callback from firing for a panel that is no longer shown.
        cancelAutoSlideTimer();
    }

    private class AutoSlideTimerCallback implements SCRATCHTimerCallback
    {
        @Override
        public synchronized void onTimeCompletion()
        {
            // Auto-sliding is currently not enabled.
        }
    }
}
