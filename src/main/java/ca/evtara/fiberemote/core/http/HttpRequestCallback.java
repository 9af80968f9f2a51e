/*
 * Receives the outcome of HttpRequest.execute, either as a response or as an error.
 */
package ca.evtara.fiberemote.core.http;

public interface HttpRequestCallback
{
    void didReceiveResponse(HttpResponse httpResponse);

    void didReceiveError(HttpError error);
}
