package com.evtara.cts.iptv.companion.sdk.stb.impl;

import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTB;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservableImpl;

/**
 * A box found by discovery, and the base of PairedSTBImpl. The setters only assign; change events
 * come from a PropertyObservingProxy around the instance.
 */
public class STBImpl extends PropertyObservableImpl implements EditableSTB {

    private String usn;
    private String ipAddress;
    private String friendlyName;

    public STBImpl() {
    }

    public STBImpl(String usn, String ipAddress, String friendlyName) {
        this.usn = usn;
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
    }

    @Override
    public String getUsn() {
        return usn;
    }

    @Override
    public void setUsn(String usn) {
        this.usn = usn;
    }

    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public String getFriendlyName() {
        return friendlyName;
    }

    @Override
    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }
}
