/*
 * Contract for pairing an STB by code with a callback and a returned PairRequest, listing and
 * deleting paired STBs and setting the service type, with property observation from
 * PropertyObservable.
 */
package com.evtara.cts.iptv.companion.sdk.stb;

import com.evtara.cts.iptv.companion.sdk.stb.listener.PairStbCallback;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairRequest;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservable;

import java.util.List;

public interface STBManager extends PropertyObservable {

	public void setServiceType(String serviceType);

	public PairRequest pairSTB(String code, PairStbCallback callback);

	public void deletePairedSTB(PairedSTB stb);

	public List<PairedSTB> getPairedSTBs();

}
