/*
 * Maps one VOD asset JSON node by reusing the persisted-asset mapping and wrapping the result as a
 * VodAssetImpl. Subclasses may then adjust the asset, after which fields the parental control
 * service reports as locked are censored. Without a service, assets are mapped but never censored.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAssetMapper;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.parentalcontrol.ParentalControlUnlockParametersFromVodAsset;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class CompanionV3VodAssetMapper extends NScreenJsonMapperImpl<VodAsset>
{
    private final ParentalControlService parentalControlService;

    /**
     * Leaves the service null, which turns off parental control decoration for every asset this
     * instance maps.
     */
    public CompanionV3VodAssetMapper()
    {
        parentalControlService = null;
    }

    public CompanionV3VodAssetMapper(ParentalControlService parentalControlService)
    {
        Validate.notNull(parentalControlService);
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected VodAsset doMapObject(SCRATCHJsonNode node)
    {
        // The service is handed to the asset as well as used below; with the no-argument
        // constructor it is null here.
        VodAssetImpl vodAsset = new VodAssetImpl(PersistedVodAssetMapper.toObject(node), parentalControlService);
        overrideValues(vodAsset);
        // Applied last, so any value a subclass sets in overrideValues is still subject to
        // censorship.
        applyParentalControlDecoration(vodAsset);
        return vodAsset;
    }

    private void applyParentalControlDecoration(VodAssetImpl vodAsset)
    {
        if (vodAsset != null && parentalControlService != null)
        {
            // The lock configuration is computed from the asset itself, and each flag below is
            // checked on its own, so any mix of artwork, title and description censoring can
            // apply.
            ParentalControlLockConfiguration lockConfiguration = parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersFromVodAsset(vodAsset));
            if (lockConfiguration.isArtworkCensored())
            {
                vodAsset.setArtworks(ParentalControlFieldCensorshipStrategy.censorArtworks(vodAsset.getArtworks()));
            }
            if (lockConfiguration.isTitleCensored())
            {
                // The title flag covers both the series name and the episode title.
                vodAsset.setSeriesName(ParentalControlFieldCensorshipStrategy.censorTitle(vodAsset.getSeriesName()));
                vodAsset.setEpisodeTitle(ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(vodAsset.getEpisodeTitle()));
            }
            if (lockConfiguration.isDescriptionCensored())
            {
                vodAsset.setDescription(ParentalControlFieldCensorshipStrategy.censorDescription(vodAsset.getDescription()));
            }
        }
    }

    // Hook for subclasses to adjust the mapped asset before parental control is applied
    protected void overrideValues(VodAssetImpl vodAsset)
    {

    }
}
