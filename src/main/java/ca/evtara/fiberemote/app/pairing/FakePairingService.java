/*
 * Simulates set-top-box pairing entirely in memory. A pair code leads to a fixed outcome, and a
 * completed pairing becomes a NativeStbViewData. That STB is kept in a flat list and also filed
 * under the TV account whose id matches. The constructor subscribes to the authentication
 * service's active account and account list. Each add, unpair, rename or account event ends in
 * refreshPairedStbList, which sends every list listener the active account's entry.
 * completePairing reads activeTvAccount's id, so an active-account event must arrive before it is
 * called.
 */
package ca.evtara.fiberemote.app.pairing;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.pairing.PairingError;
import ca.evtara.fiberemote.core.pairing.SimplePairingEventListener;
import ca.evtara.fiberemote.mypairings.NativeStbViewData;
import ca.evtara.fiberemote.mypairings.StbViewData;

import com.evtara.cts.iptv.companion.sdk.stb.PairingFailureReason;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FakePairingService implements PairingService {

    /**
     * Every paired STB, whatever its account; used to re-file STBs when the account list is
     * replaced and to build getSimplePairedStbList.
     */
    private List<StbViewData> pairedSTBs = new ArrayList<>();
    /**
     * Sets, so registering the same listener twice still yields one callback per event.
     */
    private Set<PairingEventListener> pairingEventListeners = new HashSet<>();
    private Set<PairingListEventListener> pairingsListListeners = new HashSet<>();
    /**
     * Each entry owns its own list of STBs; the list is rebuilt on non-empty account-list events
     * and may hold a placeholder account with id "-1".
     */
    private List<TvAccountViewData> tvAccounts = new ArrayList<>();
    /**
     * Master account of the active merged account; null until the first active-account event.
     */
    private TvAccount activeTvAccount = null;

    /**
     * One-shot listener set by pair(code, listener) and cleared after the first outcome, so a
     * later pair(code) does not reach it.
     */
    private SimplePairingEventListener simplePairingEventListener;

    @Override
    public void registerPairingEventListener(PairingEventListener listener) {
        pairingEventListeners.add(listener);
    }

    @Override
    public void unregisterPairingEventListener(PairingEventListener listener) {
        // remove returns false for a listener that was never registered, and that false is what
        // Validate.isTrue receives.
        Validate.isTrue(pairingEventListeners.remove(listener), "Trying to unregister an event listener but was not previously registered.");
    }

    @Override
    public void registerPairingListListener(PairingListEventListener pairingListListener) {
        pairingsListListeners.add(pairingListListener);
        // The new listener gets the current list at once, but so does every other registered list
        // listener, since notification loops over all of them.
        notifyTvAccountListObtained(PairingListChangeReason.REFRESHED);
    }

    @Override
    public void unregisterPairingListListener(PairingListEventListener pairingListListener) {
        Validate.isTrue(pairingsListListeners.remove(pairingListListener), "Trying to unregister an event listener but was not previously registered.");
    }

    @Override
    public void pair(String code) {
        // "0000" validates, "9999" fails with an unknown error, any other code is not found
        switch (code) {
            case "0000":
                for (PairingEventListener listener : pairingEventListeners) {
                    // Device and STB names are fixed strings; only the code is echoed back.
                    listener.onPairCodeValidated("Device", "Stb", code);
                }
                if (simplePairingEventListener != null) {
                    simplePairingEventListener.onSuccess();
                    simplePairingEventListener = null;
                }
                break;
            case "9999":
                for (PairingEventListener pairingEventListener : pairingEventListeners) {
                    pairingEventListener.onFailure(new PairingFailViewData(PairingFailureReason.UNKNOWN));
                }
                if (simplePairingEventListener != null) {
                    simplePairingEventListener.onFailure(new PairingError(PairingFailureReason.UNKNOWN.code));
                    simplePairingEventListener = null;
                }
                break;
            default:
                for (PairingEventListener pairingEventListener : pairingEventListeners) {
                    pairingEventListener.onFailure(new PairingFailViewData(PairingFailureReason.CODE_NOT_FOUND));
                }
                if (simplePairingEventListener != null) {
                    simplePairingEventListener.onFailure(new PairingError(PairingFailureReason.CODE_NOT_FOUND.code));
                    simplePairingEventListener = null;
                }
                break;
        }
    }

    public FakePairingService(AuthenticationService authenticationService) {


        authenticationService.currentActiveTvAccountInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo) {
                // Only the master account is kept; list filtering compares its id with each
                // account's id.
                activeTvAccount = activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount();
                refreshPairedStbList(PairingListChangeReason.REFRESHED);
            }
        });

        authenticationService.currentTvAccountListInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.TvAccountListInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken,
                    AuthenticationService.TvAccountListInfo tvAccountListInfo) {
                List<TvAccount> tvAccountList = new ArrayList<>();
                for (MergedTvAccount mergedTVAccount : tvAccountListInfo.getTvAccountList()) {
                    tvAccountList.add(mergedTVAccount.getMasterTvAccount());
                }
                // tvAccountList is never null here, so only the size matters: an event with zero
                // accounts leaves the previous accounts and their STBs untouched.
                if (tvAccountList != null && tvAccountList.size() > 0) {
                    // Clearing drops any "-1" placeholder and every per-account STB list. The loop
                    // below re-files each STB from pairedSTBs, and an STB matching no new account
                    // is filed nowhere, since no placeholder is added here.
                    tvAccounts.clear();
                    for (TvAccount tvAccount : tvAccountList) {
                        tvAccounts.add(new CompanionTvAccountViewData(tvAccount));
                    }
                    for (StbViewData pairedStb : pairedSTBs) {
                        addToGoodTVAccount(pairedStb, tvAccounts);
                    }
                    refreshPairedStbList(PairingListChangeReason.REFRESHED);
                }

            }
        });

    }

    @Override
    public void completePairing(PairingViewData pairingViewData) {

        NativeStbViewData pairedSTB = new NativeStbViewData();
        pairedSTB.name = pairingViewData.getStbName();
        // The first STB for the active account becomes PVR and later ones Remote: with an empty
        // list the type is PVR, and with one STB already paired it is Remote.
        if (getActiveTvAccountPairedStbList().size() == 0) {
            pairedSTB.type = StbViewData.StbType.PVR;
        } else {
            pairedSTB.type = StbViewData.StbType.Remote;
        }
        // Every STB gets the same usn, which onSuccessPairing passes as its message.
        pairedSTB.usn = "UniqueID";
        pairedSTB.accountId = activeTvAccount.getTvAccountId();
        // The STB is stored and the list refreshed before the name check, so a name of "error"
        // still leaves the STB paired and then reports failure.
        addSuccessFullPairing(pairedSTB);
        refreshPairedStbList(PairingListChangeReason.STB_ADDED);

        if (pairingEventListeners != null) {
            // A device or STB name exactly equal to "error" yields an UNKNOWN failure instead of
            // success.
            if (pairingViewData.getDeviceName().equals("error")
                    || pairingViewData.getStbName().equals("error")) {
                for (PairingEventListener pairingEventListener : pairingEventListeners) {
                    pairingEventListener.onFailure(new PairingFailViewData(PairingFailureReason.UNKNOWN));
                }
            } else {

                for (PairingEventListener listener : pairingEventListeners) {
                    listener.onSuccessPairing("Success", pairedSTB.usn, true);
                }
            }
        }
    }

    public void addSuccessFullPairing(StbViewData stbViewData) {
        pairedSTBs.add(stbViewData);

        // The placeholder is only added while no accounts are known, i.e. before the first
        // non-empty account-list event.
        if (tvAccounts == null || tvAccounts.size() == 0) {


            // Placeholder account "-1" collects STBs that match no known TV account
            tvAccounts.add(new TvAccountViewData() {

                // Each placeholder instance holds its own list, which callers fill through
                // getAssociatedPairedStbList.
                public List<StbViewData> pairedStbs = new ArrayList<>();

                @Override
                public String getAddress() {
                    return "Unknown Service Address";
                }

                @Override
                public String getTvAccountId() {
                    return "-1";
                }

                @Override
                public List<StbViewData> getAssociatedPairedStbList() {
                    return pairedStbs;
                }
            });
        }
        addToGoodTVAccount(stbViewData, tvAccounts);
    }

    /**
     * Files the STB under the first account whose id matches case-insensitively, for example STB
     * account "ABC" under account "abc". Otherwise it goes under the first "-1" account; with
     * neither, it stays only in pairedSTBs.
     */
    private void addToGoodTVAccount(StbViewData pairedStbViewData, List<TvAccountViewData> tvAccountViewDatas) {
        boolean added = false;
        for (TvAccountViewData tvAccountViewData : tvAccountViewDatas) {
            if (pairedStbViewData.getTvAccountId().equalsIgnoreCase(tvAccountViewData.getTvAccountId())) {
                tvAccountViewData.getAssociatedPairedStbList().add(pairedStbViewData);
                added = true;
                break;
            }
        }

        if (!added) {
            for (TvAccountViewData tvAccountViewData : tvAccountViewDatas) {
                if ("-1".equalsIgnoreCase(tvAccountViewData.getTvAccountId())) {
                    tvAccountViewData.getAssociatedPairedStbList().add(pairedStbViewData);
                    break;
                }
            }
        }
    }

    /**
     * Keeps accounts that have STBs and whose id equals the active id case-sensitively, unlike the
     * filing match; the result is empty when the active account has no STBs.
     */
    private List<TvAccountViewData> getTvAccountsWithPairedSTBs() {
        List<TvAccountViewData> tvAccountWithPairedSTBs = new ArrayList<>();
        for (TvAccountViewData tvAccount : tvAccounts) {
            if (tvAccount.getAssociatedPairedStbList().size() > 0 && tvAccount.getTvAccountId().equals(activeTvAccount.getTvAccountId())) {
                tvAccountWithPairedSTBs.add(tvAccount);
            }
        }
        return tvAccountWithPairedSTBs;
    }

    @Override
    public void refreshPairedStbList(PairingListChangeReason reason) {
        notifyTvAccountListObtained(reason);
    }

    private void notifyTvAccountListObtained(PairingListChangeReason reason) {
        for (PairingListEventListener pairingsListListener : pairingsListListeners) {
            // A fresh list is built for each listener, so listeners do not share the same list
            // object.
            pairingsListListener.onTVAccountListObtained(getTvAccountsWithPairedSTBs(), reason);
        }
    }

    @Override
    public void unpairStb(StbViewData StbToDelete) {
        // The STB must leave both the flat list and its account's list, or it would reappear on
        // the next account-list rebuild.
        pairedSTBs.remove(StbToDelete);
        deleteFromTvAccount(StbToDelete);
        refreshPairedStbList(PairingListChangeReason.STB_DELETED);
    }

    private void deleteFromTvAccount(StbViewData stbToDelete) {
        for (TvAccountViewData tvAccount : tvAccounts) {
            if (tvAccount.getAssociatedPairedStbList().size() > 0) {
                // Stops at the first account that held the STB.
                if (tvAccount.getAssociatedPairedStbList().remove(stbToDelete)) {
                    break;
                }
            }
        }
    }

    @Override
    public void renameStb(StbViewData stbToRename, String newName) {
        // Only NativeStbViewData can be renamed; any other type throws ClassCastException. The
        // object is mutated in place, so both lists see the new name without re-filing.
        NativeStbViewData viewData = (NativeStbViewData)stbToRename;
        viewData.name = newName;
        refreshPairedStbList(PairingListChangeReason.STB_RENAMED);
    }

    @Override
    public List<SimplePairedStb> getSimplePairedStbList() {
        List<SimplePairedStb> simplePairedStbList = new ArrayList<>();
        for (StbViewData pairedStb : pairedSTBs) {
            SimplePairedStb simplePairedStb = new SimplePairedStbImpl(pairedStb.getUsn(), pairedStb.getTvAccountId(), pairedStb.getName());
            simplePairedStbList.add(simplePairedStb);
        }
        return simplePairedStbList;
    }

    /**
     * Returns the matching account's own list, not a copy, so adding to it changes that account;
     * otherwise it returns a new empty list.
     */
    public List<StbViewData> getActiveTvAccountPairedStbList() {
        List<StbViewData> activeTvAccountPairedStbList = new ArrayList<>();
        for (TvAccountViewData tvAccount : tvAccounts) {
            if (tvAccount.getAssociatedPairedStbList().size() > 0 && tvAccount.getTvAccountId().equals(activeTvAccount.getTvAccountId())) {
                activeTvAccountPairedStbList = tvAccount.getAssociatedPairedStbList();
                break;
            }
        }
        return activeTvAccountPairedStbList;
    }

    @Override
    public void pair(String code, SimplePairingEventListener listener) {
        // Stored before pair runs so the switch can report the outcome to it.
        simplePairingEventListener = listener;
        pair(code);
    }
}
