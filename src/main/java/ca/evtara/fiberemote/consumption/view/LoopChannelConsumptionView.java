/*
 * Live consumption view that differs from its parent only in the playback mode id it reports to
 * the superclass.
 */
package ca.evtara.fiberemote.consumption.view;

import android.content.Context;

import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;

public class LoopChannelConsumptionView extends LiveConsumptionView {

    public LoopChannelConsumptionView(Context context, WatchOnDeviceController deviceController) {
        super(context, deviceController);
    }

    @Override
    protected int getMode() {
        // playback mode id
        return 0;
    }


}
