/*
 * Immutable request for updating a playback session. It carries the account, session id, action
 * and EPG time string. The bookmark and bitrate are not stored: they are read from the callback
 * each time they are asked for.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

public class UpdatePlaybackSessionParameter
{
    private final String tvAccount;
    private final String sessionId;
    private final PlaybackSessionCallback callback;
    private final PlaybackAction action;
    private final String epgCurrentTime;

    public UpdatePlaybackSessionParameter(String tvAccount, String sessionId, PlaybackSessionCallback callback, PlaybackAction action, String epgCurrentTime)
    {
        this.tvAccount = tvAccount;
        this.sessionId = sessionId;
        this.callback = callback;
        this.action = action;
        this.epgCurrentTime = epgCurrentTime;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Calls the callback on every invocation, so two calls can return different positions. With a
     * null callback this returns 0, which cannot be told apart from a real bookmark of 0.
     */
    public int getBookmark()
    {
        return (callback != null ? callback.onBookmarkRequested() : 0);
    }
    
    /**
     * Like getBookmark, this asks the callback each time and returns 0 when no callback was given.
     */
    public int getCurrentBitrate()
    {
        return (callback != null ? callback.onBitrateRequested() : 0);
    }
    
    public PlaybackAction getAction()
    {
        return action;
    }
    
    public String getTvAccount()
    {
        return tvAccount;
    }

    public String getEpgCurrentTime()
    {
        return epgCurrentTime;
    }
}
