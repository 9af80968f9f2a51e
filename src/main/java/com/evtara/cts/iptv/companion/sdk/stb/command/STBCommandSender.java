/*
 * Sends one text command to a paired set-top box over HTTP and returns its decoded reply.
 * sendCommandToSTB encrypts the command with the box's companion id and pairing key. It then
 * builds a signed URL whose sequence number is advanced under a lock on the box object, POSTs the
 * bytes and passes the response to decodeResponse. Non-success statuses go first to the caller's
 * error handler. Statuses it does not handle, and every exception along the way, are reported
 * through STBCommandErrorLogger and rethrown as a CommandException or its STBConnectionException
 * subtype.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import android.annotation.SuppressLint;
import android.util.Log;

import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandErrorLogger.CtslabAuthenticationData;
import com.evtara.cts.iptv.companion.sdk.stb.crypto.InvalidEncryptionParametersException;
import com.evtara.cts.iptv.companion.sdk.stb.crypto.STBCrypto;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class STBCommandSender {

	private HttpClient httpClient;
	/**
	 * May be null, in which case STBCommandErrorLogger sends no reports for this sender.
	 */
	private final CtslabAuthenticationData ctslabAuthenticationData;
	/**
	 * Null until setAuthenticationManager is called; while it is null, reports carry no session.
	 */
	private AuthenticationManager authenticationManager;
	
	public STBCommandSender (HttpClient httpClient, CtslabAuthenticationData ctslabAuthenticationData ) {
		this.httpClient = httpClient;
		this.ctslabAuthenticationData = ctslabAuthenticationData;
	}
	
	/**
	 * Returns "" for 204, the decrypted text for 200, and null when the error handler takes a
	 * non-success status.
	 */
	@SuppressWarnings("deprecation")
	public String sendCommandToSTB(PairedSTBImpl  pairedStb, String commandStr, STBCommandErrorHandler errorHandler)
			throws CommandException {

		try {
			Log.d(getClass().getSimpleName(), "Sending command: " + commandStr + ", CompanionId:" + pairedStb.getCompanionId());

			// Encryption comes before building the URL because the signature covers the encrypted
			// byte length.
			byte[] encodedData = STBCrypto.encodeData(pairedStb.getCompanionId(),
					pairedStb.getPairingKey(), commandStr);

			// Building the URL advances the sequence, so even a command that fails afterwards uses
			// up two sequence numbers.
			String url = buildURLForCommand(commandStr, pairedStb, encodedData.length);

			// Send command to the STB with an HTTP POST.
			HttpPost post = new HttpPost(url);

			post.addHeader("Accept", "text/xml"); //Accept always text/xml
			
			ByteArrayEntity postEntity = new ByteArrayEntity(encodedData);
			post.setEntity(postEntity);

			String result;
			// Both branches run the same POST; the first goes through the instrumentation wrapper.
			if (httpClient instanceof HttpClient) {
				result = decodeResponse(HttpInstrumentation.execute(httpClient, post), pairedStb, errorHandler, commandStr);
			} else {
				result = decodeResponse(httpClient.execute(post), pairedStb, errorHandler, commandStr);
			}
			Log.d(getClass().getSimpleName(), "Command result " + result);
			return result;

		} catch (InvalidEncryptionParametersException e) {
			CommandException exception = new CommandException("Encryption error", e);
			STBCommandErrorLogger.logCommandException(pairedStb, commandStr, exception, getSession(), ctslabAuthenticationData);
			throw exception;
		} catch (UnknownHostException e) {
			CommandException exception = new CommandException("STB address resolution error", e);
			STBCommandErrorLogger.logCommandException(pairedStb, commandStr, exception, getSession(), ctslabAuthenticationData);
			throw exception;
		} catch (ClientProtocolException e) {
			STBConnectionException exception = new STBConnectionException("Protocol not supported",e);
			STBCommandErrorLogger.logCommandException(pairedStb, commandStr, exception, getSession(), ctslabAuthenticationData);
			throw exception;
		} catch (IOException e) {
			STBConnectionException exception = new STBConnectionException("Communication error with STB",e);
			STBCommandErrorLogger.logCommandException(pairedStb, commandStr, exception, getSession(), ctslabAuthenticationData);
			throw exception;
		} catch (Exception e) {
	        Log.e(getClass().getSimpleName(), "error", e);
	        STBConnectionException exception = new STBConnectionException(e.getMessage(), e);
	        STBCommandErrorLogger.logCommandException(pairedStb, commandStr, exception, getSession(), ctslabAuthenticationData);
			throw exception;
		} 
	}

	/**
	 * Only 204 and 200 produce a string. For any other status, a true return from the error
	 * handler leaves the result null and sends no report.
	 */
	private String decodeResponse(HttpResponse resp, PairedSTBImpl pairedStb, STBCommandErrorHandler errorHandler, String command) throws InvalidEncryptionParametersException,
			IllegalStateException, IOException, InvalidSTBResponseException, NotFoundException {
		String result = null;
		if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT) {
			// No content to be decrypted
			result="";
		} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = STBCrypto.decodeData(pairedStb.getCompanionId(), pairedStb.getPairingKey(),
					EntityUtils.toByteArray(resp.getEntity()));
		} else {
			//We have an error from the STB. See if we know the error to handle
			if (!errorHandler.handleError(resp, pairedStb)) {
				// The report is queued before any exception is thrown, so every status the handler
				// did not take is logged, 403 and 404 included.
				STBCommandErrorLogger.logHttpResponse(pairedStb, command, resp, getSession(), ctslabAuthenticationData);
				
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN) {
					throw new InvalidSTBResponseException("STB OP response has an invalid status code ("
							+ HttpStatus.SC_FORBIDDEN + ")for STB: " + pairedStb.getFriendlyName()
							+ " on TV Account: " + pairedStb.getTvAccountId()
							, resp.getStatusLine().getStatusCode());
				} else {
					// A 404 becomes a NotFoundException with no box or account details, unlike the
					// other statuses.
					if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) { //404
						throw new NotFoundException("Not found from STB");
					}
					// Any other error status code
					throw new InvalidSTBResponseException("STB returned invalid status code: "
							+ resp.getStatusLine().getStatusCode() + " for STB: " + pairedStb.getFriendlyName()
							+ " on TV Account: " + pairedStb.getTvAccountId()
							+ " response body:"+EntityUtils.toString(resp.getEntity(),"UTF-8")
							, resp.getStatusLine().getStatusCode());
				}
			}
		}
		return result;
	}

	// Builds the correct URL to use for the HTTP POST request to the
	// SetTopBox.
	@SuppressLint("DefaultLocale")
	private String buildURLForCommand(String commandStr, PairedSTBImpl pairedStb, int postDataLength)
			throws UnknownHostException, InvalidEncryptionParametersException {

		// Synchronize this instance to prevent concurrent sequence numbers.
		synchronized (pairedStb) {
			// Increment the sequence by two and get the new hash.
			String hash;
			// Example: a sequence of 4 becomes 6, and both the signature and the seq parameter use
			// 6. Holding the lock through signing keeps two concurrent commands from sending the
			// same number.
			pairedStb.setSequence(pairedStb.getSequence() + 2);
			// The signature covers the companion id, pairing key, resolved box address, sequence
			// and body length. A failed name lookup throws UnknownHostException, which the caller
			// reports as an address resolution error.
			hash = STBCrypto.generateSignature(pairedStb.getCompanionId(), pairedStb.getPairingKey(),
					InetAddress.getByName(pairedStb.getIpAddress()), pairedStb.getSequence(), postDataLength);
			// The sequence is printed as eight uppercase hex digits: 6 gives 00000006 and 26 gives
			// 0000001A.
			return String.format("http://%1$s:53208/companion?hash=%2$s&cid=%3$s&seq=%4$08X", pairedStb.getIpAddress(), hash, pairedStb.getCompanionId(), pairedStb.getSequence());
		}
	}
	
	
	private AuthNzSession getSession() {
		return authenticationManager!=null ? authenticationManager.getAuthNzSession() : null;
	}

	public void setAuthenticationManager(AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}
}
