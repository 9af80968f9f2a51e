package com.cytetor.drm.common;

/**
 * Names, separators and messages of the DRM protocol: the element names of the rights documents
 * the ACC server sends, the separators of its plain-text messages, the broadcasts the device DRM
 * engine listens to, and the messages of the DRM exceptions.
 */
public final class Constants {
    private Constants() {
    }

    /** HTTP header that carries the DRM message of a request */
    public static final String HTTP_DRM_HEADER = "CytetorDRM";

    /** between the fields of a registration or update message */
    public static final String FIELD_SEPARATOR = ";";
    /** between the fields of a licence message */
    public static final String FIELD_DELIMITER = ",";
    /** between a token and its timestamp */
    public static final String TOKEN_SEPARATOR = ":";
    /**
     * between a content URL and the one-digit result code appended to it; the two names are the
     * writing and the reading side of the same mark
     */
    public static final String QUALIFIER_SEPARATOR = "~";
    public static final String ERROR_CODE_SEPARATOR = QUALIFIER_SEPARATOR;

    /** cipher directions of the platform cipher */
    public static final String MODE_ENCODE = "encode";
    public static final String MODE_DECODE = "decode";
    /** directions of the ad payload cipher */
    public static final String ENCRYPT = "encrypt";
    public static final String DECRYPT = "decrypt";

    /** broadcast of a wired (HDMI) output being plugged or unplugged; int extra 1 or 0 */
    public static final String ACTION_OUTPUT_STATE = "android.intent.action.HDMI_PLUGGED";
    public static final String EXTRA_OUTPUT_STATE = "state";
    /** broadcast of a secondary (wireless) display being connected; boolean extra */
    public static final String ACTION_CONNECTION_STATE = "com.cytetor.drm.action.SECONDARY_DISPLAY";
    public static final String EXTRA_CONNECTED = "connected";

    /* elements of a rights response */
    public static final String TAG_RIGHTS_RESPONSE = "rights_response";
    public static final String TAG_PROTOCOL_VERSION = "protocol_version";
    public static final String TAG_SIGNATURE = "signature";
    public static final String TAG_EXPIRES_AT = "expires_at";
    public static final String TAG_GRACE_SECONDS = "grace_seconds";
    public static final String TAG_MAX_PLAYS = "max_plays";
    public static final String TAG_REGISTERED = "registered";
    public static final String TAG_RESPONSE_DEVICE_ID = "response_device_id";
    public static final String TAG_RESPONSE_CONTENT_ID = "response_content_id";
    public static final String TAG_RESPONSE_SERVER_TAG = "response_server_tag";
    public static final String TAG_TIMESTAMP = "timestamp";
    public static final String TAG_ENTRIES = "entries";

    /* elements of one media rights entry */
    public static final String TAG_MEDIA_RIGHTS = "media_rights";
    public static final String TAG_CONTENT_URL = "content_url";
    public static final String TAG_DEVICE_ID = "device_id";
    public static final String TAG_DEVICE_MODEL = "device_model";
    public static final String TAG_DOWNLOAD_URL = "download_url";
    public static final String TAG_CONTENT_KEY = "content_key";
    public static final String TAG_START_TIME = "start_time";
    public static final String TAG_END_TIME = "end_time";
    public static final String TAG_CHANNEL_COUNT = "channel_count";
    public static final String TAG_SAMPLE_RATE = "sample_rate";
    public static final String TAG_WIDTH = "width";
    public static final String TAG_HEIGHT = "height";
    public static final String TAG_BITRATE = "bitrate";
    public static final String TAG_FILE_SIZE = "file_size";
    public static final String TAG_DURATION = "duration";
    public static final String TAG_REMAINING = "remaining";
    public static final String TAG_FRAME_RATE = "frame_rate";
    public static final String TAG_CODEC_NAME = "codec_name";
    public static final String TAG_MIN_BITRATE = "min_bitrate";
    public static final String TAG_SERVER_TAG = "server_tag";
    public static final String TAG_VALUE = "value";
    public static final String TAG_KEY = "key";
    public static final String TAG_PRIORITY = "priority";
    public static final String TAG_CUSTOM_FIELDS = "custom_fields";
    public static final String TAG_CUSTOM_FIELD = "custom_field";
    public static final String TAG_AUDIO_TRACK_COUNT = "audio_track_count";
    public static final String TAG_SUBTITLE_TRACK_COUNT = "subtitle_track_count";
    public static final String TAG_VIDEO_TRACK_COUNT = "video_track_count";
    public static final String TAG_ROTATION = "rotation";
    public static final String TAG_KEY_LENGTH = "key_length";
    public static final String TAG_KEY_INDEX = "key_index";
    public static final String TAG_KEY_OFFSET = "key_offset";
    public static final String TAG_READ_COUNT = "read_count";
    public static final String TAG_WRITE_COUNT = "write_count";
    public static final String TAG_QUALITY = "quality";
    public static final String TAG_SEGMENT_COUNT = "segment_count";
    public static final String TAG_SESSION_TOKEN = "session_token";
    public static final String TAG_MAX_RETRIES = "max_retries";
    public static final String TAG_TIMEOUT_SECONDS = "timeout_seconds";
    public static final String TAG_LICENSE_URL = "license_url";
    public static final String TAG_PLAY_LIMIT = "play_limit";
    public static final String TAG_PLAY_COUNT = "play_count";
    public static final String TAG_LAST_PLAYED = "last_played";
    public static final String TAG_EXPIRY_TIME = "expiry_time";
    public static final String TAG_CONTENT_LABEL = "content_label";

    /* messages */
    public static final String INVALID_MESSAGE = "invalid DRM message";
    public static final String UNSUPPORTED_ALGORITHM = "unsupported cipher algorithm";
    public static final String CONTEXT_REQUIRED_MESSAGE = "an Android context is required";
    public static final String BLOCKED_DEVICE_MESSAGE = "the device is blocked";
    public static final String DEVICE_NOT_REGISTERED_MESSAGE = "the device is not registered";
    public static final String ERR_DEVICE_NOT_REGISTERED = DEVICE_NOT_REGISTERED_MESSAGE;
    public static final String ERR_MISSING_CONTENT_URL = "media rights without content URL";
    public static final String ERR_CONTENT_LABEL = "invalid content label";
    public static final String ERR_START_TIME = "invalid start time";
    public static final String ERR_END_TIME = "invalid end time";
    public static final String ERR_CHANNEL_COUNT = "invalid channel count";
    public static final String ERR_SAMPLE_RATE = "invalid sample rate";
    public static final String ERR_WIDTH = "invalid width";
    public static final String ERR_HEIGHT = "invalid height";
    public static final String ERR_BITRATE = "invalid bitrate";
    public static final String ERR_FILE_SIZE = "invalid file size";
    public static final String ERR_DURATION = "invalid duration";
    public static final String ERR_REMAINING = "invalid remaining time";
    public static final String ERR_FRAME_RATE = "invalid frame rate";
    public static final String ERR_MIN_BITRATE = "invalid minimum bitrate";
    public static final String ERR_PRIORITY = "invalid priority";
    public static final String ERR_AUDIO_TRACK_COUNT = "invalid audio track count";
    public static final String ERR_SUBTITLE_TRACK_COUNT = "invalid subtitle track count";
    public static final String ERR_VIDEO_TRACK_COUNT = "invalid video track count";
    public static final String ERR_ROTATION = "invalid rotation";
    public static final String ERR_KEY_LENGTH = "invalid key length";
    public static final String ERR_KEY_INDEX = "invalid key index";
    public static final String ERR_KEY_OFFSET = "invalid key offset";
    public static final String ERR_READ_COUNT = "invalid read count";
    public static final String ERR_WRITE_COUNT = "invalid write count";
    public static final String ERR_QUALITY = "invalid quality";
    public static final String ERR_SEGMENT_COUNT = "invalid segment count";
    public static final String ERR_MAX_RETRIES = "invalid maximum retries";
    public static final String ERR_TIMEOUT_SECONDS = "invalid timeout";
    public static final String ERR_PLAY_LIMIT = "invalid play limit";
    public static final String ERR_PLAY_COUNT = "invalid play count";
    public static final String ERR_LAST_PLAYED = "invalid last played time";
    public static final String ERR_EXPIRY_TIME = "invalid expiry time";
}
