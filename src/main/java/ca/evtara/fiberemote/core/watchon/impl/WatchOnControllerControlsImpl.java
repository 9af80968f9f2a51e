/*
 * Builds the three watch-on buttons (information, guide and toggle card sections) and wires their
 * callbacks during construction. The information button reads the current playable, and for live
 * channels also the playback state, to open the matching card. The guide button opens a new EPG
 * controller and is visible only while a live session plays. The toggle button forwards to the
 * WatchOnController. The guide visibility subscription is held by a subscription manager that this
 * object owns.
 */
package ca.evtara.fiberemote.core.watchon.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.impl.ChannelInfoImpl;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchon.WatchOnController;
import ca.evtara.fiberemote.core.watchon.WatchOnControllerControls;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

class WatchOnControllerControlsImpl implements WatchOnControllerControls {

    private final MetaButtonImpl informationButton = new MetaButtonImpl();
    private final MetaButtonImpl guideButton = new MetaButtonImpl();
    private final MetaButtonImpl toggleCardSectionsButton = new MetaButtonImpl();
    /**
     * Holds the guide visibility subscription, which is the only one this class adds.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    WatchOnControllerControlsImpl(WatchOnController watchOnController,
                                  SCRATCHObservable<Playable> currentPlayable,
                                  SCRATCHObservable<PlaybackState> currentPlaybackState,
                                  NavigationService navigationService,
                                  CardService cardService,
                                  ControllerFactory controllerFactory) {
        // Each add method configures one pre-created button. None of them reads another button's
        // state.
        addInformationButton(currentPlayable, currentPlaybackState, navigationService, cardService);
        addGuideButton(currentPlayable, navigationService, controllerFactory);
        addToggleCardSectionsButton(watchOnController);
    }

    private void addInformationButton(SCRATCHObservable<Playable> currentPlayable,
                                      SCRATCHObservable<PlaybackState> currentPlaybackState,
                                      NavigationService navigationService,
                                      CardService cardService) {
        informationButton.setImage(MetaButton.Image.WATCH_ON_INFORMATION)
                .setText(CoreLocalizedStrings.WATCH_ON_BUTTON_INFORMATION.get());
        // Without card navigation support the button still gets its image and text but no execute
        // callback.
        if (navigationService.supportNavigateToCard()) {
            informationButton.setExecuteCallback(new InformationButtonCallback(currentPlayable, currentPlaybackState, navigationService, cardService));
        }
    }

    private void addGuideButton(SCRATCHObservable<Playable> currentPlayable, NavigationService navigationService, ControllerFactory controllerFactory) {
        guideButton.setImage(MetaButton.Image.WATCH_ON_GUIDE)
                .setText(CoreLocalizedStrings.WATCH_ON_BUTTON_GUIDE.get());
        // The guide callback is attached only if the controller subsection can be navigated to.
        if (navigationService.supportNavigateToSubsection(NavigationSection.SUB_SECTION_CONTROLLER)) {
            guideButton.setExecuteCallback(new GuideButtonCallback(navigationService, controllerFactory));
        }

        // This subscription is made regardless of navigation support, so visibility follows the
        // playable even when no execute callback is set.
        subscriptionManager.add(currentPlayable.subscribe(new GuideButtonIsVisibleOnlyWhenPlayingChannelCallback()));
    }

    private void addToggleCardSectionsButton(WatchOnController watchOnController) {
        // This button always gets its callback; the callback itself guards against a null
        // controller.
        toggleCardSectionsButton.setImage(MetaButton.Image.WATCH_ON_TOGGLE_CARD_SECTIONS)
                .setText(CoreLocalizedStrings.WATCH_ON_BUTTON_TOGGLE_CARD_SECTIONS.get())
                .setExecuteCallback(new ToggleCardSectionsButtonCallback(watchOnController));
    }

    /**
     * Opens the card for whatever is playing now. It resolves the playable asynchronously and
     * keeps the button disabled until the card has been requested.
     */
    private static class InformationButtonCallback implements Executable.Callback<MetaButton> {

        private final SCRATCHObservable<Playable> currentPlayable;
        private final SCRATCHObservable<PlaybackState> currentPlaybackState;
        private final NavigationService navigationService;
        private final CardService cardService;

        InformationButtonCallback(SCRATCHObservable<Playable> currentPlayable,
                                  SCRATCHObservable<PlaybackState> currentPlaybackState,
                                  NavigationService navigationService,
                                  CardService cardService) {
            this.currentPlayable = currentPlayable;
            this.currentPlaybackState = currentPlaybackState;
            this.navigationService = navigationService;
            this.cardService = cardService;
        }

        @Override
        public void onExecute(MetaButton sender) {
            final SCRATCHObservable<PlaybackState> currentPlaybackState = this.currentPlaybackState;
            final NavigationService navigationService = this.navigationService;
            final CardService cardService = this.cardService;
            final MetaButtonImpl button = (MetaButtonImpl) sender;
            // The button is disabled while the lookup runs. Every branch below enables it again,
            // including the one for unsupported types.
            button.setIsEnabled(false);
            currentPlayable.subscribeOnce(new SCRATCHObservable.Callback<Playable>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable playable) {
                    // The playable's type picks the card to build. The checks run in this order,
                    // so a playable matching several types takes the first match.
                    if (playable instanceof EpgChannel) {
                        navigateToCardForChannel((EpgChannel) playable);
                    } else if (playable instanceof PvrRecordedRecording) {
                        navigateToCardForPvrRecordedRecording((PvrRecordedRecording) playable);
                    } else if (playable instanceof RecordingAsset) {
                        navigateToCardForRecordingAsset((RecordingAsset) playable);
                    } else if (playable instanceof VodAsset) {
                        navigateToCardForVodAsset((VodAsset) playable);
                    } else {
                        // A null or unsupported playable has no card to open, so the button is
                        // only re-enabled.
                        button.setIsEnabled(true);
                    }
                }

                private void navigateToCardForChannel(final EpgChannel channel) {
                    // A channel's card is for the schedule item airing now, which only the
                    // playback state provides, so a second lookup is chained here.
                    currentPlaybackState.subscribeOnce(new SCRATCHObservable.Callback<PlaybackState>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, PlaybackState event) {
                            EpgScheduleItem currentlyPlayingScheduleItem = null;
                            if (event != null) {
                                currentlyPlayingScheduleItem = event.getCurrentlyPlayingScheduleItem();
                            }
                            // With no state or no current item, no card opens, but the button is
                            // still re-enabled below.
                            if (currentlyPlayingScheduleItem != null) {
                                navigationService.navigateToCard(cardService.createShowCard(currentlyPlayingScheduleItem,
                                        ChannelInfoImpl.fromEpgChannel(channel)), false);
                            }
                            button.setIsEnabled(true);
                        }
                    });
                }

                // Recordings and VOD assets build their cards from the playable itself, so
                // navigation happens at once, with no further lookup.
                private void navigateToCardForPvrRecordedRecording(PvrRecordedRecording playable) {
                    navigationService.navigateToCard(cardService.createShowCard(playable), false);
                    button.setIsEnabled(true);
                }

                private void navigateToCardForRecordingAsset(RecordingAsset recordingAsset) {
                    navigationService.navigateToCard(cardService.createRecordingAssetCard(recordingAsset), false);
                    button.setIsEnabled(true);
                }

                private void navigateToCardForVodAsset(VodAsset playable) {
                    navigationService.navigateToCard(cardService.createVodAssetCard(playable), false);
                    button.setIsEnabled(true);
                }

            });
        }
    }

    /**
     * Opens the guide in the controller subsection, creating a fresh EPG controller on each press.
     */
    private static class GuideButtonCallback implements Executable.Callback<MetaButton> {
        private final NavigationService navigationService;
        private final ControllerFactory controllerFactory;

        GuideButtonCallback(NavigationService navigationService, ControllerFactory controllerFactory) {
            this.navigationService = navigationService;
            this.controllerFactory = controllerFactory;
        }

        @Override
        public void onExecute(MetaButton sender) {
            navigationService.navigateToSubsection(NavigationSection.SUB_SECTION_CONTROLLER, controllerFactory.newEpgController());
        }
    }

    private static class ToggleCardSectionsButtonCallback implements Executable.Callback<MetaButton> {
        private final WatchOnController watchOnController;

        ToggleCardSectionsButtonCallback(WatchOnController watchOnController) {
            this.watchOnController = watchOnController;

        }

        @Override
        public void onExecute(MetaButton sender) {
            // With a null controller, a press does nothing.
            if (watchOnController != null) {
                watchOnController.toggleCardSections();
            }
        }
    }

    /**
     * A non-static inner class, because it updates the outer guideButton. A null playable or a
     * non-live session hides the guide button.
     */
    private class GuideButtonIsVisibleOnlyWhenPlayingChannelCallback implements SCRATCHObservable.Callback<Playable> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable playable) {
            boolean showGuideButton = playable != null && playable.getPlaybackSessionType().isLivePlaybackSessionType();
            guideButton.setIsVisible(showGuideButton);
        }
    }

}
