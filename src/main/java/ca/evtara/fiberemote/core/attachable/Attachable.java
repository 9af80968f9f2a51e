/*
 * Two-step lifecycle: attach activates the object and returns a cancelable, and detach deactivates
 * it.
 */
package ca.evtara.fiberemote.core.attachable;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

public interface Attachable
{
    SCRATCHCancelable attach();

    void detach();
}
