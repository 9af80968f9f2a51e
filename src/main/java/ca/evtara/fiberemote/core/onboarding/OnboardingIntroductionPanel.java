/*
 * One onboarding introduction panel, exposing only its artwork URL.
 */
package ca.evtara.fiberemote.core.onboarding;

import java.io.Serializable;

public interface OnboardingIntroductionPanel extends Serializable
{
    String getArtworkUrl();
}
