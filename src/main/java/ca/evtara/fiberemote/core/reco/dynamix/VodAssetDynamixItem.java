/*
 * Payload carrying a persisted VOD asset.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAsset;

public interface VodAssetDynamixItem extends DynamixItem
{
    PersistedVodAsset getVodAsset();
}
