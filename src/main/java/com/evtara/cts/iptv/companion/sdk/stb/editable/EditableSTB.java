package com.evtara.cts.iptv.companion.sdk.stb.editable;

import com.evtara.cts.iptv.companion.sdk.stb.STB;

public interface EditableSTB extends STB {

    void setUsn(String usn);

    void setIpAddress(String ipAddress);

    void setFriendlyName(String friendlyName);
}
