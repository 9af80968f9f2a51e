package com.evtara.cts.iptv.companion.sdk.stb.editable;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;

public interface EditablePairedSTB extends PairedSTB, EditableSTB {

    /**
     * Boxed, so that a property-observing proxy reads the previous value through isAvailable and
     * reports the change as the property "Available".
     */
    void setAvailable(Boolean available);

    void setDeviceId(String deviceId);

    void setTvAccountId(String tvAccountId);
}
