package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.io.Serializable;

/**
 * The service address of a TV account, as two lines.
 */
public interface AuthnzSessionTvAccountAddress extends Serializable {

    String getAddress1();

    String getAddress2();
}
