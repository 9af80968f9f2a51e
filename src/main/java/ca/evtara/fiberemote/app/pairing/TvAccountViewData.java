/*
 * An account as listed for pairing: its address, id and STB list, which FakePairingService changes
 * directly through the returned list.
 */
package ca.evtara.fiberemote.app.pairing;

import ca.evtara.fiberemote.mypairings.StbViewData;

import java.util.List;

public interface TvAccountViewData {

    String getAddress();
    String getTvAccountId();
    List<StbViewData> getAssociatedPairedStbList();
}
