/*
 * Refreshes the paired STB's tuner status record in three stages. First it requests six state
 * values in one call and writes them into the shared EditableTunerStatusInfo, then it may start a
 * 100 ms seek-position poll, and after a 100 ms delay it requests program info on a timer thread.
 * The callback's success comes from that delayed task, so callers are notified off their own
 * thread. Every failure clears the record's info data before the callback hears of it.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Xml;

import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableTunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RefreshTunerStatusInfoCommand extends STBBaseCommand {
    private Timer timer;
    /**
     * Record owned by the paired STB; it is reloaded on each execute and written by the calling
     * thread and both timer threads.
     */
    private EditableTunerStatusInfo tunerStatusInfo;
    /**
     * Created only when checkAndFetchSeekPosition starts polling; its own task cancels it on a
     * changed value or an error.
     */
    private Timer seekPositionTimer;

    @Override
    protected void executeWithSender(final PairedSTBImpl pairedSTB, final CommandCallback callback, final STBCommandSender sender, final STBCommandErrorHandler errorHandler) {
        tunerStatusInfo = (EditableTunerStatusInfo) pairedSTB.getTunerStatusInfo();

        try {
            // One request covers channel, seek position, stream time, time-shift seconds, speed
            // and duration, with ',' as separator.
            String stateXml = sender.sendCommandToSTB(pairedSTB, "op=state&source=local://tv&path=channel,seekPosition,streamTime,timeShiftSeconds,speed,duration&sep=,", errorHandler);
            Log.d("BellCompanionSDK","tvXml: " + stateXml);
            parseDatasourceResponse(stateXml);
            // Must follow the parse, because it reads the seek position that the parse has just
            // stored.
            checkAndFetchSeekPosition(pairedSTB, callback, sender, errorHandler);

            // Fetch the program info after a short delay.
            timer = new Timer();
            // If the state request above throws, control jumps to the outer catch and this timer
            // is never created.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside run lets the timer's thread end after this single run.
                    timer.cancel();
                    try {
                        String infoXml = sender.sendCommandToSTB(pairedSTB, "op=info", errorHandler);
                        Log.d("BellCompanionSDK","infoXml: " + infoXml);
                        parseInfo(infoXml);
                        callback.success();
                    } catch (CommandException ce) {
                        dispatchExecutionError(callback, ce);
                    }
                }
            }, 100);
        } catch (CommandException ce) {
            dispatchExecutionError(callback, ce);
        }
    }

    /**
     * Polls only while the seek position equals this exact string: every 100 ms, starting at once,
     * cancelling on the first different value. If the value never changes, polling continues.
     */
    private void checkAndFetchSeekPosition(final PairedSTBImpl pairedSTB, final CommandCallback callback, final STBCommandSender sender, final STBCommandErrorHandler errorHandler) {
        if("1:28:16".equals(tunerStatusInfo.getProgramSeekPosition())) {
            seekPositionTimer = new Timer();
            seekPositionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        String stateXml = sender.sendCommandToSTB(pairedSTB, "op=state&source=local://tv&path=seekPosition&sep=,", errorHandler);
                        parseDatasourceResponse(stateXml);
                        if(!"1:28:16".equals(tunerStatusInfo.getProgramSeekPosition())) {
                            seekPositionTimer.cancel();
                        }
                    } catch (CommandException ce) {
                        // The poll stops after an error, so failure is reported once.
                        seekPositionTimer.cancel();
                        dispatchExecutionError(callback, ce);
                    }
                }
            },0,100);
        }
    }

    private void dispatchExecutionError(CommandCallback callback, CommandException ce) {
        Log.e("BellCompanionSDK", "Error executing RefreshTunerStatusInfoCommand", ce);
        // Clearing here means a failed refresh never leaves program data from an earlier refresh
        // in the record.
        tunerStatusInfo.clearInfoData();
        callback.failure(ce);
    }

    /**
     * Reads only the first program element under response and programs, and fills the record only
     * for the asset types live, dvr or vod.
     */
    @SuppressLint("SimpleDateFormat")
    private void parseInfo(String infoXml) throws CommandException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(infoXml));
            // nextTag skips whitespace and throws on any other text, so each require here fails
            // unless the expected tag comes next.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "response");
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "programs");
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "program");

            String assetType = parser.getAttributeValue(null, "assetType");
            if( "live".equals(assetType) || "dvr".equals(assetType) || "vod".equals(assetType) ) {
                tunerStatusInfo.setAssetType(assetType);

                // Unlike streamTime below, this pattern has no milliseconds, so a start time
                // carrying milliseconds fails to parse.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                // A missing dur attribute gives null, which makes the regex matcher throw, and the
                // catch below wraps that as a CommandException.
                tunerStatusInfo.setProgramDuration(getProgramDurationFromIso8601String( parser.getAttributeValue(null, "dur") ));
                // A missing or empty time sets the start time to null instead of failing the
                // parse.
                if ( parser.getAttributeValue(null, "time") != null && !parser.getAttributeValue(null, "time").isEmpty() ) {
                    tunerStatusInfo.setProgramStartTime(dateFormatter.parse(parser.getAttributeValue(null, "time")));
                } else {
                    tunerStatusInfo.setProgramStartTime(null);
                }
                if ( parser.getAttributeValue(null, "extId") != null && !parser.getAttributeValue(null, "extId").isEmpty() ) {
                    tunerStatusInfo.setProgramExternalId(parser.getAttributeValue(null, "extId"));
                } else {
                    tunerStatusInfo.setProgramExternalId(null);
                }
                if ( parser.getAttributeValue(null, "tuneStartTime") != null && !parser.getAttributeValue(null, "tuneStartTime").isEmpty() ) {
                    tunerStatusInfo.setTuneStartTime(dateFormatter.parse(parser.getAttributeValue(null, "tuneStartTime")));
                } else {
                    tunerStatusInfo.setTuneStartTime(null);
                }
                tunerStatusInfo.setTuneUrl(parser.getAttributeValue(null, "tune"));
                tunerStatusInfo.setProgramTitle(parser.getAttributeValue(null, "title"));
            } else {// is unknown
                // Any other asset type, or a missing one, wipes the record instead of keeping
                // stale values.
                tunerStatusInfo.clearInfoData();
            }
        } catch (Exception ex) {
            // This catch takes every exception, including ParseException from the date fields.
            throw new CommandException("Unable to parse activity response: " + infoXml, ex);
        }
    }

    /**
     * Parses out a duration from an ISO-8601 duration string and returns it in number of seconds.
     * This "parser" doesn't do any kind of validation.
     */
    protected Long getProgramDurationFromIso8601String(String durationString) {
        // Groups 2, 4, 6 and 8 hold the day, hour, minute and second digits; "P1DT2H30M" gives
        // 86400 + 7200 + 1800 = 94200.
        Pattern pattern = Pattern.compile("P(([0-9]*)D)?T(([0-9]*)H)?(([0-9]*)M)?(([0-9]*)S)?", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(durationString);

        long duration = 0;
        // find needs the literal P and T, so a string such as "P1D" with no T matches nothing and
        // 0 is returned.
        if (matcher.find()) {
            try {
                if (matcher.group(2) != null) {
                    duration += Long.parseLong(matcher.group(2)) * 60L * 60L * 24L;
                }
                if (matcher.group(4) != null) {
                    duration += Long.parseLong(matcher.group(4)) * 60L * 60L;
                }
                if (matcher.group(6) != null) {
                    duration += Long.parseLong(matcher.group(6)) * 60L;
                }
                if (matcher.group(8) != null) {
                    duration += Long.parseLong(matcher.group(8));
                }
            } catch (Exception e) {
                Log.d("BellCompanionSDK","Unparsable iso8601 duration string: " + durationString, e);
            }
        }

        return duration;
    }

    @SuppressLint("SimpleDateFormat")
    private String parseDatasourceResponse(String streamInfoXmlResponse) throws CommandException {
        String liveStreamURL = null;

        XmlPullParser parser = Xml.newPullParser();
        try {
            if (streamInfoXmlResponse == null) {
                // A null response comes back as a CommandException, the same as a malformed one.
                throw new CommandException("STB error response");
            }
            parser.setInput(new StringReader(streamInfoXmlResponse));
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "response");

            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "data");

            parser.nextTag();
            // The loop assumes that data holds only elements; any text content makes nextTag
            // throw, which ends up as a CommandException.
            while (true) {// loop over all items
                if ("item".equals(parser.getName()) && parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if ("speed".equals(name)) {
                        if(parser.getAttributeValue(null, "value") != null && !parser.getAttributeValue(null, "value").isEmpty()){
                            // A non-numeric speed throws NumberFormatException to the outer catch
                            // and fails the whole parse, while a missing or empty value gives 0.
                            tunerStatusInfo.setSeekSpeed(Integer.valueOf(parser.getAttributeValue(null, "value")));
                        }else{
                            tunerStatusInfo.setSeekSpeed(0);
                        }
                    } else if ("channel".equals(name)) {
                        tunerStatusInfo.setChannelNumber(parser.getAttributeValue(null, "value"));
                    } else if ("timeShiftSeconds".equals(name)) {
                        try {
                            if(parser.getAttributeValue(null, "value") != null && !parser.getAttributeValue(null, "value").isEmpty()){
                                // Here, unlike speed, a non-numeric value is skipped and the
                                // previous time-shift value stays.
                                tunerStatusInfo.setTimeShiftSeconds(Long.parseLong(parser.getAttributeValue(null, "value")));
                            }else{
                                tunerStatusInfo.setTimeShiftSeconds(0L);
                            }
                        } catch (NumberFormatException nfe) {
                            // ignore non-numeric values
                        }
                    } else if ("streamTime".equals(name)) {
                        // This pattern expects milliseconds; an unparsable or missing value leaves
                        // the earlier stream time in place.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            if (parser.getAttributeValue(null, "value") != null) {
                                tunerStatusInfo.setStreamTime(dateFormatter.parse(parser.getAttributeValue(null, "value")));
                            }
                        } catch (ParseException e) {
                            // ignore unparsable stream time
                        }
                    } else if ("seekPosition".equals(name)) {
                        String seekPosition = parser.getAttributeValue(null, "value");
                        // Stored as the raw string, since checkAndFetchSeekPosition compares it as
                        // text.
                        tunerStatusInfo.setProgramSeekPosition(seekPosition);
                    }
                }
                // After an item start tag this moves to that item's end tag, and the next pass
                // moves on to the following item.
                parser.nextTag();

                // The loop exits only at the closing data tag.
                if (parser.getEventType() == XmlPullParser.END_TAG && "data".equals(parser.getName())) {
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new CommandException("Unable to parse datasource response: " + streamInfoXmlResponse, e);
        } catch (IOException e) {
            throw new CommandException("Unable to parse datasource response: " + streamInfoXmlResponse, e);
        } catch (NumberFormatException e) {
            throw new CommandException("Unable to parse datasource response: " + streamInfoXmlResponse, e);
        }

        return liveStreamURL;
    }
}
