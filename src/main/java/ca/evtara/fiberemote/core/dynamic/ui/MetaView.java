package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

/**
 * The base of the meta widgets here. Implementations are Serializable, as is the viewId value.
 */
public interface MetaView extends Serializable {

    /**
     * This is the id related to a view
     */
    Serializable viewId();

    /**
     * Override default visibility for this widget
     */
    SCRATCHObservable<Boolean> isVisible();

}
