/*
 * Contract for the watch screen's state: observable streams of the current playable, its
 * information, artworks, progress and card sections, plus the sections' visibility and visible
 * index, a command that toggles them, and a check for whether the current playable can play on
 * this device.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStepsProvider;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface WatchOnController extends BaseController, OnBoardingStepsProvider
{
    SCRATCHObservable<Playable> currentPlayable();

    SCRATCHObservable<PlayableInformation> playableInformation();

    SCRATCHObservable<PlayableArtworks> playableArtworks();

    SCRATCHObservable<PlayableProgress> playableProgress();

    SCRATCHObservable<List<CardSection>> cardSections();

    SCRATCHObservable<Boolean> isCardSectionsVisible();

    SCRATCHObservable<Integer> visibleCardSectionIndex();

    void toggleCardSections();

    boolean isCurrentlyPlayableOnDevice();
}
