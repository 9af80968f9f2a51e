package com.evtara.cts.iptv.companion.sdk.stb;

import com.evtara.cts.iptv.companion.sdk.util.PropertyObservable;

/**
 * What the box reports about itself (system info and current activity).
 */
public interface STBInfo extends PropertyObservable {

    String getBoxVendor();

    String getBoxType();

    String getDeviceId();

    String getAccountId();

    String getLocale();

    String getApplication();

    String getClientVersion();

    boolean isStreaming();

    boolean isRecording();

    int getAudioLevel();

    boolean isMuted();

    boolean isDiskPresent();

    boolean isAwake();
}
