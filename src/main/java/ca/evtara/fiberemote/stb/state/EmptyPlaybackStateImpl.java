/*
 * Describes what the box shows when there is no program to follow, and serves as its own
 * EmptyPlaybackInfo. The private Info enum picks the title and message from the channel type and
 * number and formats them with that number. In the error state there is instead a fixed error
 * title and no message. The play type is NONE, the program title is empty, isPlayable returns true
 * and there is no route.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;

public class EmptyPlaybackStateImpl extends PartialPlaybackState implements EmptyPlaybackInfo
{

    private final ChannelType currentChannelType;
    private final Integer currentChannelNumber;
    private boolean currentStateIsInError;

    public EmptyPlaybackStateImpl(ChannelType currentChannelType, Integer currentChannelNumber, boolean currentStateIsInError)
    {
        this.currentChannelType = currentChannelType;
        this.currentChannelNumber = currentChannelNumber;
        // A null channel number forces the error state, so the non-error paths below always have a
        // number to unbox into Info's int parameters.
        this.currentStateIsInError = currentStateIsInError || currentChannelNumber == null;
    }

    @Override
    public PlayableType getPlayableType()
    {
        return PlayableType.NONE;
    }

    @Override
    public String getProgramTitle()
    {
        return "";
    }

    @Override
    public EmptyPlaybackInfo emptyPlaybackInfo()
    {
        return this;
    }

    @Override
    public boolean isFromStb()
    {
        return true;
    }

    @Override
    public String getTargetRoute()
    {
        return null;
    }

    @Override
    public String toString()
    {
        return "EmptyPlaybackStateImpl{" +
                "currentChannelNumber=" + currentChannelNumber + "" +
                "currentChannelType=" + currentChannelType + "" +
                "currentStateIsInError=" + currentStateIsInError +
                '}';
    }

    @Override
    public String getMessage()
    {
        // Null in the error state; otherwise the Info message, which is itself null for
        // FROM_UNKNOWN.
        return currentStateIsInError ? null : Info.valueOf(currentChannelType, currentChannelNumber).getMessage(currentChannelNumber);
    }

    @Override
    public boolean isPlayable()
    {
        return true;
    }

    @Override
    public String getTitle()
    {
        return currentStateIsInError ? CoreLocalizedStrings.get(CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_ERROR_TITLE) : Info.valueOf(currentChannelType, currentChannelNumber).getTitle(currentChannelNumber);
    }

    private enum Info
    {
        FROM_VOD(ChannelType.VOD, CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_PLAYING_VOD_TITLE, CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_PLAYING_VOD_MESSAGE),
        FROM_PVR(ChannelType.PVR, CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_PLAYING_PVR_TITLE, CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_PLAYING_PVR_MESSAGE),
        FROM_LIVE(ChannelType.LIVE, CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_PLAYING_LIVE_TITLE, CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_PLAYING_LIVE_MESSAGE),
        FROM_UNKNOWN(ChannelType.NONE, CoreLocalizedStrings.WATCH_ON_TV_EMPTY_STATE_PLAYING_NOTHING_TITLE, null),;

        private final ChannelType channelType;
        private final CoreLocalizedStrings title;
        private final CoreLocalizedStrings message;

        Info(ChannelType channelType, CoreLocalizedStrings title, CoreLocalizedStrings message)
        {
            this.channelType = channelType;
            this.title = title;
            this.message = message;
        }

        /**
         * Picks the entry whose channel type matches; NONE maps to FROM_UNKNOWN, and so does a
         * type with no entry.
         */
        public static Info valueOf(ChannelType channelType, Integer currentChannelNumber)
        {
            Info infoForTypeAndChannelNumber = FROM_UNKNOWN;
            for (Info info : Info.values())
            {
                if (info.channelType == channelType)
                {
                    infoForTypeAndChannelNumber = info;
                }
            }
            // An unknown result becomes FROM_VOD when a real channel number is present: type NONE
            // with number 5 gives FROM_VOD, while -1 or null stays FROM_UNKNOWN.
            if ((infoForTypeAndChannelNumber == FROM_UNKNOWN) && (currentChannelNumber != null && currentChannelNumber != -1))
            {
                infoForTypeAndChannelNumber = FROM_VOD;
            }
            return infoForTypeAndChannelNumber;
        }

        public String getMessage(int currentChannelNumber)
        {
            // FROM_UNKNOWN has no message key, so it returns null rather than formatting.
            return message != null ? message.getFormatted(currentChannelNumber) : null;
        }

        public String getTitle(int currentChannelNumber)
        {
            // The channel number is the format argument for the localized title.
            return title.getFormatted(currentChannelNumber);
        }
    }
}
