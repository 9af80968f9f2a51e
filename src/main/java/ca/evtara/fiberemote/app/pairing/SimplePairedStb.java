/*
 * Minimal view of a paired STB: its usn and the id of the account it belongs to.
 */
package ca.evtara.fiberemote.app.pairing;

public interface SimplePairedStb {
    String getUsn();
    String getTvAccountId();
}
