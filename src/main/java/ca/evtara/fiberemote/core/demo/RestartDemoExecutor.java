package ca.evtara.fiberemote.core.demo;

import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.io.Serializable;

/**
 * Executes a "demo", that is, commands the currently connected STB to do a series of actions.
 */
public interface RestartDemoExecutor extends Attachable, Serializable {
    /**
     * Emits when the demo starts, right after it tunes to the chosen channel.
     */
    public SCRATCHObservable<SCRATCHNoContent> startAudioEvent();
}
