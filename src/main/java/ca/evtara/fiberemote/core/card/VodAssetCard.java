/*
 * Playable card for a video-on-demand asset that also supplies a channel logo, onboarding steps
 * and watch-list membership.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.onboarding.OnBoardingStepsProvider;
import ca.evtara.fiberemote.core.vod.VodAsset;

public interface VodAssetCard extends ItemWithChannelLogo, PlayableCard, OnBoardingStepsProvider {
    VodAsset getAsset();

    boolean isAssetInWatchList();
}
