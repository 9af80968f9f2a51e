/*
 * Show card that also gives access to an underlying recording asset.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;

public interface RecordingAssetCard extends ShowCard {

    RecordingAsset getRecordingAsset();
}
