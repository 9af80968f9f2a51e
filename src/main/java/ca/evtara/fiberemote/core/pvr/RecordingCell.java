/*
 * Combines program-cell and asset-cell behaviour for a recording, with a listener told separately
 * when the recording details and the channel have loaded.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.ui.dynamic.AssetCell;

public interface RecordingCell extends ProgramCell, AssetCell
{
    interface OnRecordingDetailsLoadedListener
    {
        void onRecordingDetailsLoaded();
        void onChannelLoaded();
    }
}
