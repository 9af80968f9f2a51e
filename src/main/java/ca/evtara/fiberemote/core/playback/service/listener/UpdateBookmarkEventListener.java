/*
 * Receives start, success and error notices for a bookmark update. No error detail is passed.
 */
package ca.evtara.fiberemote.core.playback.service.listener;

public interface UpdateBookmarkEventListener
{
    void onStart();

    void onSuccess();

    void onError();
}
