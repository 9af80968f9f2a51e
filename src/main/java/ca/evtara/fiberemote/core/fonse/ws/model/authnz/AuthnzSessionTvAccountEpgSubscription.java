package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.List;
import java.io.Serializable;

/**
 * The EPG subscription of a TV account: its channel map and the call signs it receives.
 */
public interface AuthnzSessionTvAccountEpgSubscription extends Serializable {

    String getChannelMap();

    List<String> getCallSigns();
}
