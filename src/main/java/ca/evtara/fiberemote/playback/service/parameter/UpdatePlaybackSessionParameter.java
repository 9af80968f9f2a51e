/*
 * Carries the arguments for updating a playback session. Bookmark and bitrate are not stored; each
 * getter call fetches them from the callback, so they reflect the session at that moment.
 */
package ca.evtara.fiberemote.playback.service.parameter;

public class UpdatePlaybackSessionParameter
{
    private final String tvAccount;
    private final String sessionId;
    private final PlaybackSessionCallback callback;
    private final PlaybackAction action;

    public UpdatePlaybackSessionParameter(String tvAccount,String sessionId, PlaybackSessionCallback callback, PlaybackAction action)
    {
        this.tvAccount = tvAccount;
        this.sessionId = sessionId;
        this.callback = callback;
        this.action = action;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public int getBookmark()
    {
        // With no callback the bookmark reads as 0 instead of failing; getCurrentBitrate follows
        // the same rule.
        return callback != null ? callback.onBookmarkRequested() : 0;
    }

    public int getCurrentBitrate()
    {
        return callback != null ? callback.onBitrateRequested() : 0;
    }

    public PlaybackAction getAction()
    {
        return action;
    }

    public String getTvAccount()
    {
        return tvAccount;
    }
}
