/*
 * Lists the HTTP status codes this package names. Each carries its full status line text, such as
 * "404 Not Found", in the public statusText field, which the constructor sets.
 */
package com.cytetor;

public enum HttpStatus{

    /**
     *
     * HTTP 2xx
     *
     */

    HTTP200("200 OK"),

    HTTP206("206 Partial Content"),

    /**
     *
     *  HTTP 3xx
     *
     */

    HTTP302("302 Found"),

    /**
     *
     * HTTP 4xx
     *
     */

    HTTP400("400 Bad Request"),

    HTTP401("401 Unauthorized"),

    HTTP403("403 Forbidden"),

    HTTP404("404 Not Found"),

    HTTP405("405 Method Not Allowed"),

    /**
     *
     * HTTP 5xx
     */

    HTTP500("500 Internal Server Error"),

    HTTP501("501 Not Implemented"),

    HTTP503("503 Service unavailable");

    HttpStatus(String statusText){
        this.statusText = statusText;
    }

    public String statusText;
}
