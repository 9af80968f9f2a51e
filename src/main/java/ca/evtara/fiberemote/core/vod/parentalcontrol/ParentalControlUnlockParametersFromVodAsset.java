/*
 * Adapts a VodAsset to the parental control unlock parameters, reading the rating identifier and
 * the asset id from the wrapped asset on each call.
 */
package ca.evtara.fiberemote.core.vod.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.vod.VodAsset;

import java.util.List;

public class ParentalControlUnlockParametersFromVodAsset implements ParentalControlUnlockParameters
{

    private VodAsset vodAsset;

    public ParentalControlUnlockParametersFromVodAsset(VodAsset vodAsset)
    {
        this.vodAsset = vodAsset;
    }

    @Override
    public String getRatingIdentifier()
    {
        return vodAsset.getRatingIdentifier();
    }

    @Override
    public List<String> getAdvisoryIdentifiers()
    {
        // Returns null, not an empty list, so callers get no advisories for VOD assets.
        return null;
    }

    @Override
    public String getLockIdentifier()
    {
        return vodAsset.getAssetId();
    }

}
