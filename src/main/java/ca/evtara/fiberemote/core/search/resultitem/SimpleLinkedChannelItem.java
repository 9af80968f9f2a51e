/*
 * Marker combining ItemWithChannelLogo with Serializable; it declares no members of its own.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.card.ItemWithChannelLogo;

import java.io.Serializable;

public interface SimpleLinkedChannelItem extends ItemWithChannelLogo, Serializable {
}
