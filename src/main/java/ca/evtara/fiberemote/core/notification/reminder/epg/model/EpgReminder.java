/*
 * Plain data holder for an EPG reminder, filled through setters, with a nested Type enum that maps
 * string keys to reminder kinds. Type.from compares keys without regard to case and falls back to
 * UNKNOWN when nothing matches.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.model;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

import java.util.Date;

public class EpgReminder {
    private String epgReminderId;
    private String channelId;
    private String programId;
    private String seriesId;
    private String deviceId;
    private String deviceName;
    /**
     * Defaults to 0 until setDelayInMinutes is called; no range is enforced.
     */
    private int delayInMinutes;
    private Date startTime;
    private Type type;

    public void setEpgReminderId(final String epgReminderId) {
        this.epgReminderId = epgReminderId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    public void setProgramId(final String programId) {
        this.programId = programId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public void setDelayInMinutes(int delayInMinutes) {
        this.delayInMinutes = delayInMinutes;
    }

    public enum Type implements KeyType {
        UNKNOWN(""),
        PROGRAM("program"),
        EPISODES_ANY("episodesAny"),
        EPISODE_NEW_ONLY("episodesNewOnly");

        private final String key;

        Type(String key) {
            this.key = key;
        }

        /**
         * Linear scan over all constants; e.g. "EPISODESANY" matches episodesAny and yields
         * EPISODES_ANY, while "series" or null matches nothing and yields UNKNOWN, since
         * equalsIgnoreCase returns false for null.
         */
        public static Type from(final String key) {
            for (Type type : Type.values()) {
                if (type.getKey().equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        @Override
        public String getKey() {
            return key;
        }
    }


}
