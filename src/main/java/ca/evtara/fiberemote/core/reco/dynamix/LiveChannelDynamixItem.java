/*
 * Payload that names a live channel by its call sign.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

public interface LiveChannelDynamixItem extends DynamixItem
{
    String getCallSign();
}
