/*
 * Each step bundles a localized title and message, the platforms it appears on and the features it
 * needs. An empty platform list means any platform, while a one-element list limits the step to
 * that platform. NO_STEP and SWIPE_TO_TV carry no strings, so their getTitle and getMessage return
 * null. SWIPE_TO_TV is the only step that reports itself as deprecated.
 */
package ca.evtara.fiberemote.core.onboarding;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A simple enum describing the different on boarding step we might have to display
 */
public enum OnBoardingStep
{
    /**
     * Has no strings and no required features. With no varargs passed, getRequiredFeatures returns
     * an empty list.
     */
    NO_STEP(null, null, null),
    /**
     * Limited to mobile, and also requires CAN_PAIR_WITH_A_RECEIVER.
     */
    SEND_TO_TV(
                    CoreLocalizedStrings.ONBOARDING_SEND_TO_TV_TITLE,
                    CoreLocalizedStrings.ONBOARDING_SEND_TO_TV_EXPLANATION,
                    Collections.singletonList(CorePlatform.MOBILE),
                    Feature.CAN_PAIR_WITH_A_RECEIVER),
    ON_NOW(CoreLocalizedStrings.ONBOARDING_ON_NOW_TITLE,
                    CoreLocalizedStrings.ONBOARDING_ON_NOW_EXPLANATION,
                    Collections.singletonList(CorePlatform.MOBILE)),
    HOME_FILTER(CoreLocalizedStrings.ONBOARDING_HOME_FILTER_TITLE,
                    CoreLocalizedStrings.ONBOARDING_HOME_FILTER_EXPLANATION,
                    Collections.singletonList(CorePlatform.MOBILE)),
    HOME_PAIRING(CoreLocalizedStrings.ONBOARDING_HOME_PAIRING_TITLE,
                    CoreLocalizedStrings.ONBOARDING_HOME_PAIRING_EXPLANATION,
                    Collections.singletonList(CorePlatform.MOBILE),
                    Feature.CAN_PAIR_WITH_A_RECEIVER),
    /**
     * A new empty list, so supportsPlatform is true for every platform.
     */
    GUIDE_JUMP_TO_NOW(CoreLocalizedStrings.ONBOARDING_GUIDE_JUMP_TO_NOW_TITLE,
                    CoreLocalizedStrings.ONBOARDING_GUIDE_JUMP_TO_NOW_EXPLANATION,
                    new ArrayList<CorePlatform>()),
    VOD_SHOWCARD_MY_LIST(CoreLocalizedStrings.ONBOARDING_VOD_SHOWCARD_MY_LIST_TITLE,
                    CoreLocalizedStrings.ONBOARDING_VOD_SHOWCARD_MY_LIST_EXPLANATION,
                    new ArrayList<CorePlatform>()),
    WEB_WELCOME(CoreLocalizedStrings.ONBOARDING_WEB_WELCOME_TITLE,
                    CoreLocalizedStrings.ONBOARDING_WEB_WELCOME_EXPLANATION,
                    Collections.singletonList(CorePlatform.WEB)),
    WEB_RESUME_LIVE_TV(CoreLocalizedStrings.ONBOARDING_RESUME_LIVE_TV_TITLE,
                    CoreLocalizedStrings.ONBOARDING_RESUME_LIVE_TV_EXPLANATION,
                    Collections.singletonList(CorePlatform.WEB)),
    /**
     * Allowed on any platform, but lists two required features, NPVR and RECORDINGS.
     */
    NETWORK_RECORDINGS_AVAILABLE(CoreLocalizedStrings.ONBOARDING_NETWORK_RECORDINGS_AVAILABLE_TITLE,
                    CoreLocalizedStrings.ONBOARDING_NETWORK_RECORDINGS_AVAILABLE_EXPLANATION,
                    new ArrayList<CorePlatform>(),
                    Feature.NPVR, Feature.RECORDINGS),
    /**
     * Overrides isDeprecated to return true, yet the WATCH_ON_DEVICE section still includes it.
     */
    SWIPE_TO_TV(null, null,
                    Collections.singletonList(CorePlatform.MOBILE),
                    Feature.CAN_PAIR_WITH_A_RECEIVER) {
                    @Override
                    public boolean isDeprecated()
                    {
                        return true;
                    }
                };


    private CoreLocalizedStrings titleString;
    private CoreLocalizedStrings messageString;
    private List<CorePlatform> platform;
    private List<Feature> requiredFeatures;

    OnBoardingStep(CoreLocalizedStrings titleString, CoreLocalizedStrings messageString, List<CorePlatform> platform, Feature... requiredFeatures)
    {
        this.titleString = titleString;
        this.messageString = messageString;
        this.platform = platform;
        // The varargs become a fixed-size list, so a step given no features gets an empty list
        // rather than null.
        this.requiredFeatures = Arrays.asList(requiredFeatures);
    }

    public String getMessage()
    {
        // Looks up the localized text on every call, and returns null when the step has no message
        // string.
        return messageString != null ? messageString.get() : null;
    }

    public String getTitle()
    {
        return titleString != null ? titleString.get() : null;
    }

    public boolean supportsPlatform(CorePlatform platform)
    {
        // For example, WEB_WELCOME lists only WEB, so this is false for MOBILE. GUIDE_JUMP_TO_NOW
        // has an empty list, so this is true for any platform.
        return this.platform.isEmpty() || this.platform.contains(platform);
    }

    public List<Feature> getRequiredFeatures()
    {
        return requiredFeatures;
    }

    // Whether this step is no longer in use
    public boolean isDeprecated() { return false; }
}
