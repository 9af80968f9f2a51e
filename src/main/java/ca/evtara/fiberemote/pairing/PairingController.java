/*
 * Runs the controller side of pairing this device with a set-top box. It forwards codes to
 * PairingService, receives that service's pairing events as its listener, and reports results to
 * one PairingListener on the UI thread. When a box pairs and its TV account is already in the
 * cached account list, it switches the active account and reports completion at once. Otherwise it
 * keeps the box id, the coupling flag and the friendly name as pending state under the lock, and
 * lets the next authentication-state event finish or fail the pairing. Reporting either result
 * clears that pending state.
 */
package ca.evtara.fiberemote.pairing;

import ca.evtara.fiberemote.app.pairing.PairingFailViewData;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.app.pairing.SimplePairedStb;
import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;

import com.evtara.cts.iptv.companion.sdk.stb.PairingFailureReason;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class PairingController extends BaseControllerImpl implements PairingService.PairingEventListener
{
    /**
     * Guards the pending-pairing fields so the pairing callbacks and the authentication-state
     * callback read, act on and clear them as one unit.
     */
    private final Object lock = new Object();
    private PairingListener pairingListener;
    private final PairingService pairingService;
    private final WatchableDeviceService watchableDeviceService;
    private final AuthenticationService authenticationService;
    private final NetworkStateService networkStateService;
    private TvAccount currentTvAccount;
    /**
     * A non-null value marks a pairing that succeeded but still waits for an authentication event;
     * the authentication callback acts only while it is set.
     */
    private String successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing = null;
    /**
     * Compared with each paired box's usn and later passed to
     * setActiveWatchableDeviceForTvAccount, so it must be set before notifyPairingComplete runs.
     */
    private String successPairingStbDeviceIdToUseOnNextAuthenticationSuccessToCompleteThePairing = null;
    private boolean successPairingStbTightlyCouplingToUseOnNextAuthenticationSuccessToCompleteThePairing = false;
    /**
     * Replaced whole by the account-list subscription; until the first event it is empty, so every
     * account lookup returns null.
     */
    private List<MergedTvAccount> tvAccountList = new ArrayList<MergedTvAccount>();


    /**
     * Each method is called through ThreadUtil.runOnUiThread and only while the controller is
     * still attached at that moment.
     */
    public interface PairingListener
    {
        void onPairCodeValidated(PairingViewData pairingViewData);

        void onPairingCompleted(boolean isTightlyCoupled);

        void onPairingFail(PairingFailViewData reason);
    }

    /**
     * Only stores the services; nothing is subscribed or registered until attach.
     */
    public PairingController(PairingService pairingService,
                             WatchableDeviceService watchableDeviceService,
                             AuthenticationService authenticationService,
                             NetworkStateService networkStateService
    )
    {
        this.pairingService = pairingService;
        this.watchableDeviceService = watchableDeviceService;
        this.authenticationService = authenticationService;
        this.networkStateService = networkStateService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // With no pending pairing or no listener, every state is ignored. On success with a
        // pending pairing, the pairing completes only if the session shows it and the box's
        // account is known; if the session does not show it, this reports UNKNOWN failure. Any
        // non-success state reports UNKNOWN failure.
        subscriptionManager.add(authenticationService.currentAuthenticationState().subscribe(new SCRATCHObservable.Callback<AuthenticationService.AuthenticationState>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, final AuthenticationService.AuthenticationState authenticationState) {
                        if (authenticationState.isSuccess()) {
                            synchronized (lock) {
                                if (pairingListener != null &&
                                        successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing != null &&
                                        isPairingCompletedBasedOnSession(authenticationState.getSession(), authenticationState.getUpdateReason())) {
                                    // The stored device id is used here because this event carries
                                    // no box id of its own.
                                    final MergedTvAccount mergedTvAccount = getKnownTvAccountForStb(successPairingStbDeviceIdToUseOnNextAuthenticationSuccessToCompleteThePairing);
                                    // While the account is still unknown, the pairing stays pending
                                    // for the next authentication event.
                                    if (mergedTvAccount != null) {
                                        changeActiveTvAccount(mergedTvAccount);
                                        notifyPairingComplete(successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing, successPairingStbTightlyCouplingToUseOnNextAuthenticationSuccessToCompleteThePairing, mergedTvAccount.getMasterTvAccount());
                                    }
                                } else if (pairingListener != null && successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing != null) {
                                    // A successful authentication that shows no newly paired
                                    // account is still treated as a failed pairing.
                                    final PairingFailViewData pairingFailViewData = new PairingFailViewData(PairingFailureReason.UNKNOWN);
                                    notifyPairingFailed(pairingFailViewData);
                                }
                            }
                        } else {
                            synchronized (lock) {
                                //Pairing error
                                if (pairingListener != null &&
                                        successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing != null) {
                                    final PairingFailViewData pairingFailViewData = new PairingFailViewData(PairingFailureReason.UNKNOWN);
                                    notifyPairingFailed(pairingFailViewData);
                                }
                            }
                        }
                    }
                })
        );
        subscriptionManager.add(authenticationService.currentActiveTvAccountInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo eventData) {
                        // Kept so isPairingCompletedBasedOnSession and onSuccessPairing can tell a
                        // newly paired account from the one already active.
                        currentTvAccount = eventData.getActiveTvAccount().getMasterTvAccount();
                    }
                })
        );

        subscriptionManager.add(authenticationService.currentTvAccountListInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.TvAccountListInfo>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.TvAccountListInfo tvAccountListInfo) {
                        // Only the reference is swapped; findTvAccountForId searches a copy of
                        // whatever list is current.
                        tvAccountList = tvAccountListInfo.getTvAccountList();
                    }
                })
        );
        // From here until doDetach, pairing events reach onPairCodeValidated, onSuccessPairing and
        // onFailure.
        pairingService.registerPairingEventListener(this);
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
        pairingService.unregisterPairingEventListener(this);
    }

    /**
     * Not synchronized; PairingFragment sets it before attach and clears it after detach.
     */
    public void setPairingListener(PairingListener pairingListener)
    {
        this.pairingListener = pairingListener;
    }

    /**
     * Ignored while detached; the outcome comes back through the PairingEventListener methods, not
     * a return value.
     */
    public void pair(String pairCode)
    {
        if (isAttached())
        {
            pairingService.pair(pairCode);
        }
    }

    public void completePairing(PairingViewData viewData)
    {
        if (isAttached())
        {
            pairingService.completePairing(viewData);
        }
    }

    /**
     * Sends EXIT to the STB service of whatever device is currently active.
     */
    public void closePairingScreenOnTv()
    {
        if (isAttached())
        {
            watchableDeviceService.getActiveWatchableDevice().getStbService().sendStbCommand(StbService.STBCommand.EXIT);
        }
    }

    /**
     * Runs on the UI thread; if the controller has been detached by then, the event is dropped.
     */
    @Override
    public void onPairCodeValidated(final String deviceName, final String stbName, final String code)
    {
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isAttached())
                {
                    pairingListener.onPairCodeValidated(new PairingViewData(deviceName, stbName, code));
                }
            }
        });
    }

    /**
     * Example: the box's usn is in the paired list with account A, and A is in the cached list. If
     * the current account is B or null, it switches to A, then completes. If it is already A, it
     * completes without switching. With no match, only the name is stored and completion waits for
     * authentication.
     */
    @Override
    public void onSuccessPairing(final String friendlyName, final String stbDeviceId, final boolean isTightlyCoupled)
    {
        if (isAttached())
        {
            synchronized (lock) {
                MergedTvAccount tvAccountForStb;
                successPairingStbDeviceIdToUseOnNextAuthenticationSuccessToCompleteThePairing = stbDeviceId;
                successPairingStbTightlyCouplingToUseOnNextAuthenticationSuccessToCompleteThePairing = isTightlyCoupled;
                if ((tvAccountForStb = getKnownTvAccountForStb(stbDeviceId)) != null) {
                    if (currentTvAccount == null || !tvAccountForStb.getMasterTvAccount().getTvAccountId().equals(currentTvAccount.getTvAccountId())) {
                        changeActiveTvAccount(tvAccountForStb);
                    }
                    notifyPairingComplete(friendlyName, isTightlyCoupled, tvAccountForStb.getMasterTvAccount());
                } else {
                    successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing = friendlyName;
                }
            }
        }
    }

    /**
     * Clears pending state even when detached; only the UI callback inside notifyPairingFailed
     * checks isAttached.
     */
    @Override
    public void onFailure(final PairingFailViewData reason)
    {
        synchronized (lock) {
            notifyPairingFailed(reason);
        }
    }

    /**
     * If a usn matches but its account is not in the cached list, the scan goes on to later
     * entries; returns null when none resolves.
     */
    private MergedTvAccount getKnownTvAccountForStb(String stbDeviceId)
    {
        //We need to find TV account for this stb device id
        List<SimplePairedStb> simplePairedStbList = pairingService.getSimplePairedStbList();
        for (SimplePairedStb simplePairedStb : simplePairedStbList)
        {
            if (simplePairedStb.getUsn().equals(stbDeviceId))
            {
                MergedTvAccount mergedTvAccount = findTvAccountForId(simplePairedStb.getTvAccountId());
                if (mergedTvAccount != null)
                {
                    return mergedTvAccount;
                }
            }
        }
        return null;
    }

    private MergedTvAccount findTvAccountForId(String accountId)
    {
        // Matches on the master account id and returns the first hit, or null for an unknown id or
        // an empty list.
        List<MergedTvAccount> tvAccountList = new ArrayList<MergedTvAccount>(this.tvAccountList);
        for (MergedTvAccount mergedTvAccount : tvAccountList)
        {
            if (mergedTvAccount.getMasterTvAccount().getTvAccountId().equals(accountId))
            {
                return mergedTvAccount;
            }
        }
        return null;
    }

    /**
     * Returns true for PAIRED_STB_AVAILABILITY_CHANGED whatever the session holds. Otherwise it
     * needs a PAIR account that is not the current one. Example: accounts [A(PAIR), B(PAIR)] with
     * current A skip A and return true on B; [A(PAIR)] with current A returns false, and so does a
     * null session.
     */
    private boolean isPairingCompletedBasedOnSession(AuthenticationSession session, AuthenticationUpdateReason updateReason)
    {
        if (updateReason.equals(AuthenticationUpdateReason.PAIRED_STB_AVAILABILITY_CHANGED))
        {
            return true;
        }

        // A paired account other than the current one means the pairing went through
        if (session != null)
        {
            for (TvAccount tvAccount : session.getTvAccounts())
            {
                if (tvAccount.getAuthenticationMethods().contains(AuthenticationMethod.PAIR))
                {
                    if (currentTvAccount != null && currentTvAccount.getTvAccountId().equals(tvAccount.getTvAccountId()))
                    {
                        continue;
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called with the lock held. It reads the box id from the field, not from a parameter, then
     * clears the pending state before posting. That way a later authentication event cannot
     * complete the same pairing twice.
     */
    private void notifyPairingComplete(final String friendlyName, final boolean isTightlyCoupled, final TvAccount tvAccount)
    {
        //We associate the paired active stb to the TV account
        watchableDeviceService.setActiveWatchableDeviceForTvAccount(successPairingStbDeviceIdToUseOnNextAuthenticationSuccessToCompleteThePairing, tvAccount);

        successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing = null;
        successPairingStbDeviceIdToUseOnNextAuthenticationSuccessToCompleteThePairing = null;
        successPairingStbTightlyCouplingToUseOnNextAuthenticationSuccessToCompleteThePairing = false;

        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isAttached())
                {
                    pairingListener.onPairingCompleted(isTightlyCoupled);
                }
            }
        });
    }


    private void notifyPairingFailed(final PairingFailViewData reason)
    {
        successPairingFriendlyNameToUseOnNextAuthenticationSuccessToCompleteThePairing = null;
        successPairingStbDeviceIdToUseOnNextAuthenticationSuccessToCompleteThePairing = null;
        successPairingStbTightlyCouplingToUseOnNextAuthenticationSuccessToCompleteThePairing = false;

        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isAttached())
                {
                    pairingListener.onPairingFail(reason);
                }
            }
        });
    }

    /**
     * A null account leaves the active account unchanged.
     */
    private void changeActiveTvAccount(MergedTvAccount mergedTvAccount)
    {
        if (mergedTvAccount != null)
        {
            authenticationService.setMergedTvAccount(mergedTvAccount);
        }
    }

    /**
     * True only when the current network is connected and its type is IN_HOME_WIFI or
     * OUT_OF_HOME_WIFI; it reads the network state anew for each check.
     */
    public boolean isWifiNetwork()
    {
        boolean isNetworkConnected = networkStateService.getCurrentNetworkState().isConnected();
        boolean isWifi = (networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.IN_HOME_WIFI ||
                networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.OUT_OF_HOME_WIFI);

        return isNetworkConnected && isWifi;
    }

}
