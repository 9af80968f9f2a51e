package com.evtara.cts.iptv.companion.sdk.stb.editable;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.STB;
import com.evtara.cts.iptv.companion.sdk.stb.STBManager;

import java.util.List;

/**
 * The manager's list setters; called through a property-observing proxy they notify the
 * "DetectedSTBs" and "PairedSTBs" observers.
 */
public interface EditableSTBManager extends STBManager {

    void setDetectedSTBs(List<STB> detectedSTBs);

    void setPairedSTBs(List<PairedSTB> pairedSTBs);
}
