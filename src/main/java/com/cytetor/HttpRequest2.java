/*
 * Holds an HTTP method, URL and request body as one value; only url and body are package-visible.
 */
package com.cytetor;

import com.cytetor.android.imc.http.HttpMethod;

public final class HttpRequest2 {
    private HttpMethod method;
    String url;
    String body;

    public HttpRequest2(HttpMethod method, String url, String body){
        this.method = method;
        this.url = url;
        this.body = body;
    }
}
