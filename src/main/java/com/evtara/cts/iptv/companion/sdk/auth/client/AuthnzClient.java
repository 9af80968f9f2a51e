/*
 * Client for the session endpoint at baseUrl + "/session". createSession sends a POST and
 * updateSession sends a PUT that also carries a ctoken header. Both send the credentials as JSON
 * with API key, UDID and reason headers, then go through execute. execute sends the request and
 * records how far the server clock is from the local one, using the Date header. It turns any
 * non-200 reply into an exception and parses a 200 body into an AuthNzSession with a lenient date
 * reader.
 */
package com.evtara.cts.iptv.companion.sdk.auth.client;

import android.util.Log;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSessionCredentials;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.CompanionError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class AuthnzClient {

	public AuthnzClient(String baseUrl, HttpClient httpClient, String apiKey, String udid) {
		this.baseUrl = baseUrl;
		this.httpClient = httpClient;
		this.apiKey = apiKey;
		this.udid = udid;
	}

	private String baseUrl;
	private HttpClient httpClient;
	private String apiKey;
	private String udid;

	/**
	 * Server clock minus local clock in milliseconds, taken from the most recent response; it is
	 * set back to 0 when the Date header can't be read.
	 */
	private long serverTimeDifference = 0;

	private static final JsonDeserializer<Date> SESSION_DATE_DESERIALIZER = new JsonDeserializer<Date>() {
		@Override
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// Cuts fractional seconds to three digits, for example .123456 becomes .123, because
			// the SSS field would read the extra digits as a larger millisecond count.
			String text = json.getAsString().replaceFirst("(\\.\\d{3})\\d+", "$1");
			try {
				// Creates a new formatter on each call so no SimpleDateFormat instance is shared
				// between threads. If this pattern fails, Gson's default Date parsing is tried
				// instead.
				return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(text);
			} catch (ParseException e) {
				return new Gson().fromJson(json, Date.class);
			}
		}
	};

	private HttpUriRequest postRequest(AuthNzSessionCredentials authNzCredentials, String authReason) throws UnsupportedEncodingException {
		HttpPost request = new HttpPost(baseUrl + "/session");
		
		request.addHeader("Accept", "application/json");
		request.addHeader("Content-type", "application/json");
		request.addHeader("X-BellCompanion-API-Key", apiKey);
		request.addHeader("X-BellCompanion-UDID", udid);
		request.addHeader("X-BellCompanion-AuthReason", authReason);
		Log.i("BellCompanionSDK", "POST " + baseUrl + "/session");
		// The body is the Gson JSON of the credentials in UTF-8. StringEntity declares the
		// UnsupportedEncodingException that the callers wrap.
		request.setEntity(new StringEntity(GsonInstrumentation.toJson(new Gson(), authNzCredentials), "UTF-8"));
		
		return request;
	}

	private HttpUriRequest putRequest(AuthNzSessionCredentials authNzCredentials, String ctoken, String authReason) throws UnsupportedEncodingException {
		HttpPut request = new HttpPut(baseUrl + "/session");
		
		request.addHeader("Accept", "application/json");
		request.addHeader("Content-type", "application/json");
		request.addHeader("X-BellCompanion-API-Key", apiKey);
		request.addHeader("X-BellCompanion-UDID", udid);
		request.addHeader("X-BellCompanion-AuthReason", authReason);
		// The only difference from the POST is this session token header, which identifies the
		// session to update.
		request.addHeader("X-BellCompanion-CToken", ctoken);
		
		Log.i("BellCompanionSDK", "PUT " + baseUrl + "/session");
		request.setEntity(new StringEntity(GsonInstrumentation.toJson(new Gson(), authNzCredentials), "UTF-8"));
		
		return request;
	}
	private AuthNzSession execute(HttpUriRequest request) throws AuthnzException {
		try {
			HttpResponse execute = HttpInstrumentation.execute(httpClient, request);

			if (execute.getHeaders("Date") != null) {
				// HTTP date format. Locale.US lets English day and month names parse whatever the
				// device locale is.
				SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
				try {
					Date d = format.parse(execute.getHeaders("Date")[0].getValue());
					// A positive value means the server is ahead; for example, a server 5000 ms
					// ahead gives +5000.
					serverTimeDifference = d.getTime() - System.currentTimeMillis();
					Log.d("BellCompanionSDK", "Server time is " + execute.getHeaders("Date")[0].getValue() + " / " + serverTimeDifference);
				} catch (Exception e) {
					serverTimeDifference = 0;
				}
			} else {
				serverTimeDifference = 0;
			}

			// Only 200 counts as success. An error body that parses becomes an
			// AuthnzResponseException. An unparseable body gives an AuthnzException with the raw
			// text, and no body at all gives one with the status code.
			if (execute.getStatusLine().getStatusCode() != 200) {
				Log.w("BellCompanionSDK", "Status code not 200 " + execute.getStatusLine().getStatusCode());
				if(execute.getEntity() != null) {

					String responseMessageText = EntityUtils.toString(execute.getEntity());
					Log.i("BellCompanionSDK", "AuthnzWs response: " + responseMessageText);
					CompanionError ce = null;
					try {
						ce = GsonInstrumentation.fromJson(new GsonBuilder().create(), responseMessageText, CompanionError.class);
					} catch(Exception e) {}
					// Gson yields null for an empty body, which falls through to the generic
					// exception below.
					if(ce != null) {
						throw new AuthnzResponseException(ce);
					}
					throw new AuthnzException("Can not parse to an error object." + responseMessageText);
				}
				throw new AuthnzException("Status code error without error message: " + execute.getStatusLine().getStatusCode());
			}
			try {
				//parse the return object
				String responseMessageText = EntityUtils.toString(execute.getEntity(), "UTF-8");
				Log.i("BellCompanionSDK", "AuthnzWs response: " + responseMessageText);
				// The custom Date adapter is registered only for successful session responses.
				AuthNzSession result = GsonInstrumentation.fromJson(new GsonBuilder().registerTypeAdapter(Date.class, SESSION_DATE_DESERIALIZER).create(), responseMessageText, AuthNzSession.class);
				return result;
			} catch (Exception e) {
				throw new AuthnzException("Could not parse response. " + e.getMessage());
			}
			
		} catch (ClientProtocolException e) {
			throw new AuthnzException(e);
		} catch (IOException e) {
			throw new AuthnzException(e);
		}
	}
	
	public AuthNzSession createSession(AuthNzSessionCredentials authNzCredentials, String authReason) throws AuthnzException {
		HttpUriRequest request = null;
		try {
			request = postRequest(authNzCredentials, authReason);
		} catch (UnsupportedEncodingException e) {
			throw new AuthnzException(e);
		}
		return execute(request);
	}
	
	public AuthNzSession updateSession(AuthNzSessionCredentials authNzCredentials, String ctoken, String authReason) throws AuthnzException {
		HttpUriRequest request = null;
		try {
			request = putRequest(authNzCredentials, ctoken, authReason);
		} catch (UnsupportedEncodingException e) {
			throw new AuthnzException(e);
		}
		return execute(request);
	}

	/**
	 * Takes effect on the next request, because each request builds its URL from baseUrl.
	 */
	public void setBaseUrl(String baserUrl) {
		this.baseUrl = baserUrl;
	}
}
