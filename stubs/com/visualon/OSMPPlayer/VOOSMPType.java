// Stand-in for the VisualOn OSMP player SDK's VOOSMPType constants (commercial native SDK, not served).
package com.visualon.OSMPPlayer;

/**
 * The player's enumerations the SDK passes and compares: engines, return codes, source flags and
 * formats, player status, decoder choices and zoom modes.
 */
public final class VOOSMPType {
    private VOOSMPType() {
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER
    }

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0),
        /** the call is not allowed in the player's status */
        VO_OSMP_ERR_STATUS(1),
        /** the player was not initialised, or a needed argument was missing */
        VO_OSMP_ERR_UNINITIALIZE(2),
        /** an argument is out of range */
        VO_OSMP_ERR_ARGUMENT(3),
        /** the source could not be opened */
        VO_OSMP_ERR_SOURCE(4),
        /** no valid licence was given */
        VO_OSMP_ERR_LICENSE(5);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_ASYNC
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT
    }

    public enum VO_OSMP_STATUS {
        VO_OSMP_STATUS_STOPPED,
        VO_OSMP_STATUS_PLAYING,
        VO_OSMP_STATUS_PAUSED
    }

    /** decoder selection bits, combined with | */
    public enum VO_OSMP_DECODER_TYPE {
        VO_OSMP_DEC_VIDEO_SW(0x01),
        VO_OSMP_DEC_AUDIO_SW(0x02),
        VO_OSMP_DEC_VIDEO_MEDIACODEC(0x04),
        VO_OSMP_DEC_AUDIO_MEDIACODEC(0x08),
        VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED(0x10);

        private final int value;

        VO_OSMP_DECODER_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_ZOOM_MODE {
        VO_OSMP_ZOOM_LETTERBOX
    }
}
