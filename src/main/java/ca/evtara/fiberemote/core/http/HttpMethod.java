/*
 * The four request verbs, one for each creation method of HttpRequestFactory.
 */
package ca.evtara.fiberemote.core.http;

public enum HttpMethod
{
    GET, POST, DELETE, PUT
}
