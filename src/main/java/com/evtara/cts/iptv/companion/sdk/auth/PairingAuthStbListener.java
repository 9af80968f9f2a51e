/*
 * Watches the paired set-top boxes and their availability so that authentication can be redone
 * when pairing changes, and supplies the tokens and account checks for it. The constructor
 * registers this object on the "Available" property of each paired STB and on the manager's
 * "PairedSTBs" list, and propertyChanged sends each event to a handler. An availability change
 * calls the single state listener with true, and a change to the list calls it with false. The
 * token and account queries count an STB only if it is available now or was seen within the
 * validity delay, and only if it is on the given SSID.
 */
package com.evtara.cts.iptv.companion.sdk.auth;

import android.util.Log;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzAccount;
import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl;
import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl.ManagedPairedSTB;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PairingAuthStbListener implements PropertyObserver  {
	
	public interface PairingAuthStateChangeListener {
		void pairingAuthStateChanged(boolean credentialsOnly);
	}

	/**
	 * Returns an array copy of the manager's current list, not of observedUsns.
	 */
	public PairedSTB[] getPairedStbs() {
		final List<PairedSTB> pairedStbs = stbManager.getPairedSTBs();
		return pairedStbs.toArray(new PairedSTB[pairedStbs.size()]);
	}


	/**
	 * USNs this object has already subscribed to, so a new STB is subscribed once and missing ones
	 * can be found by difference.
	 */
	private List<String> observedUsns;
	private STBManagerImpl stbManager;
	/**
	 * Grace period in milliseconds after an STB's last availability during which its token still
	 * counts.
	 */
	private long pairingAuthValidityDelayMillis;
	private PairingAuthStateChangeListener stateListener;
	
	public PairingAuthStbListener(STBManagerImpl stbManager, long pairingAuthValidityDelayMillis) {
		this.pairingAuthValidityDelayMillis = pairingAuthValidityDelayMillis;
		this.stbManager = stbManager;
		this.observedUsns = new ArrayList<String>();
		for(PairedSTB stb : stbManager.getPairedSTBs()) {
			this.observedUsns.add(stb.getUsn());
			stb.observeProperty(this, "Available");
		}
		this.stbManager.propertyObservedManager().observeProperty(this, "PairedSTBs");
	}
	
	@Override
	public void propertyChanged(Object source, String propertyName,
			Object oldValue, Object newValue) {
		
		// The casts assume "PairedSTBs" values are lists of PairedSTB and "Available" events come
		// from a ManagedPairedSTB with Boolean values.
		if(propertyName.equals("PairedSTBs")) {
			pairedSTBsChanged((List<PairedSTB>)newValue, (List<PairedSTB>)oldValue);
		} else if(propertyName.equals("Available")) {
			stbAvailabilityChanged((ManagedPairedSTB)source, (Boolean)oldValue, (Boolean)newValue);
		}
		
	}
	
	private void stbAvailabilityChanged(ManagedPairedSTB stb,
			Boolean oldValue, Boolean newValue) {
		
		Log.d("BellCompanionSDK", "STB: " + stb.getUsn() + " availability changed from " + oldValue + " to " + newValue);
		if(oldValue == newValue) return; //no change.
		
		// Availability changes are reported with true, while pairing list changes below report
		// false.
		if(stateListener != null) {
			stateListener.pairingAuthStateChanged(true);
		}
	}

	private void pairedSTBsChanged(List<PairedSTB> newPairedSTBs, List<PairedSTB> oldPairedSTBs) {
		boolean hasNewAvailableStbs = false;
		
		ArrayList<String> removedUsnsCopy = new ArrayList<String>(observedUsns); //copy of the observed usns, removed ones will be left in this list
		for(PairedSTB newStb : newPairedSTBs) {
		
			if(!observedUsns.contains(newStb.getUsn())) {
				observedUsns.add(newStb.getUsn());
				//watch the new paired STBs with Available property
				newStb.observeProperty(this, "Available");
				//is it already available
				hasNewAvailableStbs |= newStb.isAvailable();
			}
			//still in the list, remove from potential removed STBs
			removedUsnsCopy.remove(newStb.getUsn());
		}

		//remove all the dead/removed usns
		observedUsns.removeAll(removedUsnsCopy);

		// The listener is called when a newly seen STB is already available, when an observed USN
		// has gone, or when the list shrank. For example, old [A,B] and new [A] leaves B in
		// removedUsnsCopy and takes the size from 2 to 1. A new STB that is not yet available does
		// not call it.
		if(hasNewAvailableStbs || removedUsnsCopy.size() != 0 || newPairedSTBs.size() < oldPairedSTBs.size()) {
			if(stateListener != null) {
				stateListener.pairingAuthStateChanged(false);
			}
		}
	}

	public String[] getListOfAuthenticationTokens(String ssid) {
		String ssidCopy = ssid;
		
		// A null SSID becomes an empty string so equals can be called on it without a null check.
		if(ssidCopy == null) ssidCopy = "";
		
		// A set, so an STB token repeated across boxes is returned once.
		Set<String> ctokens = new HashSet<String>();
		
		for(PairedSTB stb : stbManager.getPairedSTBs()) {
			
			boolean available = stb.isAvailable();
			long availableTimestamp = stb.getLastAvailability();

			final String networkSSID = stb.getNetworkSSID();
			// Example: with a delay of 60000, a last availability of 1000000 and a current time of
			// 1050000, the sum 1060000 is later than now, so the STB still counts.
			if(available || (pairingAuthValidityDelayMillis + availableTimestamp) > System.currentTimeMillis()) {
				if (ssidCopy.equals(networkSSID)) {
					// The cast assumes the manager's list holds ManagedPairedSTB instances.
					ctokens.add(((ManagedPairedSTB) stb).getAuthnzToken());
				}
			}
		}
		return ctokens.toArray(new String[ctokens.size()]);
	}

	public boolean areAllPairedSTBAccountsAlreadyAuthenticated(AuthNzSession session, String ssid) {
		String ssidCopy = ssid;

		if(ssidCopy == null) ssidCopy = "";

		// An empty pairing list gives false. Otherwise the result starts true and is ANDed with
		// each eligible STB, so a non-empty list with no eligible STB gives true.
		boolean allStbsPaired = stbManager.getPairedSTBs().size() != 0;
		
		for(PairedSTB stb : stbManager.getPairedSTBs()) {
			boolean available = stb.isAvailable();
			long availableTimestamp = stb.getLastAvailability();

			final String networkSSID = stb.getNetworkSSID();

			if(available || (pairingAuthValidityDelayMillis + availableTimestamp) > System.currentTimeMillis()) {
				if (ssidCopy.equals(networkSSID)) {
					//make sure the account is properly authed
					boolean stbAccountPaired = false;
					// An STB is matched when any session TV account id equals its TV account id.
					// The loop does not stop early.
					for(AuthnzAccount acc : session.getTvAccounts()) {
						if(acc.getId().equals(stb.getTvAccountId())) {
							stbAccountPaired = true;
						}
					}
					allStbsPaired &= stbAccountPaired; //if one account not paired, allStbsPaired = false.
				}
			}
		}
		return allStbsPaired;
	}


	/**
	 * Only one listener is kept: setting a new one replaces the old one, and null turns
	 * notifications off.
	 */
	public void setStateListener(PairingAuthStateChangeListener stateListener) {
		this.stateListener = stateListener;
	}
	
}
