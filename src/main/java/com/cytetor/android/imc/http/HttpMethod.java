package com.cytetor.android.imc.http;

/**
 * Request methods the player's local proxy understands; the name is the method token of the
 * request line.
 */
public enum HttpMethod {
    GET,
    HEAD,
    POST,
    PUT,
    DELETE
}
