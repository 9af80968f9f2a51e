/*
 * Connects the companion SDK's STB manager to the app's pairing screens: it drives the pairing
 * handshake and rebuilds a grouped view of paired STBs whenever the active account, the account
 * list or the SDK's paired set changes. A pairing goes through pair, then the SDK's
 * nameStbAndDevice callback, which stores a PairingResult, then completePairing, or an automatic
 * completion when a one-shot SimplePairingEventListener is set. It ends in success or failure
 * callbacks sent to listeners. refreshPairedStbList is the only place that rebuilds
 * tvAccountViewDataList from activeTvAccount, tvAccounts and the SDK's paired STBs, and each
 * rebuild is pushed to the list listeners.
 */
package ca.evtara.fiberemote.app.pairing;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventParamName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.pairing.PairingError;
import ca.evtara.fiberemote.core.pairing.SimplePairingEventListener;
import ca.evtara.fiberemote.mypairings.StbViewData;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.PairingFailureReason;
import com.evtara.cts.iptv.companion.sdk.stb.STBManager;
import com.evtara.cts.iptv.companion.sdk.stb.listener.PairStbCallback;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairRequest;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingResult;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObserver;
import com.dralanor.coffeeshop.crema.util.StringUtil;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompanionPairingService implements PairingService, PropertyObserver
{
   /**
    * These are HashSets, so a listener registered twice keeps one entry and is called once per
    * event; the order of the calls is unspecified.
    */
   private Set<PairingEventListener> pairingEventListeners = new HashSet<PairingService.PairingEventListener>();
   private Set<PairingService.PairingListEventListener> pairingsListListeners = new HashSet<PairingService.PairingListEventListener>();

   private final STBManager companionSdkStbManager;
   private PairRequest pairRequest;
   /**
    * Set by nameStbAndDevice and read by completePairing; it stays set after a pairing ends.
    */
   private PairingResult paringResult;
   /**
    * One-shot listener from pair(code, listener). It is cleared after its success or failure call,
    * and while it is set the code-validated step completes the pairing by itself.
    */
   private SimplePairingEventListener simplePairingEventListener;
   private final AuthenticationService authenticationService;
   /**
    * The last list built by refreshPairedStbList. It is null until the first refresh, which lets
    * registerPairingListListener skip the replay.
    */
   private List<TvAccountViewData> tvAccountViewDataList;
   /**
    * Master accounts taken from the authentication callbacks. Both this and tvAccounts must be set
    * before any account group can be built.
    */
   private TvAccount activeTvAccount;
   private List<TvAccount> tvAccounts;

   public CompanionPairingService(STBManager companionSdkStbManager, AuthenticationService authenticationService)
   {
      this.companionSdkStbManager = companionSdkStbManager;
      this.authenticationService = authenticationService;
      // Subscriptions start during construction, so both final fields must already be assigned
      // when this runs.
      initialize();
   }

   protected void initialize()
   {
      // Each active-account event keeps only the master account and rebuilds the list, because
      // grouping matches STBs against that account's id.
      authenticationService.currentActiveTvAccountInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
      {
         @Override
         public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo eventData)
         {
            activeTvAccount = eventData.getActiveTvAccount().getMasterTvAccount();
            refreshPairedStbList(PairingListChangeReason.REFRESHED);
         }
      });

      authenticationService.currentTvAccountListInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.TvAccountListInfo>()
      {
         @Override
         public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.TvAccountListInfo tvAccountListInfo)
         {
            // The list is replaced, not appended to, so accounts dropped from the authentication
            // list disappear on the next refresh.
            tvAccounts = new ArrayList<TvAccount>();
            for (MergedTvAccount mergedTvAccount : tvAccountListInfo.getTvAccountList())
            {
               tvAccounts.add(mergedTvAccount.getMasterTvAccount());
            }
            refreshPairedStbList(PairingListChangeReason.REFRESHED);
         }
      });
      // Both SDK properties are observed, but propertyChanged acts only on PairedSTBs.
      companionSdkStbManager.observeProperty(this, "DetectedSTBs");
      companionSdkStbManager.observeProperty(this, "PairedSTBs");
   }

   @Override
   public void registerPairingEventListener(PairingEventListener listener)
   {
      pairingEventListeners.add(listener);
   }

   @Override
   public void unregisterPairingEventListener(PairingEventListener listener)
   {
      // Unregistering a listener that was never registered fails this validation instead of being
      // ignored.
      Validate.isTrue(pairingEventListeners.remove(listener), "Trying to unregister an event listener but was not previously registered.");
   }

   @Override
   public void registerPairingListListener(PairingListEventListener pairingListListener)
   {
      pairingsListListeners.add(pairingListListener);
      // Replays the last built list so a late subscriber does not wait for the next change. The
      // replay goes to every registered listener, not only the new one, and is skipped before the
      // first refresh.
      if (tvAccountViewDataList != null)
      {
         notifyTvAccountListObtained(PairingListChangeReason.REFRESHED, tvAccountViewDataList);
      }
   }

   @Override
   public void unregisterPairingListListener(PairingListEventListener pairingListListener)
   {
      Validate.isTrue(pairingsListListeners.remove(pairingListListener), "Trying to unregister an event listener but was not previously registered.");
   }

   @Override
   public void pair(final String code)
   {
      // The SDK reports the pairing in steps: nameStbAndDevice once the code is accepted, then
      // success or failure.
      pairRequest = companionSdkStbManager.pairSTB(code, new PairStbCallback()
      {
         @Override
         public void nameStbAndDevice(PairingResult pairingResult)
         {
            // Kept for completePairing, which needs it to set the names and finish the request.
            paringResult = pairingResult;

            notifyPairCodeValidatedListeners(pairingResult.getDeviceName(), paringResult.getStbName(), code);
         }

         @Override
         public void success(PairedSTB pairedStb)
         {
            logPairingSuccess(pairedStb);

            // Only TIGHT coupling counts as tightly coupled; any other coupling value reports
            // false.
            boolean isTightlyCoupled = pairedStb.getCoupling() == PairedSTB.Coupling.TIGHT;
            // Listeners receive the STB's USN as the second argument.
            notifySuccessPairingListeners(pairedStb.getFriendlyName(), pairedStb.getUsn(), isTightlyCoupled);
         }

         @Override
         public void failure(PairingFailureReason reason)
         {
            notifyFailureListeners(reason);
         }
      });
   }

   private void logPairingSuccess(PairedSTB pairedStb)
   {
      Map<FonseAnalyticsEventParamName, String> eventParam = new HashMap<FonseAnalyticsEventParamName, String>();
      // The analytics event carries the SDK device id, not the USN used elsewhere to identify
      // STBs.
      eventParam.put(FonseAnalyticsEventParamName.STB_ID, pairedStb.getDeviceId());
      FonseAnalyticsLog.event(FonseAnalyticsEventName.ADD_STB_PAIRING, eventParam);
   }

   private void notifyPairCodeValidatedListeners(String deviceName, String stbName, String code)
   {
      for (PairingEventListener pairingEventListener : pairingEventListeners)
      {
         pairingEventListener.onPairCodeValidated(deviceName, stbName, code);
      }

      // In simple pairing mode nobody calls completePairing, so the request is finished here with
      // the names the SDK suggested.
      if (simplePairingEventListener != null)
      {
         paringResult.completePairRequest();
      }
   }

   private void notifySuccessPairingListeners(String friendlyname, String stbDeviceId, boolean isTightlyCoupled)
   {
      for (PairingEventListener pairingEventListener : pairingEventListeners)
      {
         pairingEventListener.onSuccessPairing(friendlyname, stbDeviceId, isTightlyCoupled);
      }

      // Called once, then cleared, so a later pair(code) made without a listener does not reach
      // it.
      if (simplePairingEventListener != null)
      {
         simplePairingEventListener.onSuccess();
         simplePairingEventListener = null;
      }

   }

   private void notifyFailureListeners(PairingFailureReason reason)
   {
      for (PairingEventListener pairingEventListener : pairingEventListeners)
      {
         // Each pairing listener gets its own PairingFailViewData built from the same reason,
         // while the simple listener gets only the reason code.
         pairingEventListener.onFailure(new PairingFailViewData(reason));
      }

      if (simplePairingEventListener != null)
      {
         simplePairingEventListener.onFailure(new PairingError(reason.code));
         simplePairingEventListener = null;
      }
   }

   @Override
   public void completePairing(PairingViewData pairingViewData)
   {
      // Precondition: nameStbAndDevice must have run at least once, since before that there is no
      // result to complete.
      if (paringResult == null)
      {
         throw new PairCodeNotValidatedException("The pair code must be validated before calling completePairing");
      }

      // A null or empty STB name keeps the SDK's suggested name. For example, with "Den"
      // suggested, "Kitchen" logs SET_STB_NAME and sets "Kitchen", "Den" is set again without an
      // event, and "" changes nothing.
      String stbName = pairingViewData.getStbName();
      if (!StringUtil.isNullOrEmpty(stbName))
      {
         if (!paringResult.getStbName().equals(stbName))
         {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.SET_STB_NAME);
         }
         paringResult.setStbName(stbName);
      }

      // The device name is applied as given, with no empty check, unlike the STB name.
      paringResult.setDeviceName(pairingViewData.getDeviceName());
      paringResult.completePairRequest();
   }

   @Override
   public void refreshPairedStbList(PairingListChangeReason reason)
   {
      // Each refresh rebuilds from scratch, taking fresh snapshots of the SDK's current paired
      // STBs.
      List<StbViewData> stbViewDataFromPairedSTBsList = getSTBViewDataFromPairedSTBsList(companionSdkStbManager.getPairedSTBs());

      // Each rebuild uses a new list object, so lists handed to listeners earlier are not touched
      // by later rebuilds.
      tvAccountViewDataList = new CopyOnWriteArrayList<TvAccountViewData>();
      // Only entries whose id equals the active account's id get a group. With no accounts or no
      // active account the result is empty. For example, tvAccounts [A, B] with A active yields
      // one group, for A.
      if(tvAccounts != null && tvAccounts.size() > 0 && activeTvAccount != null)
      {
         for (TvAccount tvAccount : tvAccounts)
         {
            if(tvAccount.getTvAccountId().equals(activeTvAccount.getTvAccountId()))
            {
               TvAccountViewData tvAccountViewData = new CompanionTvAccountViewData(tvAccount);
               tvAccountViewDataList.add(tvAccountViewData);
            }
         }
      }

      // Each STB is placed in at most one group. For example, with STBs on accounts "a" and "C"
      // and only group "A" present, the first joins A and the second is dropped.
      for (StbViewData pairedStbViewData : stbViewDataFromPairedSTBsList)
      {
         addToGoodTVAccount(pairedStbViewData, tvAccountViewDataList);
      }
      // Groups with no STBs are dropped before listeners are notified, so an active account with
      // nothing paired produces an empty list.
      removeEmptyTVAccounts(tvAccountViewDataList);
      notifyTvAccountListObtained(reason, tvAccountViewDataList);
   }

   private void notifyTvAccountListObtained(PairingListChangeReason reason, List<TvAccountViewData> tvAccountsViewData)
   {
      for (PairingService.PairingListEventListener pairingsListListener : pairingsListListeners)
      {
         pairingsListListener.onTVAccountListObtained(tvAccountsViewData, reason);
      }
   }

   /**
    * remove from the list all the TvAccounts that don't have any associated stb
    */
   private void removeEmptyTVAccounts(List<TvAccountViewData> tvAccountsViewData)
   {
      // Empty groups are gathered during the scan and removed with one removeAll afterwards.
      List<TvAccountViewData> toRemove = new ArrayList<TvAccountViewData>();
      for (TvAccountViewData tvAccountViewData : tvAccountsViewData)
      {
         if (tvAccountViewData.getAssociatedPairedStbList().size() == 0)
         {
            toRemove.add(tvAccountViewData);
         }
      }
      tvAccountsViewData.removeAll(toRemove);
   }

   private void addToGoodTVAccount(StbViewData pairedStbViewData, List<TvAccountViewData> tvAccountViewDatas)
   {
      boolean added = false;
      for (TvAccountViewData tvAccountViewData : tvAccountViewDatas)
      {
         // Matching ignores case, and the first matching group wins.
         if (tvAccountViewData.getTvAccountId().equalsIgnoreCase(pairedStbViewData.getTvAccountId()))
         {
            tvAccountViewData.getAssociatedPairedStbList().add(pairedStbViewData);
            added = true;
            break;
         }
      }
      // Only when no group matched does the STB go to a group with id "-1", if one exists;
      // otherwise it is left out.
      if (!added)
      {
         //Quick look if we have a def tv account and add it to it
         for (TvAccountViewData tvAccountViewData : tvAccountViewDatas)
         {
            if ("-1".equalsIgnoreCase(tvAccountViewData.getTvAccountId()))
            {
               tvAccountViewData.getAssociatedPairedStbList().add(pairedStbViewData);
               break;
            }
         }
      }
   }

   @Override
   public void unpairStb(StbViewData StbToDelete)
   {
      // The SDK needs its own PairedSTB, so the view data is first resolved to one by USN.
      companionSdkStbManager.deletePairedSTB(getPairedStbFromViewData(StbToDelete));
   }

   private PairedSTB getPairedStbFromViewData(StbViewData stbToDelete)
   {
      // Returns the first paired STB whose USN matches, ignoring case, or null when none does.
      PairedSTB stb = null;
      List<PairedSTB> pairedStbList = companionSdkStbManager.getPairedSTBs();
      for (PairedSTB pairedSTB : pairedStbList)
      {
         if (pairedSTB.getUsn().equalsIgnoreCase(stbToDelete.getUsn()))
         {
            stb = pairedSTB;
            break;
         }
      }
      return stb;
   }

   @Override
   public void renameStb(StbViewData StbToRename, String newName)
   {
      PairedSTB pairedStbFromViewData = getPairedStbFromViewData(StbToRename);
      // An unknown STB is not renamed, but the list is still refreshed with STB_RENAMED.
      if (pairedStbFromViewData != null)
      {
         pairedStbFromViewData.rename(newName);
      }
      refreshPairedStbList(PairingListChangeReason.STB_RENAMED);
   }

   @Override
   public List<SimplePairedStb> getSimplePairedStbList()
   {
      // Built straight from the SDK's paired STBs with no account filtering, so it can hold STBs
      // that the grouped list leaves out.
      List<SimplePairedStb> simplePairedStbList = new ArrayList<SimplePairedStb>();
      List<PairedSTB> pairedSTBList = companionSdkStbManager.getPairedSTBs();
      for (PairedSTB pairedSTB : pairedSTBList)
      {
         SimplePairedStb simplePairedStb = new SimplePairedStbImpl(pairedSTB.getUsn(), pairedSTB.getTvAccountId(), pairedSTB.getFriendlyName());
         simplePairedStbList.add(simplePairedStb);
      }
      return simplePairedStbList;
   }

   private List<StbViewData> getSTBViewDataFromPairedSTBsList(List<PairedSTB> pairedSTBs)
   {
      // Sized to the input, with one snapshot per paired STB in SDK order.
      List<StbViewData> stbs = new ArrayList<StbViewData>(pairedSTBs.size());
      for (PairedSTB stb : pairedSTBs)
      {
         stbs.add(new CompanionPairedStbViewData(stb));
      }
      return stbs;
   }

   @Override
   public void propertyChanged(Object target, String property, Object previous, Object current)
   {
      // Property names match ignoring case; other properties, DetectedSTBs included, are ignored.
      if ("PairedSTBs".equalsIgnoreCase(property))
      {
         List<PairedSTB> previousList = (List<PairedSTB>) previous;
         List<PairedSTB> currentList = (List<PairedSTB>) current;
         // Only the list sizes are compared: a shrink reports STB_DELETED, growth reports
         // STB_ADDED, and equal sizes (such as after a rename) report REFRESHED. For example,
         // going from 3 to 2 STBs gives STB_DELETED.
         if (previousList.size() > currentList.size())
         {
            refreshPairedStbList(PairingListChangeReason.STB_DELETED);
         }
         else if (previousList.size() < currentList.size())
         {
            refreshPairedStbList(PairingListChangeReason.STB_ADDED);
         }
         else
         {
            refreshPairedStbList(PairingListChangeReason.REFRESHED);
         }
      }
   }

   @Override
   public void pair(String code, SimplePairingEventListener listener)
   {
      // Set before pair(code) so the callbacks see it; it replaces any listener still waiting from
      // an earlier call.
      simplePairingEventListener = listener;
      pair(code);
   }

   /**
    * Unchecked, so callers of completePairing are not forced to catch it.
    */
   private class PairCodeNotValidatedException extends RuntimeException
   {
      public PairCodeNotValidatedException(String message)
      {
         super(message);
      }
   }
}
