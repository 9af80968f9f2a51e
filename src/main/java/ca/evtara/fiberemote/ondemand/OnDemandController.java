/*
 * Controller for the on-demand screen that adds nothing to its base and only hands it the VOD
 * store.
 */
package ca.evtara.fiberemote.ondemand;

import ca.evtara.fiberemote.dynamiccontent.DynamicContentBaseController;
import ca.evtara.fiberemote.vod.VodStore;

public class OnDemandController extends DynamicContentBaseController
{

    public OnDemandController(VodStore vodStore)
    {
        super(vodStore);
    }

}
