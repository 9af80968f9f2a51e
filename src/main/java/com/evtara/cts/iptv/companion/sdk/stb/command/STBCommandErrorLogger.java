/*
 * Builds a JSON report about a failed set-top-box command and posts it to a remote log server in
 * the background. Each public entry point returns at once when no credentials are given. Otherwise
 * it builds a base body and adds either exception details or the HTTP status and body. The base
 * body holds the time, type, command, paired box, handset build details and, when a session
 * exists, account data. sendToCtslab then installs a process-wide Authenticator holding the
 * credentials and queues the POST on a lazily created single-thread executor, so the calling
 * thread never waits on the network.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import android.os.Build;

import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzAccount;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzAddress;
import com.evtara.cts.iptv.companion.sdk.stb.STBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.TunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class STBCommandErrorLogger {

	/**
	 * Reports a command that ended in an exception: the body gets type ERROR plus an "error"
	 * object from buildExceptionJson. A null credentials object means reporting is off, and
	 * nothing is built or sent.
	 */
	public static void logCommandException(PairedSTBImpl pairedSTB, String command, CommandException exception, AuthNzSession session, CtslabAuthenticationData ctslabAuthenticationData) {
		if (ctslabAuthenticationData ==null) return;
		JSONObject body = buildBodyBase("ERROR", pairedSTB, command, session);
		putJsonValue(body, "error", buildExceptionJson(exception));
		sendToCtslab(body, ctslabAuthenticationData);
	}
	
	
	/**
	 * Reports a non-success HTTP status that the caller's error handler did not take: the body
	 * gets type HTTP_RESPONSE and an "httpResponse" object holding the status code and body text.
	 */
	public static void logHttpResponse(PairedSTBImpl pairedSTB, String command, HttpResponse response, AuthNzSession session, CtslabAuthenticationData ctslabAuthenticationData) {
		if (ctslabAuthenticationData ==null) return;
		JSONObject body = buildBodyBase("HTTP_RESPONSE", pairedSTB, command, session);
		putJsonValue(body, "httpResponse", buildHttpResponseJson(response));
		sendToCtslab(body, ctslabAuthenticationData);
	}
	
	/**
	 * Drops any JSONException, so one bad value only leaves its key out instead of aborting the
	 * whole report. With org.json, putting a null value removes the key, so null getters also
	 * leave their keys out. The int and long overloads below match JSONObject's separate primitive
	 * put methods.
	 */
	private static void putJsonValue(JSONObject obj, String key, Object value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
		}
	}
	
	private static void putJsonValue(JSONObject obj, String key, int value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
		}
	}
	
	private static void putJsonValue(JSONObject obj, String key, long value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
		}
	}
	
	private static JSONObject buildBodyBase(String type, PairedSTBImpl pairedSTB, String command, AuthNzSession session) { 
        JSONObject body = new JSONObject();
        
        // The Date is stored as an object, so it reaches the output through its string form rather
        // than as a number.
        putJsonValue(body, "time", new Date());
        putJsonValue(body, "type", type);
        putJsonValue(body, "command", command);
        putJsonValue(body, "pairedSTB", buildPairedSTBJson(pairedSTB));
        putJsonValue(body, "deviceInfo", buildDeviceInfoJson());
        // The session part needs the box's TV account id to pick which account to include; without
        // a session the "session" key is simply absent.
        if (session!=null) {
        	putJsonValue(body, "session", buildSessionJson(session, pairedSTB.getTvAccountId()));
        }
        return body;
	}
	
	private static JSONObject buildHttpResponseJson(HttpResponse response) {
		JSONObject json = new JSONObject();
        putJsonValue(json, "code", response.getStatusLine().getStatusCode());
        try {
			// If reading the entity fails with an IOException, the object carries only "code".
			putJsonValue(json, "body", EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
		}
        return json;
	}
	
	private static JSONObject buildExceptionJson(Exception exception) {
		JSONObject json = new JSONObject();
        // A null message leaves "message" out, while "exception" still holds the class name from
        // toString; "cause" is added only when a cause exists.
        putJsonValue(json, "message", exception.getMessage());
        putJsonValue(json, "exception", exception.toString());
        if (exception.getCause()!=null) {
        	putJsonValue(json, "cause", exception.getCause().toString());
        }
        // The frames are passed as a list view over the stack trace array, not copied one by one.
        putJsonValue(json, "stackTrace", Arrays.asList(exception.getStackTrace()));
        return json;
	}
	
	private static JSONObject buildSessionJson(AuthNzSession session, String tvAccountId) {
		JSONObject json = new JSONObject();
        // Only these four session fields and at most one TV account are recorded.
        putJsonValue(json, "expiration", session.getExpiration());
        putJsonValue(json, "expiresIn", session.getExpiresIn());
        putJsonValue(json, "revalidation", session.getRevalidation());
        putJsonValue(json, "isBellProvider", session.isBellProvider());
        
        // Only the TV account of the paired STB is logged
        for (AuthnzAccount tvAccount : session.getTvAccounts()) {
			// Stops at the first account whose id equals the box's TV account id, so a duplicated
			// id yields only the first one. With no match, the "tvAccount" key is left out.
			if (tvAccount.getId().equals(tvAccountId)) {
				putJsonValue(json, "tvAccount", buildTvAccountJson(tvAccount));
				break;
			}
		}
        
        return json;
	}
	
	private static JSONObject buildTvAccountJson(AuthnzAccount tvAccount) {
		JSONObject json = new JSONObject();
        putJsonValue(json, "id", tvAccount.getId());
        putJsonValue(json, "network", tvAccount.getNetwork());
        // The type is stored as its enum constant name, and the address is nested as its own
        // object.
        putJsonValue(json, "type", tvAccount.getType().name());
        putJsonValue(json, "address", buildAddressJson(tvAccount.getServiceAddress()));
        putJsonValue(json, "isConsumption", tvAccount.isConsumption());
        putJsonValue(json, "isPvrAvailable", tvAccount.isPvrAvailable());
        putJsonValue(json, "authenticationMethods", tvAccount.getAuthMethods());
        return json;
	}
	
	private static JSONObject buildAddressJson(AuthnzAddress address) {
		JSONObject json = new JSONObject();
		
		// Only city, country and province are copied from the address.
		putJsonValue(json, "city", address.getCity());
		putJsonValue(json, "country", address.getCountry());
		putJsonValue(json, "province", address.getProvince());
        return json;
	}
	
	private static JSONObject buildDeviceInfoJson() {
		JSONObject json = new JSONObject();
		// The OS API level goes in as an int, followed by the android.os.Build identity strings,
		// so a report can be matched to the handset model and firmware.
		putJsonValue(json, "sdkVersion", android.os.Build.VERSION.SDK_INT);
		
		putJsonValue(json, "board", Build.BOARD);
		putJsonValue(json, "bootLoader", Build.BOOTLOADER);
		putJsonValue(json, "brand", Build.BRAND);
		putJsonValue(json, "device", Build.DEVICE);
		putJsonValue(json, "fingerprint", Build.FINGERPRINT);
		putJsonValue(json, "hardware", Build.HARDWARE);
		putJsonValue(json, "host", Build.HOST);
		putJsonValue(json, "id", Build.ID);
		putJsonValue(json, "manufacturer", Build.MANUFACTURER);
		putJsonValue(json, "model", Build.MODEL);
		putJsonValue(json, "product", Build.PRODUCT);
		putJsonValue(json, "display", Build.DISPLAY);
		putJsonValue(json, "serial", Build.SERIAL);
		putJsonValue(json, "user", Build.USER);
		putJsonValue(json, "type", Build.TYPE);
		
		return json;
	}
	
	/**
	 * The STB info and tuner status objects are built unconditionally, so both getters must return
	 * non-null values or building the report throws.
	 */
	private static JSONObject buildPairedSTBJson(PairedSTBImpl pairedSTB) {
		JSONObject json = new JSONObject();
		putJsonValue(json, "companionId", pairedSTB.getCompanionId());
		putJsonValue(json, "lastAvailability", pairedSTB.getLastAvailability());
		putJsonValue(json, "isAvailable", pairedSTB.isAvailable());
		putJsonValue(json, "deviceId", pairedSTB.getDeviceId());
		putJsonValue(json, "networkSSID", pairedSTB.getNetworkSSID());
		// This is the counter that buildURLForCommand advances by two for each command, so it
		// shows the last sequence number used.
		putJsonValue(json, "sequence", pairedSTB.getSequence());
		putJsonValue(json, "tvAccountId", pairedSTB.getTvAccountId());
		putJsonValue(json, "name", pairedSTB.getFriendlyName());
		putJsonValue(json, "ipAddress", pairedSTB.getIpAddress());
		putJsonValue(json, "usn", pairedSTB.getUsn());
		putJsonValue(json, "stbInfo", buildSTBInfoJson(pairedSTB.getSTBInfo()));
		putJsonValue(json, "tunerStatusInfo", buildSTBTunerStatusInfoJson(pairedSTB.getTunerStatusInfo()));
		
		return json;
	}
	
	private static JSONObject buildSTBInfoJson(STBInfo stbInfo) {
		JSONObject json = new JSONObject();
		putJsonValue(json, "accountId", stbInfo.getAccountId());
		putJsonValue(json, "application", stbInfo.getApplication());
		putJsonValue(json, "audioLevel", stbInfo.getAudioLevel());
		putJsonValue(json, "boxType", stbInfo.getBoxType());
		putJsonValue(json, "boxVendor", stbInfo.getBoxVendor());
		putJsonValue(json, "clientVersion", stbInfo.getClientVersion());
		putJsonValue(json, "deviceId", stbInfo.getDeviceId());
		putJsonValue(json, "locale", stbInfo.getLocale());
		putJsonValue(json, "isAwake", stbInfo.isAwake());
		putJsonValue(json, "idDiskPresent", stbInfo.isDiskPresent());
		putJsonValue(json, "isMuted", stbInfo.isMuted());
		putJsonValue(json, "isRecording", stbInfo.isRecording());
		putJsonValue(json, "isStreaming", stbInfo.isStreaming());

		
		return json;
	}

	private static JSONObject buildSTBTunerStatusInfoJson(TunerStatusInfo info) {
		JSONObject json = new JSONObject();
		// Records where playback stood (channel, seek bounds, program, tune URL), giving context
		// for a command that failed.
		putJsonValue(json, "assetType", info.getAssetType());
		putJsonValue(json, "channelNumber", info.getChannelNumber());
		putJsonValue(json, "currentSeek", info.getCurrentSeek());
		putJsonValue(json, "maxSeek", info.getMaxSeek());
		putJsonValue(json, "minSeek", info.getMinSeek());
		putJsonValue(json, "ntpSeekPosition", info.getNtpSeekPosition());
		putJsonValue(json, "pendingCount", info.getPendingCount());
		putJsonValue(json, "errorCount", info.getErrorCount());
		putJsonValue(json, "programDuration", info.getProgramDuration());
		putJsonValue(json, "programExternalId", info.getProgramExternalId());
		putJsonValue(json, "programSeekPosition", info.getProgramSeekPosition());
		putJsonValue(json, "programStartTime", info.getProgramStartTime());
		putJsonValue(json, "programTitle", info.getProgramTitle());
		putJsonValue(json, "streamTime", info.getStreamTime());
		putJsonValue(json, "timeShiftInSeconds", info.getTimeShiftSeconds());
		putJsonValue(json, "tuneStartTime", info.getTuneStartTime());
		putJsonValue(json, "tuneUrl", info.getTuneUrl());
		
		return json;
	}
	
	
	
	/**
	 * Used both to build the POST URL and to limit which host the authenticator gives credentials
	 * to.
	 */
	private static final String LOG_SERVER_HOST = "logging.example";

	/**
	 * Created on first use by getExecutor with a single worker thread, so queued reports are sent
	 * one after another.
	 */
	private static ExecutorService executor = null;
	private static ExecutorService getExecutor() {
		if (executor==null) {
			executor = Executors.newFixedThreadPool(1);
		}
		return executor;
	}
	
	/**
	 * A plain credentials holder; passing null instead of an instance to the public methods turns
	 * reporting off.
	 */
	public static class CtslabAuthenticationData {
		public String username;
		public String password;
	}
	
	private static class CtslabAuthenticator extends Authenticator
	{
        private CtslabAuthenticationData ctslabAuthenticationData;
		 
	    public CtslabAuthenticator(CtslabAuthenticationData info)
	    {
	    	this.ctslabAuthenticationData=info;
	    }
	 
	    @Override
	    public PasswordAuthentication getPasswordAuthentication ()
	    {
	        // Returns no credentials for proxy challenges or for any host other than the log host,
	        // so other connections in the process are not given these credentials.
	        if (getRequestorType() != RequestorType.SERVER || !LOG_SERVER_HOST.equalsIgnoreCase(getRequestingHost())) {
	            return null;
	        }
	        return new PasswordAuthentication(ctslabAuthenticationData.username, ctslabAuthenticationData.password.toCharArray());
	    }
	}

	private static void sendToCtslab(final JSONObject body, final CtslabAuthenticationData ctslabAuthenticationData) {
		// setDefault replaces the JVM-wide authenticator on every call, so the most recent call's
		// credentials apply to every send still in the queue.
		Authenticator.setDefault (new CtslabAuthenticator(ctslabAuthenticationData));

		// The returned Future is discarded, so any exception thrown inside call stays in that
		// Future and never reaches the caller.
		getExecutor().submit(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
		        Logger logger = LoggerFactory.UNNAMED_LOGGER;
				logger.i("Sending log to LogServer");
		        URL url = new URL("https://" + LOG_SERVER_HOST + "/devel/Logs.php");
		        HttpsURLConnection con = (HttpsURLConnection)HttpInstrumentation.openConnection(url.openConnection());
		        con.setRequestMethod("POST");
		        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		        con.setDoOutput(true);
		      
		        DataOutputStream os = new DataOutputStream(con.getOutputStream());
		        // The JSON text is written in one piece, then flushed and closed before the
		        // response is read.
		        os.writeBytes(JSONObjectInstrumentation.toString(body));
		      
		        os.flush();
		        os.close();
		        
				// Reading the response code completes the exchange; the code and message are only
				// logged, and nothing is retried.
				logger.i("Sent log to LogServer : " + con.getResponseCode() + ":" + con.getResponseMessage());
				return null;
			}
		});
	}
	
}
