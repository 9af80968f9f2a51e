package com.evtara.cts.iptv.companion.sdk.stb.editable;

import com.evtara.cts.iptv.companion.sdk.stb.STBInfo;

public interface EditableSTBInfo extends STBInfo {

    void setBoxVendor(String boxVendor);

    void setBoxType(String boxType);

    void setDeviceId(String deviceId);

    void setAccountId(String accountId);

    void setLocale(String locale);

    void setApplication(String application);

    void setClientVersion(String clientVersion);

    void setStreaming(boolean streaming);

    void setRecording(boolean recording);

    void setAudioLevel(int audioLevel);

    void setMuted(boolean muted);

    void setDiskPresent(boolean diskPresent);

    void setAwake(boolean awake);
}
