/*
 * Turns the two recording-detail events, details loaded and channel loaded, into one data-updated
 * signal on the assigned listener. The listener field must be set before either event arrives.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.pvr.RecordingCell;
import ca.evtara.fiberemote.core.ui.dynamic.AssetCell;

class DataUpdatedRecordingListener implements RecordingCell.OnRecordingDetailsLoadedListener {
    AssetCell.DataChangeListener listener;

    @Override
    public void onRecordingDetailsLoaded() {
        listener.onDataUpdated();
    }

    @Override
    public void onChannelLoaded() {
        listener.onDataUpdated();
    }
}
