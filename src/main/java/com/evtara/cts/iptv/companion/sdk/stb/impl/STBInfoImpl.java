/*
 * Holds one set-top box's reported state: vendor, type, account, locale, running application,
 * client version, streaming, recording, audio, mute, disk and wake flags. Each setter only assigns
 * its field and each getter returns it, with no validation.
 */
package com.evtara.cts.iptv.companion.sdk.stb.impl;

import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservableImpl;

/**
 * The setters fire no property events themselves. PairedStbStore hands instances out only after
 * wrapping them with PropertyObservingProxy.propertyObserve through the EditableSTBInfo interface.
 */
public class STBInfoImpl extends PropertyObservableImpl implements EditableSTBInfo {

    private String deviceId;
    private String boxVendor;
    /**
     * Together with diskPresent, this is the only field PairedStbStore persists. It may be null.
     */
    private String boxType;
    private String accountId;
    private String locale;
    private String application;
    private String clientVersion;
    /**
     * The boolean flags start false, so a new instance reports not streaming, not recording, not
     * muted, no disk and not awake until told otherwise.
     */
    private boolean streaming;
    private boolean recording;
    /**
     * Boxed so that "never set" is a distinct state. After setAudioLevel runs it cannot return to
     * null, because the setter takes a primitive int.
     */
    private Integer audioLevel;
    private boolean muted;
    private boolean diskPresent;
    private boolean awake;

    @Override
    public String getBoxVendor() {
        return boxVendor;
    }

    @Override
    public void setBoxVendor(String boxVendor) {
        this.boxVendor = boxVendor;
    }

    @Override
    public String getBoxType() {
        return boxType;
    }

    @Override
    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public String getApplication() {
        return application;
    }

    @Override
    public String getClientVersion() {
        return this.clientVersion;
    }

    @Override
    public void setApplication(String application) {
        this.application = application;
    }

    @Override
    public boolean isStreaming() {
        return streaming;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /**
     * Returns 0 if this is called before any setAudioLevel.
     */
    @Override
    public int getAudioLevel() {
        return audioLevel == null ? 0 : audioLevel;
    }

    @Override
    public void setAudioLevel(int audioLevel) {
        this.audioLevel = audioLevel;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    @Override
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isDiskPresent() {
        return diskPresent;
    }

    @Override
    public boolean isAwake() {
        return awake;
    }

    @Override
    public void setDiskPresent(boolean diskPresent) {
        this.diskPresent = diskPresent;
    }

    @Override
    public void setAwake(boolean awake) {
        this.awake = awake;
    }

    @Override
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }


}
