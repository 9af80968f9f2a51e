package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;

/**
 * The registration of this device for a user, as the DRM agent keeps it: the device key and model
 * it was made with, the subscriber and subscription the ACC server gave, when it was made, when
 * the clock was last seen, when it was last updated, and whether the device is blocked. Times are
 * in ms.
 */
public final class RegistrationRecord {
    final String deviceKey;
    final String subscriberId;
    final String deviceModel;
    public final long registrationTime;
    long lastCheckTime;
    final String subscription;
    final long updateTime;
    boolean blocked;

    /**
     * Times are decimal ms; blocked is "1" for a blocked device and "0" otherwise.
     */
    public RegistrationRecord(String deviceKey, String subscriberId, String deviceModel, String registrationTime,
            String lastCheckTime, String subscription, String updateTime, String blocked)
            throws DRMInvalidMediaRightsException {
        this.deviceKey = deviceKey;
        this.subscriberId = subscriberId;
        this.deviceModel = deviceModel;
        this.registrationTime = parseTime(registrationTime);
        this.lastCheckTime = parseTime(lastCheckTime);
        this.subscription = subscription;
        this.updateTime = parseTime(updateTime);
        if (!"0".equals(blocked) && !"1".equals(blocked)) {
            throw new DRMInvalidMediaRightsException("invalid blocked flag in registration");
        }
        this.blocked = "1".equals(blocked);
    }

    private static long parseTime(String time) throws DRMInvalidMediaRightsException {
        long parsed = PlatformLoader.parseTime(time);
        if (parsed < 0L) {
            throw new DRMInvalidMediaRightsException("invalid time in registration: " + time);
        }
        return parsed;
    }

    /**
     * The record as stored: its eight fields joined by the field separator.
     */
    final String serialize() {
        return AnalyticsRecorder.join(new String[]{deviceKey, subscriberId, deviceModel, "" + registrationTime,
                "" + lastCheckTime, subscription, "" + updateTime, blocked ? "1" : "0"}, Constants.FIELD_SEPARATOR);
    }

    static RegistrationRecord parse(String stored) throws DRMInvalidMediaRightsException {
        String[] fields = AnalyticsRecorder.split(stored, Constants.FIELD_SEPARATOR);
        if (fields.length != 8) {
            throw new DRMInvalidMediaRightsException("invalid stored registration");
        }
        return new RegistrationRecord(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6],
                fields[7]);
    }
}
