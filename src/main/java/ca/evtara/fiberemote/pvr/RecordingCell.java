package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.epg.ProgramCell;
import ca.evtara.fiberemote.ui.dynamic.AssetCell;

/**
 * A program cell that can also be shown as an asset cell.
 */
public interface RecordingCell extends ProgramCell, AssetCell
{
    /**
     * Two separate callbacks, one when the channel has loaded and one when the recording details
     * have loaded.
     */
    public interface OnRecordingDetailsLoadedListener
    {
        void onChannelLoaded();
        void onRecordingDetailsLoaded();
    }
}
