/*
 * HTTP client for the pairing web service, built on an injected HttpClient whose calls pass
 * through an instrumentation wrapper. renameStb posts a JSON rename and completePair fetches a
 * pairing record by code; both send the API key and UDID given at construction as headers.
 * serviceType starts null and only renameStb reads it, so setServiceType must come first. Failures
 * differ: renameStb throws PairingWsException, while completePair throws PairNotFoundException on
 * 404 and RuntimeException otherwise.
 */
package com.evtara.cts.iptv.companion.sdk.stb.pairing;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class PairingWSClientImpl implements PairingWSClient {

    private String pairingWsUrl;

    private String apiKey;

    private HttpClient httpClient;

    private String serviceType;

    private String udid;

    public PairingWSClientImpl(String pairingWsUrl, String apiKey, HttpClient httpClient, String udid) {
        this.pairingWsUrl = pairingWsUrl;
        this.apiKey = apiKey;
        this.httpClient = httpClient;
        this.udid = udid;
    }

    @Override
    public void renameStb(String friendlyName, String deviceId, String accountId, String mdsToken)
            throws PairingWsException {
        // With serviceType unset, string concatenation yields the literal path segment null.
        HttpPost enviarPost = new HttpPost(pairingWsUrl + "/device/" + serviceType);
        enviarPost.addHeader("X-BellCompanion-API-Key", this.apiKey);
        enviarPost.addHeader("X-BellCompanion-UDID", this.udid);
        enviarPost.addHeader("x-mstv-mds-token", mdsToken);
        JsonObject json = new JsonObject();
        json.addProperty("deviceId", deviceId);
        try {
            // Encodes with the platform default charset and decodes as UTF-8, leaving the name
            // unchanged when the default is UTF-8; a null friendlyName throws NullPointerException
            // here.
            json.addProperty("deviceName", new String(friendlyName.getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            json.addProperty("deviceName", friendlyName);
        }
        json.addProperty("tvAccountId", accountId);

        Log.i("CompanionSDK", json.toString());
        try {
            // Grava o JSON
            Gson g = new Gson();
            ByteArrayEntity bae = new ByteArrayEntity(GsonInstrumentation.toJson(g, json).getBytes("UTF-8"));
            bae.setContentType("application/json;charset=UTF-8");

            enviarPost.setEntity(bae);

            HttpResponse resp = HttpInstrumentation.execute(this.httpClient, enviarPost);
            String respJSON = null;
            // The body is read before the status check so an error message can include it;
            // respJSON stays null when there is no entity.
            if (resp.getEntity() != null) {
                respJSON = EntityUtils.toString(resp.getEntity());
            }

            // Only 200 and 204 count as success; a 201 or 500, for example, throws with the code
            // and body in the message.
            if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK &&
                    resp.getStatusLine().getStatusCode() != HttpStatus.SC_NO_CONTENT) {
                // PairingWsException is not an IOException, so this throw passes the catch blocks
                // below unchanged.
                throw new PairingWsException("Invalid response from pairing-ws. Code: " +
                        resp.getStatusLine().getStatusCode() + " Body: " + respJSON);
            }

        } catch (UnsupportedEncodingException e) {
            throw new PairingWsException("Error building request", e);

        } catch (ClientProtocolException e) {
            throw new PairingWsException("Error sending request", e);
        } catch (IOException e) {
            // ClientProtocolException and UnsupportedEncodingException both extend IOException,
            // which is why their catches must come first.
            throw new PairingWsException("Error connecting to pairing-ws", e);
        }

    }

    @Override
    public CompanionPair completePair(String pairingCode) {

        HttpGet getPair = new HttpGet(pairingWsUrl + "/pairing/" + pairingCode);
        getPair.addHeader("X-BellCompanion-API-Key", this.apiKey);
        getPair.addHeader("X-BellCompanion-UDID", this.udid);

        HttpResponse resp = null;
        try {
            resp = HttpInstrumentation.execute(this.httpClient, getPair);
            Gson g = new Gson();
            String respJSON = EntityUtils.toString(resp.getEntity(), "UTF-8");

            // A 404 body is parsed as a CompanionPairError and carried in PairNotFoundException.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                CompanionPairError error = GsonInstrumentation.fromJson(g, respJSON, CompanionPairError.class);

                if (resp.getEntity() != null) {
                    resp.getEntity().consumeContent();
                }

                throw new PairNotFoundException(error);

            }
            int statusCode = resp.getStatusLine().getStatusCode();
            // Any other status outside 200 to 299 throws IllegalStateException, which the generic
            // catch below wraps in RuntimeException.
            if (statusCode < 200 || statusCode >= 300) {
                throw new IllegalStateException("Invalid response from pairing-ws. Code: " + statusCode);
            }
            // The body carries the pairing key and auth token, so it is not logged
            Log.i("CompanionSDK", "pair body received");

            // Gson fills CompanionPair's protected fields from JSON keys of the same names.
            return GsonInstrumentation.fromJson(g, respJSON, CompanionPair.class);
        }
        catch(PairNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }

    @Override
    public void setPairingWsUrl(String pairingWsUrl) {
        // Both methods read the URL when building a request, so a change applies to the next call.
        this.pairingWsUrl = pairingWsUrl;
    }

    @Override
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
