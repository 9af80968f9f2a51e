/*
 * Refreshes the paired STB's info object in place from two requests sent in turn: op=activity for
 * live state and op=state for system-info fields. Each XML reply is walked with a pull parser that
 * expects response, then data, then item elements whose name and value attributes are copied into
 * EditableSTBInfo setters. Both parse methods write through the stbInfo field, so it must be set
 * before they run. The callback gets success only after both replies parse; any CommandException
 * goes to failure, and fields already set from the first reply stay set.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import android.util.Log;
import android.util.Xml;

import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RefreshSTBInfoCommand extends STBBaseCommand {

	private EditableSTBInfo stbInfo;

	@Override
	protected void executeWithSender(PairedSTBImpl pairedSTB,
			CommandCallback callback, STBCommandSender commandSender, STBCommandErrorHandler errorHandler) {
		// The cast needs getSTBInfo to return an EditableSTBInfo; a ClassCastException here is not
		// caught by this method.
		this.stbInfo = (EditableSTBInfo) pairedSTB.getSTBInfo();

		try {
		
			/* get activity */
			String activityCommandXmlResponse = commandSender.sendCommandToSTB(pairedSTB, "op=activity", errorHandler);
			// Parsed before the second request is sent, so a failed activity reply skips the state
			// request.
			parseActivityResponse(activityCommandXmlResponse);

			// The path names seven fields joined by sep=, and parseRefreshResponse handles the
			// same seven; Culture is stored as the locale.
			String refreshCommandXmlResponse = commandSender.sendCommandToSTB(pairedSTB, "op=state&source=local://system-info&path=AccountId,DeviceId,BoxType,BoxVendor,Culture,DiskPresent,ClientVersion&sep=,", errorHandler);
			parseRefreshResponse(refreshCommandXmlResponse);
			
			callback.success();

			// Reads the refreshed fields back; ClientVersion, audio level and awake are not
			// logged.
			Log.i("BellCompanionSDK","UPDATED STB INFO: [" + this.stbInfo.getAccountId() + "] ["
								  + this.stbInfo.getApplication() + "] [" + this.stbInfo.getBoxType() + "] ["
								  + this.stbInfo.getBoxVendor() + "] [" + this.stbInfo.getDeviceId() + "] ["
								  + this.stbInfo.getLocale() + "] [" + this.stbInfo.isDiskPresent() + "] ["
								  + this.stbInfo.isMuted() + "] [" + this.stbInfo.isRecording() + "] ["
								  + this.stbInfo.isStreaming() + "]");
			
		} catch (CommandException e) {
			Log.e("BellCompanionSDK","Error executing RefreshSTBInfoCommand", e);
			callback.failure(e);
		}
	}

	/**
	 * Expects <response><data><item .../>...</data></response>; a different root or first child
	 * makes require throw, which becomes a CommandException carrying the raw XML.
	 */
	private void parseRefreshResponse(String xml)
			throws CommandException {
		Log.d("BellCompanionSDK","parseRefreshResponse:  " + xml);
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			// Thrown inside the try but matched by none of the catch clauses below, so it leaves
			// with its own message.
			if (xml == null) {
				throw new CommandException("STB error response");
			}
			parser.setInput(new StringReader(xml));
			parser.nextTag();

			parser.require(XmlPullParser.START_TAG, null, "response");
			parser.nextTag();

			parser.require(XmlPullParser.START_TAG, null, "data");

			parser.nextTag();

			// Starting from data's first child, visits each tag until a closing data tag; item end
			// tags and unknown names are skipped. A self-closing <item name="Culture" value="x"/>
			// arrives as a start and then an end tag, giving setLocale("x") once.
			do {
				String itemName = "";
				if ("item".equals(parser.getName())
						&& parser.getEventType() == XmlPullParser.START_TAG) {
					itemName = parser.getAttributeValue(null, "name");
					if ("AccountId".equals(itemName)) {
						stbInfo.setAccountId(parser.getAttributeValue(null, "value"));
					} else if ("DeviceId".equals(itemName)) {
						stbInfo.setDeviceId(parser.getAttributeValue(null, "value"));
					} else if ("BoxType".equals(itemName)) {
						stbInfo.setBoxType(parser.getAttributeValue(null, "value"));
					} else if ("BoxVendor".equals(itemName)) {
						stbInfo.setBoxVendor(parser.getAttributeValue(null, "value"));
					} else if ("Culture".equals(itemName)) {
						stbInfo.setLocale(parser.getAttributeValue(null, "value"));
					} else if ("DiskPresent".equals(itemName)) {
						// Only "true" or "1" give true; "TRUE", "0", "yes" or a missing attribute
						// give false.
						String value = parser.getAttributeValue(null, "value");
						stbInfo.setDiskPresent("true".equals(value)
								|| "1".equals(value));
					} else if ("ClientVersion".equals(itemName)) {
						stbInfo.setClientVersion(parser.getAttributeValue(null, "value"));
					}
				}

				// nextTag throws on non-whitespace text or on reaching the document end, so a
				// reply without a closing data tag fails instead of looping.
				parser.nextTag();
			} while (parser.getEventType() != XmlPullParser.END_TAG
					|| !"data".equals(parser.getName()));
		} catch (XmlPullParserException e) {
			throw new CommandException(
					"Unable to parse datasource response: " + xml, e);
		} catch (IOException e) {
			throw new CommandException(
					"Unable to parse datasource response: " + xml, e);
		} catch (NumberFormatException e) {
			throw new CommandException(
					"Unable to parse datasource response: " + xml, e);
		}
	}

	/**
	 * Same walk as parseRefreshResponse, over the activity items volume, streaming, recording,
	 * mute, application and awake; booleans follow the same true-or-1 rule.
	 */
	private void parseActivityResponse(String xml) throws CommandException {
		Log.d("BellCompanionSDK","parseActivityResponse: " + xml);
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			if (xml == null) {
				throw new CommandException("STB error response");
			}
			parser.setInput(new StringReader(xml));
			parser.nextTag();

			parser.require(XmlPullParser.START_TAG, null, "response");
			parser.nextTag();

			parser.require(XmlPullParser.START_TAG, null, "data");

			parser.nextTag();

			do {
				if ("item".equals(parser.getName())
						&& parser.getEventType() == XmlPullParser.START_TAG) {
					String itemName = parser.getAttributeValue(null, "name");
					if ("volume".equals(itemName)) {
						// An empty or missing volume keeps the old level; a non-numeric one throws
						// NumberFormatException, rethrown as CommandException.
						String volumeValue = parser.getAttributeValue(null, "value");
						if (volumeValue != null && !volumeValue.isEmpty()) {
							stbInfo.setAudioLevel(Integer.parseInt(volumeValue));
						}
					} else if ("streaming".equals(itemName)) {
						String value = parser.getAttributeValue(null, "value");
						stbInfo.setStreaming("true".equals(value)
								|| "1".equals(value));
					} else if ("recording".equals(itemName)) {
						String value = parser.getAttributeValue(null, "value");
						stbInfo.setRecording("true".equals(value)
								|| "1".equals(value));
					} else if ("mute".equals(itemName)) {
						String value = parser.getAttributeValue(null, "value");
						stbInfo.setMuted("true".equals(value)
								|| "1".equals(value));
					} else if ("application".equals(itemName)) {
						// Stored as given; a missing attribute stores null.
						stbInfo.setApplication(parser.getAttributeValue(null, "value"));
					} else if ("awake".equals(itemName)) {
						String value = parser.getAttributeValue(null, "value");
						stbInfo.setAwake("true".equals(value)
								|| "1".equals(value));
					}
				}

				parser.nextTag();
			} while (parser.getEventType() != XmlPullParser.END_TAG
					|| !"data".equals(parser.getName()));
		} catch (XmlPullParserException e) {
			// Parse failures keep the cause and the whole raw reply in the message.
			throw new CommandException("Unable to parse activity response: "
					+ xml, e);
		} catch (IOException e) {
			throw new CommandException("Unable to parse activity response: "
					+ xml, e);
		} catch (NumberFormatException e) {
			throw new CommandException("Unable to parse activity response: "
					+ xml, e);
		}
	}

}
