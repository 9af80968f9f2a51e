/*
 * Marker type for channel decorators; its only demand is that they be Serializable.
 */
package ca.evtara.fiberemote.core.epg.decorator;

import java.io.Serializable;

public interface EpgControllerChannelDecorator extends Serializable
{
}
