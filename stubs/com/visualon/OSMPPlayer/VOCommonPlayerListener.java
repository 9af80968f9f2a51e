// Stand-in for the VisualOn OSMP player SDK's event listener (commercial native SDK, not served).
package com.visualon.OSMPPlayer;

/**
 * Receives the player's events with two int parameters and an optional object, and its
 * synchronous requests. The event kinds and the sub-kinds some events carry in their first
 * parameter are nested here.
 */
public interface VOCommonPlayerListener {

    VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object data);

    VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int param1, int param2, Object data);

    enum VO_OSMP_CB_EVENT_ID {
        VO_OSMP_CB_ERROR,
        VO_OSMP_CB_PLAY_COMPLETE,
        VO_OSMP_CB_SEEK_COMPLETE,
        VO_OSMP_CB_VIDEO_RENDER_START,
        VO_OSMP_CB_VIDEO_SIZE_CHANGED,
        VO_OSMP_CB_VIDEO_ASPECT_RATIO,
        VO_OSMP_CB_VIDEO_START_BUFFER,
        VO_OSMP_CB_VIDEO_STOP_BUFFER,
        VO_OSMP_CB_AUDIO_START_BUFFER,
        VO_OSMP_CB_AUDIO_STOP_BUFFER,
        VO_OSMP_CB_CODEC_NOT_SUPPORT,
        VO_OSMP_CB_LICENSE_FAIL,
        VO_OSMP_CB_AUTHENTICATION_RESPONSE,
        VO_OSMP_CB_BLUETOOTHHANDSET_CONNECTION,
        VO_OSMP_CB_DEBLOCK,
        VO_OSMP_CB_HW_DECODER_STATUS,
        VO_OSMP_CB_LANGUAGE_INFO_AVAILABLE,
        VO_OSMP_CB_OPEN_SRC_COMPLETE,
        VO_OSMP_CB_PCM_OUTPUT,
        VO_OSMP_CB_SRC_BUFFER_TIME,
        VO_OSMP_CB_EVENT_ID_MAX,
        VO_OSMP_SRC_CB_CONNECTING,
        VO_OSMP_SRC_CB_CONNECTION_FINISHED,
        VO_OSMP_SRC_CB_CONNECTION_TIMEOUT,
        VO_OSMP_SRC_CB_CONNECTION_LOSS,
        VO_OSMP_SRC_CB_CONNECTION_FAIL,
        VO_OSMP_SRC_CB_CONNECTION_REJECTED,
        VO_OSMP_SRC_CB_DOWNLOAD_STATUS,
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL,
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER,
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS,
        VO_OSMP_SRC_CB_OPEN_FINISHED,
        VO_OSMP_SRC_CB_SEEK_COMPLETE,
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR,
        VO_OSMP_SRC_CB_PROGRAM_CHANGED,
        VO_OSMP_SRC_CB_PROGRAM_RESET,
        VO_OSMP_SRC_CB_DRM_FAIL,
        VO_OSMP_SRC_CB_DRM_NOT_SECURE,
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL,
        VO_OSMP_SRC_CB_RTSP_ERROR,
        VO_OSMP_SRC_CB_BA_HAPPENED,
        VO_OSMP_SRC_CB_CUSTOMER_TAG,
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO,
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR,
        VO_OSMP_SRC_CB_ADAPTIVE_STREAM_WARNING,
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_SEEK2LASTCHUNK;

        public int getValue() {
            return ordinal();
        }
    }

    /** requests the player makes synchronously; the stand-in makes none */
    enum VO_OSMP_CB_SYNC_EVENT_ID {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /** first parameter of VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO */
    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE,
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE;

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT valueOf(int value) {
            return values()[value];
        }
    }

    /** first parameter of VO_OSMP_SRC_CB_ADAPTIVE_STREAM_WARNING */
    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DOWNLOADERROR,
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_FILEFORMATUNSUPPORTED,
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DRMERROR,
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_PLAYLIST_DOWNLOADERROR;

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT valueOf(int value) {
            return values()[value];
        }
    }

    /** first parameter of VO_OSMP_SRC_CB_CUSTOMER_TAG */
    enum VO_OSMP_SRC_CUSTOMERTAGID {
        VO_OSMP_SRC_CUSTOMERTAGID_TIMEDTAG;

        public static VO_OSMP_SRC_CUSTOMERTAGID valueOf(int value) {
            return values()[value];
        }
    }

    /** second parameter of the media type change: which tracks play */
    enum VO_OSMP_AVAILABLE_TRACK_TYPE {
        VO_OSMP_AVAILABLE_PUREAUDIO,
        VO_OSMP_AVAILABLE_PUREVIDEO,
        VO_OSMP_AVAILABLE_AUDIOVIDEO;

        public static VO_OSMP_AVAILABLE_TRACK_TYPE valueOf(int value) {
            return values()[value];
        }
    }
}
