/*
 * Cell contract for a live channel, adding a name, a displayed channel number and subscription
 * state.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface LiveChannelCell extends Cell
{
    String getName();
    String getDisplayNumber();
    boolean isSubscribed();
}
