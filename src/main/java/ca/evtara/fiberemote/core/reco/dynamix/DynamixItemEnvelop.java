/*
 * Pairs a payload with the type tag that tells which payload interface it implements.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

public interface DynamixItemEnvelop
{
    DynamixItemType getType();

    DynamixItem getItem();
}
