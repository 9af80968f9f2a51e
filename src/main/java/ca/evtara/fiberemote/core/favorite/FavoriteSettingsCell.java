/*
 * Describes one row in favorite settings: an observable favorite flag, the channel's call sign and
 * display number, a logo for the size limits given, and Executable behavior.
 */
package ca.evtara.fiberemote.core.favorite;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.LogoInfo;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface FavoriteSettingsCell extends Executable
{
    SCRATCHObservable<Boolean> isFavorite();

    String getCallSign();

    String getChannelDisplayNumber();

    LogoInfo getLogoInfo(int preferredMaxWidth, int preferredMaxHeight);
}
