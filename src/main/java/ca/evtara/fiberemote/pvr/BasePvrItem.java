/*
 * Defines the shared read-only view of a PVR item: channel, program, series and title identifiers,
 * plus a conflict event. isInConflict queries the conflict state and clearConflict resets it. The
 * type is Serializable, and the annotations give the getters their Objective-C names.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.pvr.conflicts.PvrConflict;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface BasePvrItem extends Serializable
{
    @ObjectiveCName("channelId")
    String getChannelId();
    
    @ObjectiveCName("channelNumber")
    int getChannelNumber();
    
    @ObjectiveCName("programId")
    String getProgramId();
    
    @ObjectiveCName("pvrSeriesId")
    String getPvrSeriesId();

    @ObjectiveCName("title")
    String getTitle();
    
    @ObjectiveCName("conflict")
    ScratchEvent<PvrConflict> getConflictEvent();
    
    boolean isInConflict();
    
    void clearConflict();
}
