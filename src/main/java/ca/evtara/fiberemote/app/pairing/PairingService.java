/*
 * Pairing operations shared by the app's screens. pair reports validation or failure to event
 * listeners. completePairing then records the STB. List listeners receive the account list after
 * each change to the paired STBs.
 */
package ca.evtara.fiberemote.app.pairing;

import ca.evtara.fiberemote.core.pairing.SimplePairingService;
import ca.evtara.fiberemote.mypairings.StbViewData;

import java.util.List;

public interface PairingService extends SimplePairingService {

    /**
     * Receives the outcome of pair and completePairing.
     */
    interface PairingEventListener {
        void onPairCodeValidated(String deviceName, String stbName, String code);
        void onSuccessPairing(String title, String message, boolean success);
        void onFailure(PairingFailViewData viewData);
    }

    /**
     * Receives the filtered account list and the reason it was sent.
     */
    interface PairingListEventListener {
        void onTVAccountListObtained(List<TvAccountViewData> tvAccounts, PairingListChangeReason reason);
    }

    void registerPairingEventListener(PairingEventListener pairingEventListener);
    void unregisterPairingEventListener(PairingEventListener pairingEventListener);

    void registerPairingListListener(PairingListEventListener pairingListEventListener);
    void unregisterPairingListListener(PairingListEventListener pairingListEventListener);

    void pair(String code);
    void completePairing(PairingViewData pairingData);

    void refreshPairedStbList(PairingListChangeReason reason);
    void unpairStb(StbViewData stbViewData);
    void renameStb(StbViewData stbViewData, String newName);
    List<SimplePairedStb> getSimplePairedStbList();
}
