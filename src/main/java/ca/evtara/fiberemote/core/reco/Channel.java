/*
 * Read-only view of a channel, exposing only its call sign.
 */
package ca.evtara.fiberemote.core.reco;

public interface Channel {

    String getCallSign();

}
