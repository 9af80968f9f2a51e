/*
 * Maps a JSON array response to an unmodifiable list of VOD assets. Each node is read through
 * PersistedVodAssetMapper, wrapped in a VodAssetImpl, and then has the fields that its parental
 * control lock configuration marks as censored replaced. The parental control service is taken
 * once, from the current service factory, when the mapper is built.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAssetMapper;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.parentalcontrol.ParentalControlUnlockParametersFromVodAsset;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScratchVodAssetMapper extends SCRATCHHttpJsonResponseMapperImpl<List<VodAsset>> {

    private final ParentalControlService parentalControlService;

    public ScratchVodAssetMapper() {
        // Read from the global factory at construction; if it is null, assets are returned without
        // any censorship.
        parentalControlService = EnvironmentFactory.currentServiceFactory.provideParentalControlService();
    }

    @Override
    public List<VodAsset> mapObject(SCRATCHJsonRootNode jsonRootNode) {
        final SCRATCHJsonArray jsonArray = jsonRootNode.getArray();

        List<VodAsset> vodAssets;
        // When the root has no array, null is returned rather than an empty list. An empty array
        // yields an empty unmodifiable list.
        if (jsonArray == null) {
            vodAssets = null;
        } else {
            final List<VodAsset> entityList = new ArrayList<VodAsset>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final SCRATCHJsonNode node = jsonArray.getNode(i);

                VodAssetImpl vodAsset = new VodAssetImpl(PersistedVodAssetMapper.toObject(node), parentalControlService);
                // Censorship is applied before the asset is added, so the list holds only
                // decorated assets.
                applyParentalControlDecoration(vodAsset);
                entityList.add(vodAsset);
            }
            // Callers cannot add to or remove from the returned list.
            vodAssets = Collections.unmodifiableList(entityList);
        }

        return vodAssets;
    }


    private void applyParentalControlDecoration(VodAssetImpl vodAsset) {
        if (vodAsset != null && parentalControlService != null) {
            // Each of the three flags below is checked independently, so any combination of
            // artwork, title and description can be censored.
            ParentalControlLockConfiguration lockConfiguration = parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersFromVodAsset(vodAsset));

            if (lockConfiguration.isArtworkCensored()) {
                vodAsset.setArtworks(ParentalControlFieldCensorshipStrategy.censorArtworks(vodAsset.getArtworks()));
            }

            if (lockConfiguration.isTitleCensored()) {
                // A censored title covers both the series name and the episode title.
                vodAsset.setSeriesName(ParentalControlFieldCensorshipStrategy.censorTitle(vodAsset.getSeriesName()));
                vodAsset.setEpisodeTitle(ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(vodAsset.getEpisodeTitle()));
            }

            if (lockConfiguration.isDescriptionCensored()) {
                vodAsset.setDescription(ParentalControlFieldCensorshipStrategy.censorDescription(vodAsset.getDescription()));
            }
        }
    }
}
