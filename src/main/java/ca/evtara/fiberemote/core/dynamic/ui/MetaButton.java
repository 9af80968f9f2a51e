/*
 * Describes an executable, enableable button whose label, visual style and image are observable
 * values, so a renderer can react when any of them changes.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import ca.evtara.fiberemote.core.Executable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaButton extends Executable, MetaControl
{

    SCRATCHObservable<String> text();

    SCRATCHObservable<ButtonStyle> style();

    SCRATCHObservable<Image> image();

    enum ButtonStyle
    {
        NORMAL,
        CANCEL,
        DEFAULT,
        DESTRUCTIVE
    }

    /**
     * Image choices for the button, with NONE as an explicit constant next to the named icons.
     */
    enum Image
    {
        NONE,
        HOME_WATCH_LIVE_TV,
        HOME_TV_GUIDE,
        HOME_ON_DEMAND,
        HOME_KIDS_ON_DEMAND,
        HOME_SEARCH,
        EPG_ON_NOW,
        TOAST_CLOSE,
        WATCH_ON_INFORMATION,
        WATCH_ON_GUIDE,
        WATCH_ON_TOGGLE_CARD_SECTIONS,
        PLAYBACK_NEXT_EPISODE_PLAY,
        PLAYBACK_NEXT_EPISODE_STOP,
        PLAYBACK_STILL_WATCHING_CONTINUE,
    }
}
