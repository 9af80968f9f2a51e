/*
 * Presents a GoHttp response, whose payload is an input stream, through the SCRATCH response
 * interface. The status code comes straight from the response. Headers are flattened to one string
 * per key on first access and then cached. The body can be read as text or as a JSON tree, and the
 * response source is inferred from an OkHttp header.
 */
package ca.evtara.fiberemote.app.http.go;

import android.util.Log;

import ca.evtara.fiberemote.core.StringUtils;

import com.crashlytics.android.Crashlytics;
import com.dralanor.gohttp.GoResponse;
import com.dralanor.org.apache.commons.io.IOUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoHttpHttpResponse implements SCRATCHHttpResponse {
    private static final String TAG = GoHttpHttpResponse.class.getSimpleName();
    private final GoResponse<InputStream> goResponse;
    private Map<String, String> convertedHeaders;
    private Reader reader;

    public GoHttpHttpResponse(GoResponse<InputStream> goResponse) {
        Validate.notNull(goResponse);

        this.goResponse = goResponse;
        // The reader wraps the payload stream once, at construction, and is what getJsonBody
        // parses.
        this.reader = new InputStreamReader(this.goResponse.get());
    }

    @Override
    public int getStatusCode() {
        return goResponse.getStatusCode();
    }

    @Override
    public Map<String, String> getHeaders() {
        if (convertedHeaders == null) {
            convertedHeaders = convertHeaders(goResponse.getHeaderFields());
        }

        return convertedHeaders;
    }

    private Map<String, String> convertHeaders(Map<String, List<String>> headerFields) {
        Map<String, String> convertedHeaders = new HashMap<>();

        for (Map.Entry<String, List<String>> mapEntry : headerFields.entrySet()) {
            String key = mapEntry.getKey();
            List<String> values = mapEntry.getValue();

            int idx = 0;
            for (String value:values) {
                String outputHeaderKey = key;
                // Repeated headers keep their first value under the bare name and the rest under
                // indexed names. For example, Set-Cookie with values a, b, c gives Set-Cookie=a,
                // Set-Cookie[1]=b, Set-Cookie[2]=c. A key with an empty value list produces no
                // entry.
                if (idx > 0) {
                    // consumers of this container will expect headers with multiple elements to be named "my-header[1]" ...
                    outputHeaderKey = outputHeaderKey + "["+idx+"]";
                }

                convertedHeaders.put(outputHeaderKey, value);
                idx++;
            }
        }

        return convertedHeaders;
    }

    @Override
    public String getBody() {
        String body;
        try {
            // Decodes the payload as UTF-8; an IOException is logged to Crashlytics at debug level
            // and yields an empty string instead of propagating.
            body = IOUtils.toString(goResponse.get(), "UTF-8");
        } catch (IOException e) {
            Crashlytics.log(Log.DEBUG, TAG, "Error while getting response body. Message: " + e.getLocalizedMessage());
            body = "";
        }
        return body;
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        return MinimalJsonRootNode.obtain(reader);
    }

    @Override
    public SCRATCHHttpResponse.ResponseSource getSource() {
        String responseSourceHeaderValue = StringUtils.defaultString(getHeaders().get("OkHttp-Response-Source"));
        // CONDITIONAL_CACHE also contains CACHE, so the first test catches it. A value such as
        // "NETWORK 200" gives NETWORK, and anything else gives UNKNOWN.
        if (responseSourceHeaderValue.contains("CACHE") || responseSourceHeaderValue.contains("CONDITIONAL_CACHE")){
            return SCRATCHHttpResponse.ResponseSource.CACHE;
        } else if (responseSourceHeaderValue.contains("NETWORK")){
            return SCRATCHHttpResponse.ResponseSource.NETWORK;
        }
        return SCRATCHHttpResponse.ResponseSource.UNKNOWN;
    }
}
