/*
 * A request that is started with a callback, can be cancelled and exposes its URL.
 */
package ca.evtara.fiberemote.core.http;

public interface HttpRequest
{
    void execute(HttpRequestCallback requestCallback);
    void cancel();
    String getUrl();
}
