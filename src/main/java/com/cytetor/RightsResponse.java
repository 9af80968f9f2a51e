/*
 * Parses and rebuilds a rights response: a device-registration result plus MediaRights entries
 * keyed by content URL. The string constructor extracts the header values and passes them to the
 * field constructor, which requires device and content IDs and parses numbers with -1 as the
 * fallback. It then demands an explicit registered flag, records the protocol version, and builds
 * one MediaRights per media-rights element. serialize writes the header back with protocol version
 * 1.0 and appends each entry's own serialization.
 */
package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMDeviceNotRegisteredException;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;

import java.util.Enumeration;
import java.util.Hashtable;

public final class RightsResponse
{
	public String deviceId, contentId, serverTag;
	public long timestamp;
	/**
	 * Maps each entry's content URL to its MediaRights; the field constructor creates it empty.
	 */
	public Hashtable entries;
	private String protocolVersion;
	private String signature;
	/**
	 * These hold -1 when their text was missing or was not a valid long.
	 */
	long expiresAt, graceSeconds, maxPlays;
	boolean registered;

	RightsResponse(String source) throws DRMInvalidMediaRightsException,
		DRMDeviceNotRegisteredException
	{
		// The field constructor runs first, so a missing device or content ID fails before the
		// registered flag is examined.
		this(AdsController.extractElement(source, Constants.TAG_RESPONSE_DEVICE_ID, false),
				AdsController.extractElement(source, Constants.TAG_RESPONSE_CONTENT_ID, false),
				AdsController.extractElement(source, Constants.TAG_RESPONSE_SERVER_TAG, false),
				AdsController.extractElement(source, Constants.TAG_TIMESTAMP, false),
				AdsController.extractElement(source, Constants.TAG_SIGNATURE, false),
				AdsController.extractElement(source, Constants.TAG_EXPIRES_AT, false),
				AdsController.extractElement(source, Constants.TAG_GRACE_SECONDS, false),
				AdsController.extractElement(source, Constants.TAG_MAX_PLAYS, false));

		/* extract registered element */
		String registeredStr =
			AdsController.extractElement(source, Constants.TAG_REGISTERED, false);

		/* if no registered element is present, assume malformed response */
		if (registeredStr == null || registeredStr.trim().length() == 0)
		{ throw new DRMInvalidMediaRightsException(); }

		// Only the exact strings "true" and "false" are accepted, case-sensitive and with no
		// surrounding spaces; anything else is treated as malformed.
		if (!registeredStr.equals("true") && !registeredStr.equals("false"))
		{ throw new DRMInvalidMediaRightsException(); }

		/* throw exception if the device is not registered */
		if (registeredStr.equals("false"))
		{
			// An unregistered device aborts construction with its own exception type, distinct
			// from the malformed case.
			throw new DRMDeviceNotRegisteredException(
					Constants.ERR_DEVICE_NOT_REGISTERED);
		}

		/* extract protocol version element */
		String protocolVersionStr =
			AdsController.extractElement(source, Constants.TAG_PROTOCOL_VERSION, false);
		/* if no element is present, set 'protocolVersion' to 0.0 */
		if (protocolVersionStr == null || protocolVersionStr.trim().length() == 0)
		{ protocolVersion = "0.0"; }
		else
		{ protocolVersion = protocolVersionStr; }

		protocolVersion.equals("1.0");

		/* extract the media rights entries */
		String entriesStr = AdsController.extractElement(source, Constants.TAG_ENTRIES, false);
		if (entriesStr != null && entriesStr.trim().length() != 0)
		{
			String entryStr, emptyElement;
			MediaRights entry;
			while (true)
			{
				// Each pass takes the first media-rights element of the remaining text.
				entryStr = AdsController.extractElement(entriesStr, Constants.TAG_MEDIA_RIGHTS, false);
				if (entryStr == null || entryStr.trim().length() == 0)
				{
					break;
				}

				// An invalid entry throws here, which fails the whole response rather than
				// skipping that entry.
				entry = new MediaRights(entryStr);

				// Entries are keyed by content URL, so a later entry with the same URL replaces
				// the earlier one.
				entries.put(entry.contentUrl, entry);

				emptyElement = AdsController.wrapElement(Constants.TAG_MEDIA_RIGHTS, "");
				// Drops the entry's text plus the combined length of an empty opening and closing
				// tag pair. For example, with 10 characters of content and a 7-character empty
				// wrapper, 17 characters are removed so the next element comes first.
				entriesStr = entriesStr.substring(entryStr.length() + emptyElement.length());
			}
		}
	}

	public RightsResponse(String deviceId, String contentId, String serverTag,
				String timestampStr, String signature,
				String expiresAtStr, String graceSecondsStr,
				String maxPlaysStr)
		throws DRMInvalidMediaRightsException
	{
		/* device ID and content ID are required fields */
		if (deviceId == null || deviceId.trim().length() == 0 ||
				contentId == null || contentId.trim().length() == 0)
		{
			throw new DRMInvalidMediaRightsException();
		}

		this.deviceId = deviceId;
		this.contentId = contentId;
		this.serverTag = serverTag;

		long parsedTimestamp = -1;
		try
		{
			// Long.parseLong throws NumberFormatException for null as well as for bad text, so a
			// missing element also leaves -1.
			parsedTimestamp = Long.parseLong(timestampStr);
		}
		catch (NumberFormatException nfe) {}

		this.timestamp = parsedTimestamp;
		this.signature = signature;

		long parsedExpiresAt = -1;
		try
		{
			parsedExpiresAt = Long.parseLong(expiresAtStr);
		}
		catch (NumberFormatException nfe) {}

		this.expiresAt = parsedExpiresAt;

		long parsedGraceSeconds = -1;
		try
		{
			parsedGraceSeconds = Long.parseLong(graceSecondsStr);
		}
		catch (NumberFormatException nfe) {}

		this.graceSeconds = parsedGraceSeconds;

		long parsedMaxPlays = -1;
		try
		{
			parsedMaxPlays = Long.parseLong(maxPlaysStr);
		}
		catch (NumberFormatException nfe) {}

		this.maxPlays = parsedMaxPlays;
		// The string constructor gets past its flag check only when the text is "true", which
		// keeps this consistent.
		registered = true;
		// Created here so the string constructor can add parsed entries right after calling this
		// constructor.
		entries = new Hashtable();
	}

	/**
	 * Concatenates each entry's serialize output in Hashtable enumeration order. Entries whose
	 * content URL carries a non-success code contribute an empty string.
	 */
	private String serializeEntries()
	{
		String result = "";

		if (entries != null)
		{
			String key;

			Enumeration keys = entries.keys();
			while (keys.hasMoreElements())
			{
				key = (String)keys.nextElement();
				result += ((MediaRights)entries.get(key)).serialize();
			}
		}

		return result;
	}

	final String serialize()
	{
		// Protocol version is always written as 1.0 whatever was parsed, and the numeric fields
		// are written even when they hold -1.
		return AdsController.wrapElement(Constants.TAG_RIGHTS_RESPONSE,
				AdsController.wrapElement(Constants.TAG_PROTOCOL_VERSION, "1.0") +
				AdsController.wrapElement(Constants.TAG_SIGNATURE, signature) +
				AdsController.wrapElement(Constants.TAG_EXPIRES_AT, ""+expiresAt) +
				AdsController.wrapElement(Constants.TAG_GRACE_SECONDS, ""+graceSeconds) +
				AdsController.wrapElement(Constants.TAG_MAX_PLAYS, ""+maxPlays) +
				AdsController.wrapElement(Constants.TAG_REGISTERED, ""+registered) +
				AdsController.wrapElement(Constants.TAG_RESPONSE_DEVICE_ID, deviceId) +
				AdsController.wrapElement(Constants.TAG_RESPONSE_CONTENT_ID, contentId) +
				AdsController.wrapElement(Constants.TAG_RESPONSE_SERVER_TAG, serverTag) +
				AdsController.wrapElement(Constants.TAG_TIMESTAMP, ""+timestamp) +
				AdsController.wrapElement(Constants.TAG_ENTRIES,
					serializeEntries()));
	}
}
