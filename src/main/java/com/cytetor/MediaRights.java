/*
 * Holds one media-rights record that is read from, and written back to, a tagged element string.
 * The string constructor pulls each field out by tag: strings come from
 * AdsController.extractElement, and numbers come from AnalyticsRecorder getters that take a
 * default and an error constant. It then checks the content label, hands every value to populate,
 * and finally adds custom key/value pairs from parseCustomFields. The field constructor goes
 * straight to populate. serialize rebuilds the element string from the fields, but only when the
 * content URL carries no result code or carries a success code.
 */
package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;

import java.util.Enumeration;
import java.util.Hashtable;

public final class MediaRights
{
	/**
	 * Package-private string fields, filled only through populate. serialize appends contentKey
	 * exactly as stored, without wrapping it in a tag as it does the other strings.
	 */
	String contentUrl, downloadUrl, contentKey, serverTag, ownerNote, sessionToken, contentLabel;
	public String codecName, licenseUrl;
	private String deviceId, deviceModel, errorMessage;
	int channelCount, sampleRate, bitrate, minBitrate, priority, audioTrackCount, subtitleTrackCount,
	videoTrackCount, keyLength, keyIndex, maxRetries, playLimit, playCount;
	public int width, height, frameRate, rotation, readCount, writeCount, quality, segmentCount,
	timeoutSeconds, lastPlayed, expiryTime;
	long endTime, keyOffset;
	public long startTime, fileSize, durationMs, remainingMs;
	VersionNumber cacheEntries = null;
	/**
	 * Maps custom keys to value strings. It stays null until parseCustomFields accepts a pair or
	 * populate receives a non-blank customKey.
	 */
	Hashtable customFields = null;
	/**
	 * Both constructors set this to TrackingMode.none.
	 */
	TrackingMode state;

	/**
	 * Builds a record from one media-rights element string. A DRMInvalidMediaRightsException is
	 * raised if the content label is missing or invalid, or if populate rejects the content URL.
	 * Each numeric getter is also given an error constant specific to its tag.
	 */
	MediaRights(String source) throws DRMInvalidMediaRightsException
	{
		/* extract elements of the source string into variables */
		String contentUrl     = AdsController.extractElement(source, Constants.TAG_CONTENT_URL, false);
		String deviceId       = AdsController.extractElement(source, Constants.TAG_DEVICE_ID, false);
		String deviceModel    = AdsController.extractElement(source, Constants.TAG_DEVICE_MODEL, false);
		String downloadUrl    = AdsController.extractElement(source, Constants.TAG_DOWNLOAD_URL, false);
		String contentKey     = AdsController.extractElement(source, Constants.TAG_CONTENT_KEY, true);

		// The third argument of each numeric getter is its default: -1 for times, sizes,
		// dimensions and most bitrates, 0 or 1 for counts and key values.
		long startTime       =
				AnalyticsRecorder.getLongOrThrow(source, Constants.TAG_START_TIME, -1, Constants.ERR_START_TIME);
		long endTime         =
				AnalyticsRecorder.getLongOrThrow(source, Constants.TAG_END_TIME, -1, Constants.ERR_END_TIME);
		int channelCount     =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_CHANNEL_COUNT, -1, Constants.ERR_CHANNEL_COUNT);
		int sampleRate       =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_SAMPLE_RATE, 0, Constants.ERR_SAMPLE_RATE);
		int width            =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_WIDTH, -1, Constants.ERR_WIDTH);
		int height           =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_HEIGHT, -1, Constants.ERR_HEIGHT);
		int bitrate          =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_BITRATE, -1, Constants.ERR_BITRATE);
		long fileSize        =
				AnalyticsRecorder.getLongOrThrow(source, Constants.TAG_FILE_SIZE, -1, Constants.ERR_FILE_SIZE);
		long durationMs      =
				AnalyticsRecorder.getLongOrThrow(source, Constants.TAG_DURATION, -1, Constants.ERR_DURATION);
		long remainingMs     =
				AnalyticsRecorder.getLongOrThrow(source, Constants.TAG_REMAINING, -1, Constants.ERR_REMAINING);
		// Frame rate uses its own large default rather than -1.
		int frameRate        =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_FRAME_RATE, 1000000, Constants.ERR_FRAME_RATE);
		String codecName     = AdsController.extractElement(source, Constants.TAG_CODEC_NAME, false);
		int minBitrate       =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_MIN_BITRATE, -1, Constants.ERR_MIN_BITRATE);
		String serverTag      = AdsController.extractElement(source, Constants.TAG_SERVER_TAG, false);
		// ownerNote is read from the generic value tag, which is the same tag serialize writes it
		// back under.
		String ownerNote     = AdsController.extractElement(source, Constants.TAG_VALUE, false);
		int priority         =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_PRIORITY, 0, Constants.ERR_PRIORITY);
		int audioTrackCount  =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_AUDIO_TRACK_COUNT, 0, Constants.ERR_AUDIO_TRACK_COUNT);
		int subtitleTrackCount =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_SUBTITLE_TRACK_COUNT, 0, Constants.ERR_SUBTITLE_TRACK_COUNT);
		int videoTrackCount  =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_VIDEO_TRACK_COUNT, 0, Constants.ERR_VIDEO_TRACK_COUNT);
		int rotation         =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_ROTATION, 1, Constants.ERR_ROTATION);
		int keyLength        =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_KEY_LENGTH, 1, Constants.ERR_KEY_LENGTH);
		int keyIndex         =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_KEY_INDEX, 0, Constants.ERR_KEY_INDEX);
		long keyOffset       =
				AnalyticsRecorder.getLongOrThrow(source, Constants.TAG_KEY_OFFSET, 0, Constants.ERR_KEY_OFFSET);
		int readCount    =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_READ_COUNT, 0, Constants.ERR_READ_COUNT);
		int writeCount      =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_WRITE_COUNT, 0, Constants.ERR_WRITE_COUNT);
		int quality          =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_QUALITY, 1, Constants.ERR_QUALITY);
		int segmentCount     =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_SEGMENT_COUNT, 1, Constants.ERR_SEGMENT_COUNT);
		String sessionToken   = AdsController.extractElement(source, Constants.TAG_SESSION_TOKEN, false);
		int maxRetries       =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_MAX_RETRIES, 0, Constants.ERR_MAX_RETRIES);
		int timeoutSeconds   =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_TIMEOUT_SECONDS, 999999999, Constants.ERR_TIMEOUT_SECONDS);
		String licenseUrl     = AdsController.extractElement(source, Constants.TAG_LICENSE_URL, false);
		int playLimit        =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_PLAY_LIMIT, 0, Constants.ERR_PLAY_LIMIT);
		int playCount        =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_PLAY_COUNT, 0, Constants.ERR_PLAY_COUNT);
		int lastPlayed       =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_LAST_PLAYED, 0, Constants.ERR_LAST_PLAYED);
		int expiryTime       =
				AnalyticsRecorder.getIntOrThrow(source, Constants.TAG_EXPIRY_TIME, 0, Constants.ERR_EXPIRY_TIME);
		String contentLabel  = AdsController.extractElement(source, Constants.TAG_CONTENT_LABEL, false);

		/* content label must be one of the accepted values */
		if (contentLabel == null ||
				!contentLabel.equals("Yes") &&
				!contentLabel.equals("No") &&
				!contentLabel.equals("DoNotKnow"))
		{
			// Reached for a null label or any value other than the three exact, case-sensitive
			// strings. For example "yes" or " Yes" both fail with ERR_CONTENT_LABEL before any
			// field is stored.
			throw new DRMInvalidMediaRightsException(Constants.ERR_CONTENT_LABEL);
		}

		/* pass new object's elements into new object's global variables */
		populate(contentUrl, deviceId, deviceModel, downloadUrl, contentKey, startTime, endTime, channelCount,
			sampleRate, width, height, bitrate, fileSize, durationMs, remainingMs, frameRate, codecName,
			minBitrate, serverTag, ownerNote, priority, "", audioTrackCount, subtitleTrackCount,
			videoTrackCount, rotation, keyLength, keyIndex, keyOffset, readCount, writeCount,
			quality, segmentCount, sessionToken, maxRetries, timeoutSeconds, licenseUrl,
			playLimit, playCount, lastPlayed, expiryTime, contentLabel);

		// State and errorMessage are reset after populate, mirroring the field constructor.
		this.state = TrackingMode.none;
		this.errorMessage = null;

		// An empty customKey was passed to populate above, so customFields is still null at this
		// point. It is assigned only when parsing found at least one pair with a non-blank key and
		// value.
		Hashtable parsedFields = parseCustomFields(source);
		if (parsedFields != null)
			customFields = parsedFields;
	}

	/**
	 * Builds a record from values that are already parsed. It skips the content-label check, and a
	 * non-blank customKey makes populate store ownerNote under that key in customFields.
	 */
	MediaRights(String contentUrl, String deviceId, String deviceModel, String downloadUrl,
		String contentKey,
		long startTime, long endTime, int channelCount, int sampleRate, int width,
		int height, int bitrate, long fileSize,
		long durationMs, long remainingMs, int frameRate, String codecName,
		int minBitrate, String serverTag, String ownerNote,
		int priority, String customKey, int audioTrackCount, int subtitleTrackCount,
		int videoTrackCount, int rotation,
		int keyLength, int keyIndex, long keyOffset, int readCount, int writeCount, int
		quality, int segmentCount,
		String sessionToken, int maxRetries, int timeoutSeconds,
		String licenseUrl, int playLimit, int playCount,
		int lastPlayed,	int expiryTime, String contentLabel)
		throws DRMInvalidMediaRightsException
	{
		/* pass new object's elements into new object's global variables */
		populate(contentUrl, deviceId, deviceModel, downloadUrl, contentKey, startTime, endTime,
			channelCount, sampleRate, width, height, bitrate, fileSize, durationMs, remainingMs, frameRate,
			codecName, minBitrate, serverTag, ownerNote, priority, customKey, audioTrackCount,
			subtitleTrackCount, videoTrackCount, rotation, keyLength, keyIndex,
			keyOffset, readCount, writeCount, quality, segmentCount, sessionToken, maxRetries,
			timeoutSeconds, licenseUrl, playLimit, playCount, lastPlayed, expiryTime,
			contentLabel);

		this.state = TrackingMode.none;
		this.errorMessage = null;
	}

	/**
	 * Walks the custom-fields element one entry at a time. Each pass extracts the first entry,
	 * reads the first value and key tags in the remaining text, and then cuts the entry's length
	 * off the front. Returns null when the container is missing or blank, or when no entry had
	 * both a non-blank key and value. A later pair with the same key overwrites the earlier one in
	 * the Hashtable.
	 */
	private static Hashtable parseCustomFields(String source)
	{
		String remaining = AdsController.extractElement(source, Constants.TAG_CUSTOM_FIELDS, false);

		/* if the customFields element could not be found, there is no need to
		 * continue, return null */
		if (remaining == null || remaining.trim().length() == 0)
		{
			return null;
		}

		String entry, value, key;
		Hashtable fields = null;
		while (true)
		{
			/* extract element that wraps customField entry key and value */
			entry = AdsController.extractElement(remaining, Constants.TAG_CUSTOM_FIELD, true);
			// The loop ends only when no further entry can be extracted. Fields is then returned,
			// and it is null if no pair was accepted.
			if (entry == null || entry.trim().length() == 0)
			{
				return fields;
			}

			/* retrieve the key and value from the element */
			value = AdsController.extractElement(remaining, Constants.TAG_VALUE, false);
			key = AdsController.extractElement(remaining, Constants.TAG_KEY, false);

			/* remove the above element from the source string */
			remaining = remaining.substring(entry.length());

			/* check that there was a key and value present inside the tag */
			if (value == null || value.trim().length() == 0
							|| key == null || key.trim().length() == 0)
			{
				continue;
			}

			if (fields == null)
			{
				// The table is created lazily, so a container holding only incomplete pairs yields
				// null rather than an empty table.
				fields = new Hashtable();
			}

			/* add the key/value pair to the hashtable */
			fields.put(key, value);
		}
	}

	/**
	 * Returns true only when all three arguments are non-null and non-blank and system equals the
	 * fixed literal exactly, case included. The first and second arguments are checked for
	 * blankness only and are never compared.
	 */
	static boolean isPlayReadySystem(String first, String second, String system)
	{
		if (first == null || first.trim().length() == 0 ||
			second == null || second.trim().length() == 0 ||
			system == null || system.trim().length() == 0)
			return false;

		return system.equals("AZUKIPLAYREADY") ? true : false;
	}

	/**
	 * Serializes these rights into an element string. A result code may follow a separator in
	 * the next to last position of the content URL; the rights are only written when there is
	 * no separator or the code is a success code.
	 *
	 * @return The serialized rights, or an empty string if the content URL carries another or an
	 * unreadable result code. */
	final String serialize()
	{
		// A one-element holder for the code found. Slot 0 is read only when codeFound is true.
		ResultCode[] resultCodes = new ResultCode[1];
		boolean codeValid = true, codeFound = false;
		// contentUrl is non-null here because populate rejects a null or blank one.
		String url = this.contentUrl;

		/* check for error flag in content URL: separator followed by error code number */
		int separatorIndex = url.indexOf(Constants.ERROR_CODE_SEPARATOR, url.length() - 2);
		// Because the search starts at length - 2, only the last two characters can match. A
		// separator at index 0 counts as absent because of the > 0 test. For example, in a
		// 5-character URL with the separator at index 3, the single character at index 4 is parsed
		// as the code.
		if (separatorIndex > 0)
		{
			/* separator found in next to last position, continue */
			if (separatorIndex == url.length() - 2)
			{
				/* get error code, move forward by one to omit separator */
				++separatorIndex;
				// Only the text after the separator is parsed, so the code can have just one
				// character here.
				ResultCode code = ResultCode.fromString(url.substring(separatorIndex));

				// A non-digit, or any digit other than 0, 1 or 2, maps to unknown, and the method
				// then returns an empty string.
				if (code == ResultCode.unknown)
				{
					codeValid = false;
					codeFound = false;
				}
				else
				{
					resultCodes[0] = code;
					codeFound = true;
				}
			}
			/* separator not in correct position, report error */
			else
			{
				// A separator that is the last character of the URL lands here and also suppresses
				// output.
				codeValid = false;
				codeFound = false;
			}
		}
		/* if no separator present, assume success */
		else
		{
			resultCodes[0] = ResultCode.success;
			codeFound = true;
		}

		String result;

		// Warning and retryable codes are valid but not success, so they too fall through to the
		// empty result.
		if (codeValid && codeFound && resultCodes[0] == ResultCode.success)
		{
			/* omit the device model element when it is null */
			String modelStr = (deviceModel == null ? "" :
				AdsController.wrapElement(Constants.TAG_DEVICE_MODEL, deviceModel));

			/* store all custom fields for next loop in long String */
			String customStringList = "";
			if (customFields != null)
			{
				// Hashtable enumeration order is not insertion order, so the custom fields may
				// come out in a different order than they were parsed.
				Enumeration keys = customFields.keys();
				while (keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					String value = (String)customFields.get(key);

					/* ignore custom fields with an empty key or value */
					if (key == null || key.trim().length() == 0
							|| value == null || value.trim().length() == 0)
					{ continue; }

					/* wrap key and value into single element */
					String tempValue =
							AdsController.wrapElement(Constants.TAG_KEY, key)
							+ AdsController.wrapElement(Constants.TAG_VALUE, value);
					// Each pair is wrapped as key then value inside its own custom-field element,
					// matching what parseCustomFields reads back.
					customStringList +=
							AdsController.wrapElement(Constants.TAG_CUSTOM_FIELD, tempValue);
				}
				/* if the list is empty, don't wrap it with anything */
				if (customStringList != null && customStringList.trim().length() != 0)
				{ customStringList =
						AdsController.wrapElement(Constants.TAG_CUSTOM_FIELDS, customStringList); }
			}

			// Elements are written in a fixed order, with the custom-fields block between priority
			// and audio track count. The content URL is written unchanged, including any trailing
			// separator and code. Numbers are turned into text through "" + value.
			result = AdsController.wrapElement(Constants.TAG_MEDIA_RIGHTS,
					AdsController.wrapElement(Constants.TAG_CONTENT_URL, contentUrl)
					+ AdsController.wrapElement(Constants.TAG_DEVICE_ID, deviceId)
					+ modelStr

					+ (downloadUrl == null ? "" :
						AdsController.wrapElement(Constants.TAG_DOWNLOAD_URL, downloadUrl))

					+ (contentKey == null ? "" : contentKey)

					+ AdsController.wrapElement(Constants.TAG_START_TIME, "" + startTime)
					+ AdsController.wrapElement(Constants.TAG_END_TIME, "" + endTime)
					+ AdsController.wrapElement(Constants.TAG_CHANNEL_COUNT, "" + channelCount)
					+ AdsController.wrapElement(Constants.TAG_SAMPLE_RATE, "" + sampleRate)
					+ AdsController.wrapElement(Constants.TAG_WIDTH, "" + width)
					+ AdsController.wrapElement(Constants.TAG_HEIGHT, "" + height)
					+ AdsController.wrapElement(Constants.TAG_BITRATE, "" + bitrate)
					+ AdsController.wrapElement(Constants.TAG_FILE_SIZE, "" + fileSize)
					+ AdsController.wrapElement(Constants.TAG_DURATION, "" + durationMs)
					+ AdsController.wrapElement(Constants.TAG_REMAINING, "" + remainingMs)
					+ AdsController.wrapElement(Constants.TAG_FRAME_RATE, "" + frameRate)
					+ AdsController.wrapElement(Constants.TAG_CODEC_NAME, codecName)
					+ AdsController.wrapElement(Constants.TAG_MIN_BITRATE, "" + minBitrate)
					+ AdsController.wrapElement(Constants.TAG_SERVER_TAG, serverTag)
					+ AdsController.wrapElement(Constants.TAG_VALUE, ownerNote)
					+ AdsController.wrapElement(Constants.TAG_PRIORITY, "" + priority)
					+ customStringList
					+ AdsController.wrapElement(Constants.TAG_AUDIO_TRACK_COUNT, "" + audioTrackCount)
					+ AdsController.wrapElement(Constants.TAG_SUBTITLE_TRACK_COUNT, "" + subtitleTrackCount)
					+ AdsController.wrapElement(Constants.TAG_VIDEO_TRACK_COUNT, "" + videoTrackCount)
					+ AdsController.wrapElement(Constants.TAG_ROTATION, "" + rotation)
					+ AdsController.wrapElement(Constants.TAG_KEY_LENGTH, "" + keyLength)
					+ AdsController.wrapElement(Constants.TAG_KEY_INDEX, "" + keyIndex)
					+ AdsController.wrapElement(Constants.TAG_KEY_OFFSET, "" + keyOffset)
					+ AdsController.wrapElement(Constants.TAG_READ_COUNT, "" + readCount)
					+ AdsController.wrapElement(Constants.TAG_WRITE_COUNT, "" + writeCount)
					+ AdsController.wrapElement(Constants.TAG_QUALITY, "" + quality)
					+ AdsController.wrapElement(Constants.TAG_SEGMENT_COUNT, "" + segmentCount)
					+ AdsController.wrapElement(Constants.TAG_SESSION_TOKEN, sessionToken)
					+ AdsController.wrapElement(Constants.TAG_MAX_RETRIES, "" + maxRetries)
					+ AdsController.wrapElement(Constants.TAG_TIMEOUT_SECONDS, "" + timeoutSeconds)
					+ AdsController.wrapElement(Constants.TAG_LICENSE_URL, licenseUrl)
					+ AdsController.wrapElement(Constants.TAG_PLAY_LIMIT, "" + playLimit)
					+ AdsController.wrapElement(Constants.TAG_PLAY_COUNT, "" + playCount)
					+ AdsController.wrapElement(Constants.TAG_LAST_PLAYED, "" + lastPlayed)
					+ AdsController.wrapElement(Constants.TAG_EXPIRY_TIME, "" + expiryTime)
					+ AdsController.wrapElement(Constants.TAG_CONTENT_LABEL, contentLabel));
		}
		else
		{
			// Any missing, invalid or non-success code yields an empty string instead of a partial
			// element.
			result = "";
		}

		return result;
	}

	/**
	 * Stores every field and is the only place the content URL is validated: a null or blank URL
	 * throws DRMInvalidMediaRightsException with ERR_MISSING_CONTENT_URL. The numeric fields
	 * assigned before that check are already set when it throws.
	 */
	final void populate(String contentUrl, String deviceId, String deviceModel, String downloadUrl,
			String contentKey, long startTime, long endTime, int channelCount, int sampleRate,
			int width, int height, int bitrate, long fileSize, long durationMs, long remainingMs,
			int frameRate, String codecName, int minBitrate, String serverTag, String ownerNote,
			int priority, String customKey,
			int audioTrackCount, int subtitleTrackCount, int videoTrackCount, int rotation,
			int keyLength, int keyIndex, long keyOffset,
			int readCount, int writeCount, int quality, int segmentCount, String sessionToken,
			int maxRetries, int timeoutSeconds, String licenseUrl,
			int playLimit, int playCount, int lastPlayed, int expiryTime, String contentLabel)
		throws DRMInvalidMediaRightsException
	{
		// A negative sample rate is stored as 0; for example -1 becomes 0, while 0 and positive
		// values are kept.
		this.sampleRate = (Integer.toString(sampleRate) == null || sampleRate < 0 ? 0 :
				sampleRate);
		this.channelCount = (Integer.toString(channelCount) == null ? -1 : channelCount);
		this.minBitrate = (Integer.toString(minBitrate) == null ? -1 : minBitrate);

		this.startTime = startTime;
		this.endTime = endTime;
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
		this.fileSize = fileSize;
		this.durationMs = durationMs;
		this.remainingMs = remainingMs;
		this.frameRate = frameRate;
		this.codecName = codecName;
		this.audioTrackCount = audioTrackCount;
		this.subtitleTrackCount = subtitleTrackCount;
		this.videoTrackCount = videoTrackCount;
		this.rotation = rotation;
		this.keyLength = keyLength;
		this.keyIndex = keyIndex;
		this.keyOffset = keyOffset;
		this.readCount = readCount;
		this.writeCount = writeCount;
		this.quality = quality;
		this.segmentCount = segmentCount;
		this.sessionToken = sessionToken;
		this.maxRetries = maxRetries;
		this.timeoutSeconds = timeoutSeconds;
		this.licenseUrl = licenseUrl;
		this.playLimit = playLimit;
		this.playCount = playCount;
		this.lastPlayed = lastPlayed;
		this.expiryTime = expiryTime;
		this.contentLabel = contentLabel;

		/* content URL is a required element */
		if (contentUrl == null || contentUrl.trim().length() == 0)
		{
			// A URL of only spaces counts as missing, because trim() leaves it empty.
			throw new DRMInvalidMediaRightsException(Constants.ERR_MISSING_CONTENT_URL);
		}
		else
		{
			this.contentUrl = contentUrl;
		}

		// deviceId and deviceModel pass through AnalyticsRecorder.unescapeAmpersands. The other
		// strings are stored as given.
		this.deviceId = AnalyticsRecorder.unescapeAmpersands(deviceId);
		this.deviceModel = AnalyticsRecorder.unescapeAmpersands(deviceModel);
		this.downloadUrl = downloadUrl;
		this.contentKey = contentKey;

		// A null or blank note is normalized to an empty string.
		String noteOrEmpty = ((ownerNote == null || ownerNote.trim().length() == 0) ? "" :
				ownerNote);

		// With no customKey, the normalized note becomes ownerNote. Otherwise the note as passed
		// in is stored in customFields under customKey, and ownerNote is set only when this call
		// is the one that creates the table.
		if (customKey == null || customKey.trim().length() == 0)
			this.ownerNote = noteOrEmpty;
		else
		{
			/* check to see if the customFields collection has been created: if it has not,
			 * create it and set ownerNote */
			if (customFields == null)
			{
				customFields = new Hashtable();

				this.ownerNote = noteOrEmpty;
			}

			customFields.put(customKey, ownerNote);
		}

		this.serverTag = serverTag;
		this.priority = priority;
	}
}
