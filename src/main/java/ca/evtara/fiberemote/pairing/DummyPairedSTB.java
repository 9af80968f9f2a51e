package ca.evtara.fiberemote.pairing;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.STBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.TunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandCallback;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandRequest;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBBaseCommand;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObserver;

import java.util.Date;

public class DummyPairedSTB implements PairedSTB {

    @Override
    public String getDeviceId() {
        return "dummy";
    }

    @Override
    public Coupling getCoupling() {
        return Coupling.LOOSE;
    }

    @Override
    public boolean isAvailable() {
        // Reports the box as never available; getLastAvailability likewise returns 0 instead of a
        // timestamp.
        return false;
    }

    @Override
    public CommandRequest sendCommand(STBBaseCommand command, CommandCallback commandCallback) {
        // Returns a new request object without sending anything and never invokes the callback, so
        // a caller waiting on commandCallback gets neither success nor failure.
        return new CommandRequest();
    }

    @Override
    public void rename(String newName) {
    }

    @Override
    public String getTvAccountId() {
        return "dummy";
    }

    @Override
    public TunerStatusInfo getTunerStatusInfo() {
        // A new instance is returned on each call, so two calls never return the same object.
        return new DummyTunerStatusInfo();
    }

    @Override
    public STBInfo getSTBInfo() {
        return new DummyStbInfo();
    }

    @Override
    public void enableAutoRefresh() {

    }

    @Override
    public void disableAutoRefresh() {

    }

    @Override
    public void resumeAutoRefresh() {

    }

    @Override
    public void pauseAutoRefresh() {

    }

    @Override
    public long getLastAvailability() {
        return 0;
    }

    @Override
    public String getNetworkSSID() {
        return "dummy";
    }

    @Override
    public String getUsn() {
        return "dummy";
    }

    @Override
    public String getIpAddress() {
        // All-zeros placeholder address that points at no device.
        return "0.0.0.0";
    }

    @Override
    public String getFriendlyName() {
        return "unknown";
    }

    @Override
    public void valueChanged(String property, Object previousValue, Object currentValue) {

    }

    /**
     * Observer methods are no-ops: registered observers are not stored and are never notified.
     */
    @Override
    public void observeProperty(PropertyObserver observer, String property) {

    }

    @Override
    public void removePropertyObserver(PropertyObserver observer, String property) {

    }

    /**
     * Non-static inner class, so each instance holds a reference to its DummyPairedSTB; only
     * getTunerStatusInfo creates one.
     */
    private class DummyTunerStatusInfo implements TunerStatusInfo {
        @Override
        public String getChannelNumber() {
            // The channel is "-1" as text, so parsing it gives a negative number rather than an
            // error.
            return "-1";
        }

        @Override
        public String getProgramTitle() {
            return "unknown";
        }

        @Override
        public Date getProgramStartTime() {
            // Program start, tune start and stream time are each a new Date for the current
            // moment, so they advance between calls.
            return new Date();
        }

        @Override
        public Long getProgramDuration() {
            return 0L;
        }

        @Override
        public Date getTuneStartTime() {
            return new Date();
        }

        @Override
        public String getTuneUrl() {
            // The only getter in this type that returns null; callers must check it before use.
            return null;
        }

        @Override
        public Integer getSeekSpeed() {
            // All seek values are zero, so min, max and current seek coincide.
            return 0;
        }

        @Override
        public Long getMinSeek() {
            return 0L;
        }

        @Override
        public Long getMaxSeek() {
            return 0L;
        }

        @Override
        public Long getNtpSeekPosition() {
            return 0L;
        }

        @Override
        public Long getCurrentSeek() {
            return 0L;
        }

        @Override
        public String getProgramSeekPosition() {
            return "";
        }

        @Override
        public Date getStreamTime() {
            return new Date();
        }

        @Override
        public Long getTimeShiftSeconds() {
            return 0L;
        }

        @Override
        public String getProgramExternalId() {
            return "";
        }

        @Override
        public String getAssetType() {
            return "dummy";
        }

        @Override
        public Integer getPendingCount() {
            return 0;
        }

        @Override
        public Integer getErrorCount() {
            return 0;
        }

        @Override
        public void valueChanged(String property, Object previousValue, Object currentValue) {

        }

        @Override
        public void observeProperty(PropertyObserver observer, String property) {

        }

        @Override
        public void removePropertyObserver(PropertyObserver observer, String property) {

        }
    }

    /**
     * Static and public, unlike the tuner placeholder, so it can be created without a
     * DummyPairedSTB.
     */
    public static class DummyStbInfo implements STBInfo {

        @Override
        public String getBoxVendor() {
            return "dummy";
        }

        @Override
        public String getBoxType() {
            return "dummy";
        }

        @Override
        public String getDeviceId() {
            return "dummy";
        }

        @Override
        public String getAccountId() {
            return "dummy";
        }

        @Override
        public String getLocale() {
            // "en" is a valid ISO 639 language code, unlike the "dummy" values returned elsewhere.
            return "en";
        }

        @Override
        public String getApplication() {
            return "dummy";
        }

        @Override
        public String getClientVersion() {
            return "dummy";
        }

        @Override
        public boolean isStreaming() {
            return false;
        }

        @Override
        public boolean isRecording() {
            return false;
        }

        @Override
        public int getAudioLevel() {
            return 0;
        }

        @Override
        public boolean isMuted() {
            return false;
        }

        @Override
        public boolean isDiskPresent() {
            return false;
        }

        @Override
        public boolean isAwake() {
            // Reports the box as asleep, so a PairedSTBCommand wrapping this object with
            // awakeIfNeeded true sends POWERON first.
            return false;
        }

        @Override
        public void valueChanged(String property, Object previousValue, Object currentValue) {

        }

        @Override
        public void observeProperty(PropertyObserver observer, String property) {

        }

        @Override
        public void removePropertyObserver(PropertyObserver observer, String property) {

        }
    }
}
