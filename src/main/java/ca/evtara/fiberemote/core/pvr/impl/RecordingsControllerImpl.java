/*
 * Root controller for the recordings page, backed by a PvrStore. On top of the base
 * root-controller behavior, it watches the session configuration while attached. Each
 * configuration it receives replaces the page placeholder: an nPVR coming-soon placeholder when
 * that feature is on and NPVR itself is off, otherwise null.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.pvr.RecordingsController;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.DynamicContentRootControllerImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.EmptyPagePlaceholderImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class RecordingsControllerImpl extends DynamicContentRootControllerImpl implements RecordingsController {

    /**
     * Observed only between doAttach and the end of that attachment's subscriptions.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;

    public RecordingsControllerImpl(final PvrStore pvrStore,
                                    final ControllerFactory controllerFactory,
                                    final OnBoardingManager onBoardingManager,
                                    final SCRATCHObservable<SessionConfiguration> sessionConfiguration) {
        super(pvrStore, controllerFactory, onBoardingManager);
        this.sessionConfiguration = sessionConfiguration;
    }

    @Override
    public PvrStore getDynamicContentRoot() {
        // Narrows the base root to PvrStore, the type this controller's constructor passes to
        // super.
        return (PvrStore) super.getDynamicContentRoot();
    }

    @Override
    public String getTitle() {
        return CoreLocalizedStrings.APP_MENU_RECORDINGS_LABEL.get();
    }

    @Override
    protected OnBoardingSection getOnBoardingSection() {
        return OnBoardingSection.RECORDINGS;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        // The subscription is added to the manager given to doAttach, so its lifetime follows this
        // attachment.
        super.doAttach(subscriptionManager);

        subscriptionManager.add(
                sessionConfiguration.subscribe(
                        new UpdateEmptyPagePlaceholderOnSessionConfigurationChange(this)
                )
        );
    }

    /**
     * Example: NPVR_COMING_SOON on and NPVR off gives the placeholder. Both features on gives
     * null, and NPVR_COMING_SOON off gives null whatever NPVR is.
     */
    private EmptyPagePlaceholderImpl getEmptyPagePlaceholder(SessionConfiguration sessionConfiguration) {
        boolean showNpvrComingSoon =
                sessionConfiguration.isFeatureEnabled(Feature.NPVR_COMING_SOON) &&
                !sessionConfiguration.isFeatureEnabled(Feature.NPVR);

        EmptyPagePlaceholderImpl pagePlaceholder = null;

        if (showNpvrComingSoon) {
            pagePlaceholder = new EmptyPagePlaceholderImpl();
            pagePlaceholder.setImage(PagePlaceholder.Image.NO_RECORDED_RECORDINGS);
            // The title is given as the localized-string constant itself, while the description is
            // resolved to text at this moment with get().
            pagePlaceholder.setTitle(CoreLocalizedStrings.NPVR_COMING_SOON_TITLE);
            pagePlaceholder.setDescription(CoreLocalizedStrings.NPVR_COMING_SOON_MESSAGE.get());
        }
        return pagePlaceholder;
    }

    /**
     * A static nested class, so it reaches the controller only through its field. On every session
     * configuration it recomputes the placeholder and sets it on that controller.
     */
    private static class UpdateEmptyPagePlaceholderOnSessionConfigurationChange implements SCRATCHObservable.Callback<SessionConfiguration> {

        private final RecordingsControllerImpl weakParent;

        public UpdateEmptyPagePlaceholderOnSessionConfigurationChange(RecordingsControllerImpl parent) {
            this.weakParent = parent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
            RecordingsControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.setPagePlaceholder(strongParent.getEmptyPagePlaceholder(sessionConfiguration));
            }
        }
    }
}
