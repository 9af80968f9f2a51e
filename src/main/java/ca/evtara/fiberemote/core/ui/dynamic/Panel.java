package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * An attachable panel whose visibility is exposed as an observable, so views can follow changes.
 */
public interface Panel extends Attachable, PanelInfo
{
    /**
     * Checks if a Panel is visible
     * @return <code>true</code> if the Panel is visible. <code>false</code> otherwise.
     */
    SCRATCHObservable<Boolean> isVisible();

    void setIsVisible(Boolean isVisible);
}
