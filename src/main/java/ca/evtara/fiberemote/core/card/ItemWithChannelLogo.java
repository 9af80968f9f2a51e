/*
 * Item able to supply an observable channel logo sized to a requested width and height.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.artwork.LogoInfo;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface ItemWithChannelLogo {
    SCRATCHObservable<LogoInfo> channelLogoInfo(int width, int height);
}
